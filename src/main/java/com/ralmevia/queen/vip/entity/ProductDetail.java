/*
 * Groups a buy and a sub product content with pay_permiss, clause and note.
 */
package com.ralmevia.queen.vip.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ProductDetail implements ProguardKeep{
    public ProductContent buy;
    public ProductContent sub;
    public int pay_permiss;
    public String clause;
    public String note;
}
