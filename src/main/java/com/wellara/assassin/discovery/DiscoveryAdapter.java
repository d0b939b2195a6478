/*
 * Creates the view holders for the discovery list by mapping each integer view type to a layout
 * and its holder class; this class does not decide the type of each item.
 */
package com.wellara.assassin.discovery;

import android.content.Context;
import android.view.ViewGroup;

import com.wellara.assassin.R;
import com.wellara.assassin.discovery.holder.DiscoveryBoomHolder;
import com.wellara.assassin.discovery.holder.DiscoveryBoomTitleHolder;
import com.wellara.assassin.discovery.holder.DiscoveryEmptyHolder;
import com.wellara.assassin.discovery.holder.DiscoveryFriendCircleHolder;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class DiscoveryAdapter extends InkeBaseRecyclerAdapter {
    public DiscoveryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        // Starts as null and stays null for any view type other than 1 to 4, and that null is what
        // gets returned.
        BaseRecycleViewHolder baseRecycleViewHolder = null;
        switch (viewType) {
            case 1:
                // Inflating with attachToRoot false lets the layout use the parent's layout params
                // while leaving attachment to the RecyclerView.
                baseRecycleViewHolder = new DiscoveryFriendCircleHolder(inflater.inflate(R.layout.layout_discovery_friendcircle_holder, viewGroup, false));
                break;
            case 2:
                baseRecycleViewHolder = new DiscoveryBoomTitleHolder(inflater.inflate(R.layout.layout_discovery_boom_title_holder, viewGroup, false));
                break;
            case 3:
                baseRecycleViewHolder = new DiscoveryBoomHolder(inflater.inflate(R.layout.layout_discovery_boom_holder, viewGroup, false));
                break;
            case 4:
                baseRecycleViewHolder = new DiscoveryEmptyHolder(inflater.inflate(R.layout.layout_discovery_empty, viewGroup, false));
                break;
        }
        return baseRecycleViewHolder;
    }
}
