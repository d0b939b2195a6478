/*
 * Orders messages by msgid and breaks ties by seq_id, ascending for order 0 (the default) and
 * reversed otherwise. A null on either side compares as 0.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class MessageSorter implements Comparator<IChatMessage> {

    private static final String TAG = "MessageSorter";
    /**
     * 排序 0升序 1降序
     */
    private int order = 0;

    public MessageSorter() {

    }

    public MessageSorter(int order) {
        this.order = order;
    }

    @Override
    public int compare(IChatMessage lhs, IChatMessage rhs) {
        if (lhs != null && rhs != null) {
            /**
             * 比较 msg id
             */
            int compare = (lhs.getMsgid() - rhs.getMsgid() != 0) ? (lhs.getMsgid() - rhs.getMsgid() > 0
                    ? 1 : -1) : 0;

            // Messages with equal msgid, such as msgid 5 with seq_id 2 and 7, fall through to
            // seq_id, so the one with seq_id 2 comes first in ascending order.
            if (compare == 0) {
                /**
                 * msgid相同时候，比较seq_id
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
