/*
 * Shows a full-screen share sheet whose bottom panel slides up with a title, two HTML tips and a
 * row of platforms from ShareExposureAdapter. The constructor does all setup, so the views are
 * ready before showDialog. A row click passes throttle, app-install and in-progress checks, then
 * asks ExposureToShareView for a bitmap. The bitmap goes to ShareDelegate, and the dialog closes.
 * ShareDelegate reports back through the ShareCallback methods. On success, a result event is
 * recorded, the share is reported through QueenShareManager, and ShareSuccessListener is notified
 * only if the response says it succeeded. A touch outside the panel dismisses the dialog.
 */
package com.wellara.assassin.exposure.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.track.codegen.TrackBjPokerShare;
import com.ralmevia.track.codegen.TrackBjShareResult;
import com.wellara.assassin.R;
import com.wellara.assassin.exposure.adapter.ShareExposureAdapter;
import com.ralmevia.queen.exposure.entity.ExposureShareConfigEntity;
import com.wellara.assassin.exposure.view.ExposureToShareView;
import com.ralmevia.queen.share.QueenShareManager;
import com.wellara.assassin.share.ShareDelegate;
import com.ralmevia.queen.share.entity.QueenShareInfo;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 分享弹框
 */
public class ShareExposureDialog extends AppCompatDialog implements ShareDelegate.ShareCallback {

    private static final String TAG = "SharePickDialog";

    private TextView titleView;
    private TextView content1View;
    private TextView content2View;
    private ShareExposureAdapter adapter;
    /**
     * Set when a bitmap is requested and cleared when the bitmap callback runs. Platform clicks in
     * between are ignored.
     */
    private boolean sharing = false;
    private ShareDelegate shareHelper;
    private ExposureToShareView shareView;
    private String gender;
    private ExposureShareConfigEntity config;
    private String shareSource;

    public ShareExposureDialog(@NonNull FragmentActivity context, @NonNull ExposureShareConfigEntity config, String shareSource) {
        super(context, R.style.DialogWithOutAnimationWithBG);
        this.config = config;
        this.shareSource = shareSource;
        UserInfoEntity userInfo = QueenUserManager.getInstance().getUserInfo();
        // Stores the user's gender as a string, or "0" when there is no user info.
        this.gender = userInfo != null ? String.valueOf(userInfo.gender) : "0";
        shareHelper = new ShareDelegate(context);
        // The callback is registered before any share can start, so every result reaches this
        // dialog.
        shareHelper.setShareCallback(this);
        setupViews();
    }

    /**
     * Notified only after the server confirms the reported share, not when the platform reports
     * success.
     */
    private ShareSuccessListener shareSuccessListener;

