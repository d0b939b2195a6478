/*
 * Orders messages by msgid alone, ascending for order 0 (the default) and reversed for any other
 * value. Equal ids, or a null on either side, compare as 0.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class MessageMsgIdSorter implements Comparator<IChatMessage> {
    private static final String TAG = "MessageSorter";
    /**
     * 排序 0升序 1降序
     */
    private int order = 0;
    public MessageMsgIdSorter() {
    }
    public MessageMsgIdSorter(int order) {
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
            // With order 1, msgid 10 against 20 gives -1, which is flipped to 1, so 20 sorts
            // first.
            return compare * (order == 0 ? 1 : -1);
        } else {
            return 0;
        }
    }
}
