/*
 * Runs spring animations with the Rebound library, and two helpers apply the spring's value to a
 * view's scaleX and scaleY. Each view helper builds a listener and picks a spring config through a
 * middle method: Origami tension and friction, or bounciness and speed. Every path ends in
 * startSpring, which creates the spring and sets it moving from the start value to the end value.
 * Callers that need something other than scaling can pass their own listener straight to the
 * middle methods.
 */
package com.ralmevia.queen.base;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpringScaler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scales the view uniformly on each spring update. For example, startValue 0.8 and endValue
     * 1.0 grow it from 80% to full size, and the view may overshoot past 1.0 on the way depending
     * on tension and friction.
     */
    public static void springScaleView(final View view, double tension, double friction, double startValue, double endValue) {
        if (PatchProxy.proxy(new Object[]{view, new Double(tension), new Double(friction), new Double(startValue), new Double(endValue)}, null, changeQuickRedirect, true, 4791, new Class[]{View.class, Double.class, Double.class, Double.class, Double.class}, Void.class).isSupported) {
            return;
        }
        springWithOrigami(tension, friction, startValue, endValue, new SimpleSpringListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSpringUpdate(Spring spring) {
                if (PatchProxy.proxy(new Object[]{spring}, this, changeQuickRedirect, false, 5218, new Class[]{Spring.class}, Void.class).isSupported) {
                    return;
                }
                // The spring works in doubles while the View scale setters take float, hence the
                // cast; each value is also logged under the SpringSystem tag.
                float value = (float) spring.getCurrentValue();
                Logger.log("SpringSystem", Float.valueOf(value));
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
    }

    public static void springWithOrigami(double tension, double friction, double start, double end, SimpleSpringListener listener) {
        if (PatchProxy.proxy(new Object[]{new Double(tension), new Double(friction), new Double(start), new Double(end), listener}, null, changeQuickRedirect, true, 4792, new Class[]{Double.class, Double.class, Double.class, Double.class, SimpleSpringListener.class}, Void.class).isSupported) {
            return;
        }
        // SpringConfig converts the Origami values into Rebound's own tension and friction before
        // the spring is started.
        startSpring(SpringConfig.fromOrigamiTensionAndFriction(tension, friction), start, end, listener);
    }

    /**
     * Same as springScaleView but tuned by bounciness and speed; higher bounciness gives more
     * oscillation around endValue before the view settles.
     */
    public static void bounceScaleView(final View view, double bounciness, double speed, double startValue, double endValue) {
        if (PatchProxy.proxy(new Object[]{view, new Double(bounciness), new Double(speed), new Double(startValue), new Double(endValue)}, null, changeQuickRedirect, true, 4793, new Class[]{View.class, Double.class, Double.class, Double.class, Double.class}, Void.class).isSupported) {
            return;
        }
        springWithBounciness(bounciness, speed, startValue, endValue, new SimpleSpringListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSpringUpdate(Spring spring) {
                if (PatchProxy.proxy(new Object[]{spring}, this, changeQuickRedirect, false, 4781, new Class[]{Spring.class}, Void.class).isSupported) {
                    return;
                }
                float value = (float) spring.getCurrentValue();
                Logger.log("SpringSystem", Float.valueOf(value));
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
    }

    public static void springWithBounciness(double bounciness, double speed, double start, double end, SimpleSpringListener listener) {
        if (PatchProxy.proxy(new Object[]{new Double(bounciness), new Double(speed), new Double(start), new Double(end), listener}, null, changeQuickRedirect, true, 4794, new Class[]{Double.class, Double.class, Double.class, Double.class, SimpleSpringListener.class}, Void.class).isSupported) {
            return;
        }
        startSpring(SpringConfig.fromBouncinessAndSpeed(bounciness, speed), start, end, listener);
    }

    public static void startSpring(SpringConfig springConfig, double startValue, double endValue, SimpleSpringListener listener) {
        if (PatchProxy.proxy(new Object[]{springConfig, new Double(startValue), new Double(endValue), listener}, null, changeQuickRedirect, true, 4795, new Class[]{SpringConfig.class, Double.class, Double.class, SimpleSpringListener.class}, Void.class).isSupported) {
            return;
        }
        // Each call makes its own SpringSystem and keeps no reference to the spring, so callers
        // cannot stop or retarget it, and it runs until it comes to rest at endValue.
        Spring spring = SpringSystem.create().createSpring();
        // The listener is attached before the values are set so it sees the whole motion. The end
        // value is set last, after the current value, so the spring moves from startValue toward
        // endValue.
        spring.addListener(listener);
        spring.setSpringConfig(springConfig);
        spring.setCurrentValue(startValue);
        spring.setEndValue(endValue);
    }
}
