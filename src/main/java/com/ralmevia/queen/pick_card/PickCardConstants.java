/*
 * Holds string and int constants for the pick-card feature: two type codes, four source codes, a
 * tip key string and one numeric code.
 */
package com.ralmevia.queen.pick_card;

import com.meituan.robust.ChangeQuickRedirect;

public class PickCardConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";

    public static final String SOURCE_ONE = "1";
    public static final String SOURCE_TWO = "2";
    public static final String SOURCE_THREE = "3";
    public static final String SOURCE_FOUR = "4";

    public static final String freshTipKey = "SHOW_PICK_FRESH_TIP";
    public static final int PICK_CODE = 701;
}
