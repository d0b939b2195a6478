/*
 * Plain data holder for one purchasable product: its type, name and id, worth_day and money as
 * integers, and ready-made display strings.
 */
package com.ralmevia.queen.vip.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ProductContent implements ProguardKeep{
    public String product_type;
    public String header;
    public String footer;
    public String name;
    public long product_id;
    public int worth_day;
    public int amount_display;
    public String money_display;
    public String unit_display;
    public String money_unit_display;
    public String orig_display;
    public int money;
}
