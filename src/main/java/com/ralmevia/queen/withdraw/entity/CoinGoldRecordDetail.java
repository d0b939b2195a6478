/*
 * One change-detail record: an id, a direction flag op, the amount and time as strings, and a
 * description, with no methods.
 */
package com.ralmevia.queen.withdraw.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description: 零钱明细 model
 */
public class CoinGoldRecordDetail implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long record_id;
    public int op;  // 0 表示增加记录 1 表示减少记录
    public String num;
    public String time;
    public String record_desc;

}
