package com.ixnefen.transcoder.encoder;

import com.ixnefen.transcoder.TranscoderCallbacks;

/**
 * Surface encoder for frames captured outside the SDK; the app steers it through a control.
 */
public class SurfaceFrameConsumer extends ConfigurableFrameConsumer {
  private volatile TranscoderCallbacks.VideoEncoderControl control;

  public SurfaceFrameConsumer(EncoderConfig config) {
    super(config, null, 1, true);
  }

  public void setControl(TranscoderCallbacks.VideoEncoderControl control) {
    this.control = control;
  }

  @Override
  public void setQuality(int bitrateKbps) {
    super.setQuality(bitrateKbps);
    // Read once into a local, so a concurrent setControl(null) cannot land between the check and
    // the call.
    TranscoderCallbacks.VideoEncoderControl c = control;
    if (c != null) {
      c.changeBitRate(bitrateKbps);
    }
  }

  @Override
  public void setFps(int fps) {
    super.setFps(fps);
    TranscoderCallbacks.VideoEncoderControl c = control;
    if (c != null) {
      c.changeFps(fps);
    }
  }

  @Override
  public void flush() {
    // After a flush the app's capture is also asked for a key frame, so the output can restart
    // from one.
    super.flush();
    TranscoderCallbacks.VideoEncoderControl c = control;
    if (c != null) {
      c.requestKeyFrame();
    }
  }
}
