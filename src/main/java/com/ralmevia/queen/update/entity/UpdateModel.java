package com.ralmevia.queen.update.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * The server's answer to the update check. It travels to UpdateService as a Serializable extra.
 */
public class UpdateModel extends BaseEntity implements Serializable, ProguardKeep {
    /**
     * Null leaves getType at 0 and makes isNewer false.
     */
    public Upgrade upgrade;

    /**
     * The prompt to show: 1 a dialog that must be confirmed, 2 a dialog that may be declined,
     * 4 a silent download; it is the upgrade's mode.
     */
    public int getType() {
        // 0 when no upgrade came, a value outside the modes listed above.
        return upgrade == null ? 0 : upgrade.mode;
    }

    /**
     * Must stay Serializable as well, since it is serialized together with UpdateModel.
     */
    public static class Upgrade implements Serializable, ProguardKeep {
        public String version;
        public String url;
        public String md5;
        public int mode;
        public String updatetitle;
        public String desc;
        public String confirmdesc;
        public String cancledesc;
    }
}
