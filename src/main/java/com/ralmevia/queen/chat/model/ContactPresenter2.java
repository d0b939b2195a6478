/*
 * Supplies the chat contact list from the network and keeps an in-memory cache, the unread badge
 * total and an incremental sync version. getContacts fetches the full list and drops
 * server-deleted entries. queryContactsByFilter hands ChatDataManager a loader, which calls
 * queryContacts to pick a start version and record next_version_id, and a listener,
 * notifyContacts, which updates the badge, replaces the cache and calls back. versionId is shared
 * by these methods and also saved per user in preferences.
 */
package com.ralmevia.queen.chat.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.model.ContactLoadResult;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.chat.ChatContactContract;
import com.ralmevia.queen.chat.ChatNetManager;
import com.ralmevia.queen.chat.entity.ChatContactEntity;
import com.ralmevia.queen.chat.entity.ChatContactsResult;
import com.ralmevia.queen.push.BadgeManager;
import com.quavatro.ingkee.base.utils.PrefsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import rx.Observable;

/**
 * Description:联系人列表presenter
 *
 */
public class ContactPresenter2 implements ChatContactContract.ContactDataSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sync version for the next contact request; 0 initially, -1 forces a sync from the start,
     * otherwise set from next_version_id or the stored preference.
     */
    private long      versionId = 0;
    /**
     * Replaced by notifyContacts and trimmed by deleteContact; getCachedContacts and the callback
     * receive this same list object.
     */
    private List<IChatContact> contacts  = new ArrayList<>();

    @Override
    public Observable<List<? extends IChatContact>> getContacts() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1144, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Version 0 requests the list from the start rather than changes since a saved version.
        return ChatNetManager.INSTANCE
                .getContactList(0)
                .map(ContactPresenter2::parseContacts);
    }


    /**
     * Returns the contacts from a successful response with server-deleted entries removed, or null
     * when the call failed, the body is missing or contacts is null.
     */
    private static List parseContacts(RspQueenDefault<ChatContactsResult> rspQueenDefault) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rspQueenDefault}, null, changeQuickRedirect, true, 1152, new Class[]{RspQueenDefault.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (rspQueenDefault.isSuccess && rspQueenDefault.getResultEntity() != null) {
            List<ChatContactEntity> contacts = rspQueenDefault.getResultEntity().contacts;
            if (contacts == null) {
                return null;
            }
            //for net delete
            ListIterator<ChatContactEntity> iterator = contacts.listIterator();
            while (iterator.hasNext()) {
                ChatContactEntity chatContactEntity = iterator.next();
                if (chatContactEntity.isNetDelete()) {
                    iterator.remove();
                }
            }


            return contacts;
        }
        return null;
    }

    @Override
    public Observable<List<IChatContact>> queryContactsByFilter(ContactsCallback contactsCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contactsCallback}, this, changeQuickRedirect, false, 1145, new Class[]{ContactsCallback.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }

        Log.d("ContactPresenter", " ChatDataCenterManager.getInstance().getAllContactData");
        return ChatDataManager.getInstance().getAllContactData(this::loadContactsFromData, (c) -> notifyContacts(contactsCallback, c));
    }

    private Observable loadContactsFromData(ContactLoadResult contactLoadResult) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contactLoadResult}, this, changeQuickRedirect, false, 1151, new Class[]{ContactLoadResult.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return queryContacts(contactLoadResult);
    }

    private void notifyContacts(ContactsCallback contactsCallback, List<IChatContact> contactList) {
        if (PatchProxy.proxy(new Object[]{contactsCallback, contactList}, this, changeQuickRedirect, false, 1150, new Class[]{ContactsCallback.class, List.class}, Void.class).isSupported) {
            return;
        }


        // Sums unread counts of entries not deleted on the server; for example counts 3 and 2 plus
        // a deleted one with 5 give a badge of 5. A null list sets the badge to 0.
        int count = 0;
        for (int j = 0; contactList != null && j < contactList.size(); j++) {
            //更新未读数
            IChatContact contact = contactList.get(j);
            if (!contact.isNetDelete()) {
                count += contact.getUnread_count();
            }
        }
        BadgeManager.getInstance().setBadgeCount(count);

        // A null list keeps the previous cache, so the callback then receives the old contacts.
        if (contactList != null) {
            contacts.clear();
            contacts.addAll(contactList);
        }

        if (contactsCallback != null) {
            contactsCallback.onContactsLoaded(contacts);
        }
    }


    @Override
    @NonNull
    public Observable<List<ChatContactEntity>> queryContacts(@Nullable ContactLoadResult contactLoadResult) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contactLoadResult}, this, changeQuickRedirect, false, 1146, new Class[]{ContactLoadResult.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        long resolveVersionId = resolveVersionId(contactLoadResult);
        return ChatNetManager.INSTANCE
                .getContactList(resolveVersionId)
                .map(this::extractContacts);
    }


    /**
     * On success stores next_version_id into versionId for the next query and returns contacts as
     * sent, keeping server-deleted entries; otherwise returns null and leaves versionId unchanged.
     */
    private List extractContacts(RspQueenDefault<ChatContactsResult> rspQueenDefault) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 1149, new Class[]{RspQueenDefault.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (rspQueenDefault.isSuccess && rspQueenDefault.getResultEntity() != null) {
            List<ChatContactEntity> contacts = rspQueenDefault.getResultEntity().contacts;
            versionId = rspQueenDefault.getResultEntity().next_version_id;
            return contacts;
        }
        return null;
    }

    @Override
    public List<IChatContact> getCachedContacts() {
        return contacts;
    }


    /**
     * Picks the version to request from. A versionId of -1 yields 0 and skips the preference,
     * leaving versionId at -1 until something changes it.
     */
    private long resolveVersionId(ContactLoadResult contactLoadResult) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contactLoadResult}, this, changeQuickRedirect, false, 1147, new Class[]{ContactLoadResult.class}, Long.class);
        if (result.isSupported) {
            return ((Number) result.result).longValue();
        }
        //版本号为-1时从头同步
        if (versionId == -1) {
            return 0;
        }

        // The preference key begins with the user id, so each account keeps its own stored
        // version.
        PrefsUtils.PreferenceHelper.LongPreference vidPreference = PrefsUtils.PreferenceHelper.getLongPreference(QueenUserManager.getInstance().getUid() + "QUEEN_CONTACT_VID", 0L);
        long lastVid = vidPreference.get();
        // Only when no version is held yet and the loader reports a nonzero one does versionId
        // adopt the larger of it and the stored value; for example loader 120 and stored 150 give
        // 150. A held version such as 200 is kept as is.
        if (getUnreadCount() == 0 && contactLoadResult != null && contactLoadResult.versionId != 0) {
            versionId = Math.max(contactLoadResult.versionId, lastVid);
        }
        // The chosen value, possibly still 0, overwrites the stored version and is returned
        // through getUnreadCount, which reads versionId.
        vidPreference.set(versionId);
        return getUnreadCount();
    }

    /**
     * Returns the current versionId, the same value resolveVersionId hands back as its result.
     */
    @Override
    public long getUnreadCount() {
        return versionId;
    }

    /**
     * Overwrites versionId with the argument; passing -1 makes the next queryContacts start from
     * 0.
     */
    @Override
    public void deleteContactById(long versionId) {
        this.versionId = versionId;
    }

    @Override
    public void deleteContact(int peer_id) {
        if (PatchProxy.proxy(new Object[]{new Integer(peer_id)}, this, changeQuickRedirect, false, 1148, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Stops at the first contact with the peer id; when none matches, neither the cache, the
        // badge nor ChatDataManager is touched.
        for (int i = 0; i < contacts.size(); i++) {
            IChatContact contact = contacts.get(i);
            if (contact.getPeer_id() == peer_id) {
                // Lowers the badge by this contact's unread count before removal; for example a
                // badge of 7 with 3 unread here becomes 4.
                if (contact.getUnread_count() > 0) {
                    BadgeManager.getInstance().setBadgeCount(BadgeManager.getInstance().getBadgeCount() - contacts.get(i).getUnread_count());
                }

                contacts.remove(i);
                ChatDataManager.getInstance().deleteContact(peer_id);

                break;
            }
        }
    }

    public interface ContactsCallback {
        void onContactsLoaded(List<IChatContact> list);
    }

}
