/*
 * Immutable pair of an int code and a long cost, with a toString that prints both.
 */
package com.wellara.conn.core.timer;

public class TimeoutEvent {

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;

    public final int code;
    public final long cost;

    public TimeoutEvent(int code, long cost) {
        this.code = code;
        this.cost = cost;
    }

    @Override
    public String toString() {
        return "TimeoutEvent{" +
                "code=" + code +
                ", cost=" + cost +
                '}';
    }

}
