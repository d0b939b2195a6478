/*
 * Holds only a file path string for one SVGA gift, with no other state.
 */
package com.ralmevia.queen.gift.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class SVGAGiftEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String filePath;
}
