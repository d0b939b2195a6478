/*
 * A full-area overlay that shows a loading message, a network error with a reload button, or a
 * chat hint, each over an SVGA animation. Two players share the animation. loadingView1 plays an
 * intro once; its finish callback sets firstAnimationDone and switches to loadingView2, which is
 * used for every later show. hide, stopLoading and detaching from the window pause the players,
 * and resumeLoading replays only while the overlay is visible. The reload button calls the
 * registered ReloadListener.
 */
package com.wellara.assassin.topic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.common.util.ClickUtils;
import com.wellara.assassin.R;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

public class TopicLoadView extends FrameLayout implements View.OnClickListener {
    private TextView hintText;
    private SVGAImageView loadingView1;
    private SVGAImageView loadingView2;
    private ReloadListener reloadListener;
    private Button reloadBtn;
    private FragmentActivity activity;
    /**
     * Set to true by the intro's finish callback and never reset, so after the intro completes,
     * every later show of this instance goes straight to the loop.
     */
    private boolean firstAnimationDone = false;

    public interface ReloadListener {
        void reload();
    }

    public TopicLoadView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TopicLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.topic_loading_view, this);
        this.hintText = (TextView) findViewById(R.id.loading_tv);
        this.reloadBtn = (Button) findViewById(R.id.reload_btn);
        this.reloadBtn.setOnClickListener(this);
        this.loadingView1 = (SVGAImageView) findViewById(R.id.loading_svga_view1);
        this.loadingView2 = (SVGAImageView) findViewById(R.id.loading_svga_view2);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // ClickUtils filters repeated taps before reload is called.
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.reload_btn:
                // Without a listener the button does nothing.
                if (this.reloadListener != null) {
                    this.reloadListener.reload();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void hide() {
        // hide does not reset firstAnimationDone, so the next show starts the loop directly.
        setVisibility(View.GONE);
        // Each player is paused only if isAnimating() reports it is active.
        if (this.loadingView1.isAnimating()) {
            this.loadingView1.pauseAnimation();
        }
        if (this.loadingView2.isAnimating()) {
            this.loadingView2.pauseAnimation();
        }
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        playLoadingAnimation();
        // Each show method sets visibility, animation, button and text together, so calling one
        // fully replaces the previous state.
        this.reloadBtn.setVisibility(View.GONE);
        this.hintText.setText("为你寻找奇妙心灵");
    }

    public void showNetworkError() {
        setVisibility(View.VISIBLE);
        playLoadingAnimation();
        // The two error states show the reload button; the loading and chat-hint states hide it.
        this.reloadBtn.setVisibility(View.VISIBLE);
        this.hintText.setText("网络出问题了");
    }

    public void showNetworkErrorState() {
        setVisibility(View.VISIBLE);
        playLoadingAnimation();
        this.reloadBtn.setVisibility(View.VISIBLE);
        this.hintText.setText("网络出问题了");
    }

    public void showChatHint() {
        setVisibility(View.VISIBLE);
        this.reloadBtn.setVisibility(View.GONE);
        playLoadingAnimation();
        // The \n splits the hint into two lines.
        this.hintText.setText("不要贪多哦\n和已喜欢的人聊聊吧～");
    }

    // The intro animation plays once; afterwards only the looping one is shown.
    private void playLoadingAnimation() {
        if (this.firstAnimationDone) {
            playLoopAnimation();
            return;
        }
        // Intro path: the loop player is hidden so only one animation is on screen. Calling this
        // again before the intro finishes replaces the callback and restarts the intro.
        this.loadingView1.setVisibility(View.VISIBLE);
        this.loadingView2.setVisibility(View.GONE);
        // The intro is played exactly once. Its completion callback, onFinished(), hands off to the loop
        // and latches firstAnimationDone.
        this.loadingView1.setLoops(1);
        this.loadingView1.setCallback(new SVGACallback() {
            @Override // com.opensource.svgaplayer.SVGACallback
            public void onStep(int alreadyShownFrames, double alreadyShownPercentage) {
            }

            @Override // com.opensource.svgaplayer.SVGACallback
            public void onPause() {
            }

            @Override // com.opensource.svgaplayer.SVGACallback
            public void onFinished() {
                TopicLoadView.this.firstAnimationDone = true;
                TopicLoadView.this.playLoopAnimation();
            }

            @Override // com.opensource.svgaplayer.SVGACallback
            public void onRepeat() {
            }
        });
        this.loadingView1.startAnimation();
    }

    /**
     * Hides the intro player and starts the loop. It is reached both directly and from the intro's
     * finish callback.
     */
    private void playLoopAnimation() {
        this.loadingView1.setVisibility(View.GONE);
        this.loadingView2.setVisibility(View.VISIBLE);
        this.loadingView2.startAnimation();
    }

    public void stopLoading() {
        // Only the loop player is paused here, so an intro that is still playing keeps running.
        if (this.loadingView2 != null) {
            this.loadingView2.pauseAnimation();
        }
    }

    public void resumeLoading() {
        // An invisible overlay is not restarted, so resuming after hide does nothing until a show
        // method runs again.
        if (this.loadingView2 != null && getVisibility() == View.VISIBLE) {
            playLoadingAnimation();
        }
    }

    public void setHintListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    public void setActivty(FragmentActivity activty) {
        this.activity = activty;
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pauses both players when the view leaves the window, like hide but without changing
        // visibility.
        if (this.loadingView1 != null) {
            this.loadingView1.pauseAnimation();
        }
        if (this.loadingView2 != null) {
            this.loadingView2.pauseAnimation();
        }
    }
}
