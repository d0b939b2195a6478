/*
 * Plays a downloaded gift animation once. play marks the view busy and asks the download manager
 * for the gift file; on success it opens the file, parses it as SVGA and shows it. The public
 * playing flag is the only state: it becomes true when play starts and returns to false through
 * reset, either when the animation finishes or when the download, the file opening or the parse
 * fails. Callers can read the flag to tell whether a gift is still in progress.
 */
package com.ralmevia.queen.gift.svga;

import android.content.Context;
import android.util.AttributeSet;

import com.ralmevia.queen.gift.download.GiftDownloadListener;
import com.ralmevia.queen.gift.download.GiftDownloadManager;
import com.ralmevia.queen.gift.entity.GiftEntity;
import com.quavatro.ingkee.logger.Logger;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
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
    /**
     * Passed to setLoops in setup, so each animation runs a single pass and then reaches the
     * onFinished callback.
     */
    public static final int DEFAULT_LOOPS = 1;
    public boolean playing = false;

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

    /**
     * Every constructor calls this, so each instance gets the same loop count and callback however
     * it is built or inflated.
     */
    private void setup() {
        setLoops(DEFAULT_LOOPS);

        setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                Logger.log("SVGAGiftView", "--->onPause:");
            }

            @Override
            public void onFinished() {
                Logger.log("SVGAGiftView", "--->onFinished:");
                // Clearing the flag here is what marks a successful playback as done; the failure
                // paths below clear it the same way.
                reset();
            }

            @Override
            public void onRepeat() {
                Logger.log("SVGAGiftView", "--->onRepeat:");
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }

    public void play(GiftEntity entity) {
        playing = true;
        GiftDownloadManager.getInstance().downloadGift2(entity, new GiftDownloadListener() {
            @Override
            public void onDownloadProgress(GiftEntity entity, float progress) {
            }

            @Override
            public void onDownloadSuccess(GiftEntity entity, final String filePath) {
                InputStream inputStream = null;
                try {
                    // A missing file leaves the stream null, and the check below stops before a
                    // parser is built.
                    inputStream = openStream(filePath);
                } catch (FileNotFoundException e) {
                    reset();
                    e.printStackTrace();
                }
                if (inputStream == null) {
                    reset();
                    return;
                }
                // The parser reports through the completion callback, and only onComplete puts the
                // animation on screen.
                SVGAParser svgaParser = new SVGAParser(getContext());
                try {
                    svgaParser.parse(inputStream, filePath, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            SVGADrawable drawable;
                            drawable = new SVGADrawable(videoItem);
                            // Setting the drawable first gives startAnimation the parsed video to
                            // play.
                            setImageDrawable(drawable);
                            startAnimation();
                        }

                        @Override
                        public void onError() {
                            reset();
                        }
                    }, true);
                } catch (Exception e) {
                    // An exception thrown while starting the parse also clears the flag, so this
                    // failure does not leave the view marked as playing.
                    reset();
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadFailed(GiftEntity failedEntity) {
                reset();
            }
        });
    }

    private void reset() {
        playing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Opens the downloaded file for the parser through a buffer. When the path cannot be opened it
     * throws FileNotFoundException, which onDownloadSuccess treats as a failed play.
     */
    public InputStream openStream(String filePath) throws FileNotFoundException {
        return new BufferedInputStream(new FileInputStream(filePath));
    }
}
