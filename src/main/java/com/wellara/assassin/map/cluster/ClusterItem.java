package com.wellara.assassin.map.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.wellara.assassin.map.cluster.item.UserClusterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One marker of the map: the users that lie close together at the current zoom.
 */
public class ClusterItem {
    private final LatLng position;
    /**
     * Users are kept in the order they joined. ClusterManager takes the marker's title and colour
     * from the first one.
     */
    private final List<UserClusterItem> items = new ArrayList<>();
    private Marker marker;
    private boolean selected;

    /**
     * The position stays fixed at the place of the user who opened the cluster.
     */
    public ClusterItem(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public List<UserClusterItem> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * This only flags the selection. The marker's look is not changed here.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
