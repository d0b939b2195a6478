/*
 * Holds a single int type for the small-window alert, whose values the field comment lists.
 */
package com.ralmevia.queen.withdraw.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description: 零钱小窗报警
 */
public class CoinLessWindowResult implements ProguardKeep {
     public static ChangeQuickRedirect changeQuickRedirect;

     public int type; // 小窗资本， 0 为零钱的小窗  1为金币的小窗
}
