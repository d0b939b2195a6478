/*
 * Data holder pairing an int id with comment text, whose equality and hash depend on id alone, so
 * hash-based collections treat two entries with the same id as one.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

/**
 * 通话 通话中 店员推荐
 */

public class ClerkEntity implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;

    public int id;
    public String comment_text;

    @Override
    public boolean equals(Object o) {
        // When a patch is installed on changeQuickRedirect and reports support, its boolean result
        // replaces the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 5723, new Class[]{Object.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        } else {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ClerkEntity that = (ClerkEntity) o;
            // comment_text is ignored here: two entries with id 7 but different texts compare
            // equal.
            return id == that.id;
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5724, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        } else {
            // Hashes only id, matching equals so that equal objects always share a hash.
            return Objects.hash(id);
        }
    }
}
