/*
 * Response wrapper holding a list of Line entries, each pairing a line of text with a voice
 * string; it adds no parcelling.
 */
package com.wellara.assassin.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class TopicMoodGuideResult extends BaseEntity implements ProguardKeep {

    public Data data;

    public static class Data implements ProguardKeep {
        public List<Line> list;
    }

    public static class Line implements ProguardKeep {

        public Line() {
        }

        /**
         * Fills both fields at once; the no-arg constructor leaves them null.
         */
        public Line(String l, String v) {
            line = l;
            voice = v;
        }

        public String line;
        public String voice;
    }
}
