/*
 * One country entry parsed from the code JSON assets: display name, code (matched against
 * COMMON_CODES and the saved country), dial_code shown in rows, and title, the letter group that
 * the dialog stamps on after parsing. isCommon marks the copies placed in the dialog's common
 * block; it starts false, so parsed entries count as regular.
 */
package com.ralmevia.queen.login.areacode;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CountryInfo implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isCommon = false;
    public String title;
    public String name;
    public String dial_code;
    public String code;

    @Override // java.lang.Object
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4709,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CountryInfo{isCommon=" + this.isCommon + ", title='" + this.title + '\'' + ", name='" + this.name + '\'' + ", dial_code='" + this.dial_code + '\'' + ", code='" + this.code + '\'' + '}';
    }
}
