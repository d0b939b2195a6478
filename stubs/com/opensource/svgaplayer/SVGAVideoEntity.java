// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAVideoEntity: a parsed SVGA file. No SVGA decoder or
// renderer is bundled, so the entity carries the file's size and no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final int byteCount;

    SVGAVideoEntity(int byteCount) {
        this.byteCount = byteCount;
    }
}
