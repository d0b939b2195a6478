/*
 * Holds a list of entries, each a name with an integer min and max; the class has no logic of its
 * own.
 */
package com.wellara.assassin.config.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class UniteConfigResult extends BaseEntity implements ProguardKeep {
    public List<UniteConfigEntity> data;

    public static class UniteConfigEntity implements ProguardKeep {
        public int max;
        public int min;
        public String name;
    }
}
