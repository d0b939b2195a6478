/*
 * Evaluation tag that pairs an id with display text, where equality is defined by the id alone.
 */
package com.wellara.assassin.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.Objects;

public class ClerkEntity implements ProguardKeep {

    /**
     * 标签ID
     */
    public int id;
    /**
     * 展示文案
     */
    public String comment_text;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ClerkEntity clerkEntity = (ClerkEntity) obj;
        // comment_text is ignored here, so tags with the same id match in lists and hash sets even
        // if their text differs; hashCode also uses only the id, which keeps the two methods
        // consistent.
        return id == clerkEntity.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
