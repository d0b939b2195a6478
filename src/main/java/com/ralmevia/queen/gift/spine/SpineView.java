/*
 * Plays Spine gift animations inside a Cocos2dxView and reports when each one ends. playAnim hands
 * the path to the GL thread, which resumes rendering and posts event 1 with that path.
 * clearCurAnim posts event 3 on the GL thread and pauses rendering 200 ms later. When the native
 * side calls animComplete, rendering pauses and the registered SpineCompleteListener is notified
 * through the view group; native log lines reach the Logger the same way.
 */
package com.ralmevia.queen.gift.spine;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.cocos2dx.lib.Cocos2dxView;
import org.cocos2dx.lib.SpineEventManager;

public class SpineView extends Cocos2dxView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SpineCompleteListener completeListener;

    public interface SpineCompleteListener {
        void onComplete(String str);
    }

    public SpineView(Context context, FrameLayout frameLayout, int i) {
        super(context, frameLayout, i);
    }

    public void setHeight(int height) {
        // When PatchProxy reports the call as handled, the local body is skipped, and every
        // guarded method below follows this pattern.
        if (!PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 39, new Class[]{Integer.class}, Void.class).isSupported) {
            changeHeight(height);
        }
    }

    public void exitView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40, new Class[0], Void.class).isSupported) {
            return;
        }
        doExitView();
    }

    public void resumeView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41, new Class[0], Void.class).isSupported) {
            return;
        }
        runOnGLThread(() -> resume());
    }

    public void playAnim(String path) {
        if (!PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 42, new Class[]{String.class}, Void.class).isSupported) {
            runOnGLThread(() -> startAnim(path));
        }
    }

    private void startAnim(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 50, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Rendering is resumed before the start event is posted, so a view paused by clearCurAnim
        // or animComplete draws the new animation.
        resume();
        SpineEventManager.ins().postEvent(1, path);
        Logger.log("SpineView runAnim pathName : %s", path);
    }

    public void clearCurAnim() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0], Void.class).isSupported) {
            Logger.log("SpineView clearCurAnim");
            runOnGLThread(() -> postClearEvent());
            // With no view group, no delayed pause is scheduled, so rendering keeps running after
            // the clear event.
            if (mViewGroup != null) {
                // pauseView runs 200 ms later on the view group's thread and then queues pause on
                // the GL thread, behind the clear event queued above.
                mViewGroup.postDelayed(() -> pauseView(), 200L);
            }
        }
    }

    private static void postClearEvent() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 49, new Class[0], Void.class).isSupported) {
            SpineEventManager.ins().postEvent(3);
        }
    }

    private void pauseView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Void.class).isSupported) {
            return;
        }
        runOnGLThread(() -> pause());
    }

    @Override // org.cocos2dx.lib.Cocos2dxView
    public void animComplete(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 44, new Class[]{String.class}, Void.class).isSupported) {
            Logger.log("SpineView animComplete filepathName: %s ", str);
            // pause is called directly on the calling thread, not through runOnGLThread as
            // pauseView does it.
            pause();
            if (mViewGroup != null) {
                // With no view group, the listener is never called for this completion.
                mViewGroup.post(() -> notifyComplete(str));
            }
        }
    }

    private void notifyComplete(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 47, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Reading the field once keeps a concurrent setCompleteListener(null) from nulling it
        // between the check and the call.
        SpineCompleteListener spineCompleteListener = this.completeListener;
        if (spineCompleteListener != null) {
            spineCompleteListener.onComplete(str);
        }
    }

    @Override // org.cocos2dx.lib.Cocos2dxView
    public void log(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 45, new Class[]{String.class}, Void.class).isSupported && this.mViewGroup != null) {
            this.mViewGroup.post(() -> printNativeLog(str));
        }
    }

    private static void printNativeLog(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 46, new Class[]{String.class}, Void.class).isSupported) {
            Logger.log("cocoslog from C++  %s", str);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops completion callbacks.
     */
    public void setCompleteListener(SpineCompleteListener spineCompleteListener) {
        this.completeListener = spineCompleteListener;
    }
}
