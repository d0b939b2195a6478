// Stand-in for SVGAPlayer's SVGAVideoEntity under the shrinker's short name `f`; the parser hands out these.
package com.opensource.svgaplayer;

public class f extends SVGAVideoEntity {
    f(int byteCount) {
        super(byteCount);
    }
}
