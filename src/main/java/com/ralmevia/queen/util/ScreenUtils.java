/*
 * Converts between px, dp and sp and reports screen size, ratio and density. All values are read
 * from the Context's resource display metrics, except in getRawScreenHeight, which asks the
 * WindowManager's default display. The unit conversions round to the nearest integer by adding 0.5
 * before the int cast. Each method first returns the PatchProxy result when it reports
 * isSupported.
 */
package com.ralmevia.queen.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScreenUtils {

    public static int pxToDp(Context context, float pxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,pxValue},null,changeQuickRedirect,true,1452,new Class[]{Context.class, Float.class},Integer.class);
        if(result.isSupported){
            return ((Number)result.result).intValue();
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 100 px at density 2.75 gives 36.36 + 0.5 = 36.86, truncated to 36.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dpToPx(Context context, float dpValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,dpValue},null,changeQuickRedirect,true,1453,new Class[]{Context.class, Float.class},Integer.class);
        if(result.isSupported){
            return ((Number)result.result).intValue();
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.0, so 23.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToSp(Context context, float pxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,pxValue},null,changeQuickRedirect,true,1454,new Class[]{Context.class, Float.class},Integer.class);
        if(result.isSupported){
            return ((Number)result.result).intValue();
        }
        // scaledDensity includes the user's font-size setting, so the same px maps to fewer sp
        // when text is enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,spValue},null,changeQuickRedirect,true,1455,new Class[]{Context.class, Float.class},Integer.class);
        if(result.isSupported){
            return ((Number)result.result).intValue();
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 14 sp with scaledDensity 3.3 gives 46.2 + 0.5 = 46.7, truncated to 46.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static Point getScreenSize(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,1456,new Class[]{Context.class},Point.class);
        if(result.isSupported){
            return (Point)result.result;
        }
        // These pixel counts follow the current orientation, so width and height swap when the
        // screen rotates.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return new Point(screenWidth, screenHeight);

    }

    public static int getScreenWidth(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,1457,new Class[]{Context.class},Integer.class);
        if(result.isSupported){
            return ((Number)result.result).intValue();
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,1458,new Class[]{Context.class},Integer.class);
        if(result.isSupported){
            return ((Number)result.result).intValue();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static float getScreenRatio(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,1459,new Class[]{Context.class},Float.class);
        if(result.isSupported){
            return ((Number)result.result).floatValue();
        }
        final Point screenSize = getScreenSize(context);
        // The ratio is height over width, so 1920 by 1080 gives about 1.78; a zero width yields
        // Infinity or NaN from the float division rather than an exception.
        return (float) screenSize.y / screenSize.x;
    }

    public static float getDensity(Context c) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{c},null,changeQuickRedirect,true,1460,new Class[]{Context.class},Float.class);
        if(result.isSupported){
            return ((Number)result.result).floatValue();
        }
        return c.getResources().getDisplayMetrics().density;
    }

    public static int getRawScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,1461,new Class[]{Context.class},Integer.class);
        if(result.isSupported){
            return ((Number)result.result).intValue();
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int realHeight = 0;
        try {
            // getRawHeight is looked up by reflection, so any failure, such as the method being
            // absent, falls back to the display's metrics.
            realHeight = (Integer) Display.class.getMethod("getRawHeight")
                    .invoke(display);
        } catch (Exception e) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The fallback height comes from the Display's metrics rather than from the resource
            // metrics used elsewhere in this class.
            display.getMetrics(displayMetrics);
            realHeight = displayMetrics.heightPixels;
        }

        return realHeight;

    }//end getRawScreenHeight

    /**
     * Static hook read by the PatchProxy guards; it is never assigned in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    }
