package com.wellara.assassin.chatroom;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralmevia.queen.audio.AudioRecorder;
import com.quavatro.meelivevideo.RecordAudioManager;

/**
 * Records one voice of the room while the record button is held, and tells the listener its
 * volume and, at the end, its length in seconds and file.
 */
public class RoomRecordManager {
    private static final int ROOM_SCENE = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AudioRecorder recorder;
    private RecordListener listener;

    public void setOnRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void startRecord(View rootView) {
        // A running recording ends first, and is reported, so only one recorder exists at a time.
        stopRecord();
        recorder = new AudioRecorder(ROOM_SCENE, new RecordAudioManager.SpectrumListenr() {
            @Override
            public void AudioPower(final int spectrumLevel, long timeStap) {
                // The level comes on the recorder's thread; posting moves it to the main thread
                // for the listener.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the post runs, since release may have cleared the listener
                        // after posting.
                        if (listener != null) {
                            listener.onVolumeChanged(spectrumLevel);
                        }
                    }
                });
            }
        });
        recorder.startRecord();
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        AudioRecorder finished = recorder;
        // Cleared before stopping, so a second stop returns early and reports nothing twice.
        recorder = null;
        finished.stopRecord();
        // Whole seconds, cut down: 1999 ms gives 1, and anything under 1000 ms gives 0 and is not
        // reported.
        int seconds = (int) (finished.getDuration() / 1000);
        if (listener != null && seconds > 0) {
            listener.onRecordFinish(seconds, finished.getFilePath());
        }
    }

    /**
     * Stops hearing: a recording still running ends without being reported.
     */
    public void release() {
        // Clearing the listener first is what keeps stopRecord below from reporting.
        listener = null;
        stopRecord();
    }

    public interface RecordListener {
        void onRecordFinish(int duration, String path);

        void onVolumeChanged(int db);
    }
}
