package com.wellara.conn.core.constant;

import com.wellara.conn.core.uint.UInt16;

/**
 * 系统数字码定义
 */
public final class SystemCodes {
    public static final UInt16 CODE_0 = UInt16.valueOf(0);
    public static final UInt16 CODE_0_ALT = UInt16.valueOf(0);
    /**
     * 服务器重启
     */
    public static final UInt16 CODE_113 = UInt16.valueOf(113);
    public static final UInt16 CODE_114 = UInt16.valueOf(114);
    /**
     * RC4 key 过期
     */
    public static final UInt16 CODE_115 = UInt16.valueOf(115);
    /**
     * 用户当前 RSA key 过期, 需要重新使用新的 RSA key 进行协议加密.
     */
    public static final UInt16 CODE_116 = UInt16.valueOf(116);
    public static final UInt16 CODE_117 = UInt16.valueOf(117);

    /**
     * 请求包的默认数字码, 以及响应成功的数字码
     */
    public static final UInt16 DEFAULT = CODE_0;
    /**
     * OK, DEFAULT and SUCCESS all equal 0. Response codes are compared with equals, as the
     * handlers do.
     */
    public static final UInt16 OK = CODE_0;
    public static final UInt16 SUCCESS = CODE_0_ALT;
    /**
     * 下次登录需要带 is_reload 标志
     */
    public static final UInt16 RELOAD = CODE_114;
}
