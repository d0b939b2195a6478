/*
 * Holds a list of CoinGoldRecordDetail entries together with a last_id string, a record_date
 * string and a has_more flag, all public fields without logic.
 */
package com.ralmevia.queen.withdraw.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * @Description: 零钱明细列表 model
 */
public class CoinGoldRecordResult implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String last_id;
    public String record_date;
    public List<CoinGoldRecordDetail> records;
    public boolean has_more;
}
