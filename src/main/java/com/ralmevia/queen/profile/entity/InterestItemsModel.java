package com.ralmevia.queen.profile.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

/**
 * 个性标签
 */

public class InterestItemsModel extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag options as received.
     */
    public ArrayList<String> options;
}
