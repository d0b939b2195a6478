package com.wellara.assassin.map.util;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen bounds and margins of views.
 */
public class ViewBounds {

    /**
     * The view's rectangle in screen coordinates.
     */
    public static RectF getRectOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Only valid after layout. A view at (10,200) sized 100x50 gives (10,200,110,250).
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static RectF getBounds(View view) {
        // Identical to getRectOnScreen.
        return getRectOnScreen(view);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            // Setting the params again makes the new margins take effect in layout.
            view.setLayoutParams(params);
        }
    }
}
