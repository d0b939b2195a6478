/*
 * One page of the chat resource panel: a FrameLayout that inflates a grid layout into itself,
 * binds a ChatResAdapter over the given items and sets the grid's column count.
 */
package com.wellara.assassin.im.weiget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.wellara.assassin.R;
import com.wellara.assassin.im.adapter.ChatResAdapter;
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.wellara.assassin.im.model.ChatResItemModel;

import java.util.List;

public class ChatResItemView extends FrameLayout {
    private List<ChatResItemModel> items;
    private int resType;
    private int emojiPerPage;
    private int columns;

    public ChatResItemView(@NonNull Context context, List<ChatResItemModel> items, int resType, int emojiPerPage, int colums,
                           ChatCallbacks.ChatResListener listener, ChatResAdapter.DeleteListener deleteListener) {
        super(context);
        // These fields must be set before initView runs, because it reads them to build the
        // adapter and size the grid.
        this.items = items;
        this.emojiPerPage = emojiPerPage;
        this.resType = resType;
        this.columns = colums;
        initView(context, listener, deleteListener);
    }

    private void initView(Context context, ChatCallbacks.ChatResListener listener, ChatResAdapter.DeleteListener deleteListener) {
        // Inflating with this view as the root attaches the layout to it, so the findViewById call
        // below can find the grid.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_res_item, this);
        GridView gridView = (GridView) findViewById(R.id.ext_grid_view);

        ChatResAdapter adapter = new ChatResAdapter(items, resType, emojiPerPage, listener);
        // The delete listener is passed to the adapter separately, because the adapter's
        // constructor takes only the item listener.
        adapter.setEmojiDelListener(deleteListener);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(columns);
    }
}
