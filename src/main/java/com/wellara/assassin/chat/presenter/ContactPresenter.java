/*
 * Loads the chat contact list through the model and pushes the list, the unread count and
 * friend-unread data to a view held only weakly. Android lifecycle events drive it: ON_RESUME
 * reloads contacts, registers the two event listeners and requests friend-unread data; ON_PAUSE
 * removes the listeners; ON_DESTROY cancels the collected subscriptions and removes the listeners.
 * While registered, a topic push or an incoming message triggers a reload and a view refresh.
 * Until attachView is called, getView returns null and every view update is skipped.
 */
package com.wellara.assassin.chat.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.util.Log;

import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.chat.ChatContactContract;
import com.wellara.assassin.chat.ChatMsgBaseListener;
import com.ralmevia.queen.chat.ChatNetManager;
import com.wellara.assassin.chat.model.ContactModelImpl;
import com.ralmevia.queen.chat.entity.PushTipEntity;
import com.wellara.assassin.chat.event.MsgComeEvent;
import com.wellara.assassin.match_pair.MatchPairListener;
import com.wellara.assassin.push.PushManager;
import com.ralmevia.queen.relation.FriendNetManager;
import com.ralmevia.queen.relation.entity.FriendUnReadEntity;
import com.wellara.assassin.topic.entity.TopicPushEntity;
import com.ralmevia.queen.user.base.EventCenter;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ContactPresenter implements ChatContactContract.IContactPresenter {
    private static final String TAG = "ContactPresenter";
    /**
     * Weak so the presenter does not keep the view alive; once the view is collected, getView
     * returns null and updates are dropped.
     */
    private WeakReference<ChatContactContract.ContactView> viewRef;
    private ChatContactContract.ContactModel contactModel = new ContactModelImpl();

    /**
     * Only the most recent contact load, kept apart from the composite so the next load can cancel
     * it.
     */
    private Subscription contactSubscription;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private TopicPushListener topicListener = new TopicPushListener();
    private ChatMsgListener msgListener = new ChatMsgListener();

    @Override
    public void attachView(ChatContactContract.ContactView view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void loadContacts() {
        // Resume, topic pushes and incoming messages can all call this in quick succession;
        // cancelling first keeps one live load in this field.
        if (contactSubscription != null) {
            contactSubscription.unsubscribe();
        }

        // The model delivers the list through ContactListCallback; the DefaultSubscriber only
        // drives the observable.
        contactSubscription = contactModel.loadContacts(new ContactListCallback())
                .subscribe(new DefaultSubscriber("ContactPresenter getContacts"));
        subscriptions.add(contactSubscription);
    }

    @Override
    public void markRead(int contactId) {
        // Local state and the view are updated before the network call, so the row changes at
        // once; the server result is not observed, and the badge is then recomputed from
        // PushManager.
        contactModel.markRead(contactId);
        if (getView() != null) {
            getView().onMarkRead(contactId);
        }

        ChatNetManager.instance.markRead(contactId).subscribe();
        refreshUnread();
    }

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void release() {
        // clear unsubscribes everything collected so far without terminating the composite, so a
        // later loadContacts can still add to it.
        subscriptions.clear();
        EventCenter.getInstance().removeListener(topicListener);
        EventCenter.getInstance().removeListener(msgListener);
    }

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.i(TAG, "onResume: ");
        // Listeners are added here and removed in onPause, so pushes and messages only trigger
        // reloads while the screen is resumed.
        loadContacts();
        EventCenter.getInstance().addListener(topicListener);
        EventCenter.getInstance().addListener(msgListener);
        FriendNetManager.instance.getFriendUnread()
                .doOnNext(rqd -> handleFriendUnread(rqd)).subscribe();
    }

    private void handleFriendUnread(RspQueenDefault rqd) {
        // All four checks must pass before the result entity is cast to FriendUnReadEntity and its
        // data handed to the view; any failure leaves the view unchanged.
        if (rqd.isSuccess && rqd.getResultEntity() != null
                && ((FriendUnReadEntity) rqd.getResultEntity()).data != null
                && getView() != null) {
            getView().showFriendUnread(((FriendUnReadEntity) rqd.getResultEntity()).data);
        }
    }

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        EventCenter.getInstance().removeListener(topicListener);
        EventCenter.getInstance().removeListener(msgListener);
    }

    private ChatContactContract.ContactView getView() {
        if (viewRef != null) {
            return viewRef.get();
        }

        return null;
    }

    @Override
    public void refreshUnread() {
        // The count comes from PushManager, not from the loaded contacts, so it can be refreshed
        // without a reload.
        int count = PushManager.getInstance().getUnreadCount();
        if (getView() != null) {
            getView().showUnreadCount(count);
        }
    }

    private class ContactListCallback implements ContactModelImpl.LoadCallback {
        @Override
        public void onLoaded(List<IChatContact> list) {
            // A null list is ignored entirely, so neither the contacts nor the unread badge are
            // updated.
            if (list == null) {
                return;
            }

            // The view receives the list only when the model also holds contacts of its own.
            if (contactModel.getContacts() != null && getView() != null) {
                getView().showContacts(list);
            }

            refreshUnread();
        }
    }

    /**
     * Registered with EventCenter on resume; a topic push reloads contacts and asks the view to
     * redraw.
     */
    public class TopicPushListener extends MatchPairListener {
        @Override
        public void onTopicPush(TopicPushEntity topicPushEntity) {
            loadContacts();
            if (getView() != null) {
                getView().refresh();
            }
        }
    }

    /**
     * Only onMsgCome reacts: a new message reloads contacts and refreshes the view.
     */
    public class ChatMsgListener extends ChatMsgBaseListener {
        @Override
        public void onPushTip(PushTipEntity pushTipEntity) {

        }

        @Override
        public void onMsgCome(MsgComeEvent event) {
            loadContacts();
            if (getView() != null) {
                getView().refresh();
            }
        }

    }
}
