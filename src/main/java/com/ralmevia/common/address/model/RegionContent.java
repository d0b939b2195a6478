/*
 * Adds a RegionInfo payload to the error code and message inherited from BaseModel.
 */
package com.ralmevia.common.address.model;

import com.ralmevia.common.base.BaseModel;

public class RegionContent extends BaseModel {
    public RegionInfo region;

    public RegionContent() {
    }
}
