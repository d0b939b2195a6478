/*
 * Holds one custom event as public fields: an event id, a label and string key-value attributes.
 */
package com.wellara.assassin.tracker_report;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.Map;

public class UmCustomerEvent implements ProguardKeep {
    public String eventId;
    public String label;
    public Map<String, String> map;
}
