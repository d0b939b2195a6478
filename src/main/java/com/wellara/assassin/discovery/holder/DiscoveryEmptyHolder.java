/*
 * Placeholder row: bindData ignores the item and position, so the row shows only its inflated
 * layout.
 */
package com.wellara.assassin.discovery.holder;

import android.view.View;

import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class DiscoveryEmptyHolder extends BaseRecycleViewHolder<Object> {
    public DiscoveryEmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object item, int position) {

    }
}
