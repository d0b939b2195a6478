/*
 * Static JNI helpers declared for native-backed ByteBuffer allocation and release, and for
 * reference counting on native objects passed as long pointers.
 */
package com.ixnefen.third_party;

import java.nio.ByteBuffer;

/**
 * Class with static JNI helper functions.
 */
@JNINamespace("webrtc::jni")
class JniCommon {
    public static native ByteBuffer nativeAllocateByteBuffer(int size);
    public static native void nativeFreeByteBuffer(ByteBuffer buffer);

    static native void nativeAddRef(long refCountedPointer);
    static native void nativeReleaseRef(long refCountedPointer);
}
