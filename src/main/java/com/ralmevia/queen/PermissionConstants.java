/*
 * Holds permission name strings for push delivery, grouped in a nested final-class holder of
 * constants only.
 */
package com.ralmevia.queen;

/**
 * 存放用到的权限名称
 */
public final class PermissionConstants {

    /**
     * 推送权限资源
     */
    public static final class PushPermissions {
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.wellara.assassin.permission.MIPUSH_RECEIVE";
        public static final String JPUSH_MESSAGE_PERMISSION = "com.wellara.assassin.permission.JPUSH_MESSAGE";
    }
}
