/*
 * Response model whose data holds a list of guide lines, each pairing a line of text with a voice
 * value; apart from the two-argument Line constructor it has no logic.
 */
package com.ralmevia.queen.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TopicMoodGuideResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Data data;

    public static class Data implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<Line> list;
    }

    public static class Line implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String line;
        public String voice;

        public Line() {
        }

        public Line(String line, String voice) {
            this.line = line;
            this.voice = voice;
        }
    }
}
