/*
 * Holds one page of timeline notifications together with a cursor for the next page and a count of
 * unread comments.
 */
package com.ralmevia.queen.timeline.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TimelineNotifyRsp implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long next_seq_id;
    public int has_more;  //0:没有更多 1:有更多
    public int unread_comment_count;
    public List<TimelineNotify> msgs;

    /**
     * Only the value 1 means more pages exist; 0, or any other number such as 2, returns false.
     */
    public boolean hasMore(){
        if(this.has_more == 1){
            return true;
        }
        return false;
    }

}
