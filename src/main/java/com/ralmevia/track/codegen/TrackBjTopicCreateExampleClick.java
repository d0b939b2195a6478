/*
 * Declares bj_topic_create_example_click as a Click event, with realTime and dedup both off and no
 * fields.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_topic_create_example_click", dedup = false)
public class TrackBjTopicCreateExampleClick implements ProguardKeep {
}
