package com.ralmevia.queen.login;

/**
 * The app's id at the QQ open platform, for QQ login and sharing.
 */
public class AppIdConfig {
    /**
     * A compile-time constant, inlined into the classes that read it.
     */
    public static final String appId = "YOUR_QQ_APP_ID";
}
