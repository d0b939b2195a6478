package com.ralmevia.queen.exposure.dialog;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.exposure.entity.ExposureShareConfigEntity;
import com.ralmevia.queen.exposure.view.ExposureToShareView;
import com.ralmevia.queen.pick_card.adapter.SharePickAdapter;
import com.ralmevia.queen.share.QueenShareManager;
import com.ralmevia.queen.share.entity.QueenShareInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellara.assassin.share.ShareDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友换曝光卡的分享弹窗：一张带头像、二维码和邀请码的分享图，与可分享的平台。
 * Platforms need their client app; "image" saves the picture to the gallery. A share the server
 * counts (inviteFriend) calls OnShareSuccess.
 */
public class ShareExposureDialog extends AppCompatDialog {

    private final FragmentActivity activity;
    private final ExposureShareConfigEntity config;
    private final String shareSource;
    private ExposureToShareView shareView;
    private SharePickAdapter adapter;
    private OnShareSuccess callback;
    private boolean sharing = false;

    public ShareExposureDialog(@NonNull FragmentActivity context, @NonNull ExposureShareConfigEntity config, String shareSource) {
        super(context, R.style.DialogWithOutAnimationWithBG);
        this.activity = context;
        this.config = config;
        this.shareSource = shareSource;
        setupViews();
    }

    public void setCallback(OnShareSuccess callback) {
        this.callback = callback;
    }

    private void setupViews() {
        setContentView(R.layout.share_exposure_layout);
        findViewById(R.id.out_container).setOnClickListener(v -> dismissDialog());
        shareView = findViewById(R.id.to_share_view);
        shareView.setShareConfig(config);
        ((TextView) findViewById(R.id.share_title)).setText(config.getTitle());
        List<String> tips = config.getTips();
        // Tips are html; fewer than two leave the layout's lines empty.
        if (tips != null && tips.size() >= 2) {
            ((TextView) findViewById(R.id.txt_content_1)).setText(Html.fromHtml(tips.get(0)));
            ((TextView) findViewById(R.id.txt_content_2)).setText(Html.fromHtml(tips.get(1)));
        }
        List<QueenShareInfo> shareInfos = new ArrayList<>();
        if (config.getPlatforms() != null) {
            for (ExposureShareConfigEntity.PlatformsBean platform : config.getPlatforms()) {
                QueenShareInfo info = new QueenShareInfo();
                info.type = platform.getPlatform();
                shareInfos.add(info);
            }
        }
        RecyclerView platforms = findViewById(R.id.share_platforms);
        platforms.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new SharePickAdapter(shareInfos);
        adapter.setOnShareItemClickListener(this::onShareItemClick);
        platforms.setAdapter(adapter);
    }

    private void onShareItemClick(SharePickAdapter.ShareViewHolder holder, View v, SHARE_MEDIA media, QueenShareInfo info) {
        if (!ClickUtils.isCommonClick(v) || sharing) {
            return;
        }
        if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (!QueenShareManager.getInstance().isWeChatInstalled(getContext())) {
                ToastUtils.showToast("微信未安装");
                return;
            }
        }
        if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
            if (!QueenShareManager.getInstance().isQqInstalled(getContext())) {
                ToastUtils.showToast("QQ未安装");
                return;
            }
        }
        // The picture is taken once its avatar and QR code have loaded.
        sharing = true;
        holder.loadingView.setVisibility(View.VISIBLE);
        shareView.setBitmapGetCallback(bitmap -> {
            sharing = false;
            adapter.notifyDataSetChanged();
            if (bitmap != null && !bitmap.isRecycled() && (media == SHARE_MEDIA.MORE ? saveToGallery(bitmap) : shareToPlatform(media, bitmap))) {
                QueenShareManager.getInstance().reportShareCallback(QueenShareManager.INVITE_FRIEND, media == SHARE_MEDIA.MORE ? "image" : info.type)
                        .doOnNext(rsp -> {
                            if (rsp.isSuccess && callback != null) {
                                callback.onShareSuccess();
                            }
                        })
                        .subscribe(rsp -> {
                        }, Throwable::printStackTrace);
                dismissDialog();
            }
        });
        shareView.refreshContent(true);
    }

    /**
     * Hands the picture to the platform's client app.
     */
    private boolean shareToPlatform(SHARE_MEDIA media, Bitmap bitmap) {
        new ShareDelegate(activity).share(media, bitmap, null);
        return true;
    }

    private boolean saveToGallery(Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtils.showToast("保存失败");
            return false;
        }
        File file = new File(dir, System.currentTimeMillis() + "_exposure_share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            ToastUtils.showToast("已保存到相册");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("保存失败");
            return false;
        }
    }

    /**
     * show() may throw when the window is gone; the dialog is then not shown.
     */
    public void showDialog() {
        try {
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

    public interface OnShareSuccess {
        void onShareSuccess();
    }
}
