package com.ixnefen.libyuv;

/**
 * Constants name the pixelFormat values accepted by process; the layout notes on each give the
 * plane order expected in src_y.
 */
public final class YuvProcessor {
    public static final int FORMAT_NV21 = 1; // 8 bit Y plane followed by 8 bit 2x2 subsampled VU plane
    public static final int FORMAT_I420 = 2; // 8 bit Y Plane followed by 8 bit 2x2 subsampled U and V planes
    public static final int FORMAT_NV12 = 3; // 8 bit Y Plane followed by 8 bit 2x2 subsampled UV plane

    /**
     * Native conversion from one source buffer into separate destination Y, U and V arrays, with
     * optional mirroring and rotation by degree.
     */
    public static native int process(byte[] src_y,
                                     int src_stride_yuv,
                                     int width,
                                     int height,
                                     int pixelFormat,
                                     boolean mirror,
                                     int degree,
                                     byte[] dst_y,
                                     int dst_width,
                                     int dst_height,
                                     byte[] dst_u,
                                     byte[] dst_v);
}
