/*
 * Shows one selectable option: a title, a check icon shown while the option is selected, and a
 * divider the caller can hide or show. The three-argument constructor inflates my_like_item_view
 * and sets the title and the initial check state. setSelected later keeps the stored flag and the
 * icon in step.
 */
package com.ralmevia.queen.profile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyLikeItemView extends RelativeLayout {

    public static ChangeQuickRedirect patchRedirect;

    private String title;

    private TextView titleView;

    private ImageView checkIcon;

    private boolean selected;

    private View divider;

    public Context context;

    public LayoutInflater inflater;

    /**
     * This constructor inflates nothing, so the child views stay null; setSelected, hideDivider
     * and showDivider need the three-argument constructor.
     */
    public MyLikeItemView(Context context) {
        super(context);
    }

    public MyLikeItemView(Context context, String title, boolean selected) {
        super(context);
        this.context = context;
        this.title = title;
        this.selected = selected;
        inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.my_like_item_view, this, true);
        titleView = (TextView) findViewById(R.id.my_like_title);
        titleView.setText(title);
        checkIcon = (ImageView) findViewById(R.id.my_like_image);
        if (selected) {
            checkIcon.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row's layout does not
            // shift when the selection changes.
            checkIcon.setVisibility(INVISIBLE);
        }
        divider = findViewById(R.id.line_divider);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the stored title changes; the text view keeps the text set in the constructor.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Overrides View.setSelected without calling super, so the framework's selected state is left
     * unchanged and isSelected reports this field instead.
     */
    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.proxy(new Object[]{selected}, this, patchRedirect, false, 3872, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        this.selected = selected;
        if (selected) {
            checkIcon.setVisibility(VISIBLE);
        } else {
            checkIcon.setVisibility(INVISIBLE);
        }
    }

    public void hideDivider() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3873, new Class[0], Void.class).isSupported) {
            return;
        }
        divider.setVisibility(INVISIBLE);
    }

    public void showDivider() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3874, new Class[0], Void.class).isSupported) {
            return;
        }
        divider.setVisibility(VISIBLE);
    }
}
