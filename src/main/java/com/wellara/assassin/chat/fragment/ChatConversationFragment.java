/*
 * Displays the chat conversation list in a RecyclerView, with a placeholder that appears when the
 * list is empty and no like panel. The host feeds data through updateContacts, which records the
 * empty type, refreshes the adapter and then updates the placeholder; setFilterMode reuses the
 * recorded type. Tapping a row opens the message page, other row actions go to a host callback,
 * and an inner scroll listener reports a running scroll distance. Fields are set in onViewCreated,
 * so public methods check them for null.
 */
package com.wellara.assassin.chat.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.chatdata.entity.IChatContact;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralmevia.queen.chat.ChatUiManager;
import com.wellara.assassin.chat.adapter.ChatConversationAdapter;
import com.wellara.assassin.chat.callback.ChatListCallback;
import com.wellara.assassin.chat.callback.ChatScrollListener;

import java.util.List;

/**
 * Registered as the adapter's listener, so taps and row actions come back through onContactClick
 * and onItemAction.
 */
public class ChatConversationFragment extends BaseFragment implements
        ChatConversationAdapter.OnConversationListener {
    private static final String TAG = "ChatConversationFragmen";

    private ChatConversationAdapter adapter;
    private SafeLinearLayoutManager layoutManager;

    private TextView noneDesView;
    private View noneView;
    /**
     * Stored by updateContacts so setFilterMode can choose the placeholder text later; 0 selects
     * the first text and any other value the second.
     */
    private int emptyType;
    private ChatListCallback interaction;
    private ChatScrollListener scrollListener;

    public static ChatConversationFragment newInstance() {
        Bundle args = new Bundle();
        ChatConversationFragment fragment = new ChatConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_message_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views and the adapter are created only here; until then, the methods below fall back
        // to doing nothing or returning 0.
        RecyclerView contactList = (RecyclerView) view.findViewById(R.id.contact_list);
        noneDesView = (TextView) view.findViewById(R.id.chat_none_des);
        noneView = view.findViewById(R.id.chat_none);
        layoutManager = new SafeLinearLayoutManager(getContext());
        contactList.setLayoutManager(layoutManager);
        adapter = new ChatConversationAdapter();
        adapter.setInteraction(this);
        contactList.setAdapter(adapter);
        // Added after setLayoutManager because the listener computes offsets through
        // layoutManager.
        contactList.addOnScrollListener(new ChatOnScrollListener());
    }

    public int getScrollOffset() {
        if (layoutManager == null) {
            return 0;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        // With no visible item the position is NO_POSITION and no view is found, so 0 is returned.
        if (firstVisibleItemView == null) {
            return 0;
        }
        // Treats every item above the first visible one as having that item's height. Example:
        // position 2, height 80 and top -10 give 2 * 80 + 10 = 170.
        return firstVisibleItemPosition * firstVisibleItemView.getHeight() - firstVisibleItemView.getTop();
    }

    @Override
    public void onContactClick(int position, RecyclerView.ViewHolder holder,
                               IChatContact contact) {
        if (contact == null || getContext() == null)
            return;
        // The contact's unread count is handed to the message page along with the contact itself.
        ChatUiManager.startMessagePageWithContact(getContext(), contact, contact.getUnread_count());
    }

    public void setInteraction(ChatListCallback i) {
        interaction = i;
    }

    public void setOnScrollListener(ChatScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }

    @Override
    public void onItemAction(int position, RecyclerView.ViewHolder holder, IChatContact contact) {
        if (getContext() == null) {
            return;
        }
        // Only forwarded; without a host callback the action is ignored.
        if (interaction != null) {
            interaction.onContactAction(position, contact);
        }
    }

    public void updateContacts(List<IChatContact> conversations, int emptyType) {
        this.emptyType = emptyType;
        if (adapter != null) {
            // The list is handed to the adapter before the empty check so that the check sees the
            // new data.
            adapter.refreshAll(conversations, emptyType);
        }
        updateEmptyView(emptyType);
    }

    private void updateEmptyView(int emptyType) {
        // The placeholder is shown only when an existing adapter reports no items; otherwise it is
        // hidden.
        if (adapter != null && adapter.isEmpty()) {
            if (noneView != null && noneDesView != null) {
                noneView.setVisibility(View.VISIBLE);
                String text = "";
                if (emptyType == 0) {
                    text = "回答问题或收到别人的回复\n可以在此处查看";
                } else {
                    text = "与好友的聊天消息会在这";
                }
                noneDesView.setText(text);
            }
        } else {
            if (null != noneView) {
                noneView.setVisibility(View.GONE);
            }
        }
    }

    public void setFilterMode(int chatListFilterMode) {
        if (adapter != null) {
            // The adapter's deleteItem receives the mode value, and the placeholder then uses the
            // empty type saved earlier.
            adapter.deleteItem(chatListFilterMode);
        }
        updateEmptyView(emptyType);
    }

    public int getContactCount() {
        if (adapter == null) {
            return 0;
        }
        // The adapter's getUnreadNum value is returned, or 0 before the view exists.
        return adapter.getUnreadNum();
    }

    /**
     * Sets the total back to the computed offset each time scrolling goes idle, and adds each dy
     * between those resets.
     */
    private class ChatOnScrollListener extends RecyclerView.OnScrollListener {
        private int totalScroll;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                totalScroll = getScrollOffset();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (scrollListener != null) {
                // A zero total is recomputed from the layout before dy is added, so a list that
                // starts scrolled still reports a full distance.
                if (totalScroll == 0) {
                    totalScroll = getScrollOffset();
                }
                totalScroll += dy;
                scrollListener.onScroll(totalScroll, dy);
            }
        }
    }
}
