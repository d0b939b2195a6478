/*
 * Runs posted messages on its own HandlerThread, which create starts before the handler binds to
 * that thread's looper; quit ends the looper.
 */
package com.ixnefen.transcoder.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadedHandler extends Handler {

    private final HandlerThread mThread;

    private ThreadedHandler(HandlerThread thread) {
        super(thread.getLooper());
        mThread = thread;
    }

    public static ThreadedHandler create(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new ThreadedHandler(thread);
    }

    public void quit() {
        mThread.quit();
    }
}
