/*
 * Data for one image-wall tab: remote id, url, name, two flags and a drawable resource.
 */
package com.ralmevia.queen.emoji;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ImgWallIconEntity implements ProguardKeep{

    public int id;
    public String url;
    public String name;
    public boolean isUpdate;
    public boolean isSelect;
    public int res;
}
