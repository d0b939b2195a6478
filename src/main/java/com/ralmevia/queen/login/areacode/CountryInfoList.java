/*
 * One group from a code JSON asset, holding the group title and the countries under it; JsonUtils
 * parses a list of these.
 */
package com.ralmevia.queen.login.areacode;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CountryInfoList implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public List<CountryInfo> regions;
}
