package com.wellara.assassin.map.marker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * The marker of the current user's own place, turned with the phone's heading.
 */
public class MarkerManager {
    private final AMap aMap;
    private Marker locationMarker;

    public MarkerManager(AMap aMap) {
        this.aMap = aMap;
    }

    public void setLocation(LatLng latLng) {
        // The first call creates the marker and later calls only move it, so there is never more
        // than one.
        if (locationMarker == null) {
            // The centre anchor makes the icon turn around the user's own place.
            locationMarker = aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
        } else {
            locationMarker.setPosition(latLng);
        }
    }

    /**
     * angle is the heading in degrees.
     */
    public void setRotation(float angle) {
        // Headings that arrive before the first place is known are dropped.
        if (locationMarker != null) {
            // A heading of 90 gives a rotation of 270. A heading of 0 gives 360, the same as 0.
            locationMarker.setRotateAngle(360 - angle);
        }
    }

    public void destroy() {
        if (locationMarker != null) {
            // After destroy, the next setLocation creates a new marker.
            locationMarker.remove();
            locationMarker = null;
        }
    }
}
