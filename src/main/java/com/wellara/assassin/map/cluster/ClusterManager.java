package com.wellara.assassin.map.cluster;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.wellara.assassin.mainpage.event.ClusterRefreshEvent;
import com.wellara.assassin.map.cluster.item.UserClusterItem;
import com.wellara.assassin.map.cluster.listener.ClusterChangeListener;
import com.wellara.assassin.map.contract.model.FriendModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The users on the map, friends and nearby users, drawn as markers: users closer on screen than
 * the cluster distance share one marker. One single-user marker can be selected.
 */
public class ClusterManager {
    /**
     * Converted to pixels in the constructor, so the grouping distance looks the same on any
     * screen density.
     */
    private static final int CLUSTER_DISTANCE_DP = 40;

    private final AMap aMap;
    private final int clusterDistance;
    /**
     * Keyed by uid string, so a repeated uid replaces the earlier entry and keeps its place. The
     * linked order makes the grouping repeatable.
     */
    private final Map<String, UserClusterItem> friends = new LinkedHashMap<>();
    private final Map<String, UserClusterItem> nearbyUsers = new LinkedHashMap<>();
    private final List<ClusterItem> clusters = new ArrayList<>();
    private ClusterItem selectedCluster;
    private ClusterChangeListener listener;

    public ClusterManager(AMap aMap, Context context) {
        this.aMap = aMap;
        this.clusterDistance = DensityUtils.dp2px(context, CLUSTER_DISTANCE_DP);
    }

