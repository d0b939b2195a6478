/*
 * Adapts the default URL builder for track log uploads. It drops serialVersionUID from the parsed
 * parameters, reports request type 4, takes atom parameters from the new-log map and returns null
 * instead of a header map.
 */
package com.ralmevia.track;

import com.ralmevia.common.network.atom.AtomManager;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackUrlBuilder extends InkeDefaultURLBuilder {

    @Override
    protected void parseAfter() {
        if (paramsMap != null) {
            paramsMap.remove("serialVersionUID");
        }
    }

    @Override
    public byte getReqType() {
        return 4;
    }

    @Override
    protected Map<String, String> getAtomParamsMap() {
        return AtomManager.getInstance().getAtomParamsMapForNewLog();
    }

    @Override
    protected LinkedHashMap<String, String> getAtomHeaderMap(String url) {
        return null;
    }
}
