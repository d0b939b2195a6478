package com.ralmevia.queen;

import com.ralmevia.queen.base.entity.SwitchFuncEntity;

/**
 * Holds the main switches the server sent for this session; until they arrive, the defaults of
 * SwitchFuncEntity apply.
 */
public class MainConfigManager {
    /**
     * Volatile, so switches set on another thread are seen by readers. It is never null.
     */
    private volatile SwitchFuncEntity mainSwitchEntity = new SwitchFuncEntity();

    public static MainConfigManager getInstance() {
        return SwitchHolder.getInstance();
    }

    public SwitchFuncEntity getMainSwitchEntity() {
        return mainSwitchEntity;
    }

    /**
     * A null entity is ignored, and the last switches are kept.
     */
    public void setMainSwitchEntity(SwitchFuncEntity entity) {
        if (entity != null) {
            mainSwitchEntity = entity;
        }
    }

    /**
     * The instance is created when SwitchHolder is first loaded, which the class loader does once.
     */
    public static class SwitchHolder {
        private static final MainConfigManager INSTANCE = new MainConfigManager();

        public static MainConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
