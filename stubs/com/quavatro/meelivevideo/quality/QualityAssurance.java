// Stands in for the native video engine (libmeelivevideo), which is not bundled: the same members, no native
// code; nothing is captured, sent or played.
package com.quavatro.meelivevideo.quality;

/**
 * The engine's quality report: network samples are added, a status is set, and the report is
 * submitted by the native engine.
 */
public final class QualityAssurance {
    private QualityAssurance() {
    }

    public static void addCustomNetWorkParam(int otherTxRate, int otherRxRate, int mobileTxRate, int mobileRxRate) {
    }

    public static void cleanCustomNetWorkparam() {
    }

    public static void setCustomNetWorkStatus(int type, int status, long startTime, long endTime) {
    }

    public static void submitNetWorkStatus() {
    }
}
