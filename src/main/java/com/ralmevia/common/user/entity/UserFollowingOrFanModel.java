/*
 * Pairs a UserModel with a selection flag and a relation string, alongside five string constants.
 * Equality and hashing both use only the wrapped user's uid, so entries for the same uid match
 * regardless of relation or selection.
 */
package com.ralmevia.common.user.entity;

import java.io.Serializable;

public class UserFollowingOrFanModel implements Serializable {

    public static final String FOLLOWING = "following";
    public static final String MUTUAL = "mutual";
    public static final String BEFOLLOW = "befollow";
    public static final String SELF = "self";
    public static final String NULL = "null";

    public UserModel user;

    public boolean isSelected = false;

    public String relation;

    /**
     * user must be set before hashing or comparing.
     */
    @Override
    public int hashCode() {
        return this.user.uid;
    }

    @Override
    public boolean equals(Object object) {

        UserFollowingOrFanModel entity = (UserFollowingOrFanModel)object;

        return this.user.uid == entity.user.uid;
    }
}
