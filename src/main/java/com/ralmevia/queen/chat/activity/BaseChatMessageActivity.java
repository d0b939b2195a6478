/*
 * Base screen for chat conversations. onCreate sets a white status bar in light mode, then initAll
 * builds the message and intimacy presenters as lifecycle observers, an audio sensor binder that
 * switches playback between speaker and earpiece, the current user id, and an image loader for the
 * message list. That loader sends payload 1 to loadMsgPic, which resizes the view once the picture
 * arrives, and payloads 0 and 2 to a plain remote or local load. Subclasses call initView to find
 * the chat origin view and revealActivity to run a circular reveal. Most methods first ask
 * PatchProxy.proxy and return early when it reports the call as supported.
 */
package com.ralmevia.queen.chat.activity;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.chatui.commons.ImageLoader;
import com.ralmevia.chatui.messages.MessagesListAdapter;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.PreProcessImageURL;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.AudioSensorBinder;
import com.ralmevia.queen.audio.MediaManager;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.ralmevia.queen.chat.ChatMessageContract;
import com.ralmevia.queen.chat.IntimacyContract;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.presenter.ChatMessagePresenter;
import com.ralmevia.queen.chat.presenter.IntimacyPresenter;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public abstract class BaseChatMessageActivity extends BaseActivity implements MessagesListAdapter.OnLoadMoreListener
        , MessagesListAdapter.SelectionListener {
    /**
     * Static redirect handle passed to each PatchProxy.proxy call in this class; the anonymous
     * listeners below declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public boolean needPairNotify() {
        return false;
    }

    @Override
    public boolean needActivityTransitionAnim() {
        return false;
    }

    /**
     * Stays "0" until initAll replaces it with the id from QueenUserManager.
     */
    protected String uid = "0";

    protected String imageCaptureUri;

    private AudioSensorBinder audioSensorBinder;

    protected ImageLoader imageLoader;
    protected ChatMessageContract.IMessagePresenter messagePresenter;
    protected MessagesListAdapter<UiMessageEntity> messagesAdapter;
    protected IntimacyContract.IntimacyPresenter intimacyPresenter;

    protected View chatOriginView;

    @Override
    public void onLoadMore(int page, int totalItemsCount) {

    }

    @Override
    public void onSelectionChanged(int count) {

    }

    /**
     * When PatchProxy handles the call, super.onCreate is skipped as well. Otherwise presenters
     * are created here, before a subclass's onCreate continues after super.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 787, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarUtil2.setStatusBarLightMode(true, this);
        initAll();
    }

    /**
     * Each old presenter is removed from the lifecycle before it is replaced, so calling this
     * again does not leave a stale presenter observing.
     */
    public void initAll() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 788, new Class[0], Void.class).isSupported) {
            return;
        }
        // create presenters
        if (messagePresenter != null) {
            getLifecycle().removeObserver(messagePresenter);
        }
        messagePresenter = new ChatMessagePresenter();
        getLifecycle().addObserver(messagePresenter);

        // intimacy presenter
        if (intimacyPresenter != null) {
            getLifecycle().removeObserver(intimacyPresenter);
        }
        intimacyPresenter = new IntimacyPresenter();
        getLifecycle().addObserver(intimacyPresenter);

        audioSensorBinder = new AudioSensorBinder(this, new AudioSensorBinder.SensorStateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 785, new Class[]{Integer.class}, Void.class).isSupported) {
                    return;
                }
                // States 0, 2 and 3 route audio to the speaker and 1 to the earpiece; any other
                // value leaves the route as it is.
                switch (state) {
                    case 0:
                    case 2:
                    case 3:
                        audioSensorBinder.switchToSpeaker();
                        break;
                    case 1:
                        audioSensorBinder.switchToEarpiece();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public boolean isAudioPlaying() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 786, new Class[0], Boolean.class);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // The binder asks this to learn whether MediaManager is currently playing.
                return MediaManager.isPlaying();
            }
        });

        uid = String.valueOf(QueenUserManager.getInstance().getUid());

        // The adapter's payload arrives here as the loadType of loadChatImage.
        imageLoader = (view, url, payload) -> loadChatImage(view, url, payload);
    }

    /**
     * Does nothing for views that are not SimpleDraweeView or for load types other than 0, 1 and
     * 2.
     */
    private void loadChatImage(ImageView view, String url, int loadType) {
        if (PatchProxy.proxy(new Object[]{view, url, Integer.valueOf(loadType)}, this, changeQuickRedirect, false, 792, new Class[]{ImageView.class, String.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (view instanceof SimpleDraweeView) {
            if (loadType == 1) {
                loadMsgPic((SimpleDraweeView) view, url);
            } else if (loadType == 0
                    || loadType == 2) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                File file = new File(url);
                if (url.startsWith("http") || !file.exists()) {
                    FrescoImageLoader.loadImage((SimpleDraweeView) view,
                            PreProcessImageURL.scaleImageDefault(url),
                            ImageRequest.CacheChoice.DEFAULT);
                } else {
                    FrescoImageLoader.loadImage((SimpleDraweeView) view,
                            "file://" + url,
                            ImageRequest.CacheChoice.DEFAULT);
                }
            }
        }
    }

    /**
     * Computed when the instance is constructed, so the app context must already be available.
     * With a 1080 px wide screen the bound is 518.4 px in both directions.
     */
    private final float maxImageWidth = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext()) * 0.48f;
    private final float maxImageHeight = maxImageWidth;
    private final float minImageSize = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 60);
    /**
     * Unlike types 0 and 2, a remote url is used as given, without scaleImageDefault. The view's
     * layout size is set only after Fresco delivers the final image.
     */
    public void loadMsgPic(SimpleDraweeView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 789, new Class[]{SimpleDraweeView.class, String.class}, Void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File file = new File(url);
        FrescoImageLoader.loadImageWithListener(view, url.startsWith("http") || !file.exists() ? url : "file://" + url,
                ImageRequest.CacheChoice.DEFAULT,
                new BaseControllerListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        setFinalImageSize(id, (ImageInfo) imageInfo, animatable);
                    }

                    public void setFinalImageSize(String id, ImageInfo imageInfo, Animatable anim) {
                        if (PatchProxy.proxy(new Object[]{id, imageInfo, anim}, this, changeQuickRedirect, false, 684, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.class).isSupported) {
                            return;
                        }
                        // Runs the base listener before the null check, so a missing ImageInfo
                        // leaves the view at its current size.
                        super.onFinalImageSet(id, imageInfo, anim);
                        if (imageInfo == null) {
                            return;
                        }
                        int height = imageInfo.getHeight();
                        int width = imageInfo.getWidth();
                        int scaleWidth;
                        int scaleHeight;
                        // fit large images into the max bounds keeping the aspect ratio, never below the min size
                        if (height > maxImageHeight || width > maxImageWidth) {
                            // The tall branch applies only when height is more than 1.5 times
                            // width. With a 518.4 bound and a 180 minimum, a 1000x2000 image
                            // (width x height) gets height 518 and width (int)(1000*518.4/2000) =
                            // 259.
                            if (height * 2 > width * 3) {
                                scaleHeight = (int) maxImageHeight;
                                scaleWidth = (int) (width * maxImageHeight / height);
                                scaleWidth = Math.max(scaleWidth, (int) minImageSize);
                            } else {
                                // A 2000x1000 image gets width 518 and height
                                // (int)(1000*518.4/2000) = 259.
                                scaleWidth = (int) maxImageWidth;
                                scaleHeight = (int) (height * maxImageWidth / width);
                                scaleHeight = Math.max(scaleHeight, (int) minImageSize);
                            }
                        } else {
                            // Small images are only enlarged up to the minimum. With a minimum of
                            // 180, a 100x50 image becomes 180x180.
                            scaleWidth = Math.max(width, (int) minImageSize);
                            scaleHeight = Math.max(height, (int) minImageSize);
                        }
                        // The view must already carry layout params; they are changed in place and
                        // set again so the new size is requested.
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.width = scaleWidth;
                        layoutParams.height = scaleHeight;
                        view.setLayoutParams(layoutParams);
                    }
                });
    }


    public void setImageCaptureUri(String uri) {
        imageCaptureUri = uri;
    }

    /**
     * Below Lollipop the view's visibility is left untouched. Otherwise the circle grows from (x,
     * y) to 1.1 times the larger side, for example 2112 px for a 1080x1920 root.
     */
    public void revealActivity(View rootView, int x, int y) {
        if (PatchProxy.proxy(new Object[]{rootView, Integer.valueOf(x), Integer.valueOf(y)}, this, changeQuickRedirect, false, 790, new Class[]{View.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float finalRadius = (float) (Math.max(rootView.getWidth(), rootView.getHeight()) * 1.1);
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootView, x, y, 0, finalRadius);
            circularReveal.setDuration(600);
            circularReveal.setInterpolator(new AccelerateInterpolator());
            // The view is made visible before the animator starts, so the reveal is drawn from the
            // first frame.
            rootView.setVisibility(View.VISIBLE);
            circularReveal.start();
        }
    }

    /**
     * Must run after the content view is set; chatOriginView is null if the layout lacks
     * R.id.chat_origin.
     */
    public void initView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 791, new Class[0], Void.class).isSupported) {
        return;
        }
        chatOriginView = findViewById(R.id.chat_origin);
    }
}
