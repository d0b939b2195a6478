/*
 * Bottom-anchored, full-width dialog that lists five share platforms in a three-column grid,
 * reports the tapped one to a ShareItemSelectedListener, then closes itself. The constructor
 * builds all content at once, so the dialog is complete before showShareDialog logs a visit event
 * and shows it. A tap on the close button or on the outer container dismisses the dialog, while
 * touches on the inner panel are swallowed. As a ShareDelegate.ShareCallback it also logs a
 * success or failure result per platform. On failure it shows a single toast chosen by which app
 * is missing.
 */
package com.wellara.assassin.share.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.track.codegen.TrackBjShareResult;
import com.ralmevia.track.codegen.TrackBjShareVisit;
import com.wellara.assassin.R;
import com.ralmevia.queen.share.QueenShareManager;
import com.wellara.assassin.share.ShareDelegate;
import com.ralmevia.queen.share.adapter.ShareCommonAdapter;
import com.ralmevia.queen.share.entity.QueenShareInfo;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareSupDialog extends AppCompatDialog implements ShareDelegate.ShareCallback {

    private ShareItemSelectedListener shareListener;
    /**
     * Kept as a field so one method reference is handed to the adapter; it routes every grid tap
     * to handleShareItemClick.
     */
    private ShareCommonAdapter.ShareItemClickListener itemClickListener = this::handleShareItemClick;

    public void setShareListener(ShareItemSelectedListener shareListener) {
        this.shareListener = shareListener;
    }

    public ShareSupDialog(FragmentActivity activity, @NonNull QueenShareInfo shareInfo) {
        super(activity, R.style.DialogWithOutInAnimation);
        // Content is built here rather than in onCreate, so the views, listeners and window
        // attributes all exist before show() is first called.
        setupContent(shareInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("ConstantConditions")
    private void setupContent(@NonNull QueenShareInfo shareInfo) {
        // This must come before the findViewById calls below, which look up views from this
        // layout.
        this.setContentView(R.layout.share_common_layout);

        Window window = getWindow();
        // The width fills the screen and the height wraps the content; with bottom gravity, this
        // pins the panel to the lower edge.
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);//设置参数

        getWindow().setGravity(Gravity.BOTTOM);

        View rootView = findViewById(R.id.out_container);
        View container = findViewById(R.id.inner_container);

        rootView.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        // A touch anywhere on the outer container dismisses the dialog; the inner panel consumes
        // its own touches, so they never reach this listener.
        rootView.setOnTouchListener(this::onOutsideTouch);
        container.setOnTouchListener(ShareSupDialog::consumeTouch);

        RecyclerView mShareRecyclerView = (RecyclerView) container.findViewById(R.id.share_platforms);
        // Three columns, so the five platforms below lay out as a row of three and a row of two.
        mShareRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mShareRecyclerView.getLayoutParams();
        // Each side margin is half the width left after two 20dp edges, three 40dp cells and six
        // 30dp gaps. For example, on a 1080px screen where dpToPx gives 3px per dp, (1080 - 120 -
        // 360 - 540) / 2 = 30px per side.
        layoutParams.rightMargin = layoutParams.leftMargin = (ResourceUtils.getDisplayInfo().getScreenWidth() - ScreenUtils.dpToPx(getContext(), 20.0F) * 2 - ScreenUtils.dpToPx(getContext(), 40.0F) * 3 - ScreenUtils.dpToPx(getContext(), 30.0F) * 6) / 2;
        mShareRecyclerView.setLayoutParams(layoutParams);

        List<QueenShareInfo> list = new ArrayList<>();
        // Every entry is built from the same base share info plus a platform key; these keys match
        // the names toPlatformName reports when tracking results.
        list.add(createPlatformInfo(shareInfo, "wechat"));
        list.add(createPlatformInfo(shareInfo, "qq"));
        list.add(createPlatformInfo(shareInfo, "wxfriends"));
        list.add(createPlatformInfo(shareInfo, "qqzone"));
        list.add(createPlatformInfo(shareInfo, "weibo"));
        ShareCommonAdapter adapter = new ShareCommonAdapter(list, null, null);
        adapter.setOnShareItemClickListener(itemClickListener);
        mShareRecyclerView.setAdapter(adapter);
    }

    private void onCloseClicked(View view) {
        dismissShareDialog();
    }

    private boolean onOutsideTouch(View view, MotionEvent motionEvent) {
        dismissShareDialog();
        return false;
    }

    private QueenShareInfo createPlatformInfo(QueenShareInfo shareInfo, String type) {
        return new QueenShareInfo(shareInfo, type);
    }

    private void handleShareItemClick(View view, SHARE_MEDIA share_media, QueenShareInfo shareInfo) {
        // Clicks rejected by ClickUtils.isCommonClick are dropped entirely: no callback and no
        // dismiss.
        if (!ClickUtils.isCommonClick(view)) return;
        if (shareListener != null) {
            shareListener.onClickShareItem(shareInfo.type, shareInfo);
        }
        // The dialog is dismissed whether or not a listener is set.
        dismissShareDialog();
    }

    public void showShareDialog() {
        TrackBjShareVisit share = new TrackBjShareVisit();
        // The visit event is logged before show(), so it is recorded even if show() throws.
        share.type = "0";
        TrackUtils.track(share);
        try {
            // Exceptions from show() are printed and swallowed, so a failed show leaves no dialog
            // and gives the caller no error.
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissShareDialog() {
        try {
            // Because failures are swallowed here, the close button, an outside touch and an item
            // tap can all call this without their own guards.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onShareSuccess(SHARE_MEDIA platform) {
        TrackBjShareResult trackBjShareResult = new TrackBjShareResult();
        // The result is logged as "1" for success and "0" for error, together with the name from
        // toPlatformName.
        trackBjShareResult.result = String.valueOf(1);
        trackBjShareResult.platform = toPlatformName(platform);
        TrackUtils.track(trackBjShareResult);
    }

    @Override
    public void onShareError(SHARE_MEDIA platform, Throwable t) {
        TrackBjShareResult trackBjShareResult = new TrackBjShareResult();
        trackBjShareResult.result = String.valueOf(0);
        trackBjShareResult.platform = toPlatformName(platform);
        TrackUtils.track(trackBjShareResult);

        // Only one toast appears: the WeChat or QQ not-installed message when that app is missing
        // for its platforms, otherwise the generic failure message. For example, a QZONE error
        // with QQ installed falls through to the generic one.
        if ((platform == SHARE_MEDIA.WEIXIN
                || platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                && !QueenShareManager.getInstance().isWeChatInstalled(getContext())) {
            ToastUtils.showToastNormal("微信未安装");
            return;
        }
        if ((platform == SHARE_MEDIA.QQ
                || platform == SHARE_MEDIA.QZONE)
                && !QueenShareManager.getInstance().isQqInstalled(getContext())) {
            ToastUtils.showToastNormal("QQ未安装");
            return;
        }
        ToastUtils.showToastNormal("分享失败");
    }

    @Override
    public void onShareCancel(SHARE_MEDIA platform) {

    }

    private String toPlatformName(SHARE_MEDIA media) {
        String importExport;
        // Any platform not listed, including any outside the five in the grid, maps to "default".
        switch (media) {
            case QZONE:
                importExport = "qqzone";
                break;
            case SINA:
                importExport = "weibo";
                break;
            case WEIXIN:
                importExport = "wechat";
                break;
            case WEIXIN_CIRCLE:
                importExport = "wxfriends";
                break;
            case QQ:
                importExport = "qq";
                break;
            default:
                importExport = "default";
                break;
        }
        return importExport;
    }

    public interface ShareItemSelectedListener {
        void onClickShareItem(String platform, QueenShareInfo shareInfo);
    }

    /**
     * Returns true for every event, so touches inside the panel are consumed and never fall
     * through to the outer container's dismiss listener.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
