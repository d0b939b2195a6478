package com.wellara.assassin.map.cluster.listener;

import com.wellara.assassin.map.cluster.item.UserClusterItem;

/**
 * Changes of the map's user markers.
 */
public interface ClusterChangeListener {
    /**
     * The markers were grouped anew.
     */
    void onClusterChanged();

    /**
     * Receives the first user of the cluster that lost the selection, after the selection is
     * already cleared.
     */
    void onItemDeselected(UserClusterItem item);

    /**
     * The selected user's chat room became known.
     */
    void onLightChanged(String lightId);
}
