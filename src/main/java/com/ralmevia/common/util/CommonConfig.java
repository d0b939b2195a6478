package com.ralmevia.common.util;

/**
 * App values the common library reads; the app registers its implementation with CommonManager.
 */
public interface CommonConfig {

    String getClientVersion();

    String getSmId();
}
