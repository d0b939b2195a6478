// Stands in for the native video engine (libmeelivevideo), which is not bundled: the same members, no native
// code; nothing is captured, sent or played. A recording is made as on a device whose microphone hears nothing:
// the M4A file asked for holds AAC silence for the time recorded, written when the recording stops.
package com.quavatro.meelivevideo;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Records the microphone through the native engine: to a WAV or M4A file, optionally with
 * effects, reporting the spectrum to a listener.
 */
public class AudioSender {
    /** AAC's samples per frame, and the sampling rates by their index in an AudioSpecificConfig. */
    private static final int FRAME_SAMPLES = 1024;
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025,
            8000, 7350};
    /**
     * One AAC-LC frame of silence: a single channel element (a channel pair's for stereo, two streams, no common
     * window), each stream a long window with no scale factor bands, so no spectral data; then the end element.
     */
    private static final byte[] MONO_FRAME = {0x00, (byte) 0xc8, 0x00, 0x07};
    private static final byte[] STEREO_FRAME = {0x20, 0x64, 0x00, 0x01, (byte) 0x90, 0x00, 0x0e};
    private static final int[] MATRIX = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
    private final VideoEngine engine;
    private int channels = 1;
    private int sampleRate = 44100;
    private String m4aPath;
    private long m4aStart;

    public AudioSender(VideoEngine engine) {
        this.engine = engine;
    }

    public void setSpectrumLister(RecordAudioManager.SpectrumListenr listener) {
    }

    public void setAudioParams(int bitsPerSample, int channels, int sampleRate) {
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    public void setWaveFilePath(String path, int maxDuration) {
    }

    /** A path starts a recording into that file; null (or another path) ends the one running. */
    public void setM4aFilePath(String path, int maxDuration) {
        endM4a();
        if (path != null) {
            m4aPath = path;
            m4aStart = System.currentTimeMillis();
        }
    }

    public void startSend(int mode, int useJavaRecord, int bitrate) {
    }

    public void setAudioEffectParams(String params) {
    }

    public void pauseRecordWaveFile(boolean pause) {
    }

    public void stopSend() {
        endM4a();
    }

    public void release() {
        endM4a();
    }

    private void endM4a() {
        if (m4aPath == null) {
            return;
        }
        long samples = (System.currentTimeMillis() - m4aStart) * sampleRate / 1000;
        try (OutputStream out = new FileOutputStream(m4aPath)) {
            out.write(silentM4a((int) Math.max(1, (samples + FRAME_SAMPLES - 1) / FRAME_SAMPLES)));
        } catch (IOException e) {
            Log.e("AudioSender", "recording not written: " + m4aPath, e);
        }
        m4aPath = null;
    }

    /** An M4A file (ISO base media) of one AAC track: its frames in one chunk of mdat, then the moov indexing it. */
    private byte[] silentM4a(int frames) {
        byte[] frame = channels == 1 ? MONO_FRAME : STEREO_FRAME;
        byte[] ftyp = box("ftyp", ascii("M4A "), ints(0), ascii("M4A mp42isom"));
        ByteBuffer audio = ByteBuffer.allocate(frame.length * frames);
        for (int i = 0; i < frames; i++) {
            audio.put(frame);
        }
        int samples = frames * FRAME_SAMPLES;
        int millis = (int) (samples * 1000L / sampleRate);
        int rate = 0;
        while (rate < RATES.length - 1 && RATES[rate] != sampleRate) {
            rate++;
        }
        // AudioSpecificConfig: AAC-LC (2), the rate's index, the channels, 1024-sample frames
        int config = 2 << 11 | rate << 7 | (channels == 1 ? 1 : 2) << 3;
        int bitrate = frame.length * 8 * sampleRate / FRAME_SAMPLES;
        // ES descriptor: a decoder config of AAC (0x40) audio (0x15) with its AudioSpecificConfig; MP4's SL config
        byte[] esds = box("esds", ints(0), bytes(3, 25, 0, 0, 0, 4, 17, 0x40, 0x15, 0, 0, frame.length),
                ints(bitrate, bitrate), bytes(5, 2, config >> 8, config, 6, 1, 2));
        byte[] mp4a = box("mp4a", shorts(0, 0, 0, 1), ints(0, 0), shorts(channels == 1 ? 1 : 2, 16, 0, 0),
                ints(sampleRate << 16), esds);
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), mp4a), box("stts", ints(0, 1, frames, FRAME_SAMPLES)),
                box("stsc", ints(0, 1, 1, frames, 1)), box("stsz", ints(0, frame.length, frames)),
                box("stco", ints(0, 1, ftyp.length + 8)));
        byte[] minf = box("minf", box("smhd", ints(0), shorts(0, 0)),
                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, sampleRate, samples), shorts(0x55c4, 0)),
                box("hdlr", ints(0, 0), ascii("soun"), ints(0, 0, 0), ascii("SoundHandler\0")), minf);
        byte[] tkhd = box("tkhd", ints(7, 0, 0, 1, 0, millis, 0, 0), shorts(0, 0, 0x100, 0), ints(MATRIX), ints(0, 0));
        byte[] trak = box("trak", tkhd, mdia);
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, millis, 0x10000), shorts(0x100, 0), ints(0, 0), ints(MATRIX),
                ints(0, 0, 0, 0, 0, 0, 2));
        return concat(ftyp, box("mdat", audio.array()), box("moov", mvhd, trak));
    }

    /** A box: its size, its type, then its content. */
    private static byte[] box(String type, byte[]... content) {
        byte[] body = concat(content);
        return concat(ints(8 + body.length), ascii(type), body);
    }

    private static byte[] concat(byte[]... parts) {
        int size = 0;
        for (byte[] part : parts) {
            size += part.length;
        }
        ByteBuffer all = ByteBuffer.allocate(size);
        for (byte[] part : parts) {
            all.put(part);
        }
        return all.array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer out = ByteBuffer.allocate(4 * values.length);
        for (int v : values) {
            out.putInt(v);
        }
        return out.array();
    }

    private static byte[] shorts(int... values) {
        ByteBuffer out = ByteBuffer.allocate(2 * values.length);
        for (int v : values) {
            out.putShort((short) v);
        }
        return out.array();
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
