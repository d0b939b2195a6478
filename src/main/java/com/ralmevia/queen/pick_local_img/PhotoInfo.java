/*
 * Describes one image entry by its media id and file path, or a take-picture entry when
 * isTakePicture is true.
 */
package com.ralmevia.queen.pick_local_img;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class PhotoInfo implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int thumbnailId;
    public String path;
    /**
     * When true, ImgThumbnailCell shows a camera icon and does not load path.
     */
    public boolean isTakePicture = false;

    public PhotoInfo() {}

    public PhotoInfo(int thumbnailId, String path) {
        this.thumbnailId = thumbnailId;
        this.path = path;
    }
}
