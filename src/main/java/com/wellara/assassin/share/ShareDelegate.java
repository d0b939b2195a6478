package com.wellara.assassin.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralmevia.queen.share.entity.QueenShareInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a link or an image to one platform through the share SDK and tells the callback how it
 * went.
 */
public class ShareDelegate {
    /**
     * Must be an Activity: action() casts it to one for every share.
     */
    private final Context context;
    /**
     * May stay null; each listener method checks it before forwarding.
     */
    private ShareCallback callback;

    public ShareDelegate(Context context) {
        this.context = context;
    }

    public void setShareCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Shares the info's link, with its title, content and icon.
     */
    public void share(SHARE_MEDIA media, QueenShareInfo info) {
        UMWeb web = new UMWeb(info.url);
        web.setTitle(info.title);
        web.setDescription(info.content);
        // A null or empty icon leaves the link without a thumbnail.
        if (!TextUtils.isEmpty(info.icon)) {
            web.setThumb(new UMImage(context, info.icon));
        }
        action(media).withMedia(web).share();
    }

    /**
     * Shares the image; the info is not needed for it.
     */
    public void share(SHARE_MEDIA media, Bitmap bitmap, QueenShareInfo info) {
        action(media).withMedia(new UMImage(context, bitmap)).share();
    }

    private ShareAction action(SHARE_MEDIA media) {
        // A new ShareAction per share. All of them report to the one listener, which reads
        // callback when the SDK answers, not when the share started.
        return new ShareAction((Activity) context).setPlatform(media).setCallback(listener);
    }

    private final UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            if (callback != null) {
                callback.onShareStart(media);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            if (callback != null) {
                callback.onShareSuccess(media);
            }
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            if (callback != null) {
                callback.onShareError(media, throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            if (callback != null) {
                callback.onShareCancel(media);
            }
        }
    };

    public interface ShareCallback {
        void onShareStart(SHARE_MEDIA media);

        void onShareSuccess(SHARE_MEDIA media);

        void onShareError(SHARE_MEDIA media, Throwable throwable);

        void onShareCancel(SHARE_MEDIA media);
    }
}
