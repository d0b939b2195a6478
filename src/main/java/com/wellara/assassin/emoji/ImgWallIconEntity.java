/*
 * Plain data holder describing one image-wall tab: identity, display data, a local drawable and
 * two state flags.
 */
package com.wellara.assassin.emoji;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ImgWallIconEntity implements ProguardKeep {
    public int id;
    public String name;
    public String url;
    public int res;
    public boolean isSelect;
    public boolean isUpdate;
}
