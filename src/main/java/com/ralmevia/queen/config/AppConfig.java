package com.ralmevia.queen.config;

import com.ralmevia.common.util.CommonConfig;
import com.ralmevia.queen.base.SmidManager;

/**
 * The app's values for the common library.
 */
public class AppConfig implements CommonConfig {

    @Override
    public String getClientVersion() {
        return ChannelHelper.getClientVersion();
    }

    @Override
    public String getSmId() {
        // Read on each call, so a smid that becomes known later is picked up.
        return SmidManager.getInstance().getSmid();
    }
}
