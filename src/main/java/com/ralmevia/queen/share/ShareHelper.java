package com.ralmevia.queen.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.share.entity.ShareParam;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares straight to one platform, named by its ShareChannel string, without the share sheet: an
 * image the web page sends as base64, or a link. A finished share is reported to the server.
 */
public class ShareHelper {

    private final Activity activity;
    private final String from;
    private final ShareParam shareParam;

    public ShareHelper(Activity activity, String type, ShareParam shareParam) {
        this(activity, type, null, shareParam);
    }

    public ShareHelper(Activity activity, String type, String from, ShareParam shareParam) {
        this.activity = activity;
        this.from = from;
        this.shareParam = shareParam;
    }

    public void shareImage(String type, String base64String) {
        // A data URL such as "data:image/png;base64,..." is cut after its first comma; plain
        // base64 is used as it is.
        String data = base64String.contains(",") ? base64String.substring(base64String.indexOf(',') + 1) : base64String;
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Bytes that are not an image make decodeByteArray return null; nothing is shared and no
        // message is shown.
        if (bitmap == null) {
            return;
        }
        share(type, new ShareAction(activity).withMedia(new UMImage(activity, bitmap)));
    }

    public void shareLink(String type, String thumbImage, String title, String desc, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        if (!TextUtils.isEmpty(thumbImage)) {
            web.setThumb(new UMImage(activity, thumbImage));
        }
        share(type, new ShareAction(activity).withMedia(web));
    }

    private void share(String type, ShareAction action) {
        SHARE_MEDIA media = toMedia(type);
        // An unknown channel shares nothing and fires no callback.
        if (media == null) {
            return;
        }
        action.setPlatform(media).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                // The report names the given from, or otherwise the share param's shareType.
                QueenShareManager.getInstance().reportShareCallback(type, from != null ? from : shareParam.shareType)
                        .subscribe(new DefaultSubscriber("reportShareCallback"));
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                // The toast is empty when no throwable is given.
                ToastUtils.showToast(throwable != null ? throwable.getMessage() : "");
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
            }
        }).share();
    }

    /**
     * The platform a ShareChannel string names, or null for one that is not a platform.
     */
    static SHARE_MEDIA toMedia(String type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case ShareChannel.WEIBO:
                return SHARE_MEDIA.SINA;
            case ShareChannel.WECHAT:
                return SHARE_MEDIA.WEIXIN;
            case ShareChannel.WX_FRIENDS:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case ShareChannel.QQ:
                return SHARE_MEDIA.QQ;
            case ShareChannel.QZONE:
            // Both channel strings go to the same QZONE platform.
            case ShareChannel.QQZONE:
                return SHARE_MEDIA.QZONE;
            default:
                return null;
        }
    }
}
