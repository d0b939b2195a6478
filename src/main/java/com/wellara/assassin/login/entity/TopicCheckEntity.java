/*
 * Response entity wrapping a Check whose status defaults to 0. isSent reports true only when
 * status equals 1.
 */
package com.wellara.assassin.login.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicCheckEntity extends BaseEntity implements ProguardKeep {
    public Check data;

    public static class Check implements ProguardKeep {
        public int status = 0;

        public boolean isSent(){
            return status == 1;
        }
    }
}
