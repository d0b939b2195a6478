/*
 * Counts calls in a time window kept in shared preferences and decides when a window ends.
 * tryAcquire returns false when it records a call inside an open window. It returns true when no
 * limit is set, the window has run out, the count is reached or an error occurs. In those cases it
 * calls reset, which moves the window's timestamps into memory for drainTimestamps to hand out
 * once.
 */
package com.ishumei.storage.times;

import android.content.Context;
import android.content.SharedPreferences;

import com.ishumei.app.ContextHolder;
import com.ishumei.data.StorageHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RequestLimiter {
    private SharedPreferences prefs;
    /**
     * Timestamps of the last closed window, or null after draining.
     */
    private List<String> timestamps = null;
    private RequestLimiter() {
        try {
            if (ContextHolder.appContext != null) {
                this.prefs = ContextHolder.appContext.getSharedPreferences("fc_times", Context.MODE_PRIVATE);
            }
        } catch (Throwable th) {
        }
    }

    public static RequestLimiter getInstance() {
        return Holder.instance;
    }

    /**
     * Replaces any undrained list, starts a new window at the current time and empties the stored
     * set.
     */
    private void reset() {
        try {
            Set<String> ts = this.prefs.getStringSet("t", new HashSet<String>());
            this.timestamps = new ArrayList(ts);
            StorageHelper.putLong(this.prefs, "l", System.currentTimeMillis());
            StorageHelper.putStringSet(this.prefs, "t", new HashSet<String>());
        } catch (Exception ignored) {
        }
    }

    /**
     * Example: saveLimit(30, 5) stores (5 << 20) + 30 = 5242910, which tryAcquire reads back as a
     * 30-minute window and at most 5 calls. nu must stay below 1048576 to fit the low field. A
     * zero or negative argument stores 0, which turns the limit off.
     */
    public final synchronized void saveLimit(int nu, int window) {
        try {
            if (this.prefs == null) {
            } else {
                if (nu > 0 && window > 0) {
                    int count = window;
                    // high bits: max count, low 20 bits: interval in minutes
                    StorageHelper.putInt(this.prefs, "n", (count << 20) + nu);
                    return;
                }
                StorageHelper.putInt(this.prefs, "n", 0);
            }
        } catch (Throwable th) {
        }
    }

    public final synchronized boolean tryAcquire() {
        try {
            if (this.prefs == null) {
            } else {
                int state = this.prefs.getInt("n", 0);
                if (state == 0) {
                    reset();
                } else {
                    long lastTime = this.prefs.getLong("l", 0);
                    int interval = state & 1048575;
                    lastTime = Math.abs(System.currentTimeMillis() - lastTime);
                    // The window is capped at 2880 minutes, which is two days.
                    if (interval > 2880) {
                        interval = 2880;
                    }
                    if ((long) (interval * 60) * 1000 < lastTime) {
                        reset();
                    } else {
                        // Timestamps live in a set, so two calls in the same millisecond count
                        // once.
                        int nowCount = this.prefs.getStringSet("t", new HashSet()).size();
                        int maxCount = (state >> 20);
                        // The count limit is capped at 100.
                        if (nowCount >= (maxCount > 100 ? 100 : maxCount)) {
                            reset();
                        } else {
                            // The set is copied before adding, because the set returned by
                            // getStringSet must not be modified.
                            Set<String> ts = new HashSet<String>(this.prefs.getStringSet("t", new HashSet<String>()));
                            ts.add(String.valueOf(System.currentTimeMillis()));
                            StorageHelper.putStringSet(this.prefs, "t", ts);
                            return false;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            reset();
        }
        return true;
    }

    public final synchronized List<String> drainTimestamps() {
        List<String> result = new ArrayList<String>();
        if (this.timestamps == null) {
            return result;
        }
        result.addAll(this.timestamps);
        this.timestamps = null;
        return result;
    }

    static final class Holder {
        static final RequestLimiter instance = new RequestLimiter();
    }
}
