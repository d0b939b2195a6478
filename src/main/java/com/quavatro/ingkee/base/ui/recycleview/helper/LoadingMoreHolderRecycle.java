/*
 * Footer holder for the loading-more row. It shows bound data in its subtitle TextView only when
 * that data is a String; anything else leaves the previous text in place.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

@SuppressWarnings({"unused"})
public class LoadingMoreHolderRecycle extends BaseRecycleViewHolder {
    private TextView subtitleView;
    public LoadingMoreHolderRecycle(View itemView) {
        super(itemView);
        subtitleView = (TextView) itemView.findViewById(R.id.subtitle);
    }

    @Override
    public void bindData(Object data, int position) {
        if (data != null && data instanceof String){
            subtitleView.setText((String)data);
        }
    }
}
