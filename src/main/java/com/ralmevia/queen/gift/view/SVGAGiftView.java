/*
 * Plays an SVGA gift from a file path the entity already holds and reports its start and end to a
 * GiftLoadListener. Parsing the file reports onStart. An empty path, a missing file, a parse
 * error, the end of the animation or stopPlaying each go through onFinished, which reports
 * onFinish and clears playing. Detaching the view drops the listener.
 */
package com.ralmevia.queen.gift.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralmevia.queen.gift.listener.GiftLoadListener;
import com.ralmevia.queen.gift.entity.SVGAGiftEntity;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.quavatro.ingkee.logger.Logger;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SVGAGiftView extends SVGAImageView {
    public static final int DEFAULT_LOOPS = 1;
    public boolean playing = false;
    /**
     * Optional receiver of start and finish events. Each use checks it for null, because detaching
     * the view clears it.
     */
    private GiftLoadListener listener;

    public SVGAGiftView(@Nullable Context context) {
        super(context);
        setup();
    }

    public SVGAGiftView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public SVGAGiftView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public SVGAGiftView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    public void setListener(GiftLoadListener listener) {
        this.listener = listener;
    }

    private void setup() {
        setLoops(DEFAULT_LOOPS);

        setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                Logger.log("--->onPause:");
            }

            @Override
            public void onFinished() {
                Logger.log("--->onFinished:");

                // Sends the player's end of playback through the same onFinished that the failure
                // paths use.
                SVGAGiftView.this.onFinished();
            }

            @Override
            public void onRepeat() {
                Logger.log("--->onRepeat:");
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }

    public void play(SVGAGiftEntity svgaGiftEntity) {
        playing = true;

        // An empty path ends the play at once, so the listener gets onFinish without an onStart.
        if (StringUtils.isEmpty(svgaGiftEntity.filePath)) {
            onFinished();
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = openStream(svgaGiftEntity.filePath);
        } catch (FileNotFoundException e) {
            onFinished();
            e.printStackTrace();
        }
        // Reached after a missing file, where onFinished has already run in the catch above.
        if (inputStream == null) {
            return;
        }
        SVGAParser svgaParser = new SVGAParser(getContext());
        try {
            svgaParser.parse(inputStream, svgaGiftEntity.filePath, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    onParsed(svgaGiftEntity, videoItem);
                }

                @Override
                public void onError() {
                    onFinished();
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the parser's completion callback and tells the listener the gift has started.
     */
    private void onParsed(SVGAGiftEntity svgaGiftEntity, @NotNull SVGAVideoEntity videoItem) {
        if (listener != null) {
            listener.onStart();
        }
    }

    private void onFinished() {
        if (listener != null) {
            listener.onFinish();
        }
        playing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Later parse or finish callbacks then reach no listener once the view is gone.
        listener = null;
    }

    public InputStream openStream(String filePath) throws FileNotFoundException {
        return new BufferedInputStream(new FileInputStream(filePath));
    }

    /**
     * Pauses the animation and reports it through onFinished, so callers get onFinish and playing
     * becomes false, as on a natural end.
     */
    public void stopPlaying() {
        pauseAnimation();
        onFinished();
    }

}
