/*
 * Builds a shareable card from a share config, the signed-in user's avatar and a QR code, and
 * hands a snapshot of the whole view to a BitmapGetCallback. refreshContent sets the invite code
 * text and starts both image loads. Each finished load may mark its slot in loadedFlags and call
 * scheduleCapture. Once both slots are marked, scheduleCapture posts captureBitmap to the main
 * thread 100 ms later. Loads mark their slot only when refreshContent gets true, which also clears
 * both slots first; with false, the images still update, but a capture follows only if the slots
 * were already marked earlier.
 */
package com.ralmevia.queen.exposure.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.PreProcessImageURL;
import com.ralmevia.queen.R;
import com.ralmevia.queen.exposure.entity.ExposureShareConfigEntity;
import com.ralmevia.queen.util.image.ImageObservables;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class ExposureToShareView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PickCardToShareView";

    private AppCompatImageView avatarView;
    private AppCompatImageView qrCodeView;
    /**
     * Must be set through setShareConfig before refreshContent runs, because each refresh reads
     * its invite code and QR code URL without a null check.
     */
    private ExposureShareConfigEntity shareConfig;
    // index 0: avatar, index 1: QR code
    private boolean[] loadedFlags;
    /**
     * Receives the snapshot; when it is null, captures still run but the bitmap is dropped.
     */
    private BitmapGetCallback bitmapCallback;
    private TextView inviteCodeView;

    public void setBitmapGetCallback(BitmapGetCallback callback) {
        this.bitmapCallback = callback;
    }

    public ExposureToShareView(Context context) {
        this(context, null);
    }

    public ExposureToShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExposureToShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both slots start false, so no capture can happen until each slot has been marked.
        loadedFlags = new boolean[2];
        initViews();
    }

    public void setShareConfig(@NonNull ExposureShareConfigEntity shareConfig) {
        // Like most methods here, this first calls PatchProxy.proxy; when the result is supported,
        // the method returns at once and skips its own body.
        if (PatchProxy.proxy(new Object[]{shareConfig}, this, changeQuickRedirect, false, 463, new Class[]{ExposureShareConfigEntity.class}, Void.class).isSupported) {
            return;
        }

        // Refreshing with false shows the new content without clearing slots that earlier loads
        // marked.
        this.shareConfig = shareConfig;
        refreshContent(false);
    }

    public void refreshContent(boolean isUseCache) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isUseCache)}, this, changeQuickRedirect, false, 464, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Clearing both slots forces both images to be fetched again and makes the capture wait
        // for the new bitmaps.
        if (isUseCache) {
            Arrays.fill(loadedFlags, false);
        }

        inviteCodeView.setText(shareConfig.getInvite_code());

        UserInfoEntity user = QueenUserManager.getInstance().getUserInfo();
        if (user != null) {
            loadImage(0, PreProcessImageURL.scaleImage(user.portrait, 150, 150), avatarView, isUseCache);
        } else {
            // With no signed-in user there is no avatar to wait for, so slot 0 is marked and only
            // the QR code controls the capture.
            loadedFlags[0] = true;
        }

        // Trace for refreshContent(true) with a user: the slots go to [false,false]. Whichever
        // image arrives first marks its slot, and scheduleCapture finds the other slot still
        // false. The second arrival makes [true,true] and schedules the capture.
        loadImage(1, PreProcessImageURL.scaleImage(shareConfig.getQr_code(), 150, 150), qrCodeView, isUseCache);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 465, new Class[0], Void.class).isSupported) {
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.exposure_card_to_share_view, this, true);
        avatarView = (AppCompatImageView) view.findViewById(R.id.to_share_avatar);
        qrCodeView = (AppCompatImageView) view.findViewById(R.id.qr_code);
        qrCodeView = (AppCompatImageView) view.findViewById(R.id.qr_code);
        inviteCodeView = (TextView) view.findViewById(R.id.invite_code);
    }

    /**
     * index picks the loadedFlags slot that this load controls.
     */
    private void loadImage(final int index, String url, final AppCompatImageView backgroundImageView, final boolean isUseCache) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), url, backgroundImageView, new Boolean(isUseCache)}, this, changeQuickRedirect, false, 466, new Class[]{Integer.class, String.class, AppCompatImageView.class, Boolean.class}, Void.class).isSupported) {
            return;
        }

        // A marked slot is not fetched again; the call only runs the capture check, and each such
        // check that finds both slots marked schedules its own capture.
        if (loadedFlags[index]) {
            scheduleCapture();
            return;
        }

        // The bitmap is applied inside map, so that work runs on whatever thread emits the bitmap.
        // The mapped value is always null; subscribing is what starts the load.
        ImageObservables.createBitmapObservable(Uri.parse(url))
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        return setBitmapToView(backgroundImageView, isUseCache, index, bitmap);
                    }
                }).subscribe(new DefaultSubscriber("ToShareView loadImage"));

    }

    private String setBitmapToView(AppCompatImageView backgroundImageView, boolean isUseCache, int index, Bitmap bitmap) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{backgroundImageView, new Boolean(isUseCache), new Integer(index), bitmap}, this, changeQuickRedirect, false, 469, new Class[]{AppCompatImageView.class, Boolean.class, Integer.class, Bitmap.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null or recycled bitmap is skipped and its slot stays false, so that load leads to no
        // capture.
        if (bitmap != null && !bitmap.isRecycled()) {
            backgroundImageView.setImageBitmap(bitmap);
            // Only loads started with true mark their slot and run the capture check; other loads
            // just replace the image.
            if (isUseCache) {
                loadedFlags[index] = true;
                scheduleCapture();
            }
        }
        return null;
    }

    public void scheduleCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 467, new Class[0], Void.class).isSupported) {
            return;
        }

        // The capture runs on the main thread 100 ms after the last slot is marked, rather than on
        // the thread that called this method.
        if (allImagesLoaded()) {
            Log.i(TAG, "wantToGetBitmap: ");
            AndroidSchedulers
                    .mainThread()
                    .createWorker()
                    .schedule(new Action0() {
                        @Override
                        public void call() {
                            captureBitmap();
                        }
                    }, 100, TimeUnit.MILLISECONDS);
        }

    }

    /**
     * Snapshots the view through its drawing cache and passes Bitmap.createBitmap of that cache to
     * the callback before the cache is destroyed and disabled.
     */
    private void captureBitmap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 468, new Class[0], Void.class).isSupported) {
            return;
        }

        try {
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            Bitmap src = Bitmap.createBitmap(getDrawingCache(true));
            if (bitmapCallback != null) {
                bitmapCallback.onBitmapGetCallback(src);
            }
            destroyDrawingCache();
            setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when every slot is marked, which here means the avatar (or the no-user case) and
     * the QR code are both done.
     */
    private boolean allImagesLoaded() {
        for (int i = 0; i < loadedFlags.length; ++i) {
            if (!loadedFlags[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Implemented by the owner of this view; captureBitmap calls it on the main thread with the
     * snapshot.
     */
    public interface BitmapGetCallback {
        void onBitmapGetCallback(Bitmap bitmap);
    }

}
