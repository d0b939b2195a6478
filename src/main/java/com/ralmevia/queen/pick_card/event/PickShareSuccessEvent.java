/*
 * Payload-free event: subscribers can react only to its type, and the static field is just the
 * Robust patch hook.
 */
package com.ralmevia.queen.pick_card.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * <br> ClassName:   PickShareSuccessEvent
 * <p> Description: 分享牌成功事件
 */
public class PickShareSuccessEvent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
}
