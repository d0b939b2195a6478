/*
 * Picks camera preview and picture sizes and computes orientation values for an Android camera.
 * choosePreviewSize filters supported sizes by pixel count and by aspect ratio against the screen.
 * chooseClosestSize matches a target ratio and height. getPreviewRotation and getPreviewMatrix
 * turn sensor orientation, display rotation and facing into a rotation angle and a transform, and
 * the display helpers read rotation and size from the WindowManager's default display. Every
 * method is static and none keeps state.
 */
package com.webank.mbank.wecamera.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Size2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers for choosing camera sizes and reading display properties.
 */
public class CameraUtils {
    private static final String TAG = "CameraUtils";
    /**
     * Sizes under 153600 pixels are dropped, so 320x240 (76800) is rejected while 640x480 (307200)
     * stays.
     */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;
    /**
     * Largest allowed gap between a size's ratio and the screen's. For example, 480/640 = 0.75
     * against 1080/1920 = 0.5625 differs by 0.1875 and is rejected.
     */
    private static final double ASPECT_TOLERANCE = 0.16;

    public static Point choosePreviewSize(List<Size2> sizes, Size2 screenResolution, int displayRotation,int sensorOriention) {
        // A null list gives null; an empty list falls through to the null at the end.
        if (sizes == null) {
            return null;
        }

        // Filtering works on a copy, so the caller's list is left as it was.
        List shouldSizes = new ArrayList(sizes);

        // The values are compared modulo 180, so display 0 with sensor 90 counts as portrait,
        // while display 90 with sensor 270 does not.
        boolean isPortrait = (displayRotation % 180 != sensorOriention % 180);

        double screenAspectRatio = (double) screenResolution.width / (double) screenResolution.height;

        Iterator<Size2> it = shouldSizes.iterator();
        // Remove sizes that are unsuitable
        while (it.hasNext()) {
            Size2 supportedPreviewSize = it.next();
            int realWidth = supportedPreviewSize.getWidth();
            int realHeight = supportedPreviewSize.getHeight();

            if (realWidth * realHeight < MIN_PREVIEW_PIXELS) {
                it.remove();
                continue;
            }

            // 处理横竖方向
            int width = isPortrait ? realHeight : realWidth;
            // For example, with isPortrait set, a 1920x1080 size is compared as 1080x1920 (ratio
            // 0.5625) against a 1080x1920 screen.
            int height = isPortrait ? realWidth : realHeight;

            double aspectRatio = (double) width / (double) height;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);
            if (distortion > ASPECT_TOLERANCE) {
                it.remove();
                continue;
            }

            // An exact match returns at once in the size's own order, so 1920x1080 is returned for
            // a 1080x1920 portrait screen, and sizes after it are not examined.
            if (width == screenResolution.width && height  == screenResolution.height) {
                Point exactPoint = new Point(realWidth, realHeight);
                Log.d(TAG,"found preview resolution exactly matching screen resolutions: " + exactPoint);
                return exactPoint;
            }
        }

        // If no exact match, use the first remaining suitable size
        if (!shouldSizes.isEmpty()) {
            // The Point keeps the size's own width and height, unswapped, and it is simply the
            // first kept entry in list order.
            Size2 largestPreview = (Size2) shouldSizes.get(0);
            Point largestSize = new Point(largestPreview.width, largestPreview.height);
            Log.d(TAG,"using largest suitable preview resolution: " + largestSize);
            return largestSize;
        }

        // If there is nothing at all suitable, fall back to 640x480 when supported
        if (shouldSizes.isEmpty()) {
            // Searches the original list, so 640x480 can be chosen even though the filters above
            // removed it.
            for (Size2 size : sizes){
                if (size.width == 640 && size.height == 480){
                    return new Point(size.width, size.height);
                }
            }
        }

