/*
 * Forwards stream events to a single process-wide listener and defines the command objects that
 * set up audio and video encoders. onPslEvent reads the registered Callback under the class lock,
 * then calls it outside the lock with a Params holding an int and a string. Cmd is a mutable
 * bundle of a command name, encoder configs and target lists. Its nested AEConfig and VEConfig can
 * each be built from the first audio or video entry of a PushConfig.
 */
package com.ixnefen.transcoder;

import com.ixnefen.transcoder.sink.FrameSink;
import java.util.List;

public class PslStreamingCallback {
    /**
     * These are integer command or event codes. The values are not contiguous: 3, 4, 5 and 8 are
     * not defined here.
     */
    public static final int PSL_CMD_CONNECT_START = 10;
    public static final int PSL_CMD_MSC_STATUS = 9;
    public static final int PSL_CMD_EXT = 7;
    public static final int PSL_CMD_FOUND_KEY_FRAME = 6;
    public static final int PSL_CMD_PUSH_SUCCEED = 2;
    public static final int PSL_CMD_CONNECT_SUCCEED = 1;

    /**
     * The class lock guards this field, so only one listener is held at a time; null means events
     * are dropped.
     */
    private static Callback sCallback = null;

    /**
     * A second registration replaces the first after logging an error, so the earlier listener
     * stops receiving events. The method always returns true, so its result cannot signal a
     * failure.
     */
    public static synchronized boolean register(Callback cb) {
        if (sCallback != null) {
            PSLog.e("PslStreamingCallback", "register new callback before unregister");
        }
        sCallback = cb;
        return true;
    }

    /**
     * Clears whichever listener is current, including one registered by other code.
     */
    public static synchronized void unregister() {
        sCallback = null;
    }

    /**
     * The listener reference is read under the lock, but the call is made after the lock is
     * released. This lets the listener call register or unregister without blocking, and a slow
     * listener does not block registration. A listener removed at the same moment may still
     * receive the one event whose reference was already read.
     */
    static void onPslEvent(int ver, int mid, int eventid, Params params) {
        Callback callback;
        synchronized (PslStreamingCallback.class) {
            callback = sCallback;
        }

        if (callback != null) {
            callback.onPslEvent(ver, mid, eventid, params);
        }
    }

    /**
     * The listener runs on the thread that called onPslEvent, not while holding the class lock.
     */
    public interface Callback {
        void onPslEvent(int ver, int mid, int eventid, Params params);
    }

    /**
     * Immutable pair of an int and a string payload. The string may be null, and toString then
     * prints "null".
     */
    public static class Params {
        private final int mInt;
        private final String mStr;

        public Params(int intParam, String strParam) {
            this.mInt = intParam;
            this.mStr = strParam;
        }

        public int getInt() {
            return this.mInt;
        }

        public String getStr() {
            return this.mStr;
        }

        @Override
        public String toString() {
            return "{mInt: " + this.mInt + ", mStr: " + this.mStr + "}";
        }
    }

    /**
     * PSL 控制命令<br>
     */
    public static class Cmd {
        /**
         * These are the command names for setCmd. setCmd does not check its argument against them,
         * so any string is accepted.
         */
        public static final String CMD_CHANGE_VE = "changeVE";
        public static final String CMD_CHANGE_AE = "changeAE";
        public static final String CMD_STOP_VE = "stopVE";
        public static final String CMD_STOP_AE = "stopAE";
        public static final String CMD_NEW_VE = "newVE";
        public static final String CMD_NEW_AE = "newAE";
        public static final String CMD_ROUTE_AE_TO_P = "routeAEtoP";
        public static final String CMD_ROUTE_VE_TO_P = "routeVEtoP";
        public static final String CMD_INSERT_INTRA = "insertIntra";

