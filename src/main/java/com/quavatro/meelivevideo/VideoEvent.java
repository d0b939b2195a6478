package com.quavatro.meelivevideo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Events of the video engine. Engine events are plain codes (603 prepared, 3 network error, ...);
 * effect events are posted to the main thread as messages whose what is the code.
 */
public final class VideoEvent {
    public static final int NETWORK_ERROR = 3;

    private VideoEvent() {
    }

    public interface EventListener {
        void onVideoEvent(int event);
    }

    public interface EffectEventListener {
        void onEffectEvent(int event, Object data);
    }

    /**
     * Delivers effect messages to its listener on the main thread.
     */
    public static class EffectEventHandler extends Handler {
        private final EffectEventListener listener;

        private EffectEventHandler(EffectEventListener listener) {
            super(Looper.getMainLooper());
            this.listener = listener;
        }

        public static EffectEventHandler getEventHandler(EffectEventListener listener) {
            return new EffectEventHandler(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                listener.onEffectEvent(msg.what, msg.obj);
            }
        }
    }
}
