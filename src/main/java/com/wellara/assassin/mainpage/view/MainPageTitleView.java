/*
 * Builds the main page title bar from an inflated layout: a bold left greeting, a bold right label
 * and a date-and-weekday line in a cached typeface. It then moves and fades those parts as the
 * pager scrolls. initView fills the texts and registers a one-shot layout listener that records
 * leftEdge. applyScrollOffset reads leftEdge, so on pages 1 and 2 the slide uses 0 until the first
 * layout pass has run.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.discovery.util.DiscoveryUtil;
import com.ralmevia.queen.util.TypefaceCache;

public class MainPageTitleView extends LinearLayout {

    private TextView leftText = null;

    private TextView rightText = null;

    private TextView timeText = null;

    /**
     * Screen x, in pixels, of the left title's right edge. It is in screen coordinates, not
     * relative to this view.
     */
    private int leftEdge = 0;

    public MainPageTitleView(Context context) {
        super(context);
        initView(context);
    }

    public MainPageTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainPageTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_mainpage_title, this);

        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.tv_right);

        String leftString = "欢迎来到BOOM";

        SpannableString ss = new SpannableString(leftString);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        // The span runs from 0 to the full eight-character length, so the whole greeting is bold.
        ss.setSpan(span, 0, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        leftText.setText(ss);

        String rightString = "消息";

        SpannableString ss2 = new SpannableString(rightString);
        StyleSpan span2 = new StyleSpan(Typeface.BOLD);
        // The span ends at 2, the label's length, so the whole word is bold.
        ss2.setSpan(span2, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        rightText.setText(ss2);

        // Remember where the left title ends once it has been laid out
        rightText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int position[] = new int[2];

                leftText.getLocationOnScreen(position);

                leftEdge = position[0] + leftText.getWidth();

                // getLocationOnScreen includes this view's own translation, so measuring only once
                // keeps later shifts from feeding back into leftEdge.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        timeText = (TextView) findViewById(R.id.tv_time);
        Typeface mTypeFace = TypefaceCache.getInstance().loadTypeface(getContext().getAssets(), "PingFang-SC-Regular.ttf");
        timeText.setTypeface(mTypeFace);

        String timeString = DiscoveryUtil.getDate() + " " + DiscoveryUtil.getWeekday();

        timeText.setText(timeString);

    }

    /**
     * Maps a pager position and its 0..1 offset onto the bar; positions above 2 change nothing. On
     * page 0 the bar slides in from the right as the time fades in; with width 1080 and offset
     * 0.25, translationX is 810. On page 1 the bar slides left by leftEdge times the offset; with
     * leftEdge 300 and offset 0.5 it is -150. On page 2 it continues from -leftEdge a further full
     * width to the left.
     */
    public void applyScrollOffset(int position, float positionOffset) {
        if (position == 0) {
            leftText.setTranslationX(0);
            rightText.setAlpha(0F);
            timeText.setAlpha(positionOffset);
            setTranslationX(getWidth() * (1.0f - positionOffset));
        } else if (position == 1) {
            rightText.setAlpha(positionOffset);
            leftText.setAlpha(1.0f - positionOffset);
            setTranslationX(-leftEdge * positionOffset);
            timeText.setAlpha(1.0f - positionOffset);

        } else if (position == 2) {
            setTranslationX(-leftEdge + (-getWidth() * (positionOffset)));
        }
    }
}
