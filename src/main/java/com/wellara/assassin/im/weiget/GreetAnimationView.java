/*
 * Plays greeting effects on a transparent FrameLayout overlay. An emoji that has a resolvable
 * drawable and bitmap gets its own ImageView, driven by a ValueAnimator chosen by emoji type and
 * by the locatedActivity value (10 or 11); the view is added when the animation starts and removed
 * when it ends. For type 5 in activity 11, a circular portrait scales in, pulses each time an
 * emoji lands, and, once repeat is enabled, scales out after a delay posted on the shared Handler.
 * Hiding the portrait notifies the ForegroundListener and posts GreetAnimationEndEvent.
 * setLocatedActivity and setPortraitURL must be called before showEmojis for routing and the
 * portrait to take effect.
 */
package com.wellara.assassin.im.weiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.base.util.BitmapLoader;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.im.manager.AudioPlayer;
import com.wellara.assassin.im.helper.EmojiResourceManager;
import com.wellara.assassin.im.model.GreetEmojiModel;
import com.wellara.assassin.mainpage.event.GreetAnimationEndEvent;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class GreetAnimationView extends FrameLayout {

    /**
     * Upper bound for list-driven emojis; the loop in showEmojis tests i <= maxEmojiCount, so up
     * to 51 items (indices 0 to 50) are shown.
     */
    private int maxEmojiCount = 50;
    /**
     * Used only in activity 10: digits are placed digitTopGap / 2 + digitHeight = 40 + 64 = 104 dp
     * above the emoji end point.
     */
    private int digitTopGap = 80; // dp

    /**
     * Sets the portrait's width, height and top margin, so its center sits 1.5 × 90 = 135 dp from
     * the top; type-5 emojis in activity 11 aim at that point.
     */
    private int portraitSize = 90; // dp

    /**
     * Each digit ImageView gets a fixed size of digitWidth × digitHeight dp, converted to px in
     * buildDigitLayout.
     */
    private int digitWidth = 48; // dp
    private int digitHeight = 64;// dp

    private SimpleDraweeView portraitView;
    private String portraitURL = ""; //avatar url
    /**
     * Maps 0..9 to drawable ids resolved by name at construction; a missing drawable is stored
     * with id 0 as getIdentifier returns.
     */
    private Map<Integer, Integer> digitResIds;

    /**
     * Receives true when the portrait starts scaling in and false after it has scaled out and been
     * removed.
     */
    private ForegroundListener foregroundListener;

    // 10 or 11; selects which emoji animations are played
    private int locatedActivity;

    /**
     * When set, every portrait pulse schedules refreshTask; each new type-5 emoji in activity 11
     * clears pending callbacks, so the portrait hides only refreshDelay ms after the last pulse.
     */
    private boolean repeating;
    private long refreshDelay = 700;
    /**
     * Bound to the looper of the thread that builds the view; nulled on detach, and every use
     * checks for null.
     */
    private Handler handler = new Handler();
    /**
     * Delayed task that scales the portrait out; posted only from pulsePortrait.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            hidePortrait();
        }
    };

    public GreetAnimationView(Context context) {
        this(context, null);
    }

    public GreetAnimationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GreetAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setAddForegroundListener(ForegroundListener listener){
        foregroundListener = listener;
    }

    public interface ForegroundListener{
        void onForegroundChanged(boolean show);
    }

    /**
     * Only 10 and 11 change behavior: 11 enables the portrait and types 1 and 2; 10 enables types
     * 3 and 4 and the direct end event.
     */
    public void setLocatedActivity(int locatedActivity) {
        this.locatedActivity = locatedActivity;
    }

    public String getPortraitURL() {
        return portraitURL;
    }

    /**
     * An empty URL keeps showPortrait from doing anything.
     */
    public void setPortraitURL(String portraitURL) {
        this.portraitURL = portraitURL;
    }

    private void initView(){
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        loadDigitResources();
    }

    /**
     * Builds names digit0 to digit9 and looks each up in this package's drawables.
     */
    private void loadDigitResources(){
        digitResIds = new HashMap<>();
        for (int i = 0; i < 10; i++){
            String drawable = "digit"+i;
            int id = getResources().getIdentifier(drawable, "drawable", getContext().getPackageName());
            digitResIds.put(i, id);
        }
    }

    /**
     * Numbers below 2 are ignored. The animator changes nothing on the layout; it only times the
     * 1500 ms after which the digits are removed.
     */
    public void showNumber(int finalNumber, float positionY){
        if (finalNumber < 2 ) return;
        final LinearLayout layout = buildDigitLayout(finalNumber, positionY);
        addView(layout);
        ValueAnimator animator = ValueAnimator.ofFloat(1f);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(layout);
            }
        });
        animator.start();
    }

    private void showNumberPulse(int finalNumber, float positionY){
        // nextInt(30) gives 0..29, so the tilt is -15 to 14 degrees, fixed for the whole pulse.
        final int rotation = new Random().nextInt(30)-15;
        final LinearLayout layout = buildDigitLayout(finalNumber, positionY);
        addView(layout);
        // Grows the digits from 1× to 1.2× over 120 ms, then removes them; unlike showNumber there
        // is no minimum, so the caller's sameCount != 0 check is the only filter.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.2f);
        animator.setDuration(120);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layout.setRotation(rotation);
                layout.setScaleX((Float) valueAnimator.getAnimatedValue());
                layout.setScaleY((Float) valueAnimator.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(layout);
            }
        });
        animator.start();
    }

    /**
     * Builds a horizontal row of up to three digit images. Values of 1000 or more are clamped to
     * 999, then hundreds, tens and ones are taken with currentTime 100, 10, 1. For 47: 47 / 100 =
     * 0 is a leading zero and skipped, then 4, then 7. For 105, the zero is kept because a digit
     * was already shown. An input of 0 yields an empty row.
     */
    private LinearLayout buildDigitLayout(int finalNumber, float positionY){
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), digitWidth),
                DensityUtils.dp2px(getContext(), digitHeight));
        final int maxCount = 3;
        int finalNum = finalNumber >= 1000 ? 999 : finalNumber;
        int currentTime = 100;
        boolean showSymbol = true;
        for (int i = 0; i < maxCount; ++i){
            int digit = finalNum / currentTime;
            finalNum = finalNum % currentTime;
            currentTime = currentTime / 10;
            // A digit of -1 comes only from a negative input, e.g. -150 / 100; it adds no image.
            if (digit == -1) continue;
            // leading zeros are skipped
            if (digit == 0 && showSymbol) {
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(layoutParams);
            // The key check keeps digits outside 0..9 from being looked up; such a digit still
            // adds an ImageView with no image.
            if (digitResIds != null && digitResIds.containsKey(digit)){
                imageView.setImageResource(digitResIds.get(digit));
            }
            layout.addView(imageView);
            showSymbol = false;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row is centered horizontally and placed positionY px below the top of this view.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) positionY;
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Creates at most one portrait at a time: a non-null portraitView blocks a second one until
     * hidePortrait clears it, and only activity 11 with a non-empty URL proceeds.
     */
    public void showPortrait(){
        if (locatedActivity != 11
                || portraitView != null
                || TextUtils.isEmpty(portraitURL)){
            return;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), portraitSize),
                DensityUtils.dp2px(getContext(), portraitSize));
        // Centers against the full screen width, not this view's width, and pushes the portrait
        // one portraitSize down, which is where type-5 emojis and the activity-11 digits are
        // aimed.
        params.leftMargin = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), portraitSize)) / 2;
        params.topMargin = DensityUtils.dp2px(getContext(), portraitSize);
        portraitView = new SimpleDraweeView(getContext());
        portraitView.setLayoutParams(params);
        portraitView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        portraitView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setRoundingParams(RoundingParams.asCircle())
                .build();
        portraitView.setHierarchy(hierarchy);
        ImageLoader.loadImage(portraitURL, portraitView, R.mipmap.default_avatar, portraitSize, portraitSize);
        addView(portraitView);

        // Scales the portrait from 0 to full size over 100 ms; the listener is told about it at
        // the start, not the end.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Null check because hidePortrait may have cleared the field while this animator
                // is still running.
                if (portraitView != null) {
                    portraitView.setScaleX((Float) valueAnimator.getAnimatedValue());
                    portraitView.setScaleY((Float) valueAnimator.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(foregroundListener != null){
                    foregroundListener.onForegroundChanged(true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    /**
     * Squeezes the portrait to 0.9 and back to 1 over 100 ms whenever a type-5 emoji lands on it.
     */
    private void pulsePortrait(){
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.9f, 1f);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (portraitView != null) {
                    portraitView.setScaleX((Float) valueAnimator.getAnimatedValue());
                    portraitView.setScaleY((Float) valueAnimator.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each pulse posts another refreshTask; earlier ones are cleared only when the
                // next type-5 emoji starts, so several may be pending after a burst.
                if (repeating && handler != null){
                    handler.postDelayed(refreshTask, refreshDelay);
                }
            }
        });
        animator.start();
    }

    /**
     * Nothing in this class turns repeating off again.
     */
    public void enableRepeat(){
        repeating = true;
    }

    /**
     * Returns when there is no portrait or it is already detached. The value runs 0 to 1 and the
     * scale is 1 minus it, shrinking the portrait to nothing in 100 ms. On end the listener gets
     * false, the view is removed, and the field is nulled so showPortrait can build a fresh one;
     * then the end event is posted.
     */
    public void hidePortrait(){
        if (portraitView == null || portraitView.getParent() == null) return;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (portraitView != null) {
                    portraitView.setScaleX(1f - (Float) valueAnimator.getAnimatedValue());
                    portraitView.setScaleY(1f - (Float) valueAnimator.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(foregroundListener != null){
                    foregroundListener.onForegroundChanged(false);
                }
                removeView(portraitView);
                portraitView = null;
                EventBus.getDefault().post(new GreetAnimationEndEvent());
            }
        });
        animator.start();
    }

    /**
     * Scratch output for PathMeasure.getPosTan; each path or curve animator replaces it, and each
     * update writes it and reads it back in the same callback on one thread.
     */
    private float[] position;

    /**
     * Types 1, 3 and 5 play the single emoji; types 2 and 4 play each list entry up to the cap;
     * any other type does nothing.
     */
    public void showEmojis(List<GreetEmojiModel> emojiModels, GreetEmojiModel emoji, int emojiType){
        switch (emojiType){
            case 1:
            case 3:
            case 5:
                if (emoji == null) {
                    return;
                }
                showEmoji(emoji, emojiType);
                break;
            case 2:
            case 4:
                if (emojiModels == null
                        || emojiModels.size() == 0) {
                    return;
                }
                for (int i = 0; i < emojiModels.size() && i <= maxEmojiCount; i ++){
                    showEmoji(emojiModels.get(i), emojiType);
                }
                break;
            default:
                break;
        }
    }

    private void showEmoji(final GreetEmojiModel emoji, final int emojiType){
        if (emoji == null) return;
        // An id of 0 means no drawable was found for res_id, so nothing is shown.
        int id = EmojiResourceManager.getInstance().getResourceId(getContext(), emoji.res_id);
        if (id == 0 || emoji.startPoint == null || emoji.endPoint == null){
            return;
        }
        // Moves the start point by half the emoji size so a center point becomes the view's
        // top-left. The model's PointF is changed in place, so passing the same model again shifts
        // it again.
        emoji.startPoint.x -= emoji.size * 0.5f;
        emoji.startPoint.y -= emoji.size * 0.5f;
        // In activity 11 the start is also moved up by the status bar height plus 44 dp.
        if(11 == locatedActivity) {
            emoji.startPoint.y = emoji.startPoint.y - StatusBarUtil2.getStatusBarHeight(getContext())
                    - DensityUtils.dp2px(getContext(), 44.0f);
        }
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(emoji.size, emoji.size);
        final ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(params);
        imageView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Returning here leaves the ImageView unattached and no animator is created.
        Bitmap bitmap = BitmapLoader.loadBitmap(getContext(), id);
        if (bitmap == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);

        ValueAnimator animator = null;
        Random random = new Random();
        switch (emojiType){
            // Types 1 and 2 run only in activity 11 and discard the incoming points: x is random
            // across the screen width, translationY runs from 0 to screen height over 1500 ms,
            // scale is fixed at 1 to 3, and the start is delayed 0 to 999 ms.
            case 1:
            case 2:
                if (11 != locatedActivity) return;
                int x = random.nextInt(DensityUtils.getScreenWidth(getContext()));
                emoji.startPoint = new PointF(x, 0);
                emoji.endPoint = new PointF(x, DensityUtils.getScreenHeight(getContext()));
                emoji.duration = 1500;
                emoji.scaleTo = random.nextInt(3)+1;
                animator = createRiseAnimator(emoji, imageView);
                animator.setStartDelay(random.nextInt(1000));
                break;
            // Type 3 runs only in activity 10: the emoji stays at its start point and scales from
            // 0 to 20 over 800 ms after the model's delay.
            case 3:
                if (10 != locatedActivity) return;
                emoji.scaleTo = 20;
                emoji.duration = 800;
                animator = createScaleAnimator(emoji, imageView);
                break;
            case 4:
                if (10 != locatedActivity) return;
                // Math.random() is below 1, so the four branches split it into quarters: left
                // edge, top edge, right edge, bottom edge. For example 0.3 sends the emoji to the
                // top edge at a random x.
                double rand = Math.random();
                int endRange = random.nextInt(DensityUtils.getScreenWidth(getContext()));
                int endHeight = random.nextInt(DensityUtils.getScreenHeight(getContext()));
                // fly out towards a random screen edge
                if (rand <= 0.25){
                    emoji.endPoint = new PointF(0, endHeight);
                }else if (rand <= 0.5){
                    emoji.endPoint = new PointF(endRange, 0);
                }else if (rand <= 0.75){
                    emoji.endPoint = new PointF(DensityUtils.getScreenWidth(getContext()), endHeight);
                }else if (rand <= 1.0){
                    emoji.endPoint = new PointF(endRange, DensityUtils.getScreenHeight(getContext()));
                }
                // With scaleTo 5 the path animator grows the emoji from 1× to 6× while it flies.
                emoji.duration = 1500;
                emoji.scaleTo = 5;
                animator = createPathAnimator(emoji, imageView);
                break;
            case 5:
                // In activity 11 the target is the portrait's center minus half the emoji size: x
                // = screenWidth / 2 - size / 2, y = 135 dp - size / 2. showPortrait does nothing
                // if a portrait already exists.
                if (11 == locatedActivity){
                    emoji.endPoint = new PointF(DensityUtils.getScreenWidth(getContext())*0.5f - emoji.size*0.5f, DensityUtils.dp2px(getContext(), portraitSize *1.5f)- emoji.size*0.5f);
                    showPortrait();
                }
                // In activity 11 the digits start at 90 - 64 = 26 dp, so their bottom meets the
                // portrait's top edge at 90 dp. In activity 10 they float 104 dp above the emoji's
                // end point.
                if (emoji.sameCount != 0 && emoji.showDigit){
                    if (10 == locatedActivity){
                        showNumberPulse(emoji.sameCount, (emoji.endPoint.y - DensityUtils.dp2px(getContext(),(digitTopGap * 0.5f + digitHeight))));
                    }else if (11 == locatedActivity){
                        showNumberPulse(emoji.sameCount, DensityUtils.dp2px(getContext(), portraitSize -digitHeight));
                    }
                }
                animator = createCurveAnimator(emoji, imageView);
                break;
            default:
                break;
        }
        // The animator stays null for unknown types, and the activity checks above return before
        // one is made.
        if (animator != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The view is attached at start, not before, so an emoji with a start delay
                    // stays invisible until its delay has elapsed.
                    addView(imageView);
                    emoji.playSound();
                    if (emojiType == 5){
                        emoji.vibrate(false);
                        if (emoji.showDigit && !emoji.needSound) {
                            // The fixed AudioPlayer id 9999 plays only when digits are shown and
                            // the model does not need its own sound.
                            AudioPlayer.getInstance().play(9999);
                        }
                        if (locatedActivity == 11 && handler != null){
                            // Drops every pending callback on this handler, including queued
                            // hides, so the portrait stays while emojis keep arriving.
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // In activity 11 the landing pulses the portrait, and the end event comes
                    // later from hidePortrait; in activity 10 the event is posted right away.
                    if (emojiType == 5) {
                        if (locatedActivity == 11) {
                            pulsePortrait();
                        }else if (locatedActivity == 10) {
                            EventBus.getDefault().post(new GreetAnimationEndEvent());
                        }
                    }
                    removeView(imageView);
                }
            });
            animator.start();
        }
    }

    private ValueAnimator createRiseAnimator(final GreetEmojiModel emoji, final ImageView imageView){
        // The value is an offset from 0 to endY - startY, and it is used directly as translationY;
        // with the start y of 0 set for these types, offset and position match.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, emoji.endPoint.y - emoji.startPoint.y);
        animator.setDuration(emoji.duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                imageView.setTranslationX(emoji.startPoint.x);
                imageView.setTranslationY((Float) valueAnimator.getAnimatedValue());
                imageView.setScaleX(emoji.scaleTo);
                imageView.setScaleY(emoji.scaleTo);
                // Fades only in the second half: alpha = (1 - f) × 2, e.g. 0.5 at f = 0.75 and 0
                // at the end.
                if (valueAnimator.getAnimatedFraction() >= 0.5f){
                    imageView.setAlpha((1f - valueAnimator.getAnimatedFraction())*2f);
                }
            }
        });
        return animator;
    }

    private ValueAnimator createScaleAnimator(final GreetEmojiModel emoji, final ImageView imageView){
        // Scale grows linearly from 0 to scaleTo, with the same second-half fade as the rise
        // animator.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, emoji.scaleTo);
        animator.setDuration(emoji.duration);
        animator.setStartDelay(emoji.delay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                imageView.setTranslationX(emoji.startPoint.x);
                imageView.setTranslationY(emoji.startPoint.y);
                imageView.setScaleX((Float) valueAnimator.getAnimatedValue());
                imageView.setScaleY((Float) valueAnimator.getAnimatedValue());
                if (valueAnimator.getAnimatedFraction() >= 0.5f){
                    imageView.setAlpha((1f - valueAnimator.getAnimatedFraction())*2f);
                }
            }
        });
        return animator;
    }

    /**
     * Moves along a straight line at constant speed by animating a length along the path and
     * reading back the point at that length.
     */
    private ValueAnimator createPathAnimator(final GreetEmojiModel emoji, final ImageView imageView){
        Path path = new Path();
        path.moveTo(emoji.startPoint.x, emoji.startPoint.y);
        path.lineTo(emoji.endPoint.x, emoji.endPoint.y);
        position = new float[2];
        final PathMeasure measure = new PathMeasure(path, false);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, measure.getLength());
        animator.setDuration(emoji.duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float)valueAnimator.getAnimatedValue();
                measure.getPosTan(value, position, null);
                imageView.setTranslationX(position[0]);
                imageView.setTranslationY(position[1]);
                // Scale is 1 + f × scaleTo, so with 5 it goes from 1× to 6×.
                imageView.setScaleX(valueAnimator.getAnimatedFraction() * emoji.scaleTo + 1);
                imageView.setScaleY(valueAnimator.getAnimatedFraction() * emoji.scaleTo + 1);
                if (valueAnimator.getAnimatedFraction() >= 0.2f){
                    // At f = 0.2 alpha becomes 1.0, at 0.6 it is 0.5, and at the end it is 0;
                    // before 0.2 alpha is left untouched.
                    imageView.setAlpha((1f - valueAnimator.getAnimatedFraction())*1.25f);
                }
            }
        });
        return animator;
    }

    /**
     * Flies along a quadratic curve whose control point is the midpoint of start and end, jittered
     * by -200 to 199 px on each axis, so each emoji arcs differently.
     */
    private ValueAnimator createCurveAnimator(final GreetEmojiModel emoji, final ImageView imageView){
        PointF control = new PointF(0f, 0f);
        Random random = new Random();
        control.x = (emoji.startPoint.x + emoji.endPoint.x) * 0.5f + (random.nextInt(400) - 200);
        control.y = (emoji.startPoint.y + emoji.endPoint.y) * 0.5f + (random.nextInt(400) - 200);

        Path path = new Path();
        path.moveTo(emoji.startPoint.x, emoji.startPoint.y);
        path.quadTo(control.x, control.y, emoji.endPoint.x, emoji.endPoint.y);
        position = new float[2];
        final PathMeasure measure = new PathMeasure(path, false);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, measure.getLength());
        animator.setDuration(emoji.duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float)valueAnimator.getAnimatedValue();
                measure.getPosTan(value, position, null);
                imageView.setTranslationX(position[0]);
                imageView.setTranslationY(position[1]);
                // grow to scaleTo in the first half, shrink back in the second
                if (valueAnimator.getAnimatedFraction() <= 0.5){
                    // With scaleTo 3, f = 0.25 gives 0.25 × 2 × 2 + 1 = 2, and f = 0.5 reaches 3.
                    imageView.setScaleX(valueAnimator.getAnimatedFraction() * 2 * (emoji.scaleTo -1) + 1);
                    imageView.setScaleY(valueAnimator.getAnimatedFraction() * 2 * (emoji.scaleTo -1) + 1);
                }else {
                    if (emoji.needAlpha) {
                        // Alpha is 1.0 at f = 0.5 and falls to 0.25 at the end; it is left
                        // unchanged when needAlpha is false.
                        imageView.setAlpha(valueAnimator.getAnimatedFraction() * -1.5f + 1.75f);
                    }
                    // This mirrors the first half: with scaleTo 3, f = 0.75 gives 3 - 0.25 × 2 × 2
                    // = 2, ending at 1×.
                    imageView.setScaleX(emoji.scaleTo - (valueAnimator.getAnimatedFraction() - 0.5f) *2*(emoji.scaleTo-1) );
                    imageView.setScaleY(emoji.scaleTo - (valueAnimator.getAnimatedFraction() - 0.5f) * 2 *(emoji.scaleTo-1) );
                }
            }
        });
        return animator;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null){
            handler.removeCallbacks(refreshTask);
            handler = null;
        }
    }
}
