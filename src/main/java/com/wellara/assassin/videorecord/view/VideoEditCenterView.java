package com.wellara.assassin.videorecord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsLiveWindow;
import com.quavatro.meelivevideo.meishe.FastVideoEditor;

/**
 * The recorded video in the middle of the editor: it plays the clip in a live window, over and
 * over, while the user draws and pastes on top of it.
 */
public class VideoEditCenterView extends FrameLayout {
    private final NvsLiveWindow liveWindow;
    private FastVideoEditor editor;

    public VideoEditCenterView(Context context) {
        this(context, null);
    }

    public VideoEditCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        liveWindow = new NvsLiveWindow(context);
        addView(liveWindow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the timeline of the clip at mediaPath in the host's editor and starts it; at its end
     * it starts again.
     */
    public void setup(VideoEditHost host, String mediaPath) {
        // The host owns the editor, but this view releases it on detach.
        editor = host.getVideoEditor();
        // Without an editor or a path nothing is built and the live window stays empty.
        if (editor == null || mediaPath == null) {
            return;
        }
        editor.setPlayBackListener(new FastVideoEditor.PlayBackListener() {
            @Override
            public void onPlayBackProcess(long position) {
            }

            @Override
            public void onPlayBackFinished() {
                // Restarts from 0 at the end, which makes the clip loop.
                editor.playAudio(0);
            }
        });
        // The timeline is built on the live window before playback starts at 0.
        editor.createAudioTimeline(liveWindow, mediaPath, new String[0]);
        editor.playAudio(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (editor != null) {
            // The listener is cleared first, so the end callback cannot restart playback while
            // pausing and releasing.
            editor.setPlayBackListener(null);
            editor.pauseAudio();
            editor.release();
        }
    }
}
