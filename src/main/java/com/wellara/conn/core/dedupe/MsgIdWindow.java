/*
 * Keeps recently seen message IDs in a set sorted from largest to smallest, capped at a fixed
 * capacity. It detects repeats and reports the largest ID held. Both methods lock the instance, so
 * the inbound and outbound handlers can share one window.
 */
package com.wellara.conn.core.dedupe;

import android.support.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import com.wellara.conn.core.util.Utils;

import xin.banana.util.Option;

public class MsgIdWindow {
    private final int capacity;
    @VisibleForTesting
    final SortedSet<Long> seenIds = new TreeSet<>(Collections.reverseOrder());

    public MsgIdWindow(int windowSize) {
        Utils.checkState(windowSize > 0);
        capacity = windowSize;
    }

    /**
     * 返回消息ID是否在滑动窗口范围里,如果不在则加入到窗口
     */
    public synchronized boolean markSeen(long msgId) {
        // A repeat returns true and leaves the window unchanged.
        if (seenIds.contains(msgId)) {
            return true;
        }
        seenIds.add(msgId);
        // Over capacity, the smallest ID is evicted, not the oldest. With capacity 2 and IDs 5 and
        // 9 held, adding 3 drops 3 at once, so the window keeps {9, 5}.
        if (seenIds.size() > capacity) {
            // 最小的msgId
            Long oldId = seenIds.last();
            seenIds.remove(oldId);
        }
        return false;
    }

    // 最近的消息ID
    public synchronized Option<Long> latestId() {
        if (seenIds.isEmpty()) {
            return Option.empty();
        }
        return Option.of(seenIds.first());
    }
}
