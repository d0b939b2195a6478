package com.quavatro.ingkee.autotrack.monitor.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.biz.XPathFinder;
import com.quavatro.ingkee.autotrack.monitor.model.BehaviorModel;
import com.quavatro.ingkee.autotrack.monitor.model.ClickModel;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.monitor.utils.ActivityHelper;
import com.quavatro.ingkee.base.utils.android.ActivityLifecycleAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Watches the app's activities: an activity resumed opens a page, paused closes it. A click is a
 * touch that ends on a clickable view; it is seen by wrapping each activity window's callback.
 */
public class BehaviorMonitorImpl implements BehaviorMonitor {
    private volatile PageModel currentPage;
    private volatile PageModel lastPage;
    /**
     * Shared by all wrapped windows. Touch dispatch runs on the main thread, so it is not
     * synchronized.
     */
    private int clickCount;

    @Override
    public PageModel getPageInfo() {
        return currentPage;
    }

    @Override
    public void startMonitor(final BehaviorListener behaviorListener, final PageOpenListener pageOpenListener,
                             final PageCloseListener pageCloseListener, final ClickEventListener clickEventListener,
                             final AppBackgroundListener appBackgroundListener) {
        // Throws ClassCastException unless the manager's context is the Application itself.
        Application application = (Application) AutoTrackManager.getInstance().getContext();
        // Background changes only arrive once ActivityHelper.init has registered its callbacks.
        ActivityHelper.getInstance().addBackgroundListener(new ActivityHelper.BackgroundListener() {
            @Override
            public void onBackgroundChanged(boolean background) {
                appBackgroundListener.onAppBackground(background);
            }
        });
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Windows are wrapped at creation, so activities created before startMonitor never
                // report clicks.
                watchClicks(activity.getWindow(), behaviorListener, clickEventListener);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A fresh page on every resume, so returning to the same activity starts a new
                // visit.
                PageModel page = new PageModel(activity.getClass().getName(), System.currentTimeMillis());
                currentPage = page;
                behaviorListener.onBehaviorChange(new BehaviorModel(BehaviorModel.PAGE_OPEN, page.pageName, page.startTime));
                // lastPage is the page closed by the preceding pause, or null before the first
                // pause.
                pageOpenListener.onPageOpenEvent(page, lastPage);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Closes whichever page was last resumed; the pausing activity itself is not
                // compared.
                PageModel page = currentPage;
                if (page == null) {
                    return;
                }
                // In milliseconds: resumed at 1000 and paused at 4500 gives a stayTime of 3500.
                page.endTime = System.currentTimeMillis();
                page.stayTime = page.endTime - page.startTime;
                lastPage = page;
                behaviorListener.onBehaviorChange(new BehaviorModel(BehaviorModel.PAGE_CLOSE, page.pageName, page.endTime));
                pageCloseListener.onPageCloseEvent(page);
            }
        });
    }

    private void watchClicks(final Window window, final BehaviorListener behaviorListener,
                             final ClickEventListener clickEventListener) {
        final Window.Callback original = window.getCallback();
        // Any callback that is already a dynamic proxy, ours or another's, is left alone, so this
        // code wraps a window at most once.
        if (original == null || Proxy.isProxyClass(original.getClass())) {
            return;
        }
        // The proxy implements Window.Callback alone. Code that casts getCallback() to the
        // activity or to another interface fails once the window is wrapped.
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // This only inspects the event. The event still reaches the original
                        // callback below, whatever is found.
                        if ("dispatchTouchEvent".equals(method.getName()) && args[0] instanceof MotionEvent) {
                            MotionEvent event = (MotionEvent) args[0];
                            // Only the point where the finger lifts decides the target; the down
                            // position is not checked.
                            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                                // Raw coordinates are screen-based, which matches
                                // getLocationOnScreen in findClickable.
                                View target = findClickable(window.getDecorView(), (int) event.getRawX(), (int) event.getRawY());
                                if (target != null) {
                                    ClickModel click = new ClickModel(System.currentTimeMillis(), XPathFinder.getXpath(target));
                                    behaviorListener.onBehaviorChange(new BehaviorModel(BehaviorModel.CLICK, click.simplePath, click.clickTime));
                                    // Reported before the original dispatch runs, so a click is
                                    // counted even if the view then ignores it.
                                    clickEventListener.onClickEvent(click, ++clickCount);
                                }
                            }
                        }
                        try {
                            return method.invoke(original, args);
                        } catch (InvocationTargetException e) {
                            // Rethrows the original callback's own exception rather than the
                            // reflection wrapper.
                            throw e.getCause();
                        }
                    }
                }));
    }

    /**
     * The innermost visible clickable view under the screen point.
     */
    private static View findClickable(View view, int x, int y) {
        // A view that is invisible or gone hides all of its children too.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The right and bottom edges are exclusive: a view 100 pixels wide at x 0 covers 0 to 99.
        if (x < location[0] || y < location[1] || x >= location[0] + view.getWidth() || y >= location[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The last child is checked first, since later children draw on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findClickable(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // With no clickable child under the point, the view itself is returned if it is clickable,
        // otherwise the search falls back to its parent.
        return view.isClickable() ? view : null;
    }
}
