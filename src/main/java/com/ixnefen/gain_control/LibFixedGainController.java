/*
 * Wraps a native fixed-gain audio processor held as a long handle. The constructor creates it,
 * setGain and process forward to it, and destroy frees it. Each public method checks the handle
 * first, so a zero handle from nativeInit, or any call after destroy, does nothing or returns -1.
 */
package com.ixnefen.gain_control;

public class LibFixedGainController {
    private long mNativeHandle;

    public LibFixedGainController(final int maxGainDb,final float targetLevelDbfs) {
        mNativeHandle = nativeInit(maxGainDb, targetLevelDbfs);
    }

    public void setGain(final float currentGain) {
        if (mNativeHandle == 0) return;
        setGain(mNativeHandle, currentGain);
    }

    public int process(final byte[] pData, final int length, final int sample_rate, final int channels) {
        if (mNativeHandle == 0) return -1;
        return process(mNativeHandle, pData, length, sample_rate, channels);
    }

    public int destroy() {
        if (mNativeHandle == 0) return -1;
        long handle = mNativeHandle;
        // The field is zeroed before the native free, so a second destroy returns -1 instead of
        // freeing the same handle again.
        mNativeHandle = 0;
        return destroy(handle);
    }

    private native static long nativeInit(final int maxGainDb, final float targetLevelDbfs);
    private native static void setGain(final long handle, final float currentGain);
    private native static int process(final long handle, final byte[] pData, final int length, final int sample_rate, final int channels);
    private native static int destroy(final long handle);

}
