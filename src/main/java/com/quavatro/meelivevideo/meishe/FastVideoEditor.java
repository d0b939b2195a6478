package com.quavatro.meelivevideo.meishe;

import android.content.Context;

import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

/**
 * Editing on the Meishe streaming engine: a timeline of recorded audio clips plus a background
 * track, played back in a live window and compiled to a file. The timeline, playback and compile
 * are done by the engine's streaming context, which initContext starts; this class keeps the
 * listeners and the volumes and passes the engine's progress on.
 */
public class FastVideoEditor implements NvsStreamingContext.PlaybackCallback, NvsStreamingContext.CompileCallback {

    private final NvsStreamingContext streamingContext;
    private PlayBackListener playBackListener;
    private CompileListener compileListener;
    private float audioVolume = 1.0f;
    private float bgVolume = 1.0f;
    private String filter;
    private NvsTimeline timeline;

    public FastVideoEditor(Context context) {
        streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext != null) {
            streamingContext.setPlaybackCallback(this);
            streamingContext.setCompileCallback(this);
        }
    }

    /**
     * Starts the engine and checks its licence once per process.
     */
    public static void initContext(Context context, InitParam param) {
        NvsStreamingContext.init(context.getApplicationContext(), param.licensePath, param.flags);
    }

    public void setPlayBackListener(PlayBackListener listener) {
        this.playBackListener = listener;
    }

    public void setCompileProgressListener(CompileListener listener) {
        this.compileListener = listener;
    }

    /**
     * The filter is applied to every timeline made after this call.
     */
    public void initFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Builds the timeline: the default track first, then the recorded clips in order, shown in
     * the given live window.
     */
    public void createAudioTimeline(NvsLiveWindow window, String defaultPath, String[] audioPaths) {
        release();
        if (streamingContext == null) {
            return;
        }
        timeline = streamingContext.createTimeline();
        streamingContext.connectTimelineWithLiveWindow(timeline, window);
        NvsAudioTrack track = timeline.appendAudioTrack();
        track.appendClip(defaultPath);
        for (String path : audioPaths) {
            track.appendClip(path);
        }
        timeline.appendAudioTrack();
        if (filter != null) {
            timeline.addBuiltinTimelineVideoFx(filter);
        }
        setAudioVolume(audioVolume);
        setBGVolume(bgVolume);
    }

    /**
     * Adds the background music, starting at inPoint (milliseconds) of the timeline.
     */
    public void addBGM(String path, long inPoint) {
        if (timeline != null) {
            timeline.getAudioTrackByIndex(1).addClip(path, inPoint * 1000);
        }
    }

    public void setAudioVolume(float volume) {
        audioVolume = volume;
        if (timeline != null) {
            timeline.getAudioTrackByIndex(0).setVolumeGain(volume, volume);
        }
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public void setBGVolume(float volume) {
        bgVolume = volume;
        if (timeline != null) {
            timeline.getAudioTrackByIndex(1).setVolumeGain(volume, volume);
        }
    }

    public float getBGVolume() {
        return bgVolume;
    }

    /**
     * Plays the timeline from the given position (milliseconds) to its end.
     */
    public void playAudio(long position) {
        if (timeline != null) {
            streamingContext.playbackTimeline(timeline, position * 1000, -1);
        }
    }

    public void pauseAudio() {
        if (timeline != null) {
            streamingContext.stop();
        }
    }

    /**
     * Compiles the timeline to videoPath, whose sound the caller then reads at audioPath; the
     * compile listener hears the progress and the result.
     */
    public void complieAudioTimeline(String videoPath, String audioPath) {
        if (timeline == null) {
            onCompileFailed(null);
            return;
        }
        streamingContext.compileTimeline(timeline, videoPath);
    }

    public void release() {
        if (timeline != null) {
            streamingContext.removeTimeline(timeline);
            timeline = null;
        }
    }

    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        if (playBackListener != null) {
            playBackListener.onPlayBackFinished();
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int percent) {
        if (compileListener != null) {
            compileListener.onCompileProgress(percent);
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        if (compileListener != null) {
            compileListener.onCompileFinished();
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        if (compileListener != null) {
            compileListener.onCompileFailed();
        }
    }

    /**
     * What initContext needs: the licence file and the engine flags.
     */
    public static class InitParam {
        public String licensePath;
        public int flags;
    }

    public interface PlayBackListener {
        void onPlayBackProcess(long position);

        void onPlayBackFinished();
    }

    public interface CompileListener {
        void onCompileProgress(int percent);

        void onCompileFinished();

        void onCompileFailed();
    }
}