    public void setClusterChangeListener(ClusterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Set replaces the whole list, whereas update merges into it. Both regroup the markers.
     */
    public void setFriends(List<FriendModel.User> users) {
        friends.clear();
        updateFriends(users);
    }

    public void updateFriends(List<FriendModel.User> users) {
        put(friends, users);
        updateClusters();
    }

    public void setNearbyUsers(List<FriendModel.User> users) {
        nearbyUsers.clear();
        updateNearbyUsers(users);
    }

    public void updateNearbyUsers(List<FriendModel.User> users) {
        put(nearbyUsers, users);
        updateClusters();
    }

    private static void put(Map<String, UserClusterItem> target, List<FriendModel.User> users) {
        // A null list leaves the map unchanged, but the callers still regroup.
        if (users == null) {
            return;
        }
        for (FriendModel.User user : users) {
            // Users without userinfo are skipped.
            if (user == null || user.userinfo == null) {
                continue;
            }
            // Only is_friend == 1 counts as a friend.
            target.put(String.valueOf(user.userinfo.uid), new UserClusterItem(user.userinfo,
                    new LatLng(user.lat, user.lng), user.is_friend == 1, user.remark_name, user.unread_num));
        }
    }

    public void clearDiscoveryUsers() {
        nearbyUsers.clear();
        updateClusters();
    }

    public boolean containsUser(String uid) {
        return friends.containsKey(uid) || nearbyUsers.containsKey(uid);
    }

    /**
     * The uid is removed from both maps, since the same user may sit in either.
     */
    public void removeItem(String uid) {
        friends.remove(uid);
        nearbyUsers.remove(uid);
        updateClusters();
    }

    /**
     * The marker that holds the user.
     */
    public ClusterItem findItem(String uid) {
        for (ClusterItem cluster : clusters) {
            for (UserClusterItem item : cluster.getItems()) {
                // Uids are compared as String.valueOf text, the same form used for the map keys.
                if (TextUtils.equals(String.valueOf(item.user.uid), uid)) {
                    return cluster;
                }
            }
        }
        return null;
    }

    /**
     * The marker that holds only this user.
     */
    public ClusterItem findUserItem(String uid) {
        ClusterItem cluster = findItem(uid);
        // Returns null when the user shares a marker with others or is not on the map.
        return cluster != null && cluster.getSize() == 1 ? cluster : null;
    }

    /**
     * cluster must not be null. Replacing an earlier selection clears its flag but does not tell
     * the listener.
     */
    public void selectItem(ClusterItem cluster, LatLng position) {
        if (selectedCluster != null && selectedCluster != cluster) {
            selectedCluster.setSelected(false);
        }
        selectedCluster = cluster;
        cluster.setSelected(true);
    }

    public void clearSelectedItem() {
        if (selectedCluster != null) {
            ClusterItem cluster = selectedCluster;
            // The selection is cleared before the listener runs, so hasSelectedItem is already
            // false inside onItemDeselected.
            selectedCluster = null;
            cluster.setSelected(false);
            if (cluster.getMarker() != null) {
                cluster.getMarker().setZIndex(0f);
            }
            if (listener != null && cluster.getSize() > 0) {
                listener.onItemDeselected(cluster.getItems().get(0));
            }
        }
    }

    public boolean hasSelectedItem() {
        return selectedCluster != null;
    }

    public boolean isSelectionShown() {
        return selectedCluster != null && selectedCluster.isSelected();
    }

    public UserClusterItem getSelectedItem() {
        return selectedCluster == null || selectedCluster.getSize() == 0 ? null : selectedCluster.getItems().get(0);
    }

    /**
     * The selected user's chat room became known.
     */
    public void setLiveId(String liveId) {
        if (listener != null && selectedCluster != null) {
            listener.onLightChanged(liveId);
        }
    }

    public void onGreetAnimationEnd() {
        updateClusters();
    }

    public void refresh(ClusterRefreshEvent event) {
        updateClusters();
    }

    /**
     * Groups the users by their place on screen and draws one marker per group.
     */
    public void updateClusters() {
        // Every regroup drops the selection and tells the listener, because the old ClusterItem
        // objects are thrown away.
        clearSelectedItem();
        for (ClusterItem cluster : clusters) {
            if (cluster.getMarker() != null) {
                cluster.getMarker().remove();
            }
        }
        clusters.clear();
        // Friends come first. A user who is both a friend and nearby is taken only once, from the
        // friends map.
        List<UserClusterItem> all = new ArrayList<>(friends.values());
        for (UserClusterItem item : nearbyUsers.values()) {
            if (!friends.containsKey(String.valueOf(item.user.uid))) {
                all.add(item);
            }
        }
        // Greedy grouping: each user joins the first cluster whose first member lies within
        // clusterDistance on screen. At density 2 that is 80px, so a user 50px away joins the
        // cluster and one 100px away opens a new one. The result depends on zoom and order, and
        // clusters never merge.
        for (UserClusterItem item : all) {
            Point point = aMap.getProjection().toScreenLocation(item.position);
            ClusterItem target = null;
            for (ClusterItem cluster : clusters) {
                Point center = aMap.getProjection().toScreenLocation(cluster.getPosition());
                // The test is strict, so a user exactly at the distance opens a new cluster.
                if (Math.hypot(point.x - center.x, point.y - center.y) < clusterDistance) {
                    target = cluster;
                    break;
                }
            }
            if (target == null) {
                target = new ClusterItem(item.position);
                clusters.add(target);
            }
            target.getItems().add(item);
        }
        for (ClusterItem cluster : clusters) {
            UserClusterItem first = cluster.getItems().get(0);
            // A single user is titled by the remark name if it is not empty, otherwise by the
            // nick. A group is titled by its size, for example "3".
            String title = cluster.getSize() == 1 ? (TextUtils.isEmpty(first.remarkName) ? first.user.nick : first.remarkName)
                    : String.valueOf(cluster.getSize());
            cluster.setMarker(aMap.addMarker(new MarkerOptions().position(cluster.getPosition()).title(title)
                    .icon(BitmapDescriptorFactory.defaultMarker(first.isFriend ? BitmapDescriptorFactory.HUE_AZURE : BitmapDescriptorFactory.HUE_ROSE))));
            // The marker carries its ClusterItem, so a marker click can get the group back through
            // getObject.
            cluster.getMarker().setObject(cluster);
        }
        if (listener != null) {
            // The listener hears about the change only after all markers have been added.
            listener.onClusterChanged();
        }
    }

    public void destroy() {
        // Unlike updateClusters, destroy does not tell the listener.
        for (ClusterItem cluster : clusters) {
            if (cluster.getMarker() != null) {
                cluster.getMarker().remove();
            }
        }
        clusters.clear();
        friends.clear();
        nearbyUsers.clear();
        selectedCluster = null;
    }
}
