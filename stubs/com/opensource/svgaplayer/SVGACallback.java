// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGACallback. The code implements it both with the real names
// and with the shrinker's (a = onPause, b = onFinished, c = onRepeat); the real names lead to the short ones.
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() { a(); }

    default void onFinished() { b(); }

    default void onRepeat() { c(); }

    default void onStep(int frame, double percentage) { }

    default void a() { }

    default void b() { }

    default void c() { }
}
