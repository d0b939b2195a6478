// Stand-in for SVGAPlayer's SVGACallback under the shrinker's short name `b_2` (a(int, double) = onStep).
package com.opensource.svgaplayer;

public interface b_2 extends SVGACallback {
    @Override
    default void onStep(int frame, double percentage) { a(frame, percentage); }

    default void a(int frame, double percentage) { }
}
