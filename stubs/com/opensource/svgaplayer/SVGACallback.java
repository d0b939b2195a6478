// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGACallback.
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() { }

    default void onFinished() { }

    default void onRepeat() { }

    default void onStep(int frame, double percentage) { }
}
