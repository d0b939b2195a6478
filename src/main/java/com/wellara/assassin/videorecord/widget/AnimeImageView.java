package com.wellara.assassin.videorecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The delete icon of the editor: it grows and lights up while a paste is held over it, and
 * shrinks back when the paste leaves.
 */
public class AnimeImageView extends ImageView {
    private static final float ACTIVE_SCALE = 1.3f;
    private static final long DURATION = 150;

    public AnimeImageView(Context context) {
        this(context, null);
    }

    public AnimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void activate() {
        // The selected state switches to the lit drawable; scaling only changes the size.
        setSelected(true);
        // Cancelling first lets a reversal start from the current scale, so a paste that leaves
        // mid-grow shrinks back from where it is. Each way takes 150 ms.
        animate().cancel();
        animate().scaleX(ACTIVE_SCALE).scaleY(ACTIVE_SCALE).setDuration(DURATION).start();
    }

    public void deactivate() {
        setSelected(false);
        animate().cancel();
        animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }
}
