package com.wellara.assassin.map.circle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

/**
 * The circle drawn around the selected user on the map.
 */
public class MapCircleManager {
    /**
     * Both colours are ARGB with the same blue. The fill has alpha 0x33, about 20%, and the stroke
     * is opaque.
     */
    private static final int FILL_COLOR = 0x3349C3FF;
    private static final int STROKE_COLOR = 0xFF49C3FF;

    private final AMap aMap;
    private Circle circle;

    public MapCircleManager(AMap aMap) {
        this.aMap = aMap;
    }

    /**
     * radius is in metres.
     */
    public void showCircle(LatLng center, double radius) {
        // At most one circle exists, because the previous one is removed first.
        hideCircle();
        circle = aMap.addCircle(new CircleOptions().center(center).radius(radius)
                .fillColor(FILL_COLOR).strokeColor(STROKE_COLOR).strokeWidth(2f));
    }

    public void hideCircle() {
        if (circle != null) {
            circle.remove();
            circle = null;
        }
    }

    public void destroy() {
        // Only the circle is removed. The manager can still draw a new one afterwards.
        hideCircle();
    }
}
