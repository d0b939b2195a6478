/*
 * Runs the waiting screen for an anonymous match. It starts a match through the presenter in
 * onCreate, loops a bounce animation while waiting, and updates the buttons and texts when the
 * presenter reports a start, error, cancel, success or meta data. The bounce is a ping-pong:
 * freeFall's end listener calls upThrow, and upThrow's end listener calls freeFall, until
 * isStopped is set. stopAnimations sets that flag and cancels pending work. resetRunnable clears
 * the flag and restarts the loop. onResume re-arms the loop after 200 ms and onPause stops it. A
 * successful match scales the circle up, then finishes the screen 500 ms after the scale ends.
 */
package com.ralmevia.queen.anonymous;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.anonymous.entity.AnonymousMetaEntity;
import com.ralmevia.queen.anonymous.view.RoundCircleChangeView;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjSoulCancelClick;
import com.ralmevia.track.codegen.TrackBjSoulWait;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.android.ViewClickUtils;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

@Deprecated
public class AnonymousMatchActivity extends BaseActivity implements View.OnClickListener, AnonymousContract.AnonymousView {

    /**
     * Shared by the radius, rise and fall animations, so one full bounce (rise plus fall) lasts
     * 500 + 500 = 1000 ms.
     */
    private final static int DURATION_MS = 500;
    /**
     * Used as the decelerate factor on the rise and the accelerate factor on the fall, so the
     * motion slows at the top and speeds up toward the bottom.
     */
    private final static float INTERPOLATOR_FACTOR = 1.2f;
    private TextView remainTimeText;
    private TextView againMatchBtn;
    private ImageView cancelMatchBtn;
    private SimpleDraweeView avatarView;
    private View animContainer;
    private ViewFlipper introFlipper;
    private RoundCircleChangeView roundCircleView;
    private TextView noneMatchText;
    private ValueAnimator radiusAnimator;
    private AnimatorSet scaleAnimatorSet;
    private AnimatorSet freeFallAnimatorSet;
    private AnimatorSet upAnimatorSet;
    private AnonymousContract.IAnonymousPresenter presenter = new AnonymousPresenter();
    private Subscription scheduleSubscription;
    /**
     * Checked by both end listeners before they chain to the next half of the bounce.
     * AnimatorSet.cancel() also delivers onAnimationEnd, so without this flag cancelling an
     * animation would start the loop again.
     */
    private boolean isStopped = false;
    /**
     * Converts 50 dp to pixels at construction through the application context. The container
     * falls by this much in freeFall and rises back by the same amount in upThrow.
     */
    private final float slideDistance = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 50);
    /**
     * Used only to post and remove resetRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Puts the circle at 225°, the angle where a rise ends, and clears both translations, so a
     * fresh loop starts from the top pose. Then it clears isStopped and begins with a fall.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            roundCircleView.setRotation(225);
            roundCircleView.setTranslationY(0);
            animContainer.setTranslationY(0);
            isStopped = false;
            freeFall();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anonymous_match_layout);
        QueenTitleBar mQueenTitleBar = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
        StatusBarUtil2.setStatusBarColor(this, 0);
        StatusBarUtil2.setStatusBarDarkText(false, this);
        // The right button of the title bar opens the intro dialog; isClickValid filters the
        // clicks first.
        mQueenTitleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewClickUtils.isClickValid(view)) {
                    showAnIntroDialog();
                }
            }
        });

        // The presenter gets this view and starts observing the lifecycle before startMatch below,
        // so its callbacks can reach this activity.
        presenter.attachView(this);
        getLifecycle().addObserver(presenter);

        introFlipper = (ViewFlipper) findViewById(R.id.intro_detail);
        remainTimeText = (TextView) findViewById(R.id.anonymous_remain_time);
        againMatchBtn = (TextView) findViewById(R.id.again_match_btn);
        cancelMatchBtn = (ImageView) findViewById(R.id.cancel_match_btn);
        avatarView = (SimpleDraweeView) findViewById(R.id.anonymous_avatar);
        noneMatchText = (TextView) findViewById(R.id.none_match_txt);
        againMatchBtn.setOnClickListener(this);
        cancelMatchBtn.setOnClickListener(this);
        roundCircleView = (RoundCircleChangeView) findViewById(R.id.rc_anim_view);
        animContainer = findViewById(R.id.anim_container);
        //设置初始的圆偏转角度
        roundCircleView.setRotation(45.0f);

        // Called only after every view field is bound, because presenter callbacks such as
        // matchStart and getAnonymousMeta write to these fields.
        presenter.startMatch();
    }

    /**
     * Restarts the waiting UI: it shows the flipper, hides the no-match text, cancels a running
     * fall and schedules resetRunnable 200 ms later.
     */
    private void setupStatusBar() {
        introFlipper.setVisibility(View.VISIBLE);
        introFlipper.startFlipping();
        noneMatchText.setVisibility(View.GONE);
        if (freeFallAnimatorSet != null && freeFallAnimatorSet.isRunning()) {
            freeFallAnimatorSet.cancel();
        }
        // Removing first keeps at most one reset pending when onResume and the retry button both
        // call this method.
        handler.removeCallbacks(resetRunnable);
        handler.postDelayed(resetRunnable, 200);
    }

    /**
     * Sets isStopped before cancelling, so the end callbacks that cancel triggers do not chain
     * into the next animation. It leaves scaleAnimatorSet and the circle view's own animation
     * running.
     */
    private void stopAnimations() {
        isStopped = true;
        handler.removeCallbacks(resetRunnable);
        if (freeFallAnimatorSet != null) {
            freeFallAnimatorSet.cancel();
        }
        if (upAnimatorSet != null) {
            upAnimatorSet.cancel();
        }
        if (radiusAnimator != null) {
            radiusAnimator.cancel();
        }
    }

    /**
     * Once the dialog is dismissed, including by a touch outside it, cancelMatch is called on the
     * presenter.
     */
    @Override
    public void showAnIntroDialog() {
        AnonymousIntroInfoDialog anonymousIntroInfoDialog = new AnonymousIntroInfoDialog(this);
        anonymousIntroInfoDialog.showDialog();
        anonymousIntroInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                presenter.cancelMatch();
            }
        });
        anonymousIntroInfoDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the bounce loop that onPause stopped.
        setupStatusBar();
        TrackBjSoulWait track = new TrackBjSoulWait();
        // from "0" marks an entry by resume; the retry button sends "1" for the same event.
        track.from = "0";
        TrackUtils.track(track);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnimations();
    }

    /**
     * Cancels every animator and the delayed finish, so no animation callback or finish() call
     * runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAnimations();
        roundCircleView.stopAnimation();
        if (scaleAnimatorSet != null) {
            scaleAnimatorSet.cancel();
        }
        if (freeFallAnimatorSet != null) {
            freeFallAnimatorSet.cancel();
        }
        if (radiusAnimator != null) {
            radiusAnimator.cancel();
        }
        if (upAnimatorSet != null) {
            upAnimatorSet.cancel();
        }
        // Non-null only once the success scale animation has ended and scheduled the delayed
        // finish.
        if (scheduleSubscription != null) {
            scheduleSubscription.unsubscribe();
        }
    }

    //上抛
    public void upThrow() {
        // Each rise flips shape_type between 0 and 1. Going from 0 to 1 animates the radius from
        // getStartRoundRadius to getHalfHeight and shows a hobby icon. Going from 1 to 0 reverses
        // the radius and shows a portrait. Example: if the first rise starts at type 0, it shows a
        // hobby icon and the next rise shows a portrait. Any other shape_type keeps the default
        // radii and leaves the image as it is.
        float startRadius=roundCircleView.getStartRoundRadius();
        float endRadius = roundCircleView.getHalfHeight();
        AnonymousMetaEntity anonymousMetaEntity = presenter.getAnonymousMeta2();
        if (roundCircleView.getShape_type()==0) {
            roundCircleView.setShape_type(1);
            startRadius = roundCircleView.getStartRoundRadius();
            endRadius = roundCircleView.getHalfHeight();
            if (anonymousMetaEntity!=null&&anonymousMetaEntity.hobby_icon!=null&&!anonymousMetaEntity.hobby_icon.isEmpty()) {
                // nextInt(size) picks an index in [0, size). The isEmpty check above keeps nextInt
                // from being given 0.
                ImageLoadUtils.loadOriginPic(anonymousMetaEntity.hobby_icon.get(new Random().nextInt(anonymousMetaEntity.hobby_icon .size())),avatarView,0);
            }else {
                FrescoImageLoader.setResourceImage(avatarView, R.drawable.default_anonymous_interest);
            }
        }else  if (roundCircleView.getShape_type()==1){
            roundCircleView.setShape_type(0);
            startRadius =  roundCircleView.getHalfHeight();
            endRadius =roundCircleView.getStartRoundRadius() ;
            if (anonymousMetaEntity!=null&&anonymousMetaEntity.portrait!=null&&!anonymousMetaEntity.portrait.isEmpty()) {
                ImageLoadUtils.loadOriginPic(anonymousMetaEntity.portrait.get(new Random().nextInt(anonymousMetaEntity.portrait .size())),avatarView,0);
            }else {
                FrescoImageLoader.setResourceImage(avatarView, R.drawable.default_anonymous_female);
            }

        }
        // A new radius animator is built on every rise. The field keeps only the latest one, which
        // is the one stopAnimations cancels.
        radiusAnimator = ValueAnimator.ofFloat(startRadius, endRadius);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                roundCircleView.setRadius(animatedValue);
            }
        });

        radiusAnimator.setDuration(DURATION_MS);
        radiusAnimator.setInterpolator(new DecelerateInterpolator(INTERPOLATOR_FACTOR));
        radiusAnimator.start();
        // Built once and reused: the container always moves up from slideDistance to 0 while the
        // circle turns 180°, from 45° to 225°.
        if (upAnimatorSet == null) {
            ObjectAnimator translationUpAnim = ObjectAnimator.ofFloat(animContainer, "translationY", slideDistance, 0f);
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(roundCircleView, "rotation", 45f, 225f);

            upAnimatorSet = new AnimatorSet();
            upAnimatorSet.playTogether(
                    translationUpAnim,//位移
                    rotationAnim//旋转
            );
            upAnimatorSet.setDuration(DURATION_MS);
            upAnimatorSet.setInterpolator(new DecelerateInterpolator(INTERPOLATOR_FACTOR));
            upAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Also fires after cancel, so the isStopped check is what ends the loop.
                    if (!isStopped) {
                        freeFall();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        upAnimatorSet.start();
    }

    //落下
    public void freeFall() {
        // Built once and reused. It moves only the container, from 0 down to slideDistance, and
        // does not rotate the circle; its end listener starts the next rise.
        if (freeFallAnimatorSet == null) {
            ObjectAnimator translationFreeFallAnim = ObjectAnimator.ofFloat(animContainer, "translationY", 0f, slideDistance);
            freeFallAnimatorSet = new AnimatorSet();
            freeFallAnimatorSet.playTogether(
                    translationFreeFallAnim//位移
            );
            freeFallAnimatorSet.setDuration(DURATION_MS);
            freeFallAnimatorSet.setInterpolator(new AccelerateInterpolator(INTERPOLATOR_FACTOR));
            freeFallAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!isStopped) {
                        upThrow();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        freeFallAnimatorSet.start();
    }

    @Override
    public void matchStart() {
        // While matching, the cancel button is visible and the retry button is hidden.
        againMatchBtn.setText("匹配中");
        cancelMatchBtn.setVisibility(View.VISIBLE);
        againMatchBtn.setVisibility(View.GONE);
        noneMatchText.setVisibility(View.GONE);
        introFlipper.setVisibility(View.VISIBLE);
        introFlipper.startFlipping();
    }

    @Override
    public void matchStartErr(int errCode, String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showToast(errMsg);
        }
        stopAnimations();
        cancelMatchBtn.setVisibility(View.GONE);
        againMatchBtn.setVisibility(View.VISIBLE);
        againMatchBtn.setText("再来一次");
        noneMatchText.setVisibility(View.VISIBLE);
        introFlipper.setVisibility(View.GONE);
        introFlipper.stopFlipping();
        resetAnimView();
        FrescoImageLoader.setResourceImage(avatarView, R.drawable.anonymous_match_fail);
    }

    /**
     * Gives the static pose reached at the end of a 0-to-1 rise: 225°, no translation, shape_type
     * 1 and a half-height radius.
     */
    private void resetAnimView() {
        roundCircleView.setRotation(225);
        roundCircleView.setTranslationY(0f);
        animContainer.setTranslationY(0f);
        roundCircleView.setShape_type(1);
        roundCircleView.setRadius(roundCircleView.getHalfHeight());
    }

    @Override
    public void matchCancel() {
        cancelMatchBtn.setVisibility(View.VISIBLE);
        againMatchBtn.setVisibility(View.GONE);
        againMatchBtn.setText("开始匹配");
        noneMatchText.setVisibility(View.GONE);
        introFlipper.setVisibility(View.VISIBLE);
        introFlipper.startFlipping();
    }

    @Override
    public void matchSuccess(int position) {
        stopAnimations();
        resetAnimView();
        noneMatchText.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = animContainer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        animContainer.setLayoutParams(layoutParams);
        // Both animators scale the circle, on X and Y, from 1 to 4.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(roundCircleView, View.SCALE_X, 1.0f, 4.0f);
        ObjectAnimator translationDownAnim = ObjectAnimator.ofFloat(roundCircleView, View.SCALE_Y, 1.0f, 4.0f);
        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(alphaAnim, translationDownAnim);
        scaleAnimatorSet.setDuration(600);
        scaleAnimatorSet.start();
        scaleAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Scheduled on a main-thread worker; the subscription is stored so onDestroy can
                // unsubscribe a finish that is still pending.
                scheduleSubscription = AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        finish();
                    }
                }, 500, TimeUnit.MILLISECONDS);

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void initWindowExitAnim() {
        // Uses the same animation resource for both the enter and the exit transition.
        overridePendingTransition(R.anim.empyt_anim, R.anim.empyt_anim);
    }

    @Override
    public boolean commonStatusBar() {
        return false;
    }

    @Override
    public void getAnonymousMeta(AnonymousMetaEntity anonymousMetaEntity) {
        if (anonymousMetaEntity != null) {
            remainTimeText.setText("今日剩余机会 " + anonymousMetaEntity.remaining + "次");
            if (anonymousMetaEntity.tips != null && anonymousMetaEntity.tips.size() > 0) {
                for (int i = 0; i < anonymousMetaEntity.tips.size(); i++) {
                    TextView textView = new TextView(this);
                    textView.setText(anonymousMetaEntity.tips.get(i));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    introFlipper.addView(textView);
                }
                introFlipper.startFlipping();
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (ViewClickUtils.isFastDoubleClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.cancel_match_btn:
                TrackUtils.track(new TrackBjSoulCancelClick());
                presenter.showIntroDialog();
                stopAnimations();
                finish();
                break;
            case R.id.again_match_btn:
                //调用取消匹配
                presenter.cancelMatch();
                TrackBjSoulWait track = new TrackBjSoulWait();
                track.from = "1";
                TrackUtils.track(track);
                //初始化动画
                setupStatusBar();
                break;
            default:
                break;
        }
    }

}
