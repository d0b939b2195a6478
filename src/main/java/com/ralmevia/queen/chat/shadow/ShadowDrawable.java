/*
 * Paints a rounded rectangle filled with one color and ringed by a drop shadow. The constructor
 * fixes the fill color, the corner radii and the shadow layer from a ShadowProperty.
 * onBoundsChange then derives shadowRect by insetting the drawable's size on the sides the
 * property selects, and draw paints that rectangle twice with the same paint. Each overridden
 * method first asks PatchProxy whether the call is redirected; if so, it returns the redirected
 * result and skips its own body.
 */
package com.ralmevia.queen.chat.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShadowDrawable extends Drawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ShadowProperty shadowProperty;
    private int shadowOffset;
    private float radiusX;
    private float radiusY;
    private RectF bounds = new RectF();
    private int width, height;
    private Paint paint;
    private RectF shadowRect;
    /**
     * Created once and reused: draw swaps it in and out of the shared paint on every call.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public ShadowDrawable(ShadowProperty shadowProperty, int backColor, float radiusX, float radiusY) {
        this.shadowProperty = shadowProperty;
        // Read only here, so later changes to the property's offset do not reach an existing
        // drawable.
        shadowOffset = this.shadowProperty.getShadowOffset();
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backColor);
        // The shadow layer belongs to the paint, so every shape drawn with it casts this shadow,
        // including both passes in draw.
        paint.setShadowLayer(shadowProperty.getShadowRadius(), shadowProperty.getShadowDx(), shadowProperty.getShadowDy(), shadowProperty.getShadowColor());
        shadowRect = new RectF();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (PatchProxy.proxy(new Object[]{bounds}, this, changeQuickRedirect, false,
            809, new Class[]{Rect.class}, Void.class).isSupported) {
            return;
        }
        super.onBoundsChange(bounds);
        // Empty or inverted bounds are ignored, leaving the previous shadowRect, width and height
        // in place.
        if (bounds.right - bounds.left <= 0 || bounds.bottom - bounds.top <= 0) {
            return;
        }
        this.bounds.left = bounds.left;
        this.bounds.right = bounds.right;
        this.bounds.top = bounds.top;
        this.bounds.bottom = bounds.bottom;
        this.width = (int) (this.bounds.right - this.bounds.left);
        this.height = (int) (this.bounds.bottom - this.bounds.top);

        // side flags: 0x1 left, 0x10 top, 0x100 right, 0x1000 bottom
        int side = shadowProperty.getShadowSide();
        // The rectangle is measured from 0,0 using width and height, not from bounds.left and
        // bounds.top. With offset 10, size 200x100 and side 0x1001 (left and bottom), it becomes
        // 10,0,200,90.
        int left = 0, top = 0, right = width, bottom = height;
        if ((side & 0x1) == 0x1) {
            left = shadowOffset;
        }
        if ((side & 0x10) == 0x10) {
            top = shadowOffset;
        }
        if ((side & 0x100) == 0x100) {
            right = width - shadowOffset;
        }
        if ((side & 0x1000) == 0x1000) {
            bottom = height - shadowOffset;
        }
        shadowRect = new RectF(left, top, right, bottom);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false,
            810, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }
        // The xfermode is cleared first because the previous draw left SRC_OUT on the shared
        // paint.
        paint.setXfermode(null);
        canvas.drawRoundRect(shadowRect, radiusX, radiusY, paint);
        // Under SRC_OUT each source pixel is scaled by the inverse of the destination alpha, so
        // where the first pass left opaque fill, the second pass writes transparency.
        paint.setXfermode(xfermode);
        canvas.drawRoundRect(shadowRect, radiusX, radiusY, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public ShadowDrawable setColor(int color) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false,
            811, new Class[]{Integer.class}, ShadowDrawable.class);
        if (proxyResult.isSupported) {
            return (ShadowDrawable)proxyResult.result;
        }
        // Takes effect on the next draw; the method returns the drawable so calls can be chained.
        paint.setColor(color);
        return this;
    }
}