        // Reached when nothing passed the filters and 640x480 is not in the list.
        return null;
    }

    /**
     * For example, a back camera with sensor 90 gives 90 at display 0, 0 at display 90 and 180 at
     * display 270. A front camera with sensor 270 gives 90 at display 0 and 0 at display 90.
     */
    public static int getPreviewRotation(CameraFacing facing,int displayRotation, int sensorOrientation) {
        if (facing == CameraFacing.FRONT) {
            return (360 - ((sensorOrientation + displayRotation) % 360)) % 360;
        } else {  // back-facing
            return (sensorOrientation - displayRotation + 360) % 360;
        }
    }

    /**
     * Computes the rotation of the display with respect to its natural orientation, measured in
     * degrees.
     */
    public static int getDisplayDegrees(Context context){
        // For example, Surface.ROTATION_90 becomes 90.
        return surfaceRotationToDegrees(getDisplayRotation(context));
    }

    public static int getDisplayRotation(Context context) {
        Display display = getDisplay(context);
        // Display.getOrientation yields a Surface.ROTATION_ constant rather than degrees;
        // getDisplayDegrees does the conversion.
        return display.getOrientation();
    }

    public static Point getRealDisplaySize(Context context){
        Point displaySize = new Point();
        Display display = getDisplay(context);
        // From API 17, getRealSize reports the real display size, not reduced by system
        // decorations; older releases fall back to getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(displaySize);
        } else {
            displaySize.set(display.getWidth(), display.getHeight());
        }
        Log.i(TAG, String.format("real display size:%d,%d",displaySize.x,displaySize.y));
        return displaySize;
    }

    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    /**
     * 选取与preview比例及高度最相近的尺寸
     */
    public static Size2 chooseClosestSize(List<Size2> specifiedSizes,
                                                 List<Size2> allSizes,
                                                 Size2 fovRatioLimitation,
                                                 Size2 previewRatio) {

        // Target ratio; for example, 1920x1080 gives about 1.778.
        double specifiedRatio = (double) previewRatio.width / previewRatio.height;

        // The list is used in place: the removal loop below takes entries out of the caller's
        // list, or out of allSizes when specifiedSizes is null, so that list must support
        // Iterator.remove.
        List<Size2> specifiedSizesCopy = specifiedSizes;

        if (specifiedSizesCopy == null) {
            specifiedSizesCopy = allSizes;
        }

        // previewArea holds previewRatio.height, and candidates are ranked by how close their
        // height is to it.
        int previewArea = previewRatio.height;

        Size2 bestSize = null;

        //去除大于限制值的尺寸
        Iterator<Size2> iterator = specifiedSizesCopy.iterator();
        // Drops every size whose getFps is above the getFps of fovRatioLimitation.
        while (iterator.hasNext()) {
            Size2 size = iterator.next();
            if (size.getFps() > fovRatioLimitation.getFps()) {
                iterator.remove();
            }
        }

        //选取最匹配 preview 比例的size（允许差值0.001）
        double closestArea = Double.MAX_VALUE;
        // First pass, for a 1920x1080 target: 1280x720 (height gap 360) and 1920x1080 (gap 0) both
        // match the ratio within 0.001, so 1920x1080 wins. 1440x1080 is skipped because it is 4:3.
        for (Size2 size : specifiedSizesCopy) {
            double ratio = (double) size.width / size.height;

            if (Math.abs(ratio - specifiedRatio) > 0.001) {
                continue;
            }
            // Strict less-than keeps the earliest of equally close sizes. contains relies on
            // Size2.equals, so only sizes present in allSizes count.
            if (Math.abs(size.height - previewArea) < closestArea &&
                    allSizes.contains(size)) {
                closestArea = Math.abs(size.height - previewArea);
                bestSize = size;
            }
        }

        // Second pass, used when no size matched the ratio: the closest height alone decides. Null
        // is returned if no remaining size is in allSizes.
        if (bestSize == null) {
            closestArea = Double.MAX_VALUE;
            for (Size2 size : specifiedSizesCopy) {

                if (Math.abs(size.height - previewArea) < closestArea &&
                        allSizes.contains(size)) {
                    closestArea = Math.abs(size.height - previewArea);
                    bestSize = size;
                }
            }
        }

        return bestSize;
    }

    public static Rect getScreenRect() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = Resources.getSystem().getDisplayMetrics();
        // Uses the system resources' display metrics, so the rect spans widthPixels by
        // heightPixels from the origin.
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }

    public static Matrix getPreviewMatrix(CameraFacing facing,int rotation){

        Matrix matrix = new Matrix();
        // Front frames are mirrored horizontally first; postRotate then applies the rotation after
        // the mirror, about the origin.
        if (facing == CameraFacing.FRONT){
            matrix.setScale(-1, 1);
        }

        matrix.postRotate(rotation);

        return matrix;
    }


    /**
     * Surface rotation 转换成角度
     * @return degree
     */
    public static int surfaceRotationToDegrees(int rotation) {
        int degrees = 0;
        // Any other value falls through with degrees still 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }
}
