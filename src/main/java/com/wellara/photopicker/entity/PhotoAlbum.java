/*
 * Album record for the photo picker: name, cover path and image id, a photo count kept apart from
 * photoList, the photos themselves, and a selection flag. All fields are public and filled in
 * directly.
 */
package com.wellara.photopicker.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

/**
 * 相册类
 */

public class PhotoAlbum implements ProguardKeep
{
    public String name;
    public String path; //相册第一个图片的地址
    public int count;
    public int thumbnailId;

    public boolean isChosen = false;
    public ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

    public PhotoAlbum()
    {

    }

    public PhotoAlbum(String name)
    {
        this.name = name;
    }
}
