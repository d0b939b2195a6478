/*
 * Holds a list of tagged integer switch values.
 */
package com.wellara.assassin.map.contract.model;

import com.google.gson.annotations.SerializedName;
import com.ralmevia.common.base.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class GetUserSwitchModel extends BaseModel {

    /**
     * switch is a Java keyword, so this annotation maps the JSON name onto a different field name.
     */
    @SerializedName("switch")
    public List<Switch> switches;

    public GetUserSwitchModel(List<Switch> switches) {
        this.switches = switches;
    }

    public static class Switch implements ProguardKeep{
        public String switch_tag;
        public int switch_value;
    }
}
