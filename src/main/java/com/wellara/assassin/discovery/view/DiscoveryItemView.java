/*
 * Compound row view that inflates a fixed layout into itself, showing an icon, a title, a main
 * content line and an optional second content line. Initial title, content and icon come from XML
 * attributes read in the constructor; initView then pushes them through the same public setters
 * that callers use later. Every setter stores the value and updates the matching child view, so
 * the stored fields always reflect the last value given.
 */
package com.wellara.assassin.discovery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellara.assassin.R;

public class DiscoveryItemView extends FrameLayout {
    private String title;
    private String content;
    private int iconRes;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private String contentB;
    private TextView contentBView;

    public DiscoveryItemView(@NonNull Context context) {
        this(context, null);
    }

    public DiscoveryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoveryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The numeric indices are positions inside the R.styleable.DiscoveryItemView array, not
        // attribute ids. Changing the declared attributes can shift which value each index reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiscoveryItemView);
        this.title = typedArray.getString(2);
        this.content = typedArray.getString(0);
        // A missing icon attribute yields 0, which setIcon treats as "no icon".
        this.iconRes = typedArray.getResourceId(1, 0);
        // The TypedArray is released before inflation. All needed values have already been copied
        // into fields.
        typedArray.recycle();
        // This must run after the attribute fields are set, because it passes them to the setters.
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.discovery_item_layout, this, true);
        iconView = findViewById(R.id.pick_card_icon);
        // The title view id comes from another module's R class, so the inflated layout must
        // contain a view with that id.
        titleView = findViewById(com.ralmevia.chat.R.id.title);
        contentView = findViewById(R.id.content);
        contentBView = findViewById(R.id.content_b);

        setTitle(title);
        setContent(content);
        setIcon(iconRes);
    }

    public void setTitle(String title) {
        this.title = title;
        // A null title leaves whatever text the layout already shows; it does not clear it.
        if (title != null) {
            titleView.setText(title);
        }
    }

    public void setContent(String content) {
        this.content = content;
        if (content != null) {
            contentView.setText(content);
        }
    }

    public void setContentB(String text) {
        contentB = text;
        // Unlike title and content, a null here hides the second line with GONE instead of keeping
        // old text, and non-null text makes it visible again.
        if (contentB != null) {
            contentBView.setVisibility(VISIBLE);
            contentBView.setText(contentB);
        } else {
            contentBView.setVisibility(GONE);
        }
    }

    public void setIcon(@DrawableRes int res) {
        iconRes = res;
        // Zero is the "no resource" value, so the layout's default image stays in place.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
    }
}
