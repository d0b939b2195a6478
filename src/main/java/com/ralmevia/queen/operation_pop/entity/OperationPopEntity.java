/*
 * Wraps the popup entries returned together under the data list, each an OperationDetailEntity;
 * data stays null unless assigned.
 */
package com.ralmevia.queen.operation_pop.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class OperationPopEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<OperationDetailEntity> data;
}
