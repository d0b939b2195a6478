/*
 * Renders a share card from an ExposureShareConfigEntity, showing the current user's avatar, a QR
 * code and an invite code, then snapshots itself into a Bitmap for the registered callback.
 * setShareConfig must run before refreshContent, because refreshContent reads shareConfig. A
 * refresh with needShare true clears the per-image loaded flags and reloads both images. Each
 * completed load then calls shareWhenReady. Once both flags are set, a capture is scheduled on the
 * main thread 100 ms later, and the drawing cache is copied into the bitmap handed to
 * BitmapGetCallback.
 */
package com.wellara.assassin.exposure.view;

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
import com.wellara.assassin.R;
import com.ralmevia.queen.exposure.entity.ExposureShareConfigEntity;
import com.ralmevia.queen.util.image.ImageObservables;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class ExposureToShareView extends RelativeLayout {

    /**
     * Log tag written by shareWhenReady.
     */
    private static final String TAG = "PickCardToShareView";

    private AppCompatImageView avatarView;
    private AppCompatImageView qrCodeView;
    private TextView inviteCodeView;

    private ExposureShareConfigEntity shareConfig;

    /**
     * Receives each captured bitmap; when it is null, captures still run but their result is
     * dropped.
     */
    private BitmapGetCallback bitmapCallback;

    // index 0: avatar, index 1: QR code
    private boolean[] loadedFlags = new boolean[2];

    public void setBitmapGetCallback(BitmapGetCallback bitmapCallback) {
        this.bitmapCallback = bitmapCallback;
    }

    public interface BitmapGetCallback {
        void onBitmapGetCallback(Bitmap bitmap);
    }

    public ExposureToShareView(Context context) {
        this(context, null);
    }

    public ExposureToShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExposureToShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Passes needShare false, so image loads only fill the views. A capture still follows here if
     * both flags were already set by an earlier sharing refresh.
     */
    public void setShareConfig(@NonNull ExposureShareConfigEntity config) {
        shareConfig = config;
        refreshContent(false);
    }

    public void refreshContent(boolean needShare) {
        if (needShare) {
            // Clearing both flags forces fresh loads, so the capture waits for this refresh's
            // images rather than counting earlier ones.
            Arrays.fill(loadedFlags, false);
        }
        inviteCodeView.setText(shareConfig.getInvite_code());
        UserInfoEntity user = QueenUserManager.getInstance().getUserInfo();
        if (user != null) {
            // Requests a 150x150 scaled portrait, the same size as the QR code below.
            String pic4km = PreProcessImageURL.scaleImage(user.portrait, 150, 150);
            loadImage(0, pic4km, avatarView, needShare);
        } else {
            // With no user there is no avatar to wait for, so slot 0 counts as loaded even after
            // the reset above, and only the QR code gates the capture.
            loadedFlags[0] = true;
        }
        String qrcode = PreProcessImageURL.scaleImage(shareConfig.getQr_code(), 150, 150);
        loadImage(1, qrcode, qrCodeView, needShare);
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.exposure_card_to_share_view, this, true);
        avatarView = (AppCompatImageView) v.findViewById(R.id.to_share_avatar);
        qrCodeView = (AppCompatImageView) v.findViewById(R.id.qr_code);
        qrCodeView = (AppCompatImageView) v.findViewById(R.id.qr_code);
        inviteCodeView = (TextView) v.findViewById(R.id.invite_code);
    }

    /**
     * seq selects the loadedFlags slot. A slot already marked skips the fetch and only rechecks
     * readiness. Otherwise the bitmap is fetched and set on imageView, and only a sharing refresh
     * marks the slot and rechecks.
     */
    private void loadImage(final int seq, String url, final AppCompatImageView imageView, final boolean needShare) {
        if (loadedFlags[seq]) {
            shareWhenReady();
        } else {
            ImageObservables.createBitmapObservable(Uri.parse(url))
                    .map(bitmap -> {
                        // A null or recycled bitmap is ignored and its flag stays unset, so the
                        // capture keeps waiting.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            imageView.setImageBitmap(bitmap);
                            if (needShare) {
                                loadedFlags[seq] = true;
                                shareWhenReady();
                            }
                        }
                        // The map step's value is unused; only its side effects matter, and the
                        // subscribe call below is what starts the load.
                        return null;
                    })
                    .subscribe(new DefaultSubscriber<Object>("ToShareView loadImage"));
        }
    }

    /**
     * Does nothing until every loadedFlags slot is set. Each call that finds them all set
     * schedules its own capture.
     */
    public void shareWhenReady() {
        if (allImagesLoaded()) {
            Log.i(TAG, "wantToGetBitmap: ");
            // The snapshot runs on the main thread, where view drawing happens, 100 ms after
            // readiness is seen.
            AndroidSchedulers.mainThread()
                    .createWorker()
                    .schedule(this::captureBitmap, 100, TimeUnit.MILLISECONDS);
        }
    }

    private void captureBitmap() {
        Bitmap bitmap = null;
        try {
            this.setDrawingCacheEnabled(true);
            this.buildDrawingCache();
            // The callback receives this bitmap before the drawing cache is destroyed and disabled
            // below.
            bitmap = Bitmap.createBitmap(this.getDrawingCache(true));
            if (bitmapCallback != null) {
                bitmapCallback.onBitmapGetCallback(bitmap);
            }
            this.destroyDrawingCache();
            this.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when every slot in loadedFlags is set.
     */
    private boolean allImagesLoaded() {
        for (int i = 0; i < loadedFlags.length; i++) {
            if (!loadedFlags[i]) {
                return false;
            }
        }
        return true;
    }

}
