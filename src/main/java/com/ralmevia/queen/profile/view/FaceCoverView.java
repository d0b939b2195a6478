/*
 * Full-screen overlay that fills itself with color and cuts a transparent circle out of it, so
 * whatever lies behind the view shows through the hole. initView fixes the geometry once from the
 * screen size, and onDraw fills first and then erases the circle with a DST_OUT paint.
 */
package com.ralmevia.queen.profile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ralmevia.queen.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceCoverView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint paint;
    private RectF ovalRect;
    private Rect rect;

    public FaceCoverView(Context context) {
        super(context);
        initView();

    }

    public FaceCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public FaceCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3903, new Class[0], Void.class).isSupported) {
            return;
        }
        // A software layer gives the view its own offscreen bitmap, so DST_OUT clears only what
        // this view drew.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The oval is the circle inside a 290dp square, centred horizontally with its top 110dp
        // down; e.g. if the screen is 1080px wide and 290dp is 870px, left = (1080 - 870) / 2 =
        // 105 and right = 975.
        int ovalToal = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 290.0F);
        int ovalLeft = (ScreenUtils.getScreenWidth(AppContextHolder.getAppContext()) - ovalToal) / 2;
        paint = new Paint();
        // Covers the screen size read at construction plus 30dp of height; later changes to the
        // view's own size are not followed.
        rect = new Rect(0, 0, ScreenUtils.getScreenWidth(AppContextHolder.getAppContext()), ScreenUtils.getScreenHeight(AppContextHolder.getAppContext()) + ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 30.0F));
        ovalRect = new RectF(ovalLeft, ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 110.0F), ovalLeft + ovalToal, ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 110.0F) + ovalToal);

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 3904, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }
        super.onDraw(canvas);
        canvas.drawColor(getContext().getResources().getColor(R.color.translucent));
        paint.setColor(getContext().getResources().getColor(R.color.main_color_13));
        canvas.drawRect(rect, paint);
        // DST_OUT removes the destination wherever the oval is drawn, punching the hole; the mode
        // is cleared afterwards so the reused paint fills normally on the next onDraw.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawOval(ovalRect, paint);
        paint.setXfermode(null);
    }
}
