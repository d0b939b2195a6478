/*
 * Carries withdrawal account types as a string list in exchange_out_list. It has public fields
 * only, plus a static patch redirect hook.
 */
package com.ralmevia.queen.withdraw.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * @Description: 账号提现类型的entity
 */

public class AccountWithDrawEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> exchange_out_list;
}
