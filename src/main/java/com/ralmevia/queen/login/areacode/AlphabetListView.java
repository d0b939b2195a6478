package com.ralmevia.queen.login.areacode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

/**
 * A list with an index bar on its right edge: touching a letter scrolls the list to the first row
 * of that letter and shows the letter in the overlay for a moment. c is the list, d the bar.
 */
public class AlphabetListView extends FrameLayout implements AlphabetView.OnTouchingLetterChangedListener {
    public final ListView c;
    public final AlphabetView d;
    private TextView overlay;
    private Map<String, Integer> alphabetIndex;
    /**
     * Only ever posted from onTouchingLetterChanged after the overlay null check, so overlay is
     * set when it runs.
     */
    private final Runnable hideOverlay = () -> overlay.setVisibility(GONE);

    public AlphabetListView(Context context) {
        this(context, null);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = new ListView(context);
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        d = new AlphabetView(context);
        // The bar is 24 dp wide, 72 px on a density-3 screen, laid over the list's right edge.
        int width = (int) (24 * getResources().getDisplayMetrics().density);
        addView(d, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END));
        d.setOnTouchingLetterChangedListener(this);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
        overlay.setVisibility(GONE);
    }

    public void setAlphabetIndex(Map<String, Integer> alphabetIndex) {
        this.alphabetIndex = alphabetIndex;
    }

    public void setAlphabetList(String[] letters) {
        d.setAlphabetList(letters);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // A letter with no entry in the index leaves the list where it is but still shows in the
        // overlay.
        Integer position = alphabetIndex == null ? null : alphabetIndex.get(s);
        if (position != null) {
            c.setSelection(position);
        }
        if (overlay != null) {
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);
            // Each new letter restarts the 800 ms timer, so the overlay hides 800 ms after the
            // last change.
            removeCallbacks(hideOverlay);
            postDelayed(hideOverlay, 800);
        }
    }
}
