/*
 * Orders OperationDetailEntity values: compare casts both arguments to OperationDetailEntity, so
 * any other type throws ClassCastException, and hands the pair to compareEntities.
 */
package com.ralmevia.queen.operation_pop.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Comparator;

public class OperationDetailComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean ascending = true;

    @Override
    public int compare(Object o1, Object o2) {
        return compareEntities((OperationDetailEntity) o1, (OperationDetailEntity) o2);
    }

    public int compareEntities(OperationDetailEntity OperationDetailEntity1, OperationDetailEntity OperationDetailEntity2) {
        return 1;
    }
}
