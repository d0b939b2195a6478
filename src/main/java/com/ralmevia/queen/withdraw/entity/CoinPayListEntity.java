/*
 * Carries pay_list, a list of Integer values, as its only data besides the static patch redirect
 * hook.
 */
package com.ralmevia.queen.withdraw.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CoinPayListEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<Integer> pay_list;
}
