/*
 * Displays one operation detail as an image dialog sized from the screen width, a margin and a
 * ratio, and records visit and click tracking events. Tapping the image tracks a click, opens
 * detail.link_url through UrlRouter, notifies the optional click listener and then dismisses. The
 * close button or a touch on the outer container also dismisses. Every dismissal passes the detail
 * to the dismiss listener, which is how OperationView learns of it.
 */
package com.wellara.assassin.operation_pop.dialog;

import com.ralmevia.fresco.FrescoImageLoader;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.track.codegen.TrackBjWntcClick;
import com.ralmevia.track.codegen.TrackBjWntcVisit;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.android.FastClickChecker;

/**
 * 运营弹框
 */
public class OperationDialog extends AppCompatDialog implements View.OnClickListener {
    private static final String TAG = "OperationDialog";

    /**
     * May be null; the constructor then skips the close-button, sizing and image setup, and
     * tracking and image clicks do nothing.
     */
    private OperationDetailEntity detail;
    private OperationDismissListener dismissListener;

    public void setDismissListener(OperationDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private OperationClickListener clickListener;

    public void setClickListener(OperationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    public OperationDialog(Context context, OperationDetailEntity detail) {
        super(context, R.style.DialogWithOutAnimationWithBG);
        this.detail = detail;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Views are looked up only after the layout is set, since findViewById finds nothing
        // before it.
        setContentView(R.layout.dialog_operation_layout);
        View container = findViewById(R.id.out_container);
        View close = container.findViewById(R.id.img_close);
        close.setOnClickListener(this::onCloseClicked);
        // 拦截事件，点击外部
        container.setOnTouchListener(this::onDialogTouched);
        // 直接显示图片；图片点击时跳转链接，并在跳转前记录【点击操作】
        SimpleDraweeView img_bg = (SimpleDraweeView) findViewById(R.id.img_bg);
        img_bg.setOnClickListener(this);

        if (detail == null) return;

        // 是否展示关闭按钮
        ImageView img_close = (ImageView) findViewById(R.id.img_close);
        // Any value other than 1 hides the close button, for example 0 or 2.
        if (detail.show_close_btn != 1) {
            img_close.setVisibility(View.GONE);
        }

        //处理比例
        int parentWidth = ResourceUtils.getScreen().getWidth() - ScreenUtils.dpToPx(ResourceUtils.getAppContext(), detail.margin) * 2;
        // height_width_ratio is height over width: 1000 × 0.5 gives 500, and the cast drops any
        // fraction.
        int parentHeight = (int) (parentWidth * detail.height_width_ratio);
        ViewGroup.LayoutParams layoutParams = img_bg.getLayoutParams();
        layoutParams.width = parentWidth;
        layoutParams.height = parentHeight;
        img_bg.setLayoutParams(layoutParams);

        //加载图片
        FrescoImageLoader.loadImage(img_bg, detail.image_url, ImageRequest.CacheChoice.DEFAULT);
    }

    private void onCloseClicked(View view) {
        hideDialog();
    }

    /**
     * Runs for any touch delivered to the container, not only taps outside the image; returning
     * false leaves the event unconsumed.
     */
    private boolean onDialogTouched(View view, MotionEvent motionEvent) {
        hideDialog();
        return false;
    }

    @Override
    public void onClick(View view) {
        // Skips other views, a null detail, and clicks that FastClickChecker rejects.
        if (view.getId() != R.id.img_bg ||
                detail == null ||
                !FastClickChecker.check(view)) {
            return;
        }
        //弹框点击
        TrackBjWntcClick click = new TrackBjWntcClick();
        click.url = detail.link_url;
        click.imageurl = detail.image_url;
        TrackUtils.track(click);

        // Navigation happens before dismissal, and the dismissal then also hands the detail to the
        // dismiss listener.
        UrlRouter.openUrl(getContext(), detail.link_url);
        if (clickListener != null) {
            clickListener.onClicked();
        }
        hideDialog();
    }

    public void showDialog() {
        if (detail != null) {
            //弹框展现
            TrackBjWntcVisit visit = new TrackBjWntcVisit();
            visit.url = detail.link_url;
            visit.imageurl = detail.image_url;
            TrackUtils.track(visit);
        }

        // show and dismiss can throw, for example once the owning activity is gone; the exception
        // is printed and swallowed.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overriding dismiss rather than hideDialog means any dismissal, including a cancel by back or
     * an outside touch, reaches the listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.operationDisListener(detail);
        }
    }

    /**
     * Receives the dialog's detail, possibly null, on every dismissal.
     */
    public interface OperationDismissListener {
        public void operationDisListener(OperationDetailEntity detail);
    }

    public interface OperationClickListener {
        public void onClicked();
    }
}
