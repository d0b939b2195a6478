package com.ralmevia.queen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks at a window as a user does: each control that is shown (a view with a click listener, or a
 * text field) must have a size, lie on the screen (or in a list or scroll view that brings it there),
 * and be the view that a touch on its centre reaches.
 */
public final class ScreenCheck {

    private ScreenCheck() {
    }

    /** The faults of the controls under root, one line each; empty when all can be used. */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        Rect screen = new Rect();
        root.getGlobalVisibleRect(screen);
        check(root, root, screen, faults);
        return faults;
    }

    private static void check(View root, View view, Rect screen, List<String> faults) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners() || view instanceof EditText) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int x = at[0] + view.getWidth() / 2;
            int y = at[1] + view.getHeight() / 2;
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add("0 px: " + name(view));
            } else if (!screen.contains(x, y)) {
                if (!scrolls(view)) {
                    faults.add("off the screen at " + x + "," + y + ": " + name(view));
                }
            } else if (takesTouch(view) && !inScrolled(view) && touched(root, x, y) != view) {
                faults.add("not reached by a touch (" + name(touched(root, x, y)) + " takes it): " + name(view));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(root, group.getChildAt(i), screen, faults);
            }
        }
    }

    /** A control the code has turned off (not enabled, or setClickable(false)) is rightly passed by a touch. */
    private static boolean takesTouch(View view) {
        return view.isEnabled() && (view.isClickable() || view instanceof EditText);
    }

    /** A list or scroll view above the view can bring it onto the screen. */
    private static boolean scrolls(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            View p = (View) parent;
            if (p.canScrollVertically(1) || p.canScrollVertically(-1) || p.canScrollHorizontally(1)
                    || p.canScrollHorizontally(-1) || p.getClass().getName().contains("ViewPager")) {
                return true;
            }
        }
        return false;
    }

    /** Rows of a scrolled list or pager are left to their container: a touch there scrolls first. */
    private static boolean inScrolled(View view) {
        Rect shown = new Rect();
        return scrolls(view) && (!view.getGlobalVisibleRect(shown) || shown.width() < view.getWidth() || shown.height() < view.getHeight());
    }

    /** Taps the view as a finger does: down and up at its centre, sent to its window; fails if the touch reaches another view. */
    public static void tap(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        View reached = touched(root, x, y);
        if (reached != view) {
            throw new AssertionError("a tap on " + name(view) + " reaches " + name(reached));
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view that a finger put down at x, y gets: the deepest touch target after the down. */
    public static View touched(View root, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        View target = root;
        while (target instanceof ViewGroup) {
            View child = firstTarget((ViewGroup) target);
            if (child == null) {
                break;
            }
            target = child;
        }
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0);
        root.dispatchTouchEvent(cancel);
        down.recycle();
        cancel.recycle();
        return target;
    }

    private static View firstTarget(ViewGroup group) {
        try {
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            Object target = first.get(group);
            if (target == null) {
                return null;
            }
            Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            return (View) child.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view's id name (or class) and its place on the screen. */
    public static String name(View view) {
        String id = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId()) + " (" + id + ")";
            } catch (RuntimeException e) {
                // an id made in code
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return id + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]";
    }
}
