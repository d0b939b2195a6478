// Stand-in for serenegiant libcommon's com.serenegiant.glutils.EglTask: a task that makes its own EGL
// context on the thread that runs it, then calls onStart, runs the queued events until releaseSelf and calls onStop. No EGL display
// exists here (no GPU), so making the context fails and the task ends through onError without starting.
package com.serenegiant.glutils;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class EglTask implements Runnable {
    private final EGLBase.IContext sharedContext;
    private final int flags;
    private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<>();
    private EGLBase egl;
    private volatile boolean released;

    public EglTask(EGLBase.IContext sharedContext, int flags) {
        this.sharedContext = sharedContext;
        this.flags = flags;
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract boolean onError(Exception e);

    protected abstract Object processRequest(int request, int arg1, int arg2, Object obj);

    @Override
    public void run() {
        try {
            egl = EGLBase.createFrom(3, sharedContext, (flags & 1) != 0, 0, (flags & 2) != 0);
        } catch (RuntimeException e) {
            onError(e);
            return;
        }
        onStart();
        // Unlike libcommon, which waits for more events until releaseSelf, this loop stops once
        // the queue is empty.
        for (Runnable event; !released && (event = events.poll()) != null; ) event.run();
        onStop();
        egl.release();
    }

    protected void releaseSelf() {
        released = true;
    }

    protected EGLBase.IContext getContext() {
        return sharedContext;
    }

    protected EGLBase getEgl() {
        return egl;
    }

    protected void makeCurrent() {
    }

    protected void queueEvent(Runnable event) {
        events.offer(event);
    }
}
