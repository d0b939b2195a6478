// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (share platforms).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, MORE }
