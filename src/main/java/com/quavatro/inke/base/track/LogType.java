package com.quavatro.inke.base.track;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The kinds of tracked events, and the name each is sent under.
 */
public final class LogType {
    public static final int Action = 1;
    public static final int Click = 2;
    public static final int Visit = 3;
    public static final int Basic = 4;
    public static final int Quality = 5;

    /**
     * Read-only. Entries iterate in the order they were put.
     */
    public static final Map<Integer, String> type2NameMap;

    static {
        Map<Integer, String> map = new LinkedHashMap<>();
        map.put(Action, "action");
        map.put(Click, "click");
        map.put(Visit, "visit");
        map.put(Basic, "basic");
        map.put(Quality, "quality");
        type2NameMap = Collections.unmodifiableMap(map);
    }

    private LogType() {
    }

    public static String getName(int type) {
        // Returns null for a type not listed above.
        return type2NameMap.get(type);
    }
}
