/*
 * Builds a shareable poster: picture cells from the share config with one random marker, the
 * current user's avatar, a QR code, the invite code and rule text. Once the image slots are loaded
 * it snapshots the whole view into a Bitmap for BitmapGetCallback. loadedFlags tracks six slots: 4
 * is the avatar, 5 the QR code and lower indices the pictures. Picture and QR flags are set only
 * in refreshContent(true), so captureBitmap produces a bitmap only on that path. A pre-draw
 * listener sizes the cells once the container is measured and then calls refreshContent(false),
 * which reads shareConfig, so setShareConfig must come first.
 */
package com.wellara.assassin.pick_card.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.PreProcessImageURL;
import com.wellara.assassin.R;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.util.image.ImageObservables;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class PickCardToShareView extends RelativeLayout {
    private FrameLayout picturesContainer;
    private AppCompatImageView avatarView;
    private AppCompatImageView qrCodeView;
    private TextView inviteCodeView;
    private TextView ruleView;
    private TextView titleView;
    private TextView introView;
    private FrameLayout titleContainer;
    private PickShareConfigEntity shareConfig;
    /**
     * One entry per image slot; captureBitmap waits until all six are true.
     */
    private boolean[] loadedFlags = new boolean[6];
    private static final String TAG = "PickCardToShareView";
    private BitmapGetCallback bitmapGetCallback;

    public PickCardToShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setBitmapGetCallback(BitmapGetCallback bitmapGetCallback) {
        this.bitmapGetCallback = bitmapGetCallback;
    }

    public PickCardToShareView(Context context) {
        this(context, null);
    }

    public PickCardToShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setShareConfig(@NonNull PickShareConfigEntity shareConfig) {
        this.shareConfig = shareConfig;
        refreshContent(false);
    }

    /**
     * shouldSyncLoad true clears the flags so every image is fetched again and the snapshot is
     * taken after the last one; false leaves the flags and only updates the views.
     */
    public void refreshContent(boolean shouldSyncLoad) {
        if (shouldSyncLoad) {
            Arrays.fill(loadedFlags, false);
        }
        // nextInt(3) picks a cell from 0 to 2; for example 1 shows child 1 of the second cell and
        // hides it in every other cell.
        int position = new Random().nextInt(3);
        // Bounded by both the cell count and the user list, so a config with two users fills only
        // cells 0 and 1 and leaves the rest as they were.
        for (int i = 0; i < picturesContainer.getChildCount() && i < shareConfig.users.size(); i++) {
            FrameLayout group = (FrameLayout) picturesContainer.getChildAt(i);
            AppCompatImageView iv = (AppCompatImageView) group.getChildAt(0);
            loadImage(i
                    , PreProcessImageURL.scaleImage(shareConfig.users.get(i).portrait, 360, 640)
                    , iv, shouldSyncLoad);
            // Each cell's child 0 holds the picture and child 3 the city text, so the cell layout
            // must keep that order.
            TextView name = (TextView) group.getChildAt(3);
            name.setText(shareConfig.users.get(i).city);
            if (i == position) {
                group.getChildAt(1).setVisibility(VISIBLE);
            } else {
                group.getChildAt(1).setVisibility(GONE);
            }
        }
        ruleView.setText(shareConfig.desc);
        inviteCodeView.setText(shareConfig.invitation_code);
        UserInfoEntity currentUser = QueenUserManager.getInstance().getUserInfo();
        if (currentUser != null) {
            loadImage(4
                    , PreProcessImageURL.scaleImage(currentUser.portrait, 150, 150)
                    , avatarView, shouldSyncLoad);
        } else {
            // With no current user the avatar slot is counted as loaded, so it cannot hold back
            // the snapshot.
            loadedFlags[4] = true;
        }
        // The QR code is loaded even when there is no current user and is scaled to 150x150 like
        // the avatar.
        loadImage(5, PreProcessImageURL.scaleImage(shareConfig.qr_code_url, 150, 150)
                , qrCodeView, shouldSyncLoad);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pick_card_to_share_view, this, true);
        picturesContainer = view.findViewById(R.id.pick_users_container);
        avatarView = view.findViewById(R.id.to_share_avatar);
        qrCodeView = view.findViewById(R.id.qr_code);
        qrCodeView = view.findViewById(R.id.qr_code);
        inviteCodeView = view.findViewById(R.id.invite_code);
        titleContainer = view.findViewById(R.id.pick_to_share_title);
        ruleView = view.findViewById(R.id.to_share_rule);
        titleView = view.findViewById(R.id.pick_title);
        introView = view.findViewById(R.id.pick_intro);
        // Sets the title and intro by gender once user info arrives; a null user leaves the
        // layout's texts unchanged.
        ProfileUserInfoLoader.fetchUserInfo().doOnNext(new Action1<UserInfoEntity>() {
            @Override
            public void call(UserInfoEntity userInfoEntity) {
                updateIntro(userInfoEntity);
            }

            public void updateIntro(UserInfoEntity userInfoEntity) {
                if (userInfoEntity != null) {
                    if (userInfoEntity.isFemale()) {
                        titleView.setText("每日翻牌");
                        introView.setText("无 需 配 对 · 翻 谁 聊 谁");
                    } else {
                        titleView.setText("每日精选");
                        introView.setText("为 你 呈 现 · 最 佳 配 对");
                    }
                }
            }
        }).subscribe(new DefaultSubscriber<UserInfoEntity>("ToShareView updateTitle"));
        picturesContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int containerWidth = picturesContainer.getWidth();
                int containerHeight = picturesContainer.getHeight();
                // Each cell gets half the container minus 10 dp; for example a 720 px wide
                // container at 2x density gives 360 - 20 = 340 px.
                int childWidth = containerWidth / 2 - ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 10.0F);
                int childHeight = containerHeight / 2 - ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 10.0F);
                //布局尚未测量时跳过
                if (containerWidth != 0 || containerHeight != 0) {
                    picturesContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    for (int i = 0; i < picturesContainer.getChildCount(); i++) {
                        FrameLayout child = (FrameLayout) picturesContainer.getChildAt(i);
                        ViewGroup.LayoutParams lp = child.getLayoutParams();
                        lp.width = childWidth;
                        lp.height = childHeight;
                        child.setLayoutParams(lp);
                    }
                    refreshContent(false);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    private void loadImage(final int index,
                           String portrait,
                           final AppCompatImageView target,
                           final boolean shouldSync) {

        // An already loaded slot is not fetched again and instead goes straight to captureBitmap.
        if (loadedFlags[index]) {
            captureBitmap();
            return;
        }
        ImageObservables.createBitmapObservable(Uri.parse(portrait))
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap b) {
                        return onBitmapLoaded(b);
                    }

                    // Only a non-null, non-recycled bitmap is shown; otherwise the flag stays
                    // false and no snapshot is made on this pass.
                    public String onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            target.setImageBitmap(bitmap);
                            if (shouldSync) {
                                loadedFlags[index] = true;
                                captureBitmap();
                            }
                        }
                        return null;
                    }
                })
                .subscribe(new DefaultSubscriber<String>("ToShareView loadImage"));


    }

    /**
     * Does nothing until every slot is marked loaded, then builds the view's drawing cache on the
     * main thread 100 ms later and hands the bitmap to the callback.
     */
    public void captureBitmap() {
        if (allImagesLoaded()) {
            //延迟100ms后截取整个view
            Log.i(TAG, "wantToGetBitmap: ");
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    try {
                        // The cache is enabled and built just for this snapshot and destroyed
                        // after the callback; an exception skips the remaining steps and is only
                        // printed.
                        PickCardToShareView.this.setDrawingCacheEnabled(true);
                        PickCardToShareView.this.buildDrawingCache();
                        Bitmap shareBitmap = Bitmap.createBitmap(PickCardToShareView.this.getDrawingCache(true));
                        if (bitmapGetCallback != null) {
                            bitmapGetCallback.onBitmapGetCallback(shareBitmap);
                        }
                        PickCardToShareView.this.destroyDrawingCache();
                        PickCardToShareView.this.setDrawingCacheEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Returns false at the first slot not yet loaded.
     */
    private boolean allImagesLoaded() {
        int i = 0;
        while (i < loadedFlags.length) {
            if (!loadedFlags[i]) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Receives the finished poster bitmap from captureBitmap.
     */
    public interface BitmapGetCallback {
        void onBitmapGetCallback(Bitmap bitmap);
    }
}
