package com.wellara.assassin.chat.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.wellara.assassin.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The contacts of a conversation list: name, last message and unread count. A tap opens the
 * contact, a long press asks for its actions.
 */
public class ChatConversationAdapter extends RecyclerView.Adapter<ChatConversationAdapter.ContactHolder> {
    private final List<IChatContact> contacts = new ArrayList<>();
    private OnConversationListener listener;

    public void setInteraction(OnConversationListener listener) {
        this.listener = listener;
    }

    public void refreshAll(List<IChatContact> list, int emptyType) {
        // The contacts are copied into this list, so later changes to the given list show only at
        // the next refresh; a null list empties the adapter.
        contacts.clear();
        if (list != null) {
            contacts.addAll(list);
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return contacts.isEmpty();
    }

    /**
     * Removes the contacts of the given contact type.
     */
    public void deleteItem(int contactType) {
        Iterator<IChatContact> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            // Every contact of that type goes, not only the first.
            if (iterator.next().getContact_type() == contactType) {
                iterator.remove();
            }
        }
        // Several rows may go at once, so the whole set is redrawn.
        notifyDataSetChanged();
    }

    /**
     * The unread messages of all contacts.
     */
    public int getUnreadNum() {
        int unread = 0;
        for (IChatContact contact : contacts) {
            unread += contact.getUnread_count();
        }
        return unread;
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ContactHolder holder, int position) {
        final IChatContact contact = contacts.get(position);
        // contact_user holds the user as JSON; when it is empty or parses to null, the peer id is
        // shown as the name.
        UserInfoEntity user = TextUtils.isEmpty(contact.getContact_user()) ? null : JSON.parseObject(contact.getContact_user(), UserInfoEntity.class);
        holder.name.setText(user != null ? user.nick : String.valueOf(contact.getPeer_id()));
        holder.lastMsg.setText(contact.getLast_msg());
        // A zero or negative count hides the badge; its text is still set.
        holder.unread.setVisibility(contact.getUnread_count() > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(String.valueOf(contact.getUnread_count()));
        // Listeners are set on every bind because a holder is reused for other contacts.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the current position, which may differ from the
                    // bound one after moves, and is -1 (NO_POSITION) while the row is pending a
                    // layout change.
                    listener.onContactClick(holder.getAdapterPosition(), holder, contact);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemAction(holder.getAdapterPosition(), holder, contact);
                }
                // true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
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

    public interface OnConversationListener {
        void onContactClick(int position, RecyclerView.ViewHolder holder, IChatContact contact);

        void onItemAction(int position, RecyclerView.ViewHolder holder, IChatContact contact);
    }
}
