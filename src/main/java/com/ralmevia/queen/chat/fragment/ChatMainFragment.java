package com.ralmevia.queen.chat.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.ChatPushHandler;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.chat.entity.PushTipEntity;
import com.ralmevia.queen.chat.event.MsgComeEvent;
import com.ralmevia.queen.chat.model.ContactPresenter2;
import com.ralmevia.queen.user.base.EventCenter;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 消息 tab：会话列表。点击会话打开聊天页，未读总数交给 MessageChangeListener。
 */
public class ChatMainFragment extends Fragment {
    private final ContactPresenter2 contactSource = new ContactPresenter2();
    private final ContactAdapter adapter = new ContactAdapter();
    private final ChatPushHandler messageListener = new ChatPushHandler() {
        @Override
        public void onTipPush(PushTipEntity pushTipEntity) {
        }

        @Override
        public void onMessageCome(MsgComeEvent msgComeEvent) {
            loadContacts();
        }
    };
    private RecyclerView contactList;
    private View emptyView;
    private MessageChangeListener messageChangeListener;
    private Subscription subscription;

    public interface MessageChangeListener {
        void onMessageChangeListener(int messageNum);
    }

    public static ChatMainFragment newInstance() {
        return new ChatMainFragment();
    }

    public void setOnMessageChangeListener(MessageChangeListener listener) {
        this.messageChangeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_main_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contactList = (RecyclerView) view.findViewById(R.id.chat_contact_list);
        emptyView = view.findViewById(R.id.chat_contact_empty);
        contactList.setLayoutManager(new LinearLayoutManager(getContext()));
        contactList.setAdapter(adapter);
    }

    /**
     * The list follows message pushes while it is in front; a chat opened from it writes its own conversation meanwhile,
     * and the list loads again as it comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventCenter.getInstance().addListener(messageListener);
        loadContacts();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventCenter.getInstance().removeListener(messageListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void loadContacts() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // 列表经 presenter 的回调到达：Observable 发出的是数据中心下一页会清空重用的列表
        subscription = contactSource.queryContactsByFilter(this::showContacts)
                .subscribe(new DefaultSubscriber<>("ChatMainFragment loadContacts"));
    }

    private void showContacts(List<IChatContact> contacts) {
        if (contacts == null || getView() == null) {
            return;
        }
        List<IChatContact> shown = new ArrayList<>();
        int unread = 0;
        for (IChatContact contact : contacts) {
            if (!contact.isNetDelete() && !contact.isLocalDelete()) {
                shown.add(contact);
                unread += contact.getUnread_count();
            }
        }
        adapter.setContacts(shown);
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        if (messageChangeListener != null) {
            messageChangeListener.onMessageChangeListener(unread);
        }
    }

    /**
     * A second tap on the message tab goes back to the top of the list.
     */
    public void onTabDoubleClick() {
        if (contactList != null) {
            contactList.scrollToPosition(0);
        }
    }

    private static class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {
        private final List<IChatContact> contacts = new ArrayList<>();

        void setContacts(List<IChatContact> list) {
            contacts.clear();
            contacts.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_contact_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
            IChatContact contact = contacts.get(position);
            UserInfoEntity user = TextUtils.isEmpty(contact.getContact_user()) ? null : JSON.parseObject(contact.getContact_user(), UserInfoEntity.class);
            holder.name.setText(user != null ? user.nick : String.valueOf(contact.getPeer_id()));
            holder.lastMsg.setText(contact.getLast_msg());
            holder.unread.setVisibility(contact.getUnread_count() > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(String.valueOf(contact.getUnread_count()));
            holder.itemView.setOnClickListener(v -> ChatUiManager.startMessagePageWithContact(v.getContext(), contact, contact.getUnread_count()));
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }

    private static class ContactHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView lastMsg;
        final TextView unread;

        ContactHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.contact_name);
            lastMsg = (TextView) itemView.findViewById(R.id.contact_last_msg);
            unread = (TextView) itemView.findViewById(R.id.contact_unread);
        }
    }
}
