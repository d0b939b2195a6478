/*
 * Declares the audio callback together with AudioFrame, a holder exposed through getters only that
 * bundles one chunk of audio bytes with its format, length, sample rate, channel count and
 * timestamp; RemoteAudioCallbackImpl builds one per chunk and hands it to onAudioFrameReceive.
 */
package cn.com.ixnefen.misc;

import java.nio.ByteBuffer;

// 声明音频回调接口
public interface HijkAudioCallback {
    void onAudioFrameReceive(AudioFrame audioFrame);
    public static class AudioFrame{

        /**
         * The buffer reference is stored exactly as passed, so its position, limit and contents
         * are whatever the producer left; len is stored separately and is not derived from the
         * buffer.
         */
        ByteBuffer data;
        int format;
        int len;
        int sampleRate;
        int channel;
        long timestamp;

        public AudioFrame(ByteBuffer data,int format,int len,int sampleRate
                ,int channel,long timestamp){
            this.data=data;
            this.format=format;
            this.len=len;
            this.sampleRate=sampleRate;
            this.channel=channel;
            this.timestamp=timestamp;
        }

        public ByteBuffer getData() {
            return data;
        }

        public int getFormat() {
            return format;
        }

        public int getLen() {
            return len;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public int getChannel() {
            return channel;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
