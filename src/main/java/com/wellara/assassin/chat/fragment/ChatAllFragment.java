/*
 * Shows the chat conversation list in a RecyclerView, together with a like panel and a placeholder
 * for an empty list. The host pushes data through updateContacts, which stores the empty type,
 * hands the list to the adapter and then shows or hides the placeholder; setFilterMode later
 * reuses that stored empty type. Tapping a row opens the message page directly. Row actions and
 * like-panel results are passed on to callbacks the host sets, and an inner listener tracks scroll
 * distance and reports it to a scroll callback. Views and the adapter exist only after
 * onViewCreated, so public entry points check them for null first.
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
import com.wellara.assassin.like.LikeCallback;
import com.wellara.assassin.like.view.ChatMainLikeView;

import java.util.List;

/**
 * Registered as the adapter's listener, so row clicks and row actions from ChatConversationAdapter
 * arrive in onContactClick and onItemAction.
 */
public class ChatAllFragment extends BaseFragment implements
        ChatConversationAdapter.OnConversationListener {
    private static final String TAG = "ChatConversationFragmen";

    private ChatConversationAdapter adapter;
    private SafeLinearLayoutManager layoutManager;

    private TextView noneDesView;
    private View noneView;
    /**
     * Empty type from the last updateContacts call, kept so setFilterMode can rebuild the
     * placeholder text without being given it again; 0 picks the first text and any other value
     * picks the second.
     */
    private int emptyType;
    private LikeCallback meLikeCallback;
    private ChatListCallback interaction;
    private ChatScrollListener scrollListener;

    /**
     * The argument Bundle is empty and nothing in this class reads it.
     */
    public static ChatAllFragment newInstance() {
        Bundle args = new Bundle();
        ChatAllFragment fragment = new ChatAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ChatMainLikeView mainLikeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_all_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view lookups happen here, so these fields stay null until the view is created, and
        // the null checks elsewhere cover calls that arrive before that.
        RecyclerView contactList = (RecyclerView) view.findViewById(R.id.contact_list);
        noneDesView = (TextView) view.findViewById(R.id.chat_none_des);
        mainLikeView = (ChatMainLikeView) view.findViewById(R.id.main_like_view);
        noneView = view.findViewById(R.id.chat_none);

        layoutManager = new SafeLinearLayoutManager(getContext());
        contactList.setLayoutManager(layoutManager);
        adapter = new ChatConversationAdapter();
        adapter.setInteraction(this);
        contactList.setAdapter(adapter);
        // The scroll listener reads layoutManager through getScrollOffset, so it must be added
        // after the layout manager is set.
        contactList.addOnScrollListener(new ChatOnScrollListener());
        // Like-view results go through dispatchMeLikeGet, which reads the field at call time, so
        // the host can set or replace the callback after the view is built.
        mainLikeView.setOnMeLikeGetCallback(this::dispatchMeLikeGet);
    }

    private void dispatchMeLikeGet(boolean isMeLikeChanged) {
        // Copied to a local so that the null check and the call use the same reference.
        LikeCallback callback = meLikeCallback;
        if (callback != null) {
            callback.onMeLikeGetCallback(isMeLikeChanged);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The like panel is refreshed every time the fragment resumes, not only when it is first
        // shown.
        refreshLikeView();
    }

    public void refreshLikeView() {
        if (mainLikeView != null)
            mainLikeView.refresh();
    }

    public boolean isMainLikeVisible() {
        // True only when the view exists, is VISIBLE, and reports that it is showing a like;
        // INVISIBLE or GONE both give false.
        return mainLikeView != null && mainLikeView.getVisibility() == View.VISIBLE && mainLikeView.isShowingLike();
    }

    public int getScrollOffset() {
        if (layoutManager == null) {
            return 0;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        // An empty list gives RecyclerView.NO_POSITION, which maps to no view, so the offset falls
        // back to 0.
        if (firstVisibleItemView == null) {
            return 0;
        }
        // Estimates the pixels scrolled as the number of items above times the first visible
        // item's height, plus how far that item sits above the top. Example: position 3, height
        // 100 and top -40 give 3 * 100 - (-40) = 340.
        return firstVisibleItemPosition * firstVisibleItemView.getHeight() - firstVisibleItemView.getTop();
    }

    @Override
    public void onContactClick(int position, RecyclerView.ViewHolder holder,
                               IChatContact contact) {
        if (contact == null || getContext() == null)
            return;
        // Opens the message page for the tapped contact and passes on its unread count; a null
        // contact or a fragment with no context is ignored.
        ChatUiManager.startMessagePageWithContact(getContext(), contact, contact.getUnread_count());
    }

    public void setMeLikeCallback(LikeCallback
                                          meLikeCallback) {
        this.meLikeCallback = meLikeCallback;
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
        if (interaction != null) {
            // Row actions are not handled here; they go to the host's ChatListCallback and are
            // dropped if none is set.
            interaction.onContactAction(position, contact);
        }
    }

    public void updateContacts(List<IChatContact> conversations, int emptyType) {
        this.emptyType = emptyType;
        if (adapter != null) {
            // The adapter is refreshed before updateEmptyView so that isEmpty reflects the new
            // list.
            adapter.refreshAll(conversations, emptyType);
        }
        updateEmptyView(emptyType);
    }

    private void updateEmptyView(int emptyType) {
        // If the adapter is missing or has items, the else branch hides the placeholder.
        if (adapter != null && adapter.isEmpty()) {
            if (noneView != null && noneDesView != null) {
                noneView.setVisibility(View.VISIBLE);
                String text = "";
                if (emptyType == 0) {
                    text = "回答问题或收到别人的回复\n可以在此处查看";
                } else {
                    text = "你回复的人都在这里";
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
            // The filter mode value is passed to the adapter's deleteItem, then the placeholder is
            // checked again using the empty type stored by the last updateContacts.
            adapter.deleteItem(chatListFilterMode);
        }
        updateEmptyView(emptyType);
    }

    public int getContactCount() {
        if (adapter == null) {
            return 0;
        }
        // Returns the adapter's getUnreadNum result, or 0 before the view is created.
        return adapter.getUnreadNum();
    }

    /**
     * Keeps a running scroll total: it resets to the computed offset whenever scrolling stops and
     * otherwise adds each dy to it.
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
            // Nothing is added while no scroll callback is set, so in that case totalScroll
            // changes only when the idle reset runs.
            if (scrollListener != null) {
                // A total of 0 counts as unknown and is computed again before dy is added.
                // Example: a computed offset of 340 plus dy 20 gives 360, which is passed to
                // onScroll.
                if (totalScroll == 0) {
                    totalScroll = getScrollOffset();
                }
                totalScroll += dy;
                scrollListener.onScroll(totalScroll, dy);
            }
        }
    }
}