        /**
         * The setters store the config objects and lists by reference, so later changes made
         * through the caller's references show up in this Cmd.
         */
        private String cmd; //command
        private VEConfig VE; //videoEncoderConfig
        private List<Integer> VE_P; //videoEncoderTarget
        private AEConfig AE; //audioEncoderConfig
        private List<Integer> AE_P; //audioEncoderTarget
        /**
         * pid and eid stay 0 until their setters are called.
         */
        private int pid; //programId
        private int eid; //encId

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public VEConfig getVE() {
            return VE;
        }

        public void setVE(VEConfig VE) {
            this.VE = VE;
        }

        public List<Integer> getVE_P() {
            return VE_P;
        }

        public void setVE_P(List<Integer> VE_P) {
            this.VE_P = VE_P;
        }

        public AEConfig getAE() {
            return AE;
        }

        public void setAE(AEConfig AE) {
            this.AE = AE;
        }

        public List<Integer> getAE_P() {
            return AE_P;
        }

        public void setAE_P(List<Integer> AE_P) {
            this.AE_P = AE_P;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getEid() {
            return eid;
        }

        public void setEid(int eid) {
            this.eid = eid;
        }

        @Override
        public String toString() {
            return "Cmd{" +
                    "cmd='" + cmd + '\'' +
                    ", VE=" + VE +
                    ", VE_P=" + VE_P +
                    ", AE=" + AE +
                    ", AE_P=" + AE_P +
                    ", pid=" + pid +
                    ", eid=" + eid +
                    '}';
        }

        /**
         * PSL 音频编码控制器参数<br>
         */
        public static class AEConfig {
            private int eid;
            private int datasource;
            private int format;
            private int bitrate;
            private int samplerate;
            private int elementsize;
            private int channel;

            /**
             * Reads only index 0 of the audio list, so an empty list throws
             * IndexOutOfBoundsException. Samples-per-frame from AudioEncParam is not copied into
             * the config.
             */
            public static AEConfig fromPushConfig4Rec(PushConfig pc) {
                AEConfig ae = new AEConfig();
                // Each call takes exactly one value from FrameSink.nextEid() before any audio
                // value is read.
                ae.setEid(FrameSink.nextEid());

                AudioEncParam audioEncParam = pc.getAudioParam().get(0);
                ae.setDatasource(audioEncParam.getADatasource());
                ae.setFormat(audioEncParam.getAFormat());
                ae.setBitrate(audioEncParam.getABitrate());
                ae.setSamplerate(audioEncParam.getASampleRate());
                ae.setElementsize(audioEncParam.getAElementSize());
                ae.setChannel(audioEncParam.getAChannelNum());
                return ae;
            }

            public int getEid() {
                return eid;
            }

            public void setEid(int eid) {
                this.eid = eid;
            }

            public int getDatasource() {
                return datasource;
            }

            public void setDatasource(int datasource) {
                this.datasource = datasource;
            }

            public int getFormat() {
                return format;
            }

            public void setFormat(int format) {
                this.format = format;
            }

            public int getBitrate() {
                return bitrate;
            }

            public void setBitrate(int bitrate) {
                this.bitrate = bitrate;
            }

            public int getSamplerate() {
                return samplerate;
            }

            public void setSamplerate(int samplerate) {
                this.samplerate = samplerate;
            }

            public int getChannel() {
                return channel;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public int getElementsize() {
                return elementsize;
            }

            public void setElementsize(int elementsize) {
                this.elementsize = elementsize;
            }

            @Override
            public String toString() {
                return "AEConfig{" +
                        "eid=" + eid +
                        ", datasource=" + datasource +
                        ", format=" + format +
                        ", bitrate=" + bitrate +
                        ", samplerate=" + samplerate +
                        ", elementsize=" + elementsize +
                        ", channel=" + channel +
                        '}';
            }
        }

        /**
         * PSL 视频编码器控制器参数<br>
         */
        public static class VEConfig {
            public static final float MIN_KEY_FRAME_INTERVAL_DIFF = 0.01f;

            private int eid;
            private int datasource;
            private int format;                     //编码格式
            /**
             * The value is copied from VideoEncParam as given, without checking it against the two
             * PushConfig bitrate-mode constants.
             */
            private int bitrateMode;                //1: VBR 2: CBR
            private int bitrate;
            private int fps;
            private int width;
            private int height;
            private int profile;
            private int v_enc_input_yuv_format;
            /**
             * The key interval is in seconds and kept as a float, so a value such as 0.5 keeps its
             * fraction.
             */
            private float keyinterval_sec;

            /**
             * Like the audio factory, this reads only index 0 of the video list, so an empty list
             * throws IndexOutOfBoundsException. It also takes exactly one eid from
             * FrameSink.nextEid() per call.
             */
            public static VEConfig fromPushConfig4Rec(PushConfig pushConfig) {
                VEConfig videoEncoderConfig = new VEConfig();
                videoEncoderConfig.setEid(FrameSink.nextEid());

                // 默认设置第一路主流
                VideoEncParam first = pushConfig.getVideoParam().get(0);
                videoEncoderConfig.setDatasource(first.getVDatasource());
                // The format is always H264, whatever the source VideoEncParam holds; every other
                // setting is copied from the first entry.
                videoEncoderConfig.setFormat(PushConfig.FORMAT_VIDEO_H264);
                videoEncoderConfig.setBitrateMode(first.getVEncBitrateMode());
                videoEncoderConfig.setBitrate(first.getVBitrate());
                videoEncoderConfig.setFps(first.getVFps());
                videoEncoderConfig.setWidth(first.getVWidth());
                videoEncoderConfig.setHeight(first.getVHeight());
                videoEncoderConfig.setProfile(first.getVEncProfile());
                videoEncoderConfig.setV_enc_input_yuv_format(first.getVEncInputYuvFormat());
                videoEncoderConfig.setKeyinterval_sec(first.getVKeyintervalSec());
                return videoEncoderConfig;
            }

            public int getEid() {
                return eid;
            }

            public void setEid(int eid) {
                this.eid = eid;
            }

            public int getDatasource() {
                return datasource;
            }

            public void setDatasource(int datasource) {
                this.datasource = datasource;
            }

            public int getFormat() {
                return format;
            }

            public void setFormat(int format) {
                this.format = format;
            }

            public int getBitrateMode() {
                return bitrateMode;
            }

            public void setBitrateMode(int bitrateMode) {
                this.bitrateMode = bitrateMode;
            }

            public int getBitrate() {
                return bitrate;
            }

            public void setBitrate(int bitrate) {
                this.bitrate = bitrate;
            }

            public int getFps() {
                return fps;
            }

            public void setFps(int fps) {
                this.fps = fps;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getProfile() {
                return profile;
            }

            public void setProfile(int profile) {
                this.profile = profile;
            }

            public float getKeyinterval_sec() {
                return keyinterval_sec;
            }

            public void setKeyinterval_sec(float keyinterval_sec) {
                this.keyinterval_sec = keyinterval_sec;
            }

            public int getV_enc_input_yuv_format() {
                return v_enc_input_yuv_format;
            }

            public void setV_enc_input_yuv_format(int v_enc_input_yuv_format) {
                this.v_enc_input_yuv_format = v_enc_input_yuv_format;
            }

            @Override
            public String toString() {
                // Prints every field, including eid, in declaration order for logging.
                return "VEConfig{" +
                        "eid=" + eid +
                        ", datasource=" + datasource +
                        ", format=" + format +
                        ", bitrateMode=" + bitrateMode +
                        ", bitrate=" + bitrate +
                        ", fps=" + fps +
                        ", width=" + width +
                        ", height=" + height +
                        ", profile=" + profile +
                        ", v_enc_input_yuv_format=" + v_enc_input_yuv_format +
                        ", keyinterval_sec=" + keyinterval_sec +
                        '}';
            }
        }
    }
}
