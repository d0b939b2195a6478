/*
 * Builds a voice-share poster bitmap by inflating a fixed layout, filling its title and three
 * image slots from a VoiceShareImageInfo, and drawing the whole layout into one bitmap.
 * buildShareImage is the only entry point: it inflates the layout and stores the views it finds in
 * fields, then chains three image loads in order (body, head, QR code). Each load puts its bitmap
 * into its slot as the bitmap arrives. After a short delay the layout is sized to a fixed 750 by
 * 1334 and drawn into an RGB_565 bitmap, which is what the returned Observable emits. Each method
 * body starts by letting an installed Robust patch handle the call, and skips its own code when
 * the patch does.
 */
package com.ralmevia.queen.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.share.entity.VoiceShareImageInfo;
import com.ralmevia.queen.util.image.ImageObservables;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 分享语音海报图构建器
 */

public class ShareVoicePicHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ShareVoicePicHandler";

    /**
     * Supplies the title and the three image URIs (body_url, head_url, qr_code), and is read every
     * time buildShareImage runs.
     */
    private final VoiceShareImageInfo shareInfo;
    private Context context;
    /**
     * These view fields stay null until buildShareImage inflates the layout, which is why each
     * setter checks for null before using one.
     */
    private TextView titleView;
    private ImageView pic01View;
    private ImageView pic02View;
    private ImageView qrCodeView;

    public ShareVoicePicHandler(Context context, @NonNull VoiceShareImageInfo info) {
        this.context = context;
        this.shareInfo = info;
    }

    /**
     * Calling this again inflates a fresh layout and repoints the view fields at the new views.
     * Because the three loads are joined with concatMap, each waits for the previous one, and an
     * error in any of them ends the stream with that error and no poster.
     */
    public Observable<Bitmap> buildShareImage() {
        // When a Robust patch is installed for this method, the patch's result is returned and the
        // body below is skipped; the same check opens every method in this class.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6127, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Inflating with a null parent gives a detached view tree that is never put on screen; it
        // exists only to be measured and drawn in measureAndCapture.
        View view = LayoutInflater.from(this.context).inflate(R.layout.voice_share_img_layout, null);
        titleView = (TextView) view.findViewById(com.ralmevia.chat.R.id.title);
        pic01View = (ImageView) view.findViewById(R.id.p_01);
        pic02View = (ImageView) view.findViewById(R.id.p_02);
        qrCodeView = (ImageView) view.findViewById(R.id.qr_code);

        // With a null or empty title the layout's own text is kept.
        if (!TextUtils.isEmpty(shareInfo.title)) {
            titleView.setText(shareInfo.title);
        }

        // 依次加载主图、头像、二维码，等待渲染后截取整个布局
        return ImageObservables.createBitmapObservable(Uri.parse(shareInfo.body_url))
                .doOnNext(bitmap -> setPic01Bitmap(bitmap))
                .concatMap(bitmap -> loadHeadImage(bitmap))
                .concatMap(headBitmap -> loadQrCode(headBitmap))
                .delay(100, TimeUnit.MILLISECONDS)
                .map(qrBitmap -> composeShareImage(view, qrBitmap))
                ;
    }


    /**
     * Puts the body image into the first picture slot; it runs as a side effect on each body
     * bitmap, before the head image is requested.
     */
    private void setPic01Bitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 6135, new Class[]{Bitmap.class}, Void.class).isSupported) {
            return;
        }
        if (pic01View != null) {
            pic01View.setImageBitmap(bitmap);
        }
    }

    /**
     * The body bitmap argument is not used to build the request and only ties this load to the
     * previous step. The returned stream emits the head bitmap instead, after setPic02Bitmap has
     * shown it.
     */
    private Observable<Bitmap> loadHeadImage(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 6133, new Class[]{Bitmap.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ImageObservables.createBitmapObservable(Uri.parse(shareInfo.head_url)).doOnNext(headBitmap -> setPic02Bitmap(headBitmap));
    }

    private void setPic02Bitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 6134, new Class[]{Bitmap.class}, Void.class).isSupported) {
            return;
        }
        if (pic02View != null) {
            pic02View.setImageBitmap(bitmap);
        }
    }

    /**
     * As in loadHeadImage, the head bitmap passed in only orders this step; the stream emits the
     * QR code bitmap after setQrCodeBitmap has placed it.
     */
    private Observable<Bitmap> loadQrCode(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 6131, new Class[]{Bitmap.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return ImageObservables.createBitmapObservable(Uri.parse(shareInfo.qr_code)).doOnNext(qrBitmap -> setQrCodeBitmap(qrBitmap));
    }

    private void setQrCodeBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 6132, new Class[]{Bitmap.class}, Void.class).isSupported) {
            return;
        }
        if (qrCodeView != null) {
            qrCodeView.setImageBitmap(bitmap);
        }

    }

    /**
     * The QR bitmap argument is ignored: by this point all three images sit in the layout's views,
     * so the poster comes from capturing the whole layout.
     */
    private Bitmap composeShareImage(View contentLayout, Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentLayout, bitmap}, this, changeQuickRedirect, false, 6130, new Class[]{View.class, Bitmap.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        return measureAndCapture(contentLayout);
    }

    /**
     * Measures and lays out the detached tree at 750 by 1334 so it has real bounds; without this
     * step the view is 0 by 0 and there is nothing to draw.
     */
    @Nullable
    private Bitmap measureAndCapture(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6128, new Class[]{View.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // MeasureSpec.EXACTLY forces the poster to exactly 750 by 1334 pixels whatever the layout
        // asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1334, View.MeasureSpec.EXACTLY));
        // layout sets left 0, top 0, right 750 and bottom 1334, so getWidth() gives 750 - 0 = 750
        // and getHeight() gives 1334 in drawViewToBitmap.
        view.layout(0, 0, 750, 1334);
        return drawViewToBitmap(view);
    }

    /**
     * Precondition: the view must already be laid out, because its current width and height set
     * the bitmap size. At a size of 0, Bitmap.createBitmap throws IllegalArgumentException.
     */
    private Bitmap drawViewToBitmap(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6129, new Class[]{View.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        int giveWidth = view.getWidth();
        int giveHeight = view.getHeight();
        // RGB_565 stores 2 bytes per pixel and has no alpha. A 750 by 1334 poster takes 750 × 1334
        // × 2 = 2,001,000 bytes, half the ARGB_8888 size, but transparent parts of the layout
        // cannot stay transparent.
        Bitmap viewBitmap = Bitmap.createBitmap(giveWidth, giveHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(viewBitmap);
        // Lays the view out again at the size just read, so drawing uses exactly the bitmap's
        // bounds.
        view.layout(0, 0, giveWidth, giveHeight);
        // draw renders the view and all its children onto the canvas, and so into viewBitmap.
        view.draw(canvas);
        return viewBitmap;
    }
}
