// Stand-in for the app's Cocos2d-x build's org.cocos2dx.lib.Cocos2dxView: a Cocos renderer placed in a host
// FrameLayout, with its own GL thread. No Cocos native engine (libcocos2dx) or GPU is bundled: no GL surface is added,
// queued GL work runs on a plain worker thread, and the engine never renders, so animComplete/log are never called.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxView extends View {
    protected FrameLayout mViewGroup;
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();

    public Cocos2dxView(Context context, FrameLayout viewGroup, int height) {
        super(context);
        this.mViewGroup = viewGroup;
    }

    public void runOnGLThread(Runnable runnable) {
        if (!glThread.isShutdown()) glThread.execute(runnable);
    }

    public void changeHeight(int height) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void doExitView() {
        glThread.shutdown();
        mViewGroup = null;
    }

    public void animComplete(String path) {
    }

    public void log(String message) {
    }
}
