package com.ralmevia.queen.pick_card.dialog;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.pick_card.adapter.SharePickAdapter;
import com.ralmevia.queen.pick_card.entity.PickCardsGetResult;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.ralmevia.queen.pick_card.event.PickShareSuccessEvent;
import com.ralmevia.queen.pick_card.view.PickCardToShareView;
import com.ralmevia.queen.share.QueenShareManager;
import com.ralmevia.queen.share.entity.QueenShareInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellara.assassin.share.ShareDelegate;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 拾卡次数用完时的分享弹窗：分享图（头像、邀请码）与分享平台。
 * Platforms need their client app; "image" saves the picture to the gallery. A share the server
 * counts (pick_share) posts PickShareSuccessEvent.
 */
public class SharePickDialog extends AppCompatDialog {

    private final FragmentActivity activity;
    private final PickShareConfigEntity shareConfig;
    private final PickCardsGetResult.Privilege privilege;
    private final String source;
    private PickCardToShareView shareView;
    private SharePickAdapter adapter;
    private boolean sharing = false;

    public SharePickDialog(FragmentActivity context, PickShareConfigEntity shareConfig, PickCardsGetResult.Privilege privilege, String source) {
        super(context, R.style.DialogWithOutAnimationWithBG);
        this.activity = context;
        this.shareConfig = shareConfig;
        this.privilege = privilege;
        this.source = source;
        initView();
    }

    private void initView() {
        setContentView(R.layout.share_pick_layout);
        findViewById(R.id.out_container).setOnClickListener(v -> dismissDialog());
        findViewById(R.id.btn_close).setOnClickListener(v -> dismissDialog());
        shareView = findViewById(R.id.to_share_view);
        shareView.setShareConfig(shareConfig);
        ((TextView) findViewById(R.id.txt_content_1)).setText(shareConfig.title);
        ((TextView) findViewById(R.id.txt_content_2)).setText(shareConfig.desc);

        List<QueenShareInfo> shareInfos = new ArrayList<>();
        for (String type : new String[]{"wechat", "wxfriends", "qq", "qqzone", "image"}) {
            QueenShareInfo info = new QueenShareInfo();
            info.type = type;
            shareInfos.add(info);
        }
        RecyclerView platforms = findViewById(R.id.share_platforms);
        platforms.setLayoutManager(new GridLayoutManager(getContext(), shareInfos.size()));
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
        sharing = true;
        holder.loadingView.setVisibility(View.VISIBLE);
        shareView.setBitmapGetCallback(bitmap -> {
            sharing = false;
            adapter.notifyDataSetChanged();
            if (bitmap != null && !bitmap.isRecycled() && (media == SHARE_MEDIA.MORE ? saveToGallery(bitmap) : shareToPlatform(media, bitmap))) {
                QueenShareManager.getInstance().reportShareCallback("pick_share", info.type)
                        .doOnNext(rsp -> {
                            if (rsp.isSuccess) {
                                EventBus.getDefault().post(new PickShareSuccessEvent());
                            }
                        })
                        .subscribe(rsp -> {
                        }, Throwable::printStackTrace);
                dismissDialog();
            }
        });
        shareView.updateViews(true);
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
        File file = new File(dir, System.currentTimeMillis() + "_pick_share.jpg");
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
}
