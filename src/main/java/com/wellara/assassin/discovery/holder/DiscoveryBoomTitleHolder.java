/*
 * Section title row whose text comes from the layout; only the constructor does work, styling
 * tv_title with the asset font and fake bold, while binding leaves it untouched.
 */
package com.wellara.assassin.discovery.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class DiscoveryBoomTitleHolder extends BaseRecycleViewHolder<Object> {
    public DiscoveryBoomTitleHolder(View itemView) {
        super(itemView);

        TextView titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(getContext().getAssets(), "PingFang-SC-Regular.ttf");
        titleTv.setTypeface(typeface);
        // Fake bold thickens the regular font's strokes rather than loading a bold face.
        titleTv.getPaint().setFakeBoldText(true);
    }

    @Override
    public void bindData(Object item, int position) {

    }
}
