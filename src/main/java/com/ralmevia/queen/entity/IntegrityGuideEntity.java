/*
 * Plain data holder for a guide: a title, a list of tip strings and a picture string, with no
 * behaviour.
 */
package com.ralmevia.queen.entity;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class IntegrityGuideEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public List<String> tips;
    public String picture;
}
