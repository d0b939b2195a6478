package com.ralmevia.queen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks at a window as a user does: each control that is shown (a view with a click listener, or a
 * text field) must have a size, lie on the screen (or in a list or scroll view that brings it there),
 * show a word or a picture, and be the view that a touch on its centre reaches; each shown text
 * must stand out from its background.
 */
public final class ScreenCheck {

    private ScreenCheck() {
    }

    /** The faults of the controls under root, one line each; empty when all can be used. */
    public static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        Rect screen = new Rect();
        root.getGlobalVisibleRect(screen);
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        check(root, root, screen, shot, faults);
        return faults;
    }

    private static void check(View root, View view, Rect screen, Bitmap shot, List<String> faults) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && !readable((TextView) view, shot)) {
            faults.add("text in the colour of its background: " + name(view) + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view.hasOnClickListeners() || view instanceof EditText) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int x = at[0] + view.getWidth() / 2;
            int y = at[1] + view.getHeight() / 2;
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add("0 px: " + name(view));
            } else if (!showsSomething(view)) {
                faults.add("no word or picture: " + name(view));
            } else if (!screen.contains(x, y)) {
                if (!scrolls(view)) {
                    faults.add("off the screen at " + x + "," + y + ": " + name(view));
                }
            } else if (takesTouch(view) && !inScrolled(view)) {
                View reached = touched(root, x, y);
                if (reached != view) {
                    faults.add("not reached by a touch (" + name(reached) + " takes it): " + name(view));
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(root, group.getChildAt(i), screen, shot, faults);
            }
        }
    }

    /**
     * The text's colour stands out from the colour found most in the view's box on the drawn window
     * (its background: thin letters cover less of it; a see-through one is left out).
     */
    private static boolean readable(TextView view, Bitmap shot) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Map<Integer, Integer> counts = new HashMap<>();
        for (int y = Math.max(0, at[1]); y < Math.min(shot.getHeight(), at[1] + view.getHeight()); y++) {
            for (int x = Math.max(0, at[0]); x < Math.min(shot.getWidth(), at[0] + view.getWidth()); x++) {
                counts.merge(shot.getPixel(x, y), 1, Integer::sum);
            }
        }
        int background = counts.isEmpty() ? 0 : Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
        if (Color.alpha(background) < 128) {
            return true;
        }
        double a = luminance(view.getCurrentTextColor()) + 0.05;
        double b = luminance(background) + 0.05;
        return Math.max(a, b) / Math.min(a, b) >= 1.5;
    }

    private static double luminance(int color) {
        return 0.2126 * linear(Color.red(color)) + 0.7152 * linear(Color.green(color)) + 0.0722 * linear(Color.blue(color));
    }

    private static double linear(int channel) {
        double c = channel / 255.0;
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    /** A background, a picture, a word (or hint) or a shown child that has one; a view of its own kind draws itself. */
    private static boolean showsSomething(View view) {
        if (view.getBackground() != null) {
            return true;
        } else if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            Drawable[] drawables = text.getCompoundDrawables();
            return text.getText().length() > 0 || (text.getHint() != null && text.getHint().length() > 0)
                    || drawables[0] != null || drawables[1] != null || drawables[2] != null || drawables[3] != null;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).isShown() && showsSomething(group.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
        return true;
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
