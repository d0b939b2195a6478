/*
 * Groups the contracts for the contact list screen. A view receives loading, contacts, unread and
 * watch counts, tab counts and error codes. A lifecycle-observing presenter is attached to that
 * view and driven by start, refresh, pause, resume and release. A data source returns contacts as
 * RxJava Observables or from a cache, and a request returns a wrapped RspQueenDefault response.
 */
package com.ralmevia.queen.chat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralmevia.chatdata.model.ContactLoadResult;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.base.BasePresenter;
import com.ralmevia.queen.chat.entity.ChatContactEntity;
import com.ralmevia.queen.chat.model.ContactPresenter2;
import com.ralmevia.queen.relation.entity.UnReadNumEntity;
import com.ralmevia.queen.vip.entity.WatchMeCountEntity;

import java.util.List;

import rx.Observable;

public interface ChatContactContract {

    /**
     * 联系人视图接口
     */
    interface ContactView {
        void showLoading();

        void showContacts(List<IChatContact> contacts);

        void showUnreadNum(@NonNull UnReadNumEntity entity);

        void showWatchMeCount(WatchMeCountEntity.WatchMeCountDataEntity data);

        void showTabCount(int count);

        void showError(int errorCode);
    }

    /**
     * 联系人列表视图接口
     */
    interface ContactListView extends BasePresenter {
        void refreshList();
    }

    /**
     * Extends LifecycleObserver, so an implementation can be registered with a Lifecycle as well
     * as being called through the explicit methods below.
     */
    interface IContactPresenter extends android.arch.lifecycle.LifecycleObserver {
        void start();

        void setTabIndex(int tabIndex);

        void attachView(ContactView view);

        void refresh();

        void onPause();

        void onResume();

        void release();
    }

    interface ContactDataSource {
        Observable<List<? extends IChatContact>> getContacts();

        /**
         * The result is marked non-null even though the load result passed in may be null, so
         * subscribers need no null check.
         */
        @NonNull
        Observable<List<ChatContactEntity>> queryContacts(@Nullable ContactLoadResult loadResult);

        Observable<List<IChatContact>> queryContactsByFilter(ContactPresenter2.ContactsCallback callback);

        long getUnreadCount();

        List<IChatContact> getCachedContacts();

        /**
         * There are two ways to delete: by list position here, or by chat id in deleteContactById.
         */
        void deleteContact(int position);

        void deleteContactById(long chatId);
    }

    interface ContactRequest {
        Observable<RspQueenDefault<BaseEntity>> requestContacts();
    }
}
