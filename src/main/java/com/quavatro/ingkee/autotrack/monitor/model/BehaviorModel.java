package com.quavatro.ingkee.autotrack.monitor.model;

/**
 * A change of what the user is doing: a page opened or closed, or a click.
 */
public class BehaviorModel {
    /**
     * Values of type. For the page types, name is the activity class name; for CLICK it is the
     * clicked view's path.
     */
    public static final int PAGE_OPEN = 1;
    public static final int PAGE_CLOSE = 2;
    public static final int CLICK = 3;

    public int type;
    public String name;
    public long time;

    public BehaviorModel(int type, String name, long time) {
        this.type = type;
        this.name = name;
        this.time = time;
    }
}
