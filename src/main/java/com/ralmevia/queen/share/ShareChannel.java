/*
 * String keys naming share targets. QZONE and QQZONE are distinct values ("qzone" and "qqzone"),
 * so code comparing against one will not match the other.
 */
package com.ralmevia.queen.share;

import com.meituan.robust.ChangeQuickRedirect;

public class ShareChannel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ALL = "all";

    public static final String WEIBO = "weibo";
    public static final String WECHAT = "wechat"; // 聊天窗口
    public static final String WX_FRIENDS = "wxfriends"; // 朋友圈
    public static final String QQ = "qq"; // QQ好友
    public static final String QZONE = "qzone"; // QQ空间
    public static final String QQZONE = "qqzone";
    public static final String IMAGE = "image"; // 保存图片

}
