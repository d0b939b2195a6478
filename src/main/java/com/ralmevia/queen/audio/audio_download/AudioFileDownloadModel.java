/*
 * Describes one audio download: its message id, resolved link, target folder and, when set, the
 * caller's original URL string.
 */
package com.ralmevia.queen.audio.audio_download;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class AudioFileDownloadModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String full_link;
    public String audioFoldPath;
    public String audioUrl;
    public long audioMsgId;

    public AudioFileDownloadModel(long audioMsgId, String full_link, String audioFoldPath) {
        this.audioMsgId = audioMsgId;
        this.full_link = full_link;
        this.audioFoldPath = audioFoldPath;
    }

    public AudioFileDownloadModel(long audioMsgId, String full_link, String audioFoldPath, String audioUrl) {
        this.audioMsgId = audioMsgId;
        this.full_link = full_link;
        this.audioFoldPath = audioFoldPath;
        this.audioUrl = audioUrl;
    }

    /**
     * Two models are equal when their message ids match, whatever their links or folders.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioFileDownloadModel)) return false;

        AudioFileDownloadModel that = (AudioFileDownloadModel) o;

        if (audioMsgId != that.audioMsgId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its halves, matching equals; for example, id
        // 4294967298 (high word 1, low word 2) gives 3.
        return (int) (audioMsgId ^ (audioMsgId >>> 32));
    }
}
