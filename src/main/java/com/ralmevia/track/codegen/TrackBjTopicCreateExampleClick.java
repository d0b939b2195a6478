package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.f;

/**
 * Click event bj_topic_create_example_click, which has no fields.
 */
@f(a = LogType.Click, b = false, c = "bj_topic_create_example_click", d = false)
public class TrackBjTopicCreateExampleClick implements ProguardKeep {
}
