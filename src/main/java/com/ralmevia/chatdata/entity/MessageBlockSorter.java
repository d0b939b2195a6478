/*
 * Orders message-id ranges by min_msg_id alone, ascending when order is 0 (the default) and
 * descending for any other value.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class MessageBlockSorter implements Comparator<MessageBlock> {

    private static final String TAG = "MessageSorter";
    /**
     * 排序 0升序 1降序
     */
    private int order = 0;

    public MessageBlockSorter() {

    }

    public MessageBlockSorter(int order) {
        this.order = order;
    }

    @Override
    public int compare(MessageBlock lhs, MessageBlock rhs) {
        if (lhs != null && rhs != null) {
            /**
             * 比较 min_msg_id
             */
            int compare = (lhs.min_msg_id - rhs.min_msg_id != 0) ? (lhs.min_msg_id - rhs.min_msg_id > 0
                    ? 1 : -1) : 0;

            return compare * (order == 0 ? 1 : -1);
        } else {
            return 0;
        }
    }
}
