package com.ralmevia.chatui.messages;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ralmevia.chatui.commons.ImageLoader;
import com.ralmevia.chatui.commons.ViewHolder;
import com.ralmevia.chatui.commons.models.IMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages in display order, oldest first: history is added at the start, new messages at the end.
 * A message is found again by its seq id (local) or its msg id (server).
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<ViewHolder> {

    private final MessageHolders holders;
    private final String senderId;
    /**
     * Oldest first; getItems returns this same list, and changes made through it are not reported
     * to RecyclerView.
     */
    private final List<MESSAGE> items = new ArrayList<>();
    private final ImageLoader imageLoader;
    private final SparseArray<OnMessageViewClickListener> viewClickListeners = new SparseArray<>();

    private RecyclerView recyclerView;
    private MessagesListStyle messagesListStyle;
    private OnLoadMoreListener loadMoreListener;
    private OnMessageViewClickListener<MESSAGE> onMessageViewClickListener;
    private OnMessageViewLongClickListener<MESSAGE> onMessageViewLongClickListener;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holders.getHolder(parent, viewType, messagesListStyle);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MESSAGE message = items.get(position);
        final ViewHolder messageHolder = holder;
        // isSelected is passed as false for every item.
        holders.bind(holder, position, message, false, imageLoader,
                view -> notifyMessageClicked(messageHolder, view, message),
                view -> notifyMessageLongClicked(view, message),
                viewClickListeners);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType(items.get(position), senderId);
    }

    void setStyle(MessagesListStyle style) {
        this.messagesListStyle = style;
    }

    void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    void onLoadMore(int page, int total) {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(page, total);
        }
    }

    public List<MESSAGE> getItems() {
        return items;
    }

    /**
     * Appends one message (the newest) at the bottom.
     */
    public void addToEnd(MESSAGE message, boolean scroll) {
        if (message == null) {
            return;
        }
        items.add(message);
        // The new item's position is the last index after the add.
        notifyItemInserted(items.size() - 1);
        if (scroll) {
            scrollBottom();
        }
    }

    /**
     * Puts older messages (in display order) before the current ones.
     */
    public void addToStart(List<MESSAGE> messages, boolean scroll) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // The messages must already be oldest first, since they are inserted as a block at index
        // 0.
        items.addAll(0, messages);
        notifyItemRangeInserted(0, messages.size());
        // Position 0 shows the oldest of the newly added messages.
        if (scroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Replaces every message.
     */
    public void refreshAllMessage(List<MESSAGE> messages, boolean scroll, boolean notify) {
        items.clear();
        if (messages != null) {
            items.addAll(messages);
        }
        // With notify false, the caller must notify RecyclerView itself, because the items have
        // already changed.
        if (notify) {
            notifyDataSetChanged();
        }
        if (scroll) {
            scrollBottom();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void scrollBottom() {
        // An empty list scrolls nowhere.
        if (recyclerView != null && !items.isEmpty()) {
            recyclerView.scrollToPosition(items.size() - 1);
        }
    }

    public MESSAGE getMessageBySeqId(long seqId) {
        int position = positionOfSeqId(seqId);
        return position >= 0 ? items.get(position) : null;
    }

    /**
     * Replaces the message with this seq id; returns false when there is none.
     */
    public boolean updateBySeqId(long seqId, MESSAGE message) {
        int position = positionOfSeqId(seqId);
        // A null message is refused, and the list stays unchanged.
        if (position < 0 || message == null) {
            return false;
        }
        items.set(position, message);
        notifyItemChanged(position);
        return true;
    }

    public void deleteBySeqId(long seqId) {
        int position = positionOfSeqId(seqId);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The message with this server msg id, or null.
     */
    public MESSAGE query(String msgId) {
        // A null or empty msg id matches nothing.
        if (TextUtils.isEmpty(msgId)) {
            return null;
        }
        for (MESSAGE item : items) {
            if (msgId.equals(item.getMsgUiId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Redraws the message equal to this one (same message, possibly changed content).
     */
    public void update(MESSAGE message) {
        for (int i = 0; i < items.size(); i++) {
            // Only the first match is replaced. When nothing matches, the message is not added.
            if (items.get(i) == message || items.get(i).isEquals(message)) {
                items.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Up to count messages after position.
     */
    public List<MESSAGE> findMessageBehindPosition(int position, int count) {
        List<MESSAGE> result = new ArrayList<>();
        // The item at position itself is excluded. For example, with 10 items, position 7 and
        // count 5, this returns items 8 and 9; past the end it returns an empty list.
        for (int i = position + 1; i < items.size() && result.size() < count; i++) {
            result.add(items.get(i));
        }
        return result;
    }

    /**
     * A linear scan that stops at the first match; -1 means not found.
     */
    private int positionOfSeqId(long seqId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMsgUiSeqId() == seqId) {
                return i;
            }
        }
        return -1;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnMessageViewClickListener(OnMessageViewClickListener<MESSAGE> listener) {
        this.onMessageViewClickListener = listener;
    }

    public void setOnMessageViewLongClickListener(OnMessageViewLongClickListener<MESSAGE> listener) {
        this.onMessageViewLongClickListener = listener;
    }

    /**
     * A tap on the view with this id inside any message goes to the listener.
     */
    public void registerViewClickListener(int viewId, OnMessageViewClickListener<MESSAGE> listener) {
        // Registering the same view id again replaces the earlier listener; holders pick it up on
        // their next bind.
        viewClickListeners.append(viewId, listener);
    }

    private void notifyMessageClicked(ViewHolder holder, View view, MESSAGE message) {
        if (onMessageViewClickListener != null) {
            onMessageViewClickListener.onMessageViewClick(holder, view, message);
        }
    }

    /**
     * Returning true consumes the long press, but only when a listener is set.
     */
    private boolean notifyMessageLongClicked(View view, MESSAGE message) {
        if (onMessageViewLongClickListener != null) {
            onMessageViewLongClickListener.onMessageViewLongClick(view, message);
            return true;
        }
        return false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnMessageViewClickListener<MESSAGE extends IMessage> {
        void onMessageViewClick(ViewHolder holder, View view, MESSAGE message);
    }

    public interface OnMessageViewLongClickListener<MESSAGE extends IMessage> {
        void onMessageViewLongClick(View view, MESSAGE message);
    }
}
