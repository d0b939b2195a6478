/*
 * Subclasses JPush's JCommonService unchanged, adding only the Robust patch field.
 */
package com.ralmevia.queen.push;

import cn.jpush.android.service.JCommonService;

import com.meituan.robust.ChangeQuickRedirect;

public class JpushService extends JCommonService {
    public static ChangeQuickRedirect changeQuickRedirect;
}
