/*
 * Plain data holder for one region: a name, its id and a parent id.
 */
package com.ralmevia.common.address.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class RegionBean implements ProguardKeep {
    public String region_name;
    public int region_id;
    public int parent_id;
}
