package com.wellara.assassin.videorecord.manager;

import com.quavatro.meelivevideo.meishe.FastVideoEditor;
import com.wellara.assassin.videorecord.activity.VideoRecordActivity;

/**
 * The recorder screen that is open, so the editor can close it after sending, and the video
 * editor's start settings.
 */
public class VideoRecordManager {
    private static final VideoRecordManager INSTANCE = new VideoRecordManager();

    /**
     * Kept until replaced. setActivity(null) clears it, and until then the closed screen stays
     * referenced.
     */
    private VideoRecordActivity recordActivity;

    public static VideoRecordManager getInstance() {
        return INSTANCE;
    }

    public void setActivity(VideoRecordActivity activity) {
        this.recordActivity = activity;
    }

    public VideoRecordActivity getRecordActivity() {
        return recordActivity;
    }

    /**
     * The editor runs without a license file and without flags.
     */
    public FastVideoEditor.InitParam getEditorInitParam() {
        // A fresh, default InitParam on each call, so changes to one do not carry over to the
        // next.
        return new FastVideoEditor.InitParam();
    }
}
