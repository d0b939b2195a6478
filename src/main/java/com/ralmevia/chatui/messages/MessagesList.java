package com.ralmevia.chatui.messages;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ralmevia.chatui.commons.models.IMessage;

/**
 * The chat list; asks the adapter for more (older) messages when scrolled to the top.
 */
public class MessagesList extends RecyclerView {
    private MessagesListStyle messagesListStyle;

    public MessagesList(Context context) {
        this(context, null);
    }

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // parse does not read attrs; every list gets the same fixed values.
        messagesListStyle = MessagesListStyle.parse(context, attrs);
    }

    public <MESSAGE extends IMessage> void setAdapter(final MessagesListAdapter<MESSAGE> adapter, boolean reverseLayout) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, reverseLayout);
        setLayoutManager(layoutManager);
        // The style must be set before super.setAdapter so the first holders created get it.
        adapter.setRecyclerView(this);
        adapter.setStyle(messagesListStyle);
        addOnScrollListener(new OnScrollListener() {
            private int page = 0;
            private int previousItemCount = 0;
            private boolean loading = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int itemCount = adapter.getItemCount();
                // A load only counts as finished once the item count grows; a load that adds
                // nothing blocks further requests.
                if (loading && itemCount > previousItemCount) {
                    loading = false;
                }
                // dy < 0 means scrolling up, and position 0 is the oldest message when the layout
                // is not reversed.
                if (!loading && dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
                    loading = true;
                    previousItemCount = itemCount;
                    // The page number starts at 1; total is the item count before the load.
                    adapter.onLoadMore(++page, itemCount);
                }
            }
        });
        super.setAdapter(adapter);
    }
}
