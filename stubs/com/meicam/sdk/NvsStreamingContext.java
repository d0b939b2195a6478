// Stand-in for Meishe's com.meicam.sdk.NvsStreamingContext, the streaming engine's entry point. The engine is a native
// renderer that is not bundled: init loads no library, timelines keep their tracks, and with no renderer a playback
// reaches its end at once and a compile fails.
package com.meicam.sdk;

import android.content.Context;

public class NvsStreamingContext {
    private static NvsStreamingContext instance;
    private PlaybackCallback playbackCallback;
    private CompileCallback compileCallback;

    public static NvsStreamingContext init(Context context, String sdkLicenseFilePath, int flags) {
        if (instance == null) {
            instance = new NvsStreamingContext();
        }
        return instance;
    }

    public static NvsStreamingContext getInstance() {
        return instance;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public NvsTimeline createTimeline() {
        return new NvsTimeline();
    }

    public boolean removeTimeline(NvsTimeline timeline) {
        return timeline != null;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        return timeline != null && liveWindow != null;
    }

    /**
     * The EOF callback runs here, before this returns; in Meishe it comes later, when playback
     * ends.
     */
    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime) {
        if (playbackCallback != null) {
            playbackCallback.onPlaybackEOF(timeline);
        }
        return true;
    }

    public void stop() {
    }

    public boolean compileTimeline(NvsTimeline timeline, String outputFilePath) {
        if (compileCallback != null) {
            compileCallback.onCompileFailed(timeline);
        }
        return false;
    }

    public interface PlaybackCallback {
        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }
}
