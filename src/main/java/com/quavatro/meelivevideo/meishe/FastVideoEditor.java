package com.quavatro.meelivevideo.meishe;

import android.content.Context;

import com.meicam.sdk.NvsLiveWindow;

/**
 * Editing on the Meishe streaming engine: a timeline of recorded audio clips plus a background
 * track, played back in a live window and compiled to a file. The timeline, playback and compile
 * are done by the native engine, which initContext loads; this class keeps the listeners and the
 * volumes and passes the engine's progress on.
 */
public class FastVideoEditor {

    private PlayBackListener playBackListener;
    private CompileListener compileListener;
    private float audioVolume = 1.0f;
    private float bgVolume = 1.0f;
    private String filter;
    private long timeline;

    public FastVideoEditor(Context context) {
    }

    /**
     * Loads the engine and checks its licence once per process.
     */
    public static void initContext(Context context, InitParam param) {
        System.loadLibrary("NvStreamingSdkCore");
        nativeInit(context.getApplicationContext(), param.licensePath, param.flags);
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
        timeline = nativeCreateTimeline(window, defaultPath, audioPaths, filter);
        nativeSetVolume(timeline, false, audioVolume);
        nativeSetVolume(timeline, true, bgVolume);
    }

    /**
     * Adds the background music, starting at inPoint (milliseconds) of the timeline.
     */
    public void addBGM(String path, long inPoint) {
        if (timeline != 0) {
            nativeAddBgm(timeline, path, inPoint);
        }
    }

    public void setAudioVolume(float volume) {
        audioVolume = volume;
        if (timeline != 0) {
            nativeSetVolume(timeline, false, volume);
        }
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public void setBGVolume(float volume) {
        bgVolume = volume;
        if (timeline != 0) {
            nativeSetVolume(timeline, true, volume);
        }
    }

    public float getBGVolume() {
        return bgVolume;
    }

    /**
     * Plays the timeline from the given position (milliseconds).
     */
    public void playAudio(long position) {
        if (timeline != 0) {
            nativePlay(timeline, position);
        }
    }

    public void pauseAudio() {
        if (timeline != 0) {
            nativeStop(timeline);
        }
    }

    /**
     * Compiles the timeline to videoPath and extracts its sound to audioPath; the compile listener
     * hears the progress and the result.
     */
    public void complieAudioTimeline(String videoPath, String audioPath) {
        if (timeline == 0) {
            if (compileListener != null) {
                compileListener.onCompileFailed();
            }
            return;
        }
        nativeCompile(timeline, videoPath, audioPath);
    }

    public void release() {
        if (timeline != 0) {
            nativeRelease(timeline);
            timeline = 0;
        }
    }

    // Called by the engine.
    private void onPlaybackProgress(long position) {
        if (playBackListener != null) {
            playBackListener.onPlayBackProcess(position);
        }
    }

    private void onPlaybackEnd() {
        if (playBackListener != null) {
            playBackListener.onPlayBackFinished();
        }
    }

    private void onCompileProgress(int percent) {
        if (compileListener != null) {
            compileListener.onCompileProgress(percent);
        }
    }

    private void onCompileEnd(boolean success) {
        if (compileListener == null) {
            return;
        }
        if (success) {
            compileListener.onCompileFinished();
        } else {
            compileListener.onCompileFailed();
        }
    }

    private static native void nativeInit(Context context, String licensePath, int flags);

    private native long nativeCreateTimeline(NvsLiveWindow window, String defaultPath, String[] audioPaths, String filter);

    private native void nativeAddBgm(long timeline, String path, long inPoint);

    private native void nativeSetVolume(long timeline, boolean background, float volume);

    private native void nativePlay(long timeline, long position);

    private native void nativeStop(long timeline);

    private native void nativeCompile(long timeline, String videoPath, String audioPath);

    private native void nativeRelease(long timeline);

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
