/*
 * Provides a photo source chooser panel whose take-photo, album and cancel options report to an
 * OnTakePhotoListener. The constructor inflates the layout, sizes the panel from the screen size
 * and routes the three option views to onClick. setDialog ties the panel to the dialog that shows
 * it: touches on the out view dismiss the dialog, while touches on the inner view are consumed.
 * setIsShowTopView toggles the top area.
 */
package com.ralmevia.queen.profile.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.callback.OnTakePhotoListener;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TakePhotoSelectorView extends LinearLayout implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * When null, option clicks do nothing; it may be set at any time, since onClick reads it on
     * each click.
     */
    private OnTakePhotoListener takePhotoListener;

    private FrameLayout topLayout;

    public void setOnTakePhotoListener(OnTakePhotoListener listener) {
        this.takePhotoListener = listener;
    }

    public TakePhotoSelectorView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3897, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.take_photo_selector_layout, this, true);
        // The panel gets the full screen width, and a height equal to the screen height plus 20 dp
        // as converted by ScreenUtils.dpToPx.
        int with = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext());
        int height = ScreenUtils.getScreenHeight(AppContextHolder.getAppContext()) + ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 20);
        // LayoutParams here resolves to LinearLayout.LayoutParams, since this class extends
        // LinearLayout.
        setLayoutParams(new LayoutParams(with, height));
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.album_photo).setOnClickListener(this);
        findViewById(com.wellara.assassin.R.id.cancel).setOnClickListener(this);
        topLayout = (FrameLayout) findViewById(com.wellara.assassin.R.id.top_layout);

    }

    /**
     * Must be called for outside-touch dismissal to work; without it, out and inner get no touch
     * listener from this class.
     */
    public void setDialog(final Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 3898, new Class[]{Dialog.class}, Void.class).isSupported) {
            return;
        }
        findViewById(R.id.out).setOnTouchListener(new OnTouchListener() {

            public static ChangeQuickRedirect patchRedirect;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, motionEvent}, this, patchRedirect, false, 3908, new Class[]{View.class, MotionEvent.class}, Boolean.class);
                if (proxyResult.isSupported) return (Boolean) proxyResult.result;
                // Any touch event on the out view dismisses the dialog; returning false leaves the
                // event to the view's own handling.
                if (dialog != null) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        findViewById(R.id.inner).setOnTouchListener(new OnTouchListener() {

            public static ChangeQuickRedirect patchRedirect;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch on the inner view, so it is not passed on to
                // enclosing views; this keeps such a touch from reaching the out listener when out
                // encloses inner.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 3899, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Ids other than the three options fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.take_photo:
                if (takePhotoListener != null) {
                    takePhotoListener.onTakePhoto();
                }
                break;
            case R.id.album_photo:
                if (takePhotoListener != null) {
                    takePhotoListener.onSelectFromAlbum();
                }
                break;
            case com.wellara.assassin.R.id.cancel:
                if (takePhotoListener != null) {
                    takePhotoListener.onCancel();
                }
                break;
        }
    }

    public void setIsShowTopView(boolean flag) {
        if (PatchProxy.proxy(new Object[]{new Boolean(flag)}, this, patchRedirect, false, 3900, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Hiding uses GONE, so a hidden top area takes no space in the panel.
        if (flag) {
            topLayout.setVisibility(VISIBLE);
        } else {
            topLayout.setVisibility(GONE);
        }
    }
}
