/*
 * Holder for a section title whose text comes from the layout; it only sets the label's cached
 * typeface and fake bold, and bindData does nothing.
 */
package com.wellara.assassin.add_friend.adapter;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.Objects;

public class AddFrienditemTitleHolder extends BaseRecycleViewHolder<Object> {
    AddFrienditemTitleHolder(View itemView) {
        super(itemView);
        TextView title = itemView.findViewById(R.id.tv_title);

        // requireNonNull throws during construction if no context is available.
        AssetManager assets = Objects.requireNonNull(getContext()).getAssets();
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(assets, "PingFang-SC-Regular.ttf");
        title.setTypeface(typeface);
        title.getPaint().setFakeBoldText(true);
    }

    @Override
    public void bindData(Object o, int position) {

    }
}
