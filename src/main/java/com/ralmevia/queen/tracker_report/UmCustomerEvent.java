/*
 * It is a plain holder for an event ID, a label and a string map, with no behavior of its own.
 */
package com.ralmevia.queen.tracker_report;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class UmCustomerEvent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String eventId;
    public String label;
    public Map<String, String> map;
}
