package com.ixnefen.transcoder.utils;

/**
 * A frame's width and height in pixels.
 */
public final class FrameSize {
  private final int width;
  private final int height;

  public FrameSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  @Override
  public boolean equals(Object o) {
    // Equal by width and height, and hashCode agrees: 1280x720 hashes to 1280*31+720 = 40400.
    return o instanceof FrameSize && ((FrameSize) o).width == width && ((FrameSize) o).height == height;
  }

  @Override
  public int hashCode() {
    return width * 31 + height;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }
}
