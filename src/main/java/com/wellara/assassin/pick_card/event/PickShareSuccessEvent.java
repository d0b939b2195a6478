package com.wellara.assassin.pick_card.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 通知取卡分享成功
 */
public class PickShareSuccessEvent implements ProguardKeep{
}
