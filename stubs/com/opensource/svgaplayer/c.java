// Stand-in for SVGAPlayer's SVGADrawable under the shrinker's short name `c`.
package com.opensource.svgaplayer;

public class c extends SVGADrawable {
    public c(f videoItem) {
        super(videoItem);
    }
}
