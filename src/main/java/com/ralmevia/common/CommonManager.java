package com.ralmevia.common;

import com.ralmevia.common.util.CommonConfig;

/**
 * Holds the app's CommonConfig for the common library.
 */
public class CommonManager {
    private static final CommonManager instance = new CommonManager();

    /**
     * Null until registerConfig. Volatile so a config set on one thread is seen by readers on
     * others.
     */
    public volatile CommonConfig mCommonConfig;

    private CommonManager() {
    }

    public static CommonManager getInstance() {
        return instance;
    }

    public void registerConfig(CommonConfig config) {
        this.mCommonConfig = config;
    }
}
