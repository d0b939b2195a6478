/*
 * Holds one profile field's type and its list of options, with value-based equality. Two instances
 * are equal when both type and options match. equals and hashCode use the same two fields, so
 * equal objects get equal hashes when used in sets or as map keys.
 */
package com.ralmevia.queen.profile.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Objects;

/**
 * 基本资料
 */

public class BaseInfoResultEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type;
    public List<String> options;

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 3662, new Class[]{Object.class}, Boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseInfoResultEntity that = (BaseInfoResultEntity) o;
        // Objects.equals counts two nulls as equal. The options lists are compared with
        // List.equals, so both the order and each element must match.
        return Objects.equals(type, that.type) &&
                Objects.equals(options, that.options);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3663, new Class[]{}, Integer.class);
        return proxy.isSupported ? (int) proxy.result : Objects.hash(type, options);
    }
}
