/*
 * Builds a share card from a PickShareConfigEntity, showing user portraits with cities, one
 * randomly highlighted card, rule text, the invite code, the current user's avatar and a QR code,
 * and can capture itself as a Bitmap. Images load asynchronously into six slots tracked by
 * loadedFlags. A call to updateViews(true) clears the flags; each image that then arrives sets its
 * flag and calls scheduleCapture. Once all six are set, captureBitmap runs on the main thread 100
 * ms later and hands the result to BitmapCallback. After the first layout, a pre-draw listener
 * sizes the cards from the container and calls updateViews(false), which shows images without
 * touching the flags.
 */
package com.ralmevia.queen.pick_card.view;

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
import com.ralmevia.queen.R;
import com.ralmevia.queen.pick_card.entity.PickShareConfigEntity;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.util.image.ImageObservables;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class PickCardToShareView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = "PickCardToShareView";

    private FrameLayout usersContainer;
    private AppCompatImageView avatarView, qrCodeView;
    private TextView inviteCodeView;
    private TextView ruleView;
    private TextView introView;
    private TextView titleView;
    private FrameLayout titleContainer;

    // load state per image slot: 0-3 user cards, 4 own avatar, 5 QR code
    private boolean[] loadedFlags = new boolean[6];
    /**
     * Source of every text and image URL shown; updateViews reads it directly.
     */
    private PickShareConfigEntity shareConfig;

    /**
     * Receives the captured bitmap; when it is null, the capture is still taken and then
     * discarded.
     */
    private BitmapCallback bitmapCallback;

    public PickCardToShareView(Context context) {
        this(context, null);
    }

    public PickCardToShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickCardToShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setBitmapGetCallback(BitmapCallback callback) {
        this.bitmapCallback = callback;
    }

    public void setShareConfig(@NonNull PickShareConfigEntity shareConfig) {
        if (PatchProxy.proxy(new Object[]{shareConfig}, this, changeQuickRedirect, false, 4106, new Class[]{PickShareConfigEntity.class}, Void.class).isSupported)
            return;
        this.shareConfig = shareConfig;
        updateViews(false);
    }

    public void updateViews(boolean needCapture) {
        if (PatchProxy.proxy(new Object[]{needCapture}, this, changeQuickRedirect, false, 4107, new Class[]{Boolean.class}, Void.class).isSupported)
            return;
        if (needCapture) {
            // Clearing every flag makes each slot report again after its image arrives, so the
            // capture waits for the new images.
            Arrays.fill(loadedFlags, false);
        }
        Random random = new Random();
        // nextInt(3) yields 0 to 2, so only one of the first three cards shows child 1, and any
        // card at position 3 or later always has it hidden.
        int index = random.nextInt(3);
        // Bounded by both the child count and the user list, so cards without a user keep their
        // previous content.
        for (int i = 0; i < usersContainer.getChildCount() && i < shareConfig.users.size(); i++) {
            FrameLayout itemView = (FrameLayout) usersContainer.getChildAt(i);
            AppCompatImageView imageView = (AppCompatImageView) itemView.getChildAt(0);
            loadImage(i, PreProcessImageURL.scaleImage(shareConfig.users.get(i).portrait, 360, 640), imageView, needCapture);

            ((TextView) itemView.getChildAt(3)).setText(shareConfig.users.get(i).city);
            if (i == index) {
                itemView.getChildAt(1).setVisibility(VISIBLE);
            } else {
                itemView.getChildAt(1).setVisibility(GONE);
            }
        }

        ruleView.setText(shareConfig.desc);
        inviteCodeView.setText(shareConfig.invitation_code);
        UserInfoEntity userInfo = QueenUserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            loadImage(4, PreProcessImageURL.scaleImage(userInfo.portrait, 150, 150), avatarView, needCapture);
        } else {
            // Without user info no avatar is requested, so slot 4 is marked loaded to keep it from
            // holding back the capture.
            loadedFlags[4] = true;
        }
        loadImage(5, PreProcessImageURL.scaleImage(shareConfig.qr_code_url, 150, 150), qrCodeView, needCapture);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4108, new Class[0], Void.class).isSupported)
            return;
        // Inflating with attachToRoot true adds the layout under this view, so the lookups below
        // search this view's own tree.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.pick_card_to_share_view, this, true);
        usersContainer = (FrameLayout) root.findViewById(R.id.pick_users_container);
        avatarView = (AppCompatImageView) root.findViewById(R.id.to_share_avatar);
        qrCodeView = (AppCompatImageView) root.findViewById(R.id.qr_code);
        qrCodeView = (AppCompatImageView) root.findViewById(R.id.qr_code);
        inviteCodeView = (TextView) root.findViewById(R.id.invite_code);
        titleContainer = (FrameLayout) root.findViewById(R.id.pick_to_share_title);
        ruleView = (TextView) root.findViewById(R.id.to_share_rule);
        titleView = (TextView) root.findViewById(R.id.pick_title);
        introView = (TextView) root.findViewById(R.id.pick_intro);

        // Title and intro texts are set from the fetched user info whenever it arrives,
        // independent of the share config.
        ProfileUserInfoLoader.fetchUserInfo()
                .doOnNext(userInfoEntity -> updateTitle(userInfoEntity))
                .subscribe(new DefaultSubscriber("ToShareView updateTitle"));

        usersContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onPreDraw() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4105, new Class[0], Boolean.class);
                if (result.isSupported)
                    return (Boolean) result.result;
                int container_width = usersContainer.getWidth();
                int container_height = usersContainer.getHeight();
                // Each card gets half the container size less 10 dp; a 700-pixel-wide container
                // where 10 dp is 30 px gives cards 320 px wide.
                int user_width = container_width / 2 - ScreenUtils.dpToPx(AppContextHolder.getContext(), 10.0F);
                int user_height = container_height / 2 - ScreenUtils.dpToPx(AppContextHolder.getContext(), 10.0F);
                // Both sizes are 0 before the first layout, so the listener stays registered and
                // tries again on the next pre-draw; once sized, it removes itself so the cards are
                // resized only once.
                if (container_width != 0 || container_height != 0) {
                    usersContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    for (int i = 0; i < usersContainer.getChildCount(); i++) {
                        FrameLayout item = (FrameLayout) usersContainer.getChildAt(i);
                        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
                        layoutParams.width = user_width;
                        layoutParams.height = user_height;
                        item.setLayoutParams(layoutParams);
                    }
                    updateViews(false);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    private void updateTitle(UserInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4113, new Class[]{UserInfoEntity.class}, Void.class).isSupported)
            return;
        if (entity != null) {
            // Female users get the first pair of title and intro strings, and all others get the
            // second; a null entity leaves the texts unchanged.
            if (entity.isFemale()) {
                titleView.setText("每日翻牌");
                introView.setText("无 需 配 对 · 翻 谁 聊 谁");
            } else {
                titleView.setText("每日精选");
                introView.setText("为 你 呈 现 · 最 佳 配 对");
            }
        }
    }

    private void loadImage(final int index, String uri, final AppCompatImageView imageView, final boolean needCapture) {
        if (PatchProxy.proxy(new Object[]{index, uri, imageView, needCapture}, this, changeQuickRedirect, false, 4109, new Class[]{Integer.class, String.class, AppCompatImageView.class, Boolean.class}, Void.class).isSupported)
            return;
        // A slot already loaded since the last reset is not fetched again; scheduleCapture is
        // still called so the capture check runs for this slot too.
        if (loadedFlags[index]) {
            scheduleCapture();
            return;
        }
        // applyBitmap runs inside map for its side effects; its null return only feeds the
        // subscriber.
        ImageObservables.createBitmapObservable(Uri.parse(uri))
                .map((bitmap) -> applyBitmap(imageView, needCapture, index, bitmap))
                .subscribe(new DefaultSubscriber("ToShareView loadImage"));
    }

    private String applyBitmap(AppCompatImageView imageView, boolean needCapture, int index, Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageView, needCapture, index, bitmap}, this, changeQuickRedirect, false, 4112, new Class[]{AppCompatImageView.class, Boolean.class, Integer.class, Bitmap.class}, String.class);
        if (result.isSupported)
            return (String) result.result;
        // A null or recycled bitmap is neither shown nor flagged, so that slot keeps the capture
        // from running.
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
            // Only capture runs set flags; with needCapture false the image is shown and the flags
            // stay as they were.
            if (needCapture) {
                loadedFlags[index] = true;
                scheduleCapture();
            }
        }
        return null;
    }

    public void scheduleCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4110, new Class[0], Void.class).isSupported)
            return;
        if (!isAllLoaded()) {
            return;
        }
        Log.i(TAG, "wantToGetBitmap: ");
        // Each call made once every flag is set schedules its own capture, so repeated calls after
        // that point produce repeated captures.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> captureBitmap(), 100, TimeUnit.MILLISECONDS);
    }

    private void captureBitmap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4111, new Class[0], Void.class).isSupported)
            return;
        try {
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            // The bitmap is made from the drawing cache before destroyDrawingCache releases it.
            Bitmap bitmap = Bitmap.createBitmap(getDrawingCache(true));
            if (bitmapCallback != null) {
                bitmapCallback.onBitmapGetCallback(bitmap);
            }
            destroyDrawingCache();
            setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when all six slots are flagged.
     */
    private boolean isAllLoaded() {
        for (int i = 0; i < loadedFlags.length; i++) {
            if (!loadedFlags[i])
                return false;
        }
        return true;
    }

    /**
     * Invoked on the main thread, because captureBitmap is scheduled on the main-thread scheduler.
     */
    public interface BitmapCallback {
        void onBitmapGetCallback(Bitmap bitmap);
    }
}
