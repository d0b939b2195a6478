/*
 * Pairs a gift entity with a mutable selection flag, which defaults to unselected; the static
 * redirect field starts out null.
 */
package com.ralmevia.queen.gift.model

import com.ralmevia.queen.gift.entity.GiftEntity
import com.meituan.robust.ChangeQuickRedirect

class GiftModel(val giftEntity: GiftEntity,var isSelected:Boolean = false) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
