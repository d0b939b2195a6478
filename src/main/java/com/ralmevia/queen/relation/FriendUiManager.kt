/*
 * Lets callers outside the package open friend screens: each method builds an explicit Intent for
 * one fixed Activity and starts it from the given Context.
 */
package com.ralmevia.queen.relation

import android.content.Context
import android.content.Intent
import com.ralmevia.queen.relation.activity.AddMineListActivity
import com.wellara.assassin.im.activity.FriendListActivity

/**
 * 对外 UI 接口类
 */
object FriendUiManager {

    /**
     * 跳转到好友页
     */
    fun openFriendsPage(context: Context) {
        val intent = Intent(context, FriendListActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 跳转到 AddMine 列表页
     */
    fun openAddMinePage(context: Context) {
        val intent = Intent(context, AddMineListActivity::class.java)
        context.startActivity(intent)
    }


}
