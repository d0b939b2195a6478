/*
 * One liker entry whose equality and hash depend only on uid.
 */
package com.wellara.assassin.match_pair.entity;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.Objects;

public class LikeMeDetailEntity implements ProguardKeep {

    public int uid;
    public String token;
    public long beliked_timestamp;// 喜欢我的时间
    public String distance; // 距离

    public UserInfoEntity info;


    /**
     * Only uid is compared, so two entries with the same uid but a different token, timestamp or
     * distance count as equal, and sets or list lookups treat them as one user.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof LikeMeDetailEntity)) {
            return false;
        }

        LikeMeDetailEntity other = (LikeMeDetailEntity) obj;

        if (uid != other.uid) {
            return false;
        }

        return true;
    }


    /**
     * Hashes the same single field that equals compares, so equal entries always produce equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(uid);
    }
}
