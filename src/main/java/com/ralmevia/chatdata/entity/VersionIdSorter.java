/*
 * Orders messages by version_id, then by seq_id when the version ids match. The order is ascending
 * for order 0 (the default) and reversed for any other value.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class VersionIdSorter implements Comparator<IChatMessage> {
    private static final String TAG = "MessageSorter";
    /**
     * 排序 0升序 1降序
     */
    private int order = 0;
    public VersionIdSorter() {
    }
    public VersionIdSorter(int order) {
        this.order = order;
    }
    @Override
    public int compare(IChatMessage lhs, IChatMessage rhs) {
        if (lhs != null && rhs != null) {
            /**
             * 比较 version_id
             */
            int compare = (lhs.getVersion_id() - rhs.getVersion_id() != 0) ? (lhs.getVersion_id() - rhs.getVersion_id() > 0
                    ? 1 : -1) : 0;
            // Equal version ids, for example both 0, leave seq_id to decide. If seq_id also
            // matches, the result is 0 and a stable sort keeps the two in their input order.
            if (compare == 0) {
                /**
                 * version_id相同时候，比较seq_id
                 */
                compare = (lhs.getSeq_id() - rhs.getSeq_id() != 0) ? (lhs.getSeq_id()
                        - rhs.getSeq_id() > 0
                        ? 1 : -1) : 0;
            }
            return compare * (order == 0 ? 1 : -1);
        } else {
            return 0;
        }
    }
}
