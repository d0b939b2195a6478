package com.ralmevia.queen.vip

import com.ralmevia.common.user.QueenUserManager

/**
 * The membership state the VIP tracks report: 3 super VIP, 2 VIP, 1 no VIP, 0 otherwise.
 */
object VipTrackStatus {
    @JvmStatic
    fun currentStatus(): String {
        val user = QueenUserManager.getInstance()
        // Super VIP is tested before normal VIP. "0" comes only when isVip holds but neither kind
        // matches.
        return when {
            user.isSuperVip() -> "3"
            user.isNormalVip() -> "2"
            !user.isVip() -> "1"
            else -> "0"
        }
    }
}
