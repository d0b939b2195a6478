/*
 * Mixes up to PLAYER_MAX_NUM PCM tracks into one android.media.AudioTrack played by a single
 * background thread. Each Pipe owns a PIPE_SIZE slot in the shared voiceBuffer. On each timed tick
 * the thread reads a chunk from every pipe, mixes them, and sends the result to the track and to
 * AudioTrack.AudioPlayDataCallback. The first addOneTrack starts the thread with its own audio
 * parameters, and the thread ends once no pipes remain. notifyObj guards the list and the thread
 * field.
 */
package com.quavatro.meelivevideo;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MultiAudioTracksManager {
    public static int PLAYER_MAX_NUM = 10;
    /**
     * Sized from PLAYER_MAX_NUM at construction; slot i starts at i times PIPE_SIZE.
     */
    private byte[] voiceBuffer = new byte[Pipe.PIPE_SIZE * PLAYER_MAX_NUM];
    private byte[] voiceBufferFlag = new byte[PLAYER_MAX_NUM];
    private List<Pipe> pipeList = new ArrayList<Pipe>();
    private Thread monitorThread = null;
    private Object notifyObj = new Object();

    MultiAudioTracksManager() {

    }

    public Pipe addOneTrack(final int streamType, final int sampleRateInHz, final int channelConfig, final int audioFormat, final int bufferSizeInBytes, final int mode) {
        synchronized (notifyObj) {
            // The new thread blocks on notifyObj until this block exits, so it first sees the new
            // pipe; later calls reuse it and their audio parameters are ignored.
            if (monitorThread == null) {
                System.out.println("==================monitorThread start=====");
                monitorThread = new Thread(new MyRunnable(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode));
                monitorThread.setName("TrackMonitor");
                monitorThread.start();
            }
            if (pipeList.size() >= PLAYER_MAX_NUM) {
                Log.e("ljc", "numbers of pipeList equal PLAYER_MAX_NUM");
                return null;
            }
            Pipe p = new Pipe(voiceBuffer, pipeList.size() * Pipe.PIPE_SIZE);
            pipeList.add(p);
            return p;
        }
    }

    /**
     * Unknown pipes are ignored; after removal each remaining pipe is re-pointed to its new
     * index's slot, keeping slots packed from zero.
     */
    public void removeTrack(Pipe p) {
        synchronized (notifyObj) {
            int i = pipeList.indexOf(p);
            if (i >= 0) {
                System.arraycopy(voiceBuffer, (i + 1) * Pipe.PIPE_SIZE, voiceBuffer, i * Pipe.PIPE_SIZE, pipeList.size() - i - 1);
                pipeList.remove(p);
                for (int j = 0; j < pipeList.size(); j++) {
                    pipeList.get(j).setBuffer(voiceBuffer, j * Pipe.PIPE_SIZE);
                }
            }
        }
    }

    private class MyRunnable implements Runnable {
        int streamType;
        int sampleRateInHz;
        int channelConfig;
        int audioFormat;
        int bufferSizeInBytes;
        int mode;

        MyRunnable(final int streamType, final int sampleRateInHz, final int channelConfig, final int audioFormat, final int bufferSizeInBytes, final int mode) {
            this.streamType = streamType;
            this.sampleRateInHz = sampleRateInHz;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
            this.bufferSizeInBytes = bufferSizeInBytes;
            this.mode = mode;
        }

        public void run() {
            synchronized (notifyObj) {
                android.media.AudioTrack at = new android.media.AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
                try {
                    at.play();
                } catch (Exception e) {
                    android.util.Log.e("ljc", "Exception e:" + e.toString());
                }
                long time1 = System.currentTimeMillis();
                for (long l = 1; ; l++) {
                    long time2 = System.currentTimeMillis();
                    // Tick l is due l chunks after start at 4 bytes per frame; a 4096-byte chunk
                    // at 44100 Hz is about 23 ms. A late tick waits 1 ms, since wait(0) would
                    // block until notified.
                    long sleepTime = l * Pipe.PIPE_SIZE * 1000 / (sampleRateInHz * 2 * 2) - (time2 - time1);
                    if (sleepTime <= 0)
                        sleepTime = 1;
                    try {
                        // Waiting releases notifyObj, the only time addOneTrack and removeTrack
                        // can run while this thread lives.
                        notifyObj.wait(sleepTime);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        System.out.println("==========read a data===========3===============" + e);
                    }
                    int size = pipeList.size();
                    if (size <= 0)
                        break;
                    boolean isContinue = true;
                    for (int i = 0; i < size; i++) {
                        int readSize = pipeList.get(i).readData();
                        // Flag is 1 only for a full chunk; if no pipe gave one, the tick writes
                        // nothing.
                        voiceBufferFlag[i] = (readSize == Pipe.PIPE_SIZE) ? (byte) 0x01 : (byte) 0x00;
                        if (voiceBufferFlag[i] != 0)
                            isContinue = false;
                    }
                    if (isContinue)
                        continue;
                    Pipe.mixPcmData(voiceBuffer, Pipe.PIPE_SIZE, pipeList.size(), voiceBufferFlag);
                    at.write(voiceBuffer, 0, Pipe.PIPE_SIZE);

                    AudioTrack.AudioPlayDataCallback(voiceBuffer, 0, Pipe.PIPE_SIZE); // audio player data callback
                }
                try {
                    at.stop();
                    at.release();
                } catch (Exception e) {
                    android.util.Log.e("ljc", "Exception e:" + e.toString());
                }
                // Cleared under notifyObj so a later addOneTrack starts a fresh thread.
                monitorThread = null;
            }
        }
    }
}
