/*
 * Titled privilege list for one product_type; privileges stays null until assigned, since nothing
 * initializes it.
 */
package com.ralmevia.queen.vip.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class VipPrivilegeDataEntity implements ProguardKeep{

    public String title;

    public String product_type;

    public ArrayList<VipPrivilegeInfoEntity> privileges;

}
