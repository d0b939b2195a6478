/*
 * Holds the withdrawal rules as a list of strings in exchange_rules, with no behavior.
 */
package com.ralmevia.queen.withdraw.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * @Description: 提现规则的Entity
 */

public class WithDrawRuleEntity implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> exchange_rules;
}
