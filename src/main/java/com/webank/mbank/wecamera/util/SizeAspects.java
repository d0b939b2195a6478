/*
 * Scales an item size to a container while keeping the item's aspect ratio, either fitting wholly
 * inside the container or covering it; results are truncated to int.
 */
package com.webank.mbank.wecamera.util;

import com.webank.mbank.wecamera.config.feature.Size2;

public class SizeAspects {
    /**
     * Fits inside container respecting aspect ratio of item.
     */
    public static final Size2 fitInside(Size2 item, Size2 container) {
        int finalW;
        int finalH;

        // Scale to the container's width first, then shrink if too tall. For example, 1920x1080
        // into 1000x500 gives height 562, above 500, so width becomes 1000/(562/500) = 889 and the
        // result is 889x500.
        finalW = container.width;
        float dw = item.width / (float) container.width;
        finalH = (int) (item.height / dw);

        if (finalH > container.height) { // too tall
            finalW = (int) (finalW / (finalH / (float) container.height));
            finalH = container.height;
        }

        return new Size2(finalW, finalH);
    }

    /**
     * Fills container respecting aspect ratio of item.
     */
    public static final Size2 fillOutside(Size2 item, Size2 container) {
        int finalW;
        int finalH;
        // Same start as fitInside, but grows when too short. For example, 1920x1080 over 1080x1920
        // first gives 1080x607, so width becomes 1080/(607/1920) = 3416 and the result is
        // 3416x1920.
        finalW = container.width;
        float dw = item.width / (float) container.width;
        finalH = (int) (item.height / dw);
        if (finalH < container.height) { // not tall enough
            finalW = (int) (finalW / (finalH / (float) container.height));
            finalH = container.height;
        }

        return new Size2(finalW, finalH);
    }
}
