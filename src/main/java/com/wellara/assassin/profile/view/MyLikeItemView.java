/*
 * A single selectable row showing a title and a check mark, plus a divider that can be hidden.
 * Only the three-argument constructor inflates the layout and binds the views, so the other
 * methods that touch views depend on that constructor having been used.
 */
package com.wellara.assassin.profile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellara.assassin.R;

public class MyLikeItemView extends RelativeLayout {
    public Context context;
    public LayoutInflater inflater;

    private TextView titleView;
    private View divider;
    private String title;
    private boolean selected;
    private ImageView checkIcon;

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

        this.reset();
    }

    /**
     * Binds the views and applies the title and selected state given to the constructor; an
     * unselected row uses INVISIBLE so the check keeps its space and the title does not shift.
     */
    private void reset() {
        this.titleView = (TextView)this.findViewById(R.id.my_like_title);
        this.titleView.setText(this.title);

        this.checkIcon = (ImageView)this.findViewById(R.id.my_like_image);
        if (this.selected)
            this.checkIcon.setVisibility(VISIBLE);
        else
            this.checkIcon.setVisibility(INVISIBLE);

        this.divider = this.findViewById(R.id.line_divider);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the string only; the shown text is set once in reset.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Keeps its own flag and toggles the check mark, without passing the state on to View's own
     * selected handling.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.selected)
            this.checkIcon.setVisibility(VISIBLE);
        else
            this.checkIcon.setVisibility(INVISIBLE);
    }

    public void hideDivider() {
        divider.setVisibility(INVISIBLE);
    }

    public void showDivider() {
        divider.setVisibility(VISIBLE);
    }
}
