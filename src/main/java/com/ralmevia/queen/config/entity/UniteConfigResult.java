/*
 * A plain data result holding a list of named entries, each with an integer min and max; it has
 * only public fields and no logic.
 */
package com.ralmevia.queen.config.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class UniteConfigResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<UniteConfigEntity> data;

    public static class UniteConfigEntity implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String name;

        public int min;

        public int max;
    }
}
