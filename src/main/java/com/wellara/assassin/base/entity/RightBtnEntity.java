/*
 * Plain data holder for a button's title and action text, kept out of code shrinking.
 */
package com.wellara.assassin.base.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class RightBtnEntity implements ProguardKeep {
    public String title;
    public String action;
}
