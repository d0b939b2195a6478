package com.ralmevia.queen.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.queen.entity.TagContentEntity;

import java.util.List;

/**
 * Fills a TagFlowLayout with one text view per tag, inflated from the caller's item layout, in
 * the tag's own text and background colours when it has them. tagType names the caller's kind of
 * tag; every kind is drawn the same way.
 */
public class TagFlowBinder {

    public static void bindTags(Context context, TagFlowLayout layout, List<? extends TagContentEntity> tags, int itemLayout, int tagType) {
        if (tags == null) {
            layout.removeAllViews();
            return;
        }
        layout.setAdapter(new TagAdapter<TagContentEntity>((List<TagContentEntity>) tags) {
            @Override
            public View getView(FlowLayout parent, int position, TagContentEntity tag) {
                TextView view = (TextView) LayoutInflater.from(context).inflate(itemLayout, parent, false);
                view.setText(tag.content);
                setColor(view, tag.text_color, true);
                setColor(view, tag.color, false);
                return view;
            }
        });
    }

    public static void bind(Context context, TagFlowLayout layout, List<? extends TagContentEntity> tags, int itemLayout, int tagType) {
        bindTags(context, layout, tags, itemLayout, tagType);
    }

    private static void setColor(TextView view, String color, boolean text) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            if (text) {
                view.setTextColor(Color.parseColor(color));
            } else {
                view.setBackgroundColor(Color.parseColor(color));
            }
        } catch (IllegalArgumentException e) {
            // A colour the server sent in another format keeps the item layout's colour.
        }
    }
}
