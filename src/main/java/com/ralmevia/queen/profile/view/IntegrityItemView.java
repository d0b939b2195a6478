/*
 * Shows one profile-completeness entry: a label, plus either a finish icon when the entry is
 * complete or a percentage when it is not. Each constructor inflates integrity_item into this view
 * and caches its child views. setData then switches between the two display states from an
 * IntegrityEntity.
 */
package com.ralmevia.queen.profile.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.entity.IntegrityEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IntegrityItemView extends LinearLayout {

    public static ChangeQuickRedirect patchRedirect;

    private LinearLayout percentLayout;

    private RelativeLayout container;

    private TextView percent;

    private ImageView finishIcon;

    private TextView itemType;

    public IntegrityItemView(Context context) {
        super(context);
        initView();
    }

    public IntegrityItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IntegrityItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Each method first hands the call to PatchProxy; when it reports the call as supported,
        // PatchProxy has already handled it and the body here is skipped.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3880, new Class[0], Void.class).isSupported) {
            return;
        }
        // Inflating with attachToRoot true makes the layout's root a child of this LinearLayout,
        // so the findViewById calls that follow search that inflated tree.
        LayoutInflater.from(getContext()).inflate(R.layout.integrity_item, this, true);
        percentLayout = (LinearLayout) this.findViewById(R.id.percent_layout);
        percent = (TextView) this.findViewById(R.id.percent);
        finishIcon = (ImageView) this.findViewById(R.id.finish_icon);
        itemType = (TextView) this.findViewById(R.id.item_type);
        container = (RelativeLayout) this.findViewById(com.wellara.assassin.R.id.container);
    }

    public void setData(IntegrityEntity data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 3881, new Class[]{IntegrityEntity.class}, Void.class).isSupported) {
            return;
        }
        // A null entry leaves whatever the previous call displayed.
        if (data == null) {
            return;
        }
        itemType.setText(data.label);
        // Only a complete value of exactly 1 counts as done; 0 or any other value takes the
        // percentage branch.
        if (data.complete == 1) {
            container.setSelected(true);
            finishIcon.setVisibility(VISIBLE);
            percentLayout.setVisibility(GONE);
            itemType.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            container.setSelected(false);
            finishIcon.setVisibility(GONE);
            percentLayout.setVisibility(VISIBLE);
            // The percent value is joined to a percent sign, so 40 is shown as 40%.
            percent.setText(data.percent + "%");
            itemType.setTextColor(getResources().getColor(R.color.pro_color_9));
        }
    }
}
