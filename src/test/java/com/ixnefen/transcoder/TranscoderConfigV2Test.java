package com.ixnefen.transcoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Surface;

import com.ixnefen.transcoder.encoder.ByteArrayFrameConsumer;
import com.ixnefen.transcoder.encoder.EncoderOutput;
import com.ixnefen.transcoder.encoder.FrameLimiter;
import com.ixnefen.transcoder.encoder.SecondaryFrameConsumer;
import com.ixnefen.transcoder.utils.AudioConfig;
import com.ixnefen.transcoder.utils.FrameSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class TranscoderConfigV2Test {

    @Test
    public void outputSizeIsAlignedTo16ThenClamped() {
        assertEquals(new FrameSize(1280, 720), TranscoderConfigV2.SinkFormat.getOutputSize(1280, 720, false, false));
        assertEquals(new FrameSize(640, 368), TranscoderConfigV2.SinkFormat.getOutputSize(1280, 720, true, false));
        assertEquals(new FrameSize(256, 192), TranscoderConfigV2.SinkFormat.getOutputSize(200, 100, false, true));
        assertEquals(new FrameSize(368, 640), TranscoderConfigV2.SinkFormat.getOutputSize(360, 640, false, true));
        // with both flags the maximum clamp runs first, then the minimum
        assertEquals(new FrameSize(640, 368), TranscoderConfigV2.SinkFormat.getOutputSize(1920, 1080, true, true));
    }

    @Test
    public void pushConfigSwapsVideoSizeInPortrait() {
        TranscoderConfigV2.SinkFormat sink = TranscoderConfigV2.SinkFormat.builder()
                .video_param(java.util.Collections.singletonList(
                        TranscoderConfigV2.VideoEncParam.builder().width(800).height(448).build()))
                .build();
        TranscoderConfigV2.SourceFormat landscape = TranscoderConfigV2.SourceFormat.builder()
                .activityRotation(Surface.ROTATION_90).build();
        TranscoderConfigV2.SourceFormat portrait = TranscoderConfigV2.SourceFormat.builder()
                .activityRotation(Surface.ROTATION_0).build();

        VideoEncParam inLandscape = sink.toPushConfig(1, false, landscape).getVideoParam().get(0);
        VideoEncParam inPortrait = sink.toPushConfig(1, false, portrait).getVideoParam().get(0);
        assertEquals(800, inLandscape.getVWidth());
        assertEquals(448, inLandscape.getVHeight());
        assertEquals(448, inPortrait.getVWidth());
        assertEquals(800, inPortrait.getVHeight());
        assertEquals(90, TranscoderConfigV2.rotationToDegree(Surface.ROTATION_90));
        assertEquals(0, TranscoderConfigV2.rotationToDegree(42));
    }

    @Test
    public void defaultSourceFormatBuildsWithRotation0() {
        assertEquals(Surface.ROTATION_0, TranscoderConfigV2.SourceFormat.builder().build().activityRotation());
    }

    @Test
    public void recordingAudioConfigKeepsTheAudioSource() {
        TranscoderConfigV2.AudioEncParam audio = TranscoderConfigV2.AudioEncParam.builder().build();
        TranscoderConfigV2.SinkFormat sink = TranscoderConfigV2.SinkFormat.builder()
                .type(TranscoderConfigV2.SINK_TYPE_RECORDING)
                .audio_param(java.util.Collections.singletonList(audio))
                .build();
        PushConfig push = sink.toPushConfig(1, false, TranscoderConfigV2.SourceFormat.builder().activityRotation(0).build());

        assertEquals(audio.data_source(), PslStreamingCallback.Cmd.AEConfig.fromPushConfig4Rec(push).getDatasource());
    }

    @Test
    public void legacySinkGetsOneAudioAndOneVideoStream() {
        TranscoderConfigV2.SourceFormat source = TranscoderConfigV2.SourceFormat.builder().activityRotation(0).build();
        TranscoderConfigV2.SinkFormat legacy = TranscoderConfigV2.SinkFormat.builder().pushUrl("rtmp://push").build();

        TranscoderConfigV2.SinkFormat handled = legacy.handleLegacyUser(source);
        assertEquals("rtmp://push", handled.url());
        assertEquals(1, handled.audio_param().size());
        assertEquals(1, handled.video_param().size());
        assertEquals(800, handled.video_param().get(0).width());
        assertEquals(25, handled.video_param().get(0).fps());
        assertSame(handled, handled.handleLegacyUser(source));
    }

    @Test
    public void frameLimiterLetsOneFramePerInterval() {
        FrameLimiter limiter = new FrameLimiter(40);
        assertTrue(limiter.accept(1000));
        assertEquals(false, limiter.accept(1039));
        assertTrue(limiter.accept(1040));
        limiter.setIntervalMs(100);
        assertEquals(false, limiter.accept(1100));
        limiter.reset();
        assertTrue(limiter.accept(1101));
    }

    @Test
    public void releasedByteEncoderHandsOverItsFramesThenEos() {
        final List<String> events = new ArrayList<>();
        EncoderOutput.EncoderOutputListener sink = new EncoderOutput.EncoderOutputListener() {
            @Override
            public void onOutputSizeChanged(int width, int height) {}

            @Override
            public void onEncodedFrame(byte[] data, int length, boolean isKey, long pts, long dts, long duration) {
                events.add("frame");
            }

            @Override
            public void onBitrateStatus(int bitrate, float bufferLevel, int dropFrame) {}

            @Override
            public void onEos() {
                events.add("eos");
            }
        };
        PslStreamingCallback.Cmd.VEConfig ve = new PslStreamingCallback.Cmd.VEConfig();
        ve.setWidth(320);
        ve.setHeight(240);
        ve.setBitrate(800);
        ve.setFps(25);
        ve.setKeyinterval_sec(2);
        SecondaryFrameConsumer.EncoderConfig config = SecondaryFrameConsumer.EncoderConfig.fromVEConfig(ve)
                .inputWidth(320).keyIntervalMs(2000).build();
        ByteArrayFrameConsumer consumer = new ByteArrayFrameConsumer(new AudioConfig(1), config, 0, 1, sink);
        consumer.start(true);
        byte[] frame = new byte[320 * 240 * 3 / 2];
        consumer.encodeBytes(frame, frame.length, 320, 240, 0, 0);
        consumer.release();
        assertEquals(Arrays.asList("frame", "eos"), events);
    }
}
