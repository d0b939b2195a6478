package com.ixnefen.transcoder.source;

import com.ixnefen.transcoder.TranscoderConfigV2;
import com.ixnefen.transcoder.encoder.MediaEncoder;
import com.ixnefen.transcoder.encoder.VideoEncoder;
import com.ixnefen.transcoder.utils.VideoFrameInfo;

/**
 * Video frames the app renders itself, as textures or YUV bytes; they go to every video encoder of
 * the source. pts is in 100 ns units.
 */
public class VideoFrameSource extends VideoSource {
    private volatile VideoFrameInfo frameInfo;

    public VideoFrameSource(int mode, int id, TranscoderConfigV2.SourceFormat sourceFormat) {
        // media type 1: VIDEO_CAMERA
        super(mode, 1, id, sourceFormat);
    }

    /**
     * frameInfo must not be null.
     */
    public void setFrameInfo(VideoFrameInfo frameInfo) {
        this.frameInfo = frameInfo;
        // The input size is set before the encoders restart, so both use the new frame size.
        mVideoInputWidth = frameInfo.width;
        mVideoInputHeight = frameInfo.height;
        // Same lock as the push methods, so a frame is never pushed while encoders are being
        // restarted.
        synchronized (mEncoders) {
            for (MediaEncoder encoder : mEncoders) {
                if (encoder instanceof VideoEncoder) {
                    ((VideoEncoder) encoder).startWithEglContext(frameInfo.eglContext, frameInfo.width, frameInfo.height);
                }
            }
        }
    }

    public void pushTextureFrame(int textureId, int width, int height, long pts) {
        synchronized (mEncoders) {
            for (MediaEncoder encoder : mEncoders) {
                // Texture pts is multiplied by 100 to get nanoseconds; for example 10 000 000 (1 s
                // in 100 ns units) becomes 1 000 000 000.
                if (encoder instanceof VideoEncoder) {
                    ((VideoEncoder) encoder).onTextureFrame(textureId, android.opengl.GLES20.GL_TEXTURE_2D, 0, pts * 100L);
                }
            }
        }
    }

    public void pushByteFrame(byte[] data, int size, int format, int stride, int height, long pts) {
        synchronized (mEncoders) {
            for (MediaEncoder encoder : mEncoders) {
                // Byte frames pass pts on unscaled, still in the app's 100 ns units.
                if (encoder instanceof VideoEncoder) {
                    ((VideoEncoder) encoder).onByteFrame(data, size, stride, height, 0, pts);
                }
            }
        }
    }
}
