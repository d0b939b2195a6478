package com.wellara.assassin.im.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellara.assassin.R;
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.wellara.assassin.im.model.ChatResItemModel;

import io.rong.imkit.emoticon.AndroidEmoji;

import java.util.List;

/**
 * Grid adapter of one emoji page: the cells page * perPage up to the next page. A click on an
 * emoji hands its characters to the listener; the delete cell calls the delete listener.
 */
public class ChatResAdapter extends BaseAdapter {
    private List<ChatResItemModel> items;
    private int page;
    private int perPage;
    private ChatCallbacks.ChatResListener listener;
    private DeleteListener deleteListener;

    public ChatResAdapter(List<ChatResItemModel> items, int page, int perPage, ChatCallbacks.ChatResListener listener) {
        this.items = items;
        this.page = page;
        this.perPage = perPage;
        this.listener = listener;
    }

    public void setEmojiDelListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        int start = page * perPage;
        // With 50 items and perPage 21, page 2 starts at 42 and shows 8 cells. Page 3 would start
        // past the end and shows 0.
        return Math.max(0, Math.min(perPage, items.size() - start));
    }

    @Override
    public ChatResItemModel getItem(int position) {
        // position counts within the page. The list index adds the pages before it.
        return items.get(page * perPage + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list index, so it is unique across pages.
        return page * perPage + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_res_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.res_image);
        final ChatResItemModel item = getItem(position);
        if (item.isDelete) {
            image.setImageResource(R.drawable.ext_emoji_delete);
        } else {
            image.setImageDrawable(AndroidEmoji.getEmojiDrawable(parent.getContext(), item.index));
        }
        // Reset on every bind, so a reused cell acts for the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isDelete) {
                    if (deleteListener != null) {
                        deleteListener.onDelete();
                    }
                } else if (listener != null) {
                    // The code point becomes one char, or two when it lies above U+FFFF.
                    listener.onResClick(v, item, new String(Character.toChars(AndroidEmoji.getEmojiCode(item.index))));
                }
            }
        });
        return convertView;
    }

    public interface DeleteListener {
        void onDelete();
    }
}
