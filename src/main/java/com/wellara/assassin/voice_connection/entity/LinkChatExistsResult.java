/*
 * Response wrapper whose nested data reports whether a link chat room still exists.
 */
package com.wellara.assassin.voice_connection.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LinkChatExistsResult extends BaseEntity implements ProguardKeep {

    public LinkChatExists data;

    public class LinkChatExists implements ProguardKeep {
        /**
         * 房间是否存在 1 存在 0 房间不存在
         */
        public int room_exists;

        /**
         * Only the value 1 counts as existing, so 0 and any other code both return false.
         */
        public boolean isExists() {
            return room_exists == 1;
        }
    }
}
