/*
 * Builds a full-screen share dialog for the pick-card feature. The constructor builds the view,
 * slides a bottom panel into view, and fills two text lines from the pick usage and share
 * settings. A tap on one of five share targets renders a card bitmap through PickCardToShareView.
 * The bitmap is then either sent to a social platform through ShareDelegate or saved as an image
 * file. Share outcomes come back through the ShareDelegate.ShareCallback methods, which record
 * tracking events, and a separate server report posts PickShareSuccessEvent on the EventBus.
 */
package com.wellara.assassin.pick_card.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.ralmevia.library.util.AppStorageDirs;
import com.ralmevia.queen.pick_card.PickCardNavigator;
import com.wellara.assassin.pick_card.adapter.SharePickAdapter;
import com.ralmevia.queen.pick_card.entity.PickCardsGetResult;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.wellara.assassin.pick_card.event.PickShareSuccessEvent;
import com.ralmevia.queen.pick_card.view.PickCardToShareView;
import com.ralmevia.queen.share.QueenShareManager;
import com.wellara.assassin.share.ShareDelegate;
import com.ralmevia.queen.share.entity.QueenShareInfo;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ImageSaveUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as ShareDelegate's callback, so the same instance that starts a share also
 * receives its result and dismisses itself on success.
 */
public class SharePickDialog extends AppCompatDialog implements ShareDelegate.ShareCallback {

    private static final String TAG = "SharePickDialog";
    /**
     * Supplies the daily limits, reward counts and invitation code shown in the texts, and is
     * handed to the share view.
     */
    private PickShareConfigEntity shareConfig;
    private ShareDelegate shareManager;
    private SharePickAdapter adapter;
    /**
     * Holds the user's pick usage count, which is compared against the daily maximum to choose the
     * text variant.
     */
    private PickCardsGetResult.Privilege privilege;
    private TextView firstContentView;
    private TextView secondContentView;
    /**
     * Renders the card image; its bitmap callback is replaced on every accepted share click.
     */
    private PickCardToShareView shareView;
    private String source;
    /**
     * True from an accepted click until its bitmap callback runs; further clicks are ignored while
     * it is set.
     */
    private boolean sharing = false;
    /**
     * Holds the current user's gender as a string, or "0" when no user info is available.
     */
    private String gender;

    /**
     * Reads the user's gender, wires the share callback, then builds the whole view here rather
     * than in onCreate, so content and animation exist before show() is called.
     */
    public SharePickDialog(FragmentActivity context, PickShareConfigEntity shareConfig, PickCardsGetResult.Privilege privilege, String source) {
        super(context, R.style.DialogWithOutAnimationWithBG);
        this.shareConfig = shareConfig;
        this.privilege = privilege;
        this.source = source;
        UserInfoEntity userInfo = QueenUserManager.getInstance().getUserInfo();
        gender = userInfo != null ? String.valueOf(userInfo.gender) : "0";
        shareManager = new ShareDelegate(context);
        shareManager.setShareCallback(this);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Sizes the window to the full screen so the outer container can catch taps anywhere outside
     * the panel.
     */
    private void initView() {
        setContentView(R.layout.share_pick_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ResourceUtils.getScreenSize().getWidth();
        lp.height = ResourceUtils.getScreenSize().getHeight();
        window.setAttributes(lp);
        View parentLayout = findViewById(R.id.out_container);
        View contentLayout = findViewById(R.id.inner_container);
        shareView = (PickCardToShareView) findViewById(R.id.to_share_view);
        shareView.setShareConfig(shareConfig);

        contentLayout.findViewById(R.id.share_rule_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickCardNavigator.showPickRule(v.getContext(), "");
            }
        });
        firstContentView = (TextView) findViewById(R.id.txt_content_1);
        secondContentView = (TextView) findViewById(R.id.txt_content_2);

        // Any touch that reaches the outer container dismisses the dialog; returning false leaves
        // the event unconsumed.
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissSafely();
                return false;
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        // Consumes every touch on the inner panel so taps inside it never fall through to the
        // outer dismiss listener.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RecyclerView platformView = (RecyclerView) contentLayout.findViewById(R.id.share_platforms);
        // Five columns matches the five share targets added below, so they fit on one row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        platformView.setLayoutManager(gridLayoutManager);
        bindShareTexts();

        // Each entry carries only a type string; four of these strings are the same ones
        // platformName returns.
        List<QueenShareInfo> mList = new ArrayList<>();
        mList.add(createShareInfo("wechat"));
        mList.add(createShareInfo("wxfriends"));
        mList.add(createShareInfo("qq"));
        mList.add(createShareInfo("qqzone"));
        mList.add(createShareInfo("image"));

        adapter = new SharePickAdapter(mList);
        adapter.setOnShareItemClickListener(shareItemClickListener);
        platformView.setAdapter(adapter);
        // Hidden before the animation and measured with UNSPECIFIED specs because no layout pass
        // has run yet. The measured height lets the panel start exactly one panel-height below its
        // final spot and slide up to 0.
        contentLayout.setVisibility(View.INVISIBLE);
        contentLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(contentLayout, View.TRANSLATION_Y, contentLayout.getMeasuredHeight(), 0);
        // The overshoot interpolator lets the slide pass its target slightly before settling, over
        // 500 ms.
        contentAnimator.setInterpolator(new OvershootInterpolator());
        contentAnimator.setDuration(500);
        contentAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible only when the animation starts, so the panel does not flash at its
                // resting position first.
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        contentAnimator.start();
    }

