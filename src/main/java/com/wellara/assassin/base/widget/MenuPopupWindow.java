package com.wellara.assassin.base.widget;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellara.assassin.R;

import java.util.List;

/**
 * A popup menu: one row per item, with its icon and text, in the content view's menu container.
 */
public class MenuPopupWindow extends PopupWindow {
    private final View contentView;

    public MenuPopupWindow(View contentView) {
        // true makes the window focusable, so the back key and outside taps reach it.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.contentView = contentView;
        // Touches outside the window close it.
        setOutsideTouchable(true);
    }

    public MenuPopupWindow setMenuItems(List<MenuItem> items, final OnMenuItemClickListener listener) {
        // The content view must hold a LinearLayout with this id, or the cast or the call fails.
        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.menu_container);
        // Rows from an earlier call are dropped, so calling again replaces the menu.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        for (final MenuItem item : items) {
            // false: the row takes the container's layout params but is added by addView below.
            View row = inflater.inflate(R.layout.item_menu_popup, container, false);
            ((ImageView) row.findViewById(R.id.menu_item_icon)).setImageResource(item.icon);
            TextView text = (TextView) row.findViewById(R.id.menu_item_text);
            text.setText(item.text);
            // color is a resource id and is turned into a colour value here.
            text.setTextColor(ContextCompat.getColor(contentView.getContext(), item.color));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                }
            });
            container.addView(row);
        }
        // Returns itself so showing can follow in the same chain.
        return this;
    }

    public static class MenuItem {
        public int id;
        public int icon;
        public String text;
        /**
         * The text's colour resource.
         */
        public int color;

        public MenuItem(int id, int icon, String text, int color) {
            this.id = id;
            this.icon = icon;
            this.text = text;
            this.color = color;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }
}