    public void setOnShareSuccessListener(ShareSuccessListener shareSuccessListener) {
        this.shareSuccessListener = shareSuccessListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        setContentView(R.layout.share_exposure_layout);
        Window window = getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        // The window covers the whole screen, so every touch outside the inner panel lands on the
        // outer container and dismisses the dialog.
        windowAttributes.width = ResourceUtils.getScreenSize().getWidth();
        windowAttributes.height = ResourceUtils.getScreenSize().getHeight();
        window.setAttributes(windowAttributes);
        View outerContainer = findViewById(R.id.out_container);
        View innerContainer = findViewById(R.id.inner_container);
        shareView = findViewById(R.id.to_share_view);
        shareView.setShareConfig(config);

        titleView = findViewById(R.id.share_title);
        content1View = findViewById(R.id.txt_content_1);
        content2View = findViewById(R.id.txt_content_2);

        outerContainer.setOnTouchListener((v, event) -> onOuterTouch(v, event));
        // The inner panel consumes the touches its children leave unhandled, so they never reach
        // the outer container's dismiss handler.
        innerContainer.setOnTouchListener((v, event) -> consumeTouch(v, event));

        RecyclerView contentList = innerContainer.findViewById(R.id.share_platforms);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        contentList.setLayoutManager(layoutManager);
        // The gap is the screen width minus two 32dp side insets and four 60dp items, split over
        // three gaps. For example, at 1080px width and density 3: (1080 − 192 − 720) / 3 = 56px,
        // with integer division.
        int margin = (ResourceUtils.getScreenSize().getWidth() -
                ScreenUtils.dpToPx(getContext(), 32f) * 2 -
                ScreenUtils.dpToPx(getContext(), 60f) * 4) / 3;
        contentList.addItemDecoration(new SpaceItemDecoration(margin));

        bindTitleAndTips();
        adapter = new ShareExposureAdapter(config.getPlatforms());
        adapter.setOnShareItemClickListener(itemClickListener);
        contentList.setAdapter(adapter);

        // The panel is hidden first so it does not flash in its resting place before the slide-up
        // starts.
        innerContainer.setVisibility(View.INVISIBLE);
        // measure(0, 0) uses UNSPECIFIED specs and gives the panel's natural height. The animation
        // starts that far below the resting position.
        innerContainer.measure(0, 0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(innerContainer, View.TRANSLATION_Y,
                innerContainer.getMeasuredHeight(), 0);
        // With the overshoot interpolator, the panel moves slightly past its resting point before
        // settling, over 500ms.
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panel becomes visible only once it is already at its offset start position.
                innerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private ShareExposureAdapter.ItemClickListener itemClickListener = new ShareExposureAdapter.ItemClickListener() {
        @Override
        public void onItemClick(ShareExposureAdapter.ShareViewHolder shareViewHolder, View v, SHARE_MEDIA shareMedia, ExposureShareConfigEntity.PlatformsBean platform) {
            // The click is dropped when ClickUtils.isCommonClick rejects it.
            if (shareHelper == null || !ClickUtils.isCommonClick(v)) {
                return;
            }
            // The install checks run before the in-progress guard, so a missing app gives a toast
            // even while another share is pending.
            if ((shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE)
                    && !QueenShareManager.getInstance().isWeChatInstalled(getContext())) {
                ToastUtils.showToast("微信未安装");
                return;
            }

            if ((shareMedia == SHARE_MEDIA.QQ || shareMedia == SHARE_MEDIA.QZONE)
                    && !QueenShareManager.getInstance().isQqInstalled(getContext())) {
                ToastUtils.showToast("QQ未安装");
                return;
            }
            // Ignores the click while a bitmap request from an earlier click is still open.
            if (sharing) {
                return;
            }
            sharing = true;
            shareViewHolder.loadingView.setVisibility(View.VISIBLE);
            // The bitmap callback is set before refreshContent(true), so it is in place when the
            // view delivers a bitmap. Each click replaces it, so the latest row and media are
            // used.
            shareView.setBitmapGetCallback(bitmap ->
                    shareWithBitmap(shareViewHolder, platform, shareMedia, bitmap)
            );
            shareView.refreshContent(true);
        }

        private void shareWithBitmap(ShareExposureAdapter.ShareViewHolder shareViewHolder,
                                     ExposureShareConfigEntity.PlatformsBean platform, SHARE_MEDIA shareMedia, Bitmap bitmap) {
            // The flag and loading view are cleared before the bitmap check, so a null or recycled
            // bitmap leaves the sheet ready for another try.
            sharing = false;
            shareViewHolder.loadingView.setVisibility(View.GONE);
            // Rebinding every row also resets any loading view, because onBindViewHolder sets it
            // to GONE.
            adapter.notifyDataSetChanged();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            QueenShareInfo shareInfo = new QueenShareInfo();
            // The raw platform string from the config, such as "wechat", goes along as the share
            // type.
            shareInfo.type = platform.getPlatform();
            shareHelper.share(shareMedia, bitmap, shareInfo);
            // The dialog closes as soon as the share is handed off. The outcome comes back through
            // the ShareCallback methods.
            dismissDialog();
        }
    };

    /**
     * Any touch event on the outer container dismisses the dialog. The event type is not checked,
     * so the first event does it.
     */
    private boolean onOuterTouch(View v, MotionEvent event) {
        dismissDialog();
        return false;
    }

    private void bindTitleAndTips() {
        if (null == config) {
            return;
        }
        titleView.setText(config.getTitle());
        List<String> tips = config.getTips();
        // With fewer than two tips, both content views keep their layout text. Tips after the
        // second are ignored.
        if (tips.size() < 2) {
            return;
        }
        // Tags in the tip strings are rendered as formatted text.
        content1View.setText(Html.fromHtml(tips.get(0)));
        content2View.setText(Html.fromHtml(tips.get(1)));
    }


    /**
     * Always returns true, so the event counts as handled.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }


    /**
     * The tracking event is recorded before show. Any exception from either is printed instead of
     * being thrown to the caller.
     */
    public void showDialog() {
        try {
            TrackUtils.track(new TrackBjPokerShare());
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onShareStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onShareSuccess(SHARE_MEDIA share_media) {
        TrackBjShareResult trackBjShareResult = new TrackBjShareResult();
        // A success result is recorded as "1", with shareType "0" and the platform name from
        // getPlatformName.
        trackBjShareResult.result = String.valueOf(1);
        trackBjShareResult.platform = getPlatformName(share_media);
        trackBjShareResult.shareType = "0";
        TrackUtils.track(trackBjShareResult);
        // doOnNext passes each response to onInviteResult before DefaultSubscriber receives it.
        QueenShareManager.getInstance().reportShareCallback("inviteFriend", getPlatformName(share_media))
                .doOnNext(this::onInviteResult).subscribe(new DefaultSubscriber<>("inviteFriend"));

        // dismissDialog catches exceptions from dismiss, so this call is fine if the dialog is
        // already closed.
        dismissDialog();

    }

    private void onInviteResult(RspQueenDefault rsp) {
        // The listener fires only when the response's isSuccess flag is true and a listener is
        // set.
        if (rsp.isSuccess) {
            if (null != shareSuccessListener) {
                shareSuccessListener.onSuccess();
            }
        }
    }

    @Override
    public void onShareError(SHARE_MEDIA share_media, Throwable throwable) {
        TrackBjShareResult trackBjShareResult = new TrackBjShareResult();
        trackBjShareResult.result = String.valueOf(0);
        trackBjShareResult.platform = getPlatformName(share_media);
        trackBjShareResult.shareType = "0";
        ToastUtils.showToast("分享失败");
    }

    /**
     * Gives media the same names the config uses for platforms, plus "weibo" for SINA. Any other
     * value, such as MORE, gives "default".
     */
    private String getPlatformName(SHARE_MEDIA share_media) {
        String name = "default";
        switch (share_media) {
            case QQ:
                name = "qq";
                break;
            case WEIXIN:
                name = "wechat";
                break;
            case WEIXIN_CIRCLE:
                name = "wxfriends";
                break;
            case QZONE:
                name = "qqzone";
                break;
            case SINA:
                name = "weibo";
                break;
        }
        return name;
    }

    public interface ShareSuccessListener {
        void onSuccess();
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * The gap in pixels from setupViews, placed to the left of each item.
         */
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            //设置条目的左、右、下间距
            outRect.left = spacing;
            // Only the left offset is used. The bottom and right offsets are cleared on every
            // call.
            outRect.bottom = 0;
            outRect.right = 0;


            // Layout position, so the offset depends on where the item sits in the current layout.
            int position = parent.getChildLayoutPosition(view);
            // Positions 0, 4, 8 and so on get a 32dp left inset in place of the gap. This matches
            // the side inset in the margin formula, so four items fill the screen width.
            if (position % 4 == 0) {
                outRect.left = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 32f);
            }
        }
    }
}
