/*
 * Holds two RegionBean lists, one under province and one under city; either stays null until
 * assigned.
 */
package com.ralmevia.common.address.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class RegionInfo implements ProguardKeep {
    public List<RegionBean> province;
    public List<RegionBean> city;

    public RegionInfo() {
    }
}
