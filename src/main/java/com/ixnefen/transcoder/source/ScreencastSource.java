package com.ixnefen.transcoder.source;

import com.ixnefen.transcoder.TranscoderConfigV2;

/**
 * The screen as video source; while paused the last picture is kept instead of new ones.
 */
public class ScreencastSource extends VideoSource {
    /**
     * Only the flag lives here; this class does not itself hold back frames.
     */
    private volatile boolean pauseUpdating;

    public ScreencastSource(int mode, int id, TranscoderConfigV2.SourceFormat sourceFormat) {
        // media type 3: VIDEO_SCREEN
        super(mode, 3, id, sourceFormat);
    }

    public void setPauseUpdating(boolean pause) {
        pauseUpdating = pause;
    }

    public boolean isPauseUpdating() {
        return pauseUpdating;
    }
}
