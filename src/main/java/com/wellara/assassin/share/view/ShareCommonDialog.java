/*
 * Shows a bottom-anchored share sheet with a three-column grid of five platforms and hands the
 * user's choice to ShareDelegate. Each constructor registers the dialog as the delegate's callback
 * and calls setupContent. When no QueenShareInfo is given, setupContent fetches tips from
 * QueenShareManager and bindTips fills the grid later; otherwise it builds the five entries
 * straight from the given info. shareResult, set only in bindTips, decides on click whether to
 * share a link directly or first fetch and render a voice share image. The success and error
 * callbacks record a tracking event and then either report the result or show a toast.
 */
package com.wellara.assassin.share.view;

import com.ralmevia.queen.share.view.ShareVoicePicHandler;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.track.codegen.TrackBjShareResult;
import com.ralmevia.track.codegen.TrackBjShareVisit;
import com.wellara.assassin.R;
import com.ralmevia.queen.share.QueenShareManager;
import com.wellara.assassin.share.ShareDelegate;
import com.ralmevia.queen.share.adapter.ShareCommonAdapter;
import com.ralmevia.queen.share.entity.QueenShareInfo;
import com.ralmevia.queen.share.entity.QueenShareResultEntity;
import com.ralmevia.queen.share.entity.ShareParam;
import com.ralmevia.queen.share.entity.VoiceShareImageResult;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ShareCommonDialog extends AppCompatDialog implements ShareDelegate.ShareCallback {

    /**
     * Collects the tip-loading subscription started in setupContent.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Stays null until bindTips runs; while it is null, every click shares directly through
     * ShareDelegate.
     */
    private QueenShareResultEntity shareResult;
    private ShareDelegate shareDelegate;
    /**
     * The first constructor keeps this default with type "0"; the other two replace it before
     * setupContent reads shareType.
     */
    private ShareParam shareParam = new ShareParam();
    private String source;
    /**
     * Stored only by the second constructor; the IMG_TYPE click path reads uid, topic_id and
     * content_type from it, and showTracked reads auto.
     */
    private Map<String, Object> extraParams;
    private int tipType;

    public ShareCommonDialog(FragmentActivity context) {
        super(context, R.style.DialogWithOutInAnimation);
        shareDelegate = new ShareDelegate(context);
        shareDelegate.setShareCallback(this);
        // Requests tips with type 0 and an empty map, which is passed on but not stored in
        // extraParams.
        setupContent(null, 0, new HashMap<>(), null);
    }

    public ShareCommonDialog(FragmentActivity context, int type, Map<String, Object> extraParams, @Nullable String icon, @NonNull ShareParam shareParam) {
        super(context, R.style.DialogWithOutInAnimation);
        this.tipType = type;
        // shareParam and extraParams must be assigned before setupContent, because the adapter and
        // the IMG_TYPE click path read them.
        this.shareParam = shareParam;
        shareDelegate = new ShareDelegate(context);
        shareDelegate.setShareCallback(this);
        this.extraParams = extraParams;
        setupContent(null, type, extraParams, icon);
    }

    public ShareCommonDialog(FragmentActivity context, @Nullable QueenShareInfo info, @NonNull ShareParam shareParam, String source) {
        super(context, R.style.DialogWithOutInAnimation);
        // shareParam and source are assigned before setupContent because the info branch builds
        // the adapter immediately from them.
        this.shareParam = shareParam;
        shareDelegate = new ShareDelegate(context);
        shareDelegate.setShareCallback(this);
        this.source = source;
        // No tip request is made on this path, so shareResult stays null and every click shares
        // the given info directly.
        setupContent(info, 0, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupContent(QueenShareInfo info, int type, Map<String, Object> extraParams, String icon) {
        setContentView(R.layout.share_common_layout);
        final Window win = getWindow();
        // Makes the dialog span the screen width, sized to its content, and sit at the bottom.
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        View outContainer = findViewById(R.id.out_container);
        View innerContainer = findViewById(R.id.inner_container);
        outContainer.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        // A touch on the outer area dismisses the dialog, while the inner panel returns true and
        // consumes its touches, so taps on the panel never reach the outer container.
        outContainer.setOnTouchListener(this::onOutsideTouch);
        innerContainer.setOnTouchListener(ShareCommonDialog::onInnerTouch);
        RecyclerView recyclerView = (RecyclerView) innerContainer.findViewById(R.id.share_platforms);
        TextView sharTipTxV = (TextView) innerContainer.findViewById(R.id.share_tip_tv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Splits the width left over after two 25dp margins and three 60dp cells into six gaps
        // with integer division; for example, 1080px at density 3 gives (1080 - 150 - 540) / 6 =
        // 65px.
        int spaceW = (ResourceUtils.getInstance().getScreenWidth() - ScreenUtils.dpToPx(getContext(), 25) * 2 - ScreenUtils.dpToPx(getContext(), 60) * 3) / 6;
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceW));
        if (info == null) {
            // The grid is bound in doOnNext when the response arrives, so the dialog can show
            // empty until then; DefaultSubscriber receives the terminal events.
            Subscription subscription = QueenShareManager.getInstance().getShareResult(type, extraParams)
                    .doOnNext(rqd -> bindTips(icon, recyclerView, sharTipTxV, rqd))
                    .subscribe(new DefaultSubscriber("ShareCommonDialog getTips()"));
            subscriptions.add(subscription);
        } else {
            // Uses the same fixed order as bindTips: wechat, qq, wxfriends, qqzone, weibo. Each
            // entry is a copy of info with only its type changed.
            List<QueenShareInfo> tips = new ArrayList<>();
            tips.add(withPlatformType(info, "wechat"));
            tips.add(withPlatformType(info, "qq"));
            tips.add(withPlatformType(info, "wxfriends"));
            tips.add(withPlatformType(info, "qqzone"));
            tips.add(withPlatformType(info, "weibo"));
            ShareCommonAdapter commonAdapter = new ShareCommonAdapter(tips, shareParam.shareType, source);
            commonAdapter.setOnShareItemClickListener(itemClickListener);
            recyclerView.setAdapter(commonAdapter);
            // 广电管控
            if (shareParam.shareType.equals("5") && shareResult != null && shareResult.share_gd_tip != null) {
                sharTipTxV.setText(shareResult.share_gd_tip);
            }
        }
    }

    private void onCloseClicked(View view) {
        dismissSafely();
    }

    /**
     * Dismisses on the first touch event it receives and returns false, leaving the event
     * unconsumed.
     */
    private boolean onOutsideTouch(View view, MotionEvent event) {
        dismissSafely();
        return false;
    }

    private static boolean onInnerTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Stores the response before checking tips, so clicks see its type even when tips is null. The
     * grid is built only when tips exists, and any platform missing from the response is added as
     * a null entry.
     */
    private void bindTips(String icon, RecyclerView recyclerView, TextView shareTipTxV, QueenShareResultEntity rqd) {
        shareResult = rqd;
        if (rqd != null && rqd.tips != null) {
            List<QueenShareInfo> tips = new ArrayList<>();
            tips.add(findTipByType(rqd, "wechat", icon));
            tips.add(findTipByType(rqd, "qq", icon));
            tips.add(findTipByType(rqd, "wxfriends", icon));
            tips.add(findTipByType(rqd, "qqzone", icon));
            tips.add(findTipByType(rqd, "weibo", icon));
            ShareCommonAdapter commonAdapter = new ShareCommonAdapter(tips, shareParam.shareType, source);
            commonAdapter.setOnShareItemClickListener(itemClickListener);
            recyclerView.setAdapter(commonAdapter);
        }
        // 广电管控
        if (shareParam.shareType.equals("5") && shareResult != null && shareResult.share_gd_tip != null) {
            shareTipTxV.setText(shareResult.share_gd_tip);
        }
    }

    /**
     * Walks the tips in order and returns the first one whose type equals the second argument, or
     * null. If the third argument is non-empty, it overwrites icon on every entry visited,
     * including the match, which mutates the response objects. For example, with tips [qq,
     * wechat], a lookup for wechat overwrites both icons.
     */
    private QueenShareInfo findTipByType(QueenShareResultEntity rqd, String wechat, String shareTips) {
        for (int i = 0; i < rqd.tips.size(); i++) {
            QueenShareInfo tip = rqd.tips.get(i);
            if (!TextUtils.isEmpty(shareTips)) {
                tip.icon = shareTips;
            }
            if (TextUtils.equals(wechat, tip.type)) {
                return tip;
            }
        }
        return null;
    }

    /**
     * Returns a fresh copy so each platform entry carries its own type while the shared info stays
     * unchanged.
     */
    private QueenShareInfo withPlatformType(QueenShareInfo info, String wechat) {
        return new QueenShareInfo(info, wechat);
    }

    private ShareCommonAdapter.ShareItemClickListener itemClickListener = new ShareCommonAdapter.ShareItemClickListener() {
        @Override
        public void onShareItemClickListener(View view, SHARE_MEDIA share_media, QueenShareInfo info) {
            // dismissSafely runs right after the share is started, so in the IMG_TYPE case the
            // image fetch and rendering finish after the dialog is gone.
            if (shareDelegate != null && ClickUtils.isCommonClick(view)) {
                if (shareResult != null) {
                    // An unrecognised type matches no case and shares nothing, but the dialog is
                    // still dismissed.
                    switch (shareResult.type) {
                        case QueenShareResultEntity.H5_TYPE:
                            shareDelegate.share(share_media, info);
                            break;
                        case QueenShareResultEntity.IMG_TYPE:
                            // The casts require uid and content_type to be stored as Integer and
                            // topic_id as Long; any other boxed type throws ClassCastException.
                            // shareType is parsed with Integer.valueOf, so it must be numeric on
                            // this path.
                            QueenShareManager.getInstance()
                                    .getVoiceShareImage(((Integer) extraParams.get("uid")).intValue()
                                            , ((Long) extraParams.get("topic_id")).longValue()
                                            , ((Integer) extraParams.get("content_type")).intValue()
                                            , getPlatformName(share_media), Integer.valueOf(shareParam.shareType).intValue())
                                    .doOnNext(rqd -> onVoiceImageResult(share_media, info, rqd))
                                    .subscribe(new DefaultSubscriber("voiceShareImageInfo"));
                            break;
                        default:
                            break;
                    }

                } else {
                    shareDelegate.share(share_media, info);
                }
                dismissSafely();
            }
        }

        // Needs a successful response, a result entity and non-null data; otherwise it shows a
        // failure toast. On success ShareVoicePicHandler renders a bitmap, and onBitmapReady
        // shares it with the bitmap overload of share.
        private void onVoiceImageResult(SHARE_MEDIA share_media, QueenShareInfo info, RspQueenDefault rqd) {
            if (rqd.isSuccess && rqd.getResultEntity() != null && ((VoiceShareImageResult) rqd.getResultEntity()).data != null) {
                new ShareVoicePicHandler(getContext(), ((VoiceShareImageResult) rqd.getResultEntity()).data).buildShareImage()
                        .doOnNext(bitmap -> onBitmapReady(share_media, info, bitmap))
                        .subscribe(new DefaultSubscriber("QueenShareResultEntity.IMG_TYPE"));
            } else {
                ToastUtils.showToast("分享失败");
            }
        }

        private void onBitmapReady(SHARE_MEDIA share_media, QueenShareInfo info, Bitmap bitmap) {
            shareDelegate.share(share_media, bitmap, info);
        }
    };

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = 0;
            outRect.right = 0;
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 25);
            }
        }
    }

    /**
     * Records the visit with type "1" only when extraParams maps auto to true; a non-Boolean or
     * null value for auto throws during unboxing. Exceptions from show() are printed and
     * swallowed.
     */
    public void showTracked() {
        TrackBjShareVisit trackBjShareVisit = new TrackBjShareVisit();
        trackBjShareVisit.type = (extraParams != null && extraParams.containsKey("auto") &&
                (Boolean) extraParams.get("auto")) ? "1" : "0";
        TrackUtils.track(trackBjShareVisit);
        try {
            show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Exceptions from dismiss() are printed and swallowed, so the click, close and outside-touch
     * paths can call this without failing.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onShareStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onShareSuccess(SHARE_MEDIA share_media) {
        // Records result "1" with the platform name and share type, then reports the share with a
        // scene string chosen by shareType: "1" gives recommend, "5" gives create and any other
        // value gives an empty string.
        TrackBjShareResult trackBjShareResult = new TrackBjShareResult();
        trackBjShareResult.result = String.valueOf(1);
        trackBjShareResult.platform = getPlatformName(share_media);
        trackBjShareResult.shareType = shareParam.shareType;
        TrackUtils.track(trackBjShareResult);
        if (TextUtils.equals("1", shareParam.shareType)) {
            QueenShareManager.getInstance().reportShareCallback("recommend", getPlatformName(share_media)).subscribe();
        } else if (TextUtils.equals("5", shareParam.shareType)) {
            QueenShareManager.getInstance().reportShareCallback("create", getPlatformName(share_media)).subscribe();
        } else {
            QueenShareManager.getInstance().reportShareCallback("", getPlatformName(share_media)).subscribe();
        }
    }

    @Override
    public void onShareError(SHARE_MEDIA share_media, Throwable throwable) {
        // Records result "0", then toasts the most specific reason: WeChat not installed for
        // WEIXIN or WEIXIN_CIRCLE, QQ not installed for QQ or QZONE, and a generic failure
        // otherwise.
        TrackBjShareResult trackBjShareResult = new TrackBjShareResult();
        trackBjShareResult.result = String.valueOf(0);
        trackBjShareResult.platform = getPlatformName(share_media);
        trackBjShareResult.shareType = shareParam.shareType;
        TrackUtils.track(trackBjShareResult);
        if (((share_media == SHARE_MEDIA.WEIXIN) || (share_media == SHARE_MEDIA.WEIXIN_CIRCLE)) && !QueenShareManager.getInstance().isWeChatInstalled(getContext())) {
            ToastUtils.showToastNormal("微信未安装");
        } else {
            if (((share_media == SHARE_MEDIA.QQ) || (share_media == SHARE_MEDIA.QZONE)) && !(QueenShareManager.getInstance().isQqInstalled(getContext()))) {
                ToastUtils.showToastNormal("QQ未安装");
            } else {
                ToastUtils.showToastNormal("分享失败");
            }
        }
    }

    @Override
    public void onShareCancel(SHARE_MEDIA share_media) {

    }

    /**
     * Maps the five supported media to the same strings used as tip types; any other SHARE_MEDIA
     * yields "default". The result feeds tracking, the share report and the voice image request.
     */
    private String getPlatformName(SHARE_MEDIA share_media) {
        String platform = "default";
        switch (share_media) {
            case WEIXIN:
                platform = "wechat";
                break;
            case WEIXIN_CIRCLE:
                platform = "wxfriends";
                break;
            case QQ:
                platform = "qq";
                break;
            case QZONE:
                platform = "qqzone";
                break;
            case SINA:
                platform = "weibo";
                break;
            default:
                break;
        }
        return platform;
    }
}
