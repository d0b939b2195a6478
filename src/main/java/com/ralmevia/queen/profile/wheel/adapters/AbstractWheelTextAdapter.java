package com.ralmevia.queen.profile.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adapter of a WheelView whose items are texts: each item is inflated from itemResource and its
 * text goes to the TextView itemTextResource inside it (or to the item itself when that is 0).
 */
public abstract class AbstractWheelTextAdapter {

    /**
     * In sp, applied by configureTextView.
     */
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResource;
    protected int itemTextResource;
    private int textSize = DEFAULT_TEXT_SIZE;

    /**
     * An itemTextResource of 0 means the inflated item itself is the TextView.
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract int getItemCount();

    public abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Runs on every bind, after the text is set.
     */
    public void configureTextView(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        // An out-of-range index gives null; WheelView fills that slot with an empty view.
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        if (cachedView == null) {
            cachedView = inflater.inflate(itemResource, parent, false);
        }
        // With 0, the item's root must be a TextView or the cast throws. A missing id only leaves
        // the item without text.
        TextView textView = itemTextResource == 0 ? (TextView) cachedView : (TextView) cachedView.findViewById(itemTextResource);
        if (textView != null) {
            textView.setText(getItemText(index));
            configureTextView(textView);
        }
        return cachedView;
    }
}
