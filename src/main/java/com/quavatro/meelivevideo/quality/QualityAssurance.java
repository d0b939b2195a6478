package com.quavatro.meelivevideo.quality;

/**
 * The engine's quality report: network samples are added, a status is set, and the report is
 * submitted by the native engine.
 */
public final class QualityAssurance {
    private QualityAssurance() {
    }

    public static native void addCustomNetWorkParam(int otherTxRate, int otherRxRate, int mobileTxRate, int mobileRxRate);

    public static native void cleanCustomNetWorkparam();

    public static native void setCustomNetWorkStatus(int type, int status, long startTime, long endTime);

    public static native void submitNetWorkStatus();
}
