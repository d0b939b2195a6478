package com.ixnefen.transcoder.utils;

import android.opengl.EGLContext;

/**
 * GL context and size of the frames an external video source delivers.
 */
public final class VideoFrameInfo {
  /**
   * The fields are final, so a source whose frame size or context changes needs a new info.
   */
  public final EGLContext eglContext;
  public final int width;
  public final int height;

  public VideoFrameInfo(EGLContext eglContext, int width, int height) {
    this.eglContext = eglContext;
    this.width = width;
    this.height = height;
  }
}
