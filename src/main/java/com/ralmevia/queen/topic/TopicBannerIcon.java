/*
 * A banner icon view that loads its banner settings from the network, shows an image for one of
 * three banner types, and records visit and click tracking events. loadBannerConfig fetches the
 * settings, skips failed or empty results, stores the entity in bannerInfo and calls showBanner to
 * pick a display mode. For type 2, two images swap during a repeating wobble animation; the
 * looping flag controls whether a finished AnimatorSet builds the next one. A click sends
 * tracking, schedules a reload one second later, and either notifies the callback (type 1) or
 * opens a URL (type 2). Detaching clears all subscriptions and stops the animation, and attaching
 * again restarts it for a qualifying type-2 banner.
 */
package com.ralmevia.queen.topic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.topic.entity.BannerInfoEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.track.codegen.TrackBjBannerClick;
import com.ralmevia.track.codegen.TrackBjBannerVisit;
import com.ralmevia.track.codegen.TrackBjCatSongVisit;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TopicBannerIcon extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleDraweeView bannerIcon;
    private List<String> imageUrls;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The last successful config. showBanner, onBannerClick and onAttachedToWindow all read it.
     */
    private BannerInfoEntity bannerInfo;
    /**
     * Always the set currently running, because each finished cycle puts a new set here.
     */
    private AnimatorSet animatorSet;
    /**
     * false means "keep looping": the set's end listener builds a new set. stopAnimation sets it
     * to true before cancel() so the loop ends.
     */
    private boolean looping = true;
    /**
     * notifyCallBack calls this directly, so it must be set before a type-1 banner is clicked.
     */
    private TopicBannerCallBack callBack;

    public interface TopicBannerCallBack{
        void onBannerChanged(int source);
    }

    public void setTopicBannerCallBack(TopicBannerCallBack callBack){
        this.callBack = callBack;
    }

    public SimpleDraweeView getBanner_icon() {
        return bannerIcon;
    }

    public List<String> getImage_url() {
        return imageUrls;
    }

    public void setImage_url(List<String> image_url) {
        this.imageUrls = image_url;
    }

    public TopicBannerIcon(Context context) {
        this(context,null);
    }

    public TopicBannerIcon(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Inflation happens here, so bannerIcon exists before any other method runs.
     */
    public TopicBannerIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Results that fail isValidBannerResult are filtered out, so in that case the icon keeps its
     * current state and showBanner is not called.
     */
    public void loadBannerConfig(){

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2661, new Class[0], Void.class).isSupported) {
            return ;
        }

        Subscription subscription = TopicNetMannager.getActivityConfig(
        ).observeOn(AndroidSchedulers.mainThread()
        ).filter(rqd -> isValidBannerResult(rqd)
        ).doOnNext(rqd -> {
            handleBannerResult(rqd);
        }).subscribe(new DefaultSubscriber<>("getTopicActivityConfig"));

        subscriptions.add(subscription);
    }

    /**
     * Static and guarded with a null target and the static flag set to true. A result passes only
     * if the request succeeded and carries a non-null entity.
     */
    private static Boolean isValidBannerResult(RspQueenDefault rqd){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rqd}, null, changeQuickRedirect, true, 2672, new Class[]{RspQueenDefault.class}, Boolean.class);
        if(result.isSupported) {
            return (Boolean)result.result;
        }

        return rqd.isSuccess() && rqd.getResultEntity() != null;
    }

    private void handleBannerResult(RspQueenDefault rqd){

        if(PatchProxy.proxy(new Object[]{rqd}, this, changeQuickRedirect, false, 2671, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return ;
        }

        // Replaces the previous config completely. The click and attach logic then follow the new
        // type.
        bannerInfo = (BannerInfoEntity)rqd.getResultEntity();
        showBanner();
    }

    private void showBanner(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2662, new Class[0], Void.class).isSupported) {
            return ;
        }

        // The running animation is stopped and the rotation reset first, so switching from a
        // type-2 wobble never leaves the icon tilted.
        Logger.log("requestBannerSuccess");
        stopAnimation();
        bannerIcon.setRotation(0);
        // Branches are tried in order. Each needs status == 1, and the type picks the branch: 1
        // with an image URL, 2 with a non-empty test image list, or 3 with an image URL.
        if(bannerInfo != null && bannerInfo.status == 1 && bannerInfo.type == 1 && bannerInfo.image_url != null && !TextUtils.isEmpty(bannerInfo.image_url)){
            bannerIcon.setVisibility(VISIBLE);
            ImageLoadUtils.loadOriginPicDefault(bannerInfo.image_url, getBanner_icon());
            TrackBjBannerVisit trackBjBannerVisit = new TrackBjBannerVisit();
            trackBjBannerVisit.ad_type = String.valueOf(0);
            trackBjBannerVisit.type = String.valueOf(bannerInfo.type);
            if(bannerInfo.image_url != null){
                trackBjBannerVisit.image_url = bannerInfo.image_url;
            }
            if(bannerInfo.content != null){
                trackBjBannerVisit.source = String.valueOf(bannerInfo.content.source);
                trackBjBannerVisit.link_url = bannerInfo.content.link_url;
            }
            TrackUtils.track(trackBjBannerVisit);
        }else if(bannerInfo != null && bannerInfo.type == 2 && bannerInfo.status == 1 && bannerInfo.testing_images_url != null && bannerInfo.testing_images_url.size() > 0 ){
            // A list with only one URL matches this branch but changes nothing, so the icon keeps
            // its earlier visibility and image.
            if(bannerInfo.testing_images_url.size() >= 2){
                bannerIcon.setVisibility(VISIBLE);
                setImage_url(bannerInfo.testing_images_url);
                // The second URL is the resting image. Each wobble shows the first URL while it
                // moves and then shows the second again.
                ImageLoadUtils.loadOriginPicDefault(bannerInfo.testing_images_url.get(1),getBanner_icon());
                startImageAnimation();
            }
        }else if(bannerInfo != null && bannerInfo.type == 3 && bannerInfo.status == 1 && !TextUtils.isEmpty(bannerInfo.image_url)){
            bannerIcon.setVisibility(VISIBLE);
            ImageLoadUtils.loadOriginPicDefault(bannerInfo.image_url, getBanner_icon());
            TrackBjCatSongVisit trackBjCatSongVisit=new TrackBjCatSongVisit();
            TrackUtils.track(trackBjCatSongVisit);
        }else{
            bannerIcon.setVisibility(GONE);
        }
    }

    private void initView(){

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2663, new Class[0], Void.class).isSupported) {
            return ;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.topic_banner_icon,this,true);
        bannerIcon = (SimpleDraweeView)findViewById(R.id.banner_icon);
        bannerIcon.setOnClickListener(view -> onBannerClick(view));
    }

    private void onBannerClick(View view){
        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2669, new Class[]{View.class}, Void.class).isSupported) {
            return ;
        }

        // Nothing happens on a click without content, even for type 3, whose display does not need
        // content.
        if(bannerInfo != null && bannerInfo.content != null){
            TrackBjBannerClick trackBjBannerClick = new TrackBjBannerClick();
            trackBjBannerClick.ad_type = String.valueOf(0);
            if(bannerInfo.image_url != null){
                trackBjBannerClick.image_url = bannerInfo.image_url;
            }
            trackBjBannerClick.type = String.valueOf(bannerInfo.type);
            if(bannerInfo.content != null){
                trackBjBannerClick.source = String.valueOf(bannerInfo.content.source);
                trackBjBannerClick.link_url = bannerInfo.content.link_url;
            }
            TrackUtils.track(trackBjBannerClick);
            // Re-fetches the config 1000 ms later on the main thread. It is added to
            // subscriptions, so detaching before then cancels the reload.
            Subscription subscription = AndroidSchedulers.mainThread().createWorker(
            ).schedule(() -> reloadBanner(), 1 * 1000, TimeUnit.MILLISECONDS);
            subscriptions.add(subscription);
            // Type 1 passes content.source to the callback, type 2 opens testing_url if it is set,
            // and type 3 only gets tracking and the reload.
            if(bannerInfo.type == 1){
                Logger.log("requestTopicPop", "点击banner");
                notifyCallBack(bannerInfo.content.source);

            }else if(bannerInfo.type == 2 && bannerInfo.testing_url != null){
                UrlRouter.openUrl(getContext(),bannerInfo.testing_url);
            }
        }
    }

    private void reloadBanner(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2670, new Class[0], Void.class).isSupported) {
            return ;
        }

        loadBannerConfig();
    }

    /**
     * Does nothing while a set is already running, so repeated calls do not stack animations.
     * Otherwise it turns looping on and starts a new set with the stored imageUrls.
     */
    public void startImageAnimation(){

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2664, new Class[0], Void.class).isSupported) {
            return ;
        }

        if(this.animatorSet == null || !this.animatorSet.isStarted()){
            looping = false;
            this.animatorSet = buildRotateAnimatorSet(imageUrls);
        }
    }

    private void notifyCallBack(int source){
        if(PatchProxy.proxy(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 2665, new Class[]{Integer.class}, Void.class).isSupported) {
            return ;
        }

        callBack.onBannerChanged(source);

    }



    public void stopAnimation(){

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2666, new Class[0], Void.class).isSupported) {
            return ;
        }

        if(this.animatorSet != null){
            // cancel() also fires onAnimationEnd, which must not rebuild the set
            looping = true;
            this.animatorSet.cancel();
        }
    }

    /**
     * One cycle lasts 1000 ms: a 500 ms set delay, then 0→-10° over 100 ms, then 100 ms delay plus
     * -10→10° over 100 ms, then 100 ms delay plus 10→0° over 100 ms. The child start delays count
     * from the end of the previous animator because the set plays them one after another. The
     * returned set is already started.
     */
    private AnimatorSet buildRotateAnimatorSet(List<String> urls){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 2667, new Class[]{List.class}, AnimatorSet.class);
        if(result.isSupported) {
            return (AnimatorSet)result.result;
        }

        ObjectAnimator rotate0 = ObjectAnimator.ofFloat(bannerIcon,View.ROTATION,0,-10);
        rotate0.setDuration(100);
        rotate0.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {

                if(PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 2371, new Class[]{Animator.class}, Void.class).isSupported) {
                    return ;
                }

                super.onAnimationStart(animation);
                // With fewer than two URLs, the icon only rotates and no image is swapped.
                if(urls != null && urls.size() >= 2){
                    ImageLoadUtils.loadOriginPicDefault(urls.get(0),bannerIcon);
                }
            }
        });
        ObjectAnimator rotate1 = ObjectAnimator.ofFloat(bannerIcon,View.ROTATION,-10,10);
        rotate1.setDuration(100);
        rotate1.setStartDelay(100);
        ObjectAnimator rotate2 = ObjectAnimator.ofFloat(bannerIcon,View.ROTATION,10,0);
        rotate2.setDuration(100);
        rotate2.setStartDelay(100);
        rotate2.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {

                if(PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 2555, new Class[]{Animator.class}, Void.class).isSupported) {
                    return ;
                }

                super.onAnimationEnd(animation);
                // Brings back the resting second image at the end of each wobble, matching what
                // showBanner loads first.
                if(urls != null && urls.size() >= 2) {
                    ImageLoadUtils.loadOriginPicDefault(urls.get(1),bannerIcon);
                }
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(500);
        animatorSet.playSequentially(rotate0,rotate1,rotate2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if(PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 2370, new Class[]{Animator.class}, Void.class).isSupported) {
                    return ;
                }

                super.onAnimationEnd(animation);
                // After stopAnimation has set looping to true, the end fired by cancel() stops
                // here and no new set is built.
                if(!looping){
                    // The field is updated so a later stopAnimation cancels the set that is
                    // running now, not the finished one.
                    TopicBannerIcon.this.animatorSet = buildRotateAnimatorSet(urls);
                }
            }
        });
        animatorSet.start();
        return animatorSet;
    }

    @Override
    public void onDetachedFromWindow() {

        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2668, new Class[0], Void.class).isSupported) {
            return ;
        }

        super.onDetachedFromWindow();
        // Pending config loads and delayed reloads are dropped, and a running AnimatorSet is
        // stopped. It restarts when the view is attached again.
        subscriptions.clear();
        stopAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same condition as showBanner's animated branch. Other banner types, or a type-2 list
        // with fewer than two URLs, start nothing.
        if(bannerInfo != null && bannerInfo.type == 2 && bannerInfo.status == 1 && bannerInfo.testing_images_url != null && bannerInfo.testing_images_url.size() >= 2){
            startImageAnimation();
        }
    }
}
