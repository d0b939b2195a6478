/*
 * Declares push-configuration operations on a transcoder, keyed by a transcoder id and a feature
 * value, and bridges them to native code. The native create() factory supplies an instance. The
 * nested proxy holds a native handle and forwards each call, with its arguments unchanged, to a
 * matching native method. The handle is released once, through destroy() or finalization.
 */
package com.ixnefen.transcoder;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SetPushConfigInterface {
    /**
     * Get SetPushConfigInterface instance
     */
    public static native SetPushConfigInterface create();

    public abstract void add(int transcoderId, PushConfig config, int feature);

    public abstract void remove(int transcoderId, int feature);

    public abstract void reset(int transcoderId, PushConfig config, int feature);

    public abstract void enableVideo(int transcoderId, int enable, int feature);

    public abstract void resetTargetDelay(int transcoderId, int len, int feature);

    public abstract void usEnablePush(int transcoderId, int enable, int feature);

    /**
     * Named 0 and 1 values; the enable-style methods take plain ints, so these values are not
     * enforced by the signatures.
     */
    public static final int DISABLED = 0;
    public static final int ENABLED = 1;

    public abstract void pause(int transcoderId, int enable, int feature);

    public abstract int usGetState(int transcoderId);

    public static final int NO_MORE_OPS = 0;
    public static final int MORE_OPS = 1;


    private static final class CppProxy extends SetPushConfigInterface
    {
        /**
         * Opaque native handle, checked non-zero at construction and passed as the first argument
         * to every native call.
         */
        private final long nativeRef;
        /**
         * Guards the handle's release so that an explicit destroy and a later finalize do not both
         * free it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero means a proxy never exists without a native object behind it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns the previous value atomically. Only the first caller sees false
            // and frees the handle, even when several threads race to destroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Finalization calls destroy, so the native object is released even without an explicit
         * destroy call.
         */
        @Override
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void add(int transcoderId, PushConfig config, int feature)
        {
            // Each override forwards in the same way: nativeRef first, then the caller's
            // arguments, with no Java-side checking.
            native_add(this.nativeRef, transcoderId, config, feature);
        }
        private native void native_add(long _nativeRef, int transcoderId, PushConfig config, int feature);

        @Override
        public void remove(int transcoderId, int feature)
        {
            native_remove(this.nativeRef, transcoderId, feature);
        }
        private native void native_remove(long _nativeRef, int transcoderId, int feature);

        @Override
        public void reset(int transcoderId, PushConfig config, int feature)
        {
            native_reset(this.nativeRef, transcoderId, config, feature);
        }
        private native void native_reset(long _nativeRef, int transcoderId, PushConfig config, int feature);

        @Override
        public void enableVideo(int transcoderId, int videoEnabled, int feature)
        {
            native_enableVideo(this.nativeRef, transcoderId, videoEnabled, feature);
        }
        private native void native_enableVideo(long _nativeRef, int transcoderId, int videoEnabled, int feature);

        @Override
        public void resetTargetDelay(int transcoderId, int len_ms, int feature)
        {
            native_resetTargetDelay(this.nativeRef, transcoderId, len_ms, feature);
        }
        private native void native_resetTargetDelay(long _nativeRef, int transcoderId, int len_ms, int feature);

        @Override
        public void usEnablePush(int transcoderId, int enable, int feature)
        {
            native_usEnablePush(this.nativeRef, transcoderId, enable, feature);
        }
        private native void native_usEnablePush(long _nativeRef, int transcoderId, int enable, int feature);

        @Override
        public void pause(int transcoderId, int enabled, int feature)
        {
            native_pause(this.nativeRef, transcoderId, enabled, feature);
        }
        private native void native_pause(long _nativeRef, int transcoderId, int enabled, int feature);

        @Override
        public int usGetState(int transcoderId)
        {
            // The state code comes straight from native code; this layer does not interpret it.
            return native_usGetState(this.nativeRef, transcoderId);
        }
        private native int native_usGetState(long _nativeRef, int transcoderId);

        /**
         * Reached only through destroy(), which makes sure it runs at most once per handle.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
