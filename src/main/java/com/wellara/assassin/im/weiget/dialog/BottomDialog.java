/*
 * Builds a bottom-anchored list sheet from a caller's items and reports the tapped item through a
 * listener. The public wrapper creates one inner Dialog subclass in its constructor and forwards
 * every call to it. The divider and cancel colour setters only store resource ids, and those ids
 * are read when addItems builds the rows. So the setters must come before addItems in the chain,
 * or they have no effect. Each call to addItems rebuilds the rows from scratch, and show then
 * displays the sheet.
 */
package com.wellara.assassin.im.weiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

import java.util.List;

public class BottomDialog {

    /**
     * Created once per wrapper, so it is never null after construction; every builder call
     * forwards to it.
     */
    private BottomSheet sheet;

    public BottomDialog(Context context) {
        this.sheet = new BottomSheet(context);
    }

    public BottomDialog addItems(List<DialogItem> lists, ItemClickListener listener) {
        this.sheet.addItems(lists, listener);
        return this;
    }

    public BottomDialog setDividerColor(@ColorRes int color){
        sheet.setDividerColor(color);
        return this;
    }

    public BottomDialog setCancelTextColor(@ColorRes int color){
        sheet.setCancelTextColor(color);
        return this;
    }

    public void show() {
        sheet.show();
    }

    /**
     * The isShowing check lets a row click and the cancel button both dismiss without
     * double-dismissing the window.
     */
    public void dismiss() {
        if (sheet != null && sheet.isShowing()) {
            this.sheet.dismiss();
        }
    }

    private final class BottomSheet extends Dialog {

        private LinearLayout container;
        private Context context;
        private android.widget.LinearLayout.LayoutParams layoutParams;

        private Typeface typeface;
        private TextView cancelView;
        @ColorRes
        private int dividerColor;
        /**
         * A zero here or in dividerColor means "not set", and the layout's own colours stay in
         * place.
         */
        int cancelTextColor;

        BottomSheet(Context context) {
            super(context, R.style.Theme_Bottom_Dialog);
            this.context = context;
            this.init();
        }

        public void setDividerColor(@ColorRes int color){
            this.dividerColor = color;
        }

        public void setCancelTextColor(@ColorRes int color){
            this.cancelTextColor = color;
        }

        /**
         * Runs from the constructor, so the container and cancel views exist before any addItems
         * call. setContentView has to come before the findViewById lookups, or those lookups
         * return null.
         */
        private void init() {
            typeface = TypefaceCache.getInstance().loadDefaultTypeface(context.getAssets());
            setContentView(R.layout.bottom_dialog);
            setCanceledOnTouchOutside(true);
            if (getWindow() != null) {
                getWindow().setGravity(Gravity.BOTTOM);
                // Full width, height fitted to the rows.
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            container = (LinearLayout) findViewById(R.id.bottom_dialog_con);
            cancelView = (TextView) findViewById(R.id.bottom_dialog_cancel);
            cancelView.setTypeface(typeface);
            // Every row gets this one shared LayoutParams instance, which is 57dp high and full
            // width.
            layoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 57));
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        /**
         * Clears the container first, so a second call replaces the rows instead of appending.
         * Entries whose title is 0 are skipped entirely. The divider is hidden by list index, so
         * it disappears only when the last list entry is itself rendered.
         */
        void addItems(List<DialogItem> lists, final ItemClickListener listener) {
            if(cancelTextColor != 0){
                cancelView.setTextColor(context.getResources().getColor(cancelTextColor));
            }
            container.removeAllViews();
            for (int i = 0; i < lists.size(); i++) {
                final DialogItem item = lists.get(i);
                if (item.title != 0) {
                    View view = getLayoutInflater().inflate(R.layout.bottom_dialog_item, null);
                    TextView textView = (TextView) view.findViewById(R.id.bottom_dialog_item_text);
                    if (i == lists.size() - 1) {
                        view.findViewById(R.id.bottom_dialog_item_split).setVisibility(View.GONE);
                    }
                    if(dividerColor != 0){
                        view.findViewById(R.id.bottom_dialog_item_split).setBackgroundResource(dividerColor);
                    }
                    textView.setText(item.title);
                    // A zero textColor falls back to color_262626, and a zero textSize falls back
                    // to 18. For example, DialogItem(title) renders at size 18 in that colour.
                    textView.setTextColor(item.textColor == 0 ? context.getResources().getColor(R.color.color_262626) :
                            context.getResources().getColor(item.textColor));
                    textView.setTextSize(item.textSize == 0 ? 18 : item.textSize);
                    // A non-zero icon is drawn on the right at 20dp by 20dp, with a 5dp gap from
                    // the text.
                    if (item.iconRes != 0) {
                        Drawable drawable = context.getResources().getDrawable(item.iconRes);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, DensityUtils.dp2px(context, 20),
                                    DensityUtils.dp2px(context, 20));
                            textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 5));
                            textView.setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // A row with clickable false, such as the grey header rows built by
                            // FriendRelationDialog, ignores taps and leaves the sheet open. A
                            // tapped clickable row calls the listener first and then dismisses.
                            if (listener != null && item.clickable) {
                                listener.onItemClick(item);
                                BottomDialog.this.dismiss();
                            }
                        }
                    });
                    container.addView(view, this.layoutParams);
                }
            }
        }
    }

    /**
     * In every resource field, 0 means "use the default" to the sheet, and a zero title drops the
     * row.
     */
    public static class DialogItem{
        @StringRes
        public int title;
        @DrawableRes
        public int iconRes;
        @ColorRes
        public int textColor;
        public int textSize;
        public boolean clickable;

        /**
         * Each shorter constructor fills the missing icon and size with 0 and makes the row
         * clickable.
         */
        public DialogItem(@StringRes int title){
            this(title, 0,0,0,true);
        }

        public DialogItem(@StringRes int title, @ColorRes int textColor){
            this(title, textColor, 0,0,true);
        }

        public DialogItem(@StringRes int title, @ColorRes int textColor, @DrawableRes int iconRes){
            this(title, textColor, iconRes, 0,true);
        }

        public DialogItem(@StringRes int title, @ColorRes int textColor, @DrawableRes int iconRes, int textSize, boolean clickable){
            this.title = title;
            this.iconRes = iconRes;
            this.textColor = textColor;
            this.textSize = textSize;
            this.clickable = clickable;
        }
    }

    public interface ItemClickListener {
        void onItemClick(DialogItem item);
    }
}
