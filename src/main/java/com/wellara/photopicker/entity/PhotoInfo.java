/*
 * One image entry with its file path and media id; isTakePicture marks an entry that stands for
 * the take-photo button rather than a real image.
 */
package com.wellara.photopicker.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 照片类
 */

public class PhotoInfo implements ProguardKeep
{
    public String path;  //当前图片路径
    public int thumbnailId;  //图片索引

    public boolean isTakePicture = false; //是否是拍照按钮，自定义字段

    public PhotoInfo()
    {

    }

    public PhotoInfo(int thumbnail_id, String path)
    {
        this.thumbnailId = thumbnail_id;
        this.path = path;
    }
}
