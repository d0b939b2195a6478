/*
 * BaseEntity subclass carrying a list of reason strings; the field is public and stays null until
 * it is set.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class ReportEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArrayList<String> reasons;
}
