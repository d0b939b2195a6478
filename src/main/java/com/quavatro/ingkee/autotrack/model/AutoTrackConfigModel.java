/*
 * Server config reply that adds an upload_event list of strings to the base error fields.
 */
package com.quavatro.ingkee.autotrack.model;

import java.util.List;

public class AutoTrackConfigModel extends AutoTrackBaseModel {
    public List<String> upload_event;
}
