/*
 * Product list with a default_pid, layout and jump data; auto_renew starts true unless a value
 * overwrites it.
 */
package com.ralmevia.queen.vip.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class ProductsResult implements ProguardKeep{
    public List<ProductDetail> products;
    public long default_pid;
    public boolean auto_renew = true;
    public String layout_type;
    public String jump_url;
}
