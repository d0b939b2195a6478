/*
 * Records one m4a voice clip for a scene into that scene's contact folder under the record-audio
 * directory, and can delete it again. The constructor fixes the output path and opens the recorder
 * through initRecorder. startRecord begins capture, and stopRecord ends it, closes the recorder
 * and drops it, so each instance covers one start/stop cycle. startTime, duration and hasError
 * carry state from start to stop, and getDuration reads the result.
 */
package com.ralmevia.queen.audio;

import android.os.Environment;
import android.support.annotation.Nullable;

import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.storage.StoragePaths;
import com.ralmevia.queen.util.Md5Utils;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.meelivevideo.RecordAudioManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

public class AudioRecorder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when external storage was not mounted at construction, or once stopRecord has closed
     * it; each later call checks it before touching the recorder.
     */
    @Nullable
    private RecordAudioManager recordAudioManager;

    private long startTime;

    private long stopTime;

    /**
     * Elapsed milliseconds of the last recording: startRecord resets it to 0, stopRecord fills it
     * only while it is still 0, and deleteFile zeroes it once the file is removed.
     */
    private long duration;

    /**
     * Set when startRecord's call to startM4aRecorder throws; nothing in this class clears it.
     */
    private boolean hasError = false;

    private int sceneId;

    private String tempFilePath;

    private String fileName;

    private String filePath;

    public AudioRecorder(int sceneId, RecordAudioManager.SpectrumListenr spectrumListenr) {
        this.sceneId = sceneId;
        tempFilePath = StoragePaths.recordAudioDir() + QueenAudioViewManager.Companion.getInstance().getContactFolder(sceneId) + "temp.m4a";
        // The name is the MD5 digest of the current epoch milliseconds plus .m4a, so two recorders
        // created in the same millisecond for the same scene share one path.
        fileName = Md5Utils.digestString(System.currentTimeMillis() + "") + ".m4a";
        filePath = StoragePaths.recordAudioDir() + QueenAudioViewManager.Companion.getInstance().getContactFolder(sceneId) + fileName;

        initRecorder(spectrumListenr);
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Starts capture into the given path, not into filePath, which stays unchanged, so getFilePath
     * and deleteFile still refer to the constructor's path; an existing file at path is deleted
     * first.
     */
    public void setFilePath(String path) {
        // When the patch proxy reports the call as handled, the method returns without running its
        // own body; the other methods below open with the same guard.
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 3287, new Class[]{String.class}, Void.class).isSupported)
            return;
        File dir = new File(StoragePaths.recordAudioDir() + QueenAudioViewManager.Companion.getInstance().getContactFolder(sceneId));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        if (recordAudioManager != null) {
            Logger.log("setFilePath mediaRecorder.startM4aRecorder(file_path, 20)");
            recordAudioManager.startM4aRecorder(path, 20);
            Logger.log("setFilePath mediaRecorder.startM4aRecorder(file_path, 20)  end");
        }
    }

    private void initRecorder(RecordAudioManager.SpectrumListenr spectrumListenr) {
        if (PatchProxy.proxy(new Object[]{spectrumListenr}, this, changeQuickRedirect, false, 3288, new Class[]{RecordAudioManager.SpectrumListenr.class}, Void.class).isSupported)
            return;
        // Without mounted external storage the recorder is never created, so later start and stop
        // calls capture nothing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast("");
            return;
        }

        File dir = new File(StoragePaths.recordAudioDir() + QueenAudioViewManager.Companion.getInstance().getContactFolder(sceneId));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        recordAudioManager = new RecordAudioManager();

        if (spectrumListenr != null) recordAudioManager.setSpectrumLister(spectrumListenr);
        Logger.log("initRecorder mediaRecorder.openAudioRecorder()");
        recordAudioManager.openAudioRecorder();
        Logger.log("initRecorder mediaRecorder.openAudioRecorder() end");

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public void startRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3289, new Class[0], Void.class).isSupported)
            return;
        duration = 0;

        startTime = System.currentTimeMillis();

        if (recordAudioManager != null) {
            try {
                Logger.log("record startM4aRecorder file_path: " + filePath);
                recordAudioManager.startM4aRecorder(filePath, 20);
                Logger.log("record startM4aRecorder end file_path: " + filePath);
            } catch (Exception e) {
                // After a start failure, stopRecord skips stopping the m4a recorder but still
                // closes the audio recorder.
                hasError = true;
                e.printStackTrace();
            }
        }
    }

    public void stopRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3290, new Class[0], Void.class).isSupported)
            return;
        stopTime = System.currentTimeMillis();

        // Example: a start at 10000 ms and a stop at 13500 ms give a duration of 3500; a second
        // stopRecord keeps 3500 because duration is no longer 0.
        if (duration == 0) {
            duration = System.currentTimeMillis() - startTime;
        }
        if (recordAudioManager != null) {
            try {
                if (!hasError) {
                    Logger.log("close mediaRecorder.stopM4aRecorder()");
                    recordAudioManager.stopM4aRecorder();
                }
                Logger.log("close mediaRecorder.closeAudioRecorder()");
                // Runs even after a start failure. Nulling the field afterwards makes later calls
                // skip the recorder, but if closing throws, the field keeps its value.
                recordAudioManager.closeAudioRecorder();
                Logger.log("close mediaRecorder.closeAudioRecorder() end");
                recordAudioManager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens and at once closes the file, so duration ends at or near 0 ms.
     */
    public void recordBriefly() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3291, new Class[0], Void.class).isSupported)
            return;
        startRecord();
        stopRecord();
    }

    public long getDuration() {
        return duration;
    }

    public void scheduleDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3292, new Class[0], Void.class).isSupported)
            return;
        // deleteFile runs after a 500 ms delay on the computation executor rather than on the
        // calling thread.
        RxExecutors.Computation.delay(new Action0() {
            @Override
            public void call() {
                deleteFile();
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    private void deleteFile() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3293, new Class[0], Void.class).isSupported)
            return;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
            duration = 0;
        }
    }
}