    /**
     * Chooses between two text layouts. When usage has reached the daily maximum, it shows the
     * limit and an invite prompt. Otherwise it shows the first-share reward and the invitation
     * code with its reward.
     */
    private void bindShareTexts() {
        if (privilege.pick_used_cnt >= shareConfig.day_max_cnt) {//已达每日使用上限
            String first = "每日最多可使用" + shareConfig.day_max_cnt + (isDefaultGender() ? "" : "");
            SpannableStringBuilder firstContent = new SpannableStringBuilder(first);
            // The highlight starts at index 7, the length of the seven-character prefix, and ends
            // 1 + digit count later; for day_max_cnt = 10 it spans indices 7 to 10.
            firstContent.setSpan(new ForegroundColorSpan(Color.parseColor("")), 7, 7 + 1 + String.valueOf(shareConfig.day_max_cnt).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstContentView.setText(firstContent);
            String sec2nd = "邀请好友，为明天积攒更多";
            secondContentView.setText(sec2nd + (isDefaultGender() ? "" : ""));
        } else {
            String type = "每日首次分享得";
            String unit = "";
            String shareText1st = type + (isDefaultGender() ? "" : "") + shareConfig.daily_share_add_cnt + unit;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(shareText1st);
            // The same scheme at offset 10; a reward count of 3 gives a span from 10 to 12.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), 10, 10 + 1 + String.valueOf(shareConfig.daily_share_add_cnt).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstContentView.setText(spannableString);
            String s = "邀请好友注册填写你的邀请码（";
            String s1 = "";
            String s2 = "";
            String shareText2nd = s + shareConfig.invitation_code + s1 + shareConfig.invitation_add_cnt + s2;
            SpannableStringBuilder spannableString2nd = new SpannableStringBuilder(shareText2nd);
            // Both bounds shift by the invitation code length so the highlight follows the code. A
            // 6-character code and an add count of 20 give a span from 23 to 26.
            spannableString2nd.setSpan(new ForegroundColorSpan(Color.parseColor("")), 17 + shareConfig.invitation_code.length(), 17 + 1 + String.valueOf(shareConfig.invitation_add_cnt).length() + shareConfig.invitation_code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondContentView.setText(spannableString2nd);
        }
    }

    /**
     * Sets only the type field; every other QueenShareInfo field keeps its default.
     */
    private QueenShareInfo createShareInfo(String qqShareId) {
        QueenShareInfo qqShareInfo = new QueenShareInfo();
        qqShareInfo.type = qqShareId;
        return qqShareInfo;

    }

    /**
     * Records the share-panel tracking event before showing; any exception from either step is
     * printed, not thrown.
     */
    public void showWithTrack() {
        try {
            TrackUtils.track(new TrackBjPokerShare());
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps dismiss so callers on touch, close, share-success and save paths never see an
     * exception from it.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a result of 1 with the platform name, then closes the dialog.
     */
    @Override
    public void onShareSuccess(SHARE_MEDIA media) {
        TrackBjShareResult shareResult = new TrackBjShareResult();
        shareResult.result = String.valueOf(1);
        shareResult.platform = platformName(media);
        TrackUtils.track(shareResult);
        dismissSafely();
    }

    /**
     * Marks the result as 0 with the platform name and shows a toast, leaving the dialog open so
     * another target can be tried.
     */
    @Override
    public void onShareError(SHARE_MEDIA share_media, Throwable throwable) {
        TrackBjShareResult shareResult = new TrackBjShareResult();
        shareResult.result = String.valueOf(0);
        shareResult.platform = platformName(share_media);
        ToastUtils.showToast("");
    }

    @Override
    public void onShareStart(SHARE_MEDIA media) {

    }

    @Override
    public void onShareCancel(SHARE_MEDIA media) {

    }

    private SharePickAdapter.ShareClickListener shareItemClickListener = new SharePickAdapter.ShareClickListener() {
        @Override
        public void onShareClick(SharePickAdapter.ShareViewHolder holder, View view, SHARE_MEDIA platform, QueenShareInfo info) {
            // Ignores clicks before the manager exists and clicks that ClickUtils.isCommonClick
            // rejects, before any other check runs.
            if (shareManager == null || !ClickUtils.isCommonClick(view)) {
                return;
            }
            // WeChat targets are refused with a toast when the app is not installed; the QQ check
            // below works the same way for QQ and QZone.
            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (!QueenShareManager.getInstance().isWeChatInstalled(getContext())) {
                    ToastUtils.showToast("");
                    return;
                }
            }
            if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
                if (!QueenShareManager.getInstance().isQqInstalled(getContext())) {
                    ToastUtils.showToast("");
                    return;
                }
            }
            // Checked after the install checks, so a missing app still shows its toast even while
            // another share is in progress.
            if (sharing) {
                return;
            }
            sharing = true;
            holder.loading.setVisibility(View.VISIBLE);
            // Registered before updateViews is called, so the bitmap from this click's render
            // reaches this click's platform and info.
            shareView.setBitmapGetCallback(bitmap -> {
                sharing = false;
                holder.loading.setVisibility(View.GONE);
                // Rebinds every row so all loading indicators reflect the cleared state, not just
                // this holder's.
                adapter.notifyDataSetChanged();
                // A missing or recycled bitmap ends the attempt quietly; the sharing flag was
                // already cleared, so the user can tap again.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                // MORE is the local-save target; every other platform goes through the share
                // delegate.
                if (platform != SHARE_MEDIA.MORE) {
                    shareManager.share(platform, bitmap, info);
                    // The server report is sent when the share starts, independent of the
                    // platform's callback; each response posts the success event and is logged.
                    QueenShareManager.getInstance()
                            .reportShareCallback("pick_share", platformName(platform))
                            .doOnNext(SharePickDialog::reportShareSuccess)
                            .subscribe(new DefaultSubscriber("reportShareCallback"));
                } else {
                    // Save the picture locally instead of sharing to a platform
                    File picturePath = AppStorageDirs.getImageDir();
                    // mkdir creates only the last directory level and its result is not checked.
                    if (!picturePath.exists()) {
                        picturePath.mkdir();
                    }
                    // A millisecond timestamp prefix keeps successive saves from overwriting each
                    // other.
                    File shareFile = new File(picturePath, System.currentTimeMillis() + "_pick_share.png");
                    FileOutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(shareFile);
                        // Compresses at quality 100 straight into the file stream.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        ToastUtils.showToast("");
                        // The gallery is notified and the dialog closed only after the stream is
                        // flushed and closed without error; an IOException skips the toast and
                        // leaves the dialog open.
                        ImageSaveUtils.notifySaved(getContext(), shareFile.getAbsolutePath());
                        dismissSafely();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Closing again in finally covers the exception path; on the success
                            // path this second close has no effect, per the Closeable contract.
                            if (fOut != null) {
                                fOut.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Starts the view refresh that feeds the bitmap callback registered above.
            shareView.updateViews(true);
        }


    };

    /**
     * Static so it can be passed as a method reference. It posts the success event for every
     * response, whatever its error code, and logs the code and message.
     */
    private static void reportShareSuccess(RspQueenDefault rspQueenDefault) {
        EventBus.getDefault().post(new PickShareSuccessEvent());
        Logger.log("访问是否成功" + rspQueenDefault.getErrorCode() + " err_message" + rspQueenDefault.getErrorMessage());
    }

    /**
     * Turns a platform into the name used in tracking and server reports; MORE and any unlisted
     * platform report as "default".
     */
    private String platformName(SHARE_MEDIA platform) {
        switch (platform) {

            case WEIXIN:
                return "wechat";
            case WEIXIN_CIRCLE:
                return "wxfriends";
            case SINA:
                return "weibo";
            case QQ:
                return "qq";
            case QZONE:
                return "qqzone";
            default:
                return "default";
        }
    }

    /**
     * Also true when no user info was available, since the constructor falls back to "0".
     */
    private boolean isDefaultGender() {
        return TextUtils.equals("0", gender);
    }
}
