package com.ralmevia.queen.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.entity.TagContentEntity;

import java.util.List;

/**
 * Fills a TagFlowLayout with one item per tag, inflated from the caller's item layout, its text
 * in the item's txt view, in the tag's own text and background colours when it has them. tagType
 * names the caller's kind of tag; every kind is drawn the same way.
 */
public class TagFlowBinder {

    public static void bindTags(Context context, TagFlowLayout layout, List<? extends TagContentEntity> tags, int itemLayout, int tagType) {
        // Null tags clear the layout. An empty list clears it too, through an adapter with no
        // items.
        if (tags == null) {
            layout.removeAllViews();
            return;
        }
        // The cast holds because the adapter only reads items as TagContentEntity and never adds
        // to the list.
        layout.setAdapter(new TagAdapter<TagContentEntity>((List<TagContentEntity>) tags) {
            @Override
            public View getView(FlowLayout parent, int position, TagContentEntity tag) {
                View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
                ((TextView) view.findViewById(R.id.txt)).setText(tag.content);
                // Text colour goes on the txt view and background on the item root. An empty or
                // unparsable colour leaves the layout's own.
                setColor(view.findViewById(R.id.txt), tag.text_color, true);
                setColor(view, tag.color, false);
                return view;
            }
        });
    }

    /**
     * Same as bindTags.
     */
    public static void bind(Context context, TagFlowLayout layout, List<? extends TagContentEntity> tags, int itemLayout, int tagType) {
        bindTags(context, layout, tags, itemLayout, tagType);
    }

    private static void setColor(View view, String color, boolean text) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            if (text) {
                ((TextView) view).setTextColor(Color.parseColor(color));
            } else {
                view.setBackgroundColor(Color.parseColor(color));
            }
        } catch (IllegalArgumentException e) {
            // A colour the server sent in another format keeps the item layout's colour.
        }
    }
}
