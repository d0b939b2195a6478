/*
 * Starts VIP-related activities from any Context, passing their inputs as Intent extras.
 */
package com.ralmevia.queen.vip

import android.content.Context
import android.content.Intent
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.queen.base.QueenWebActivity
import com.ralmevia.queen.vip.activity.WatchMeActivity

object VipRouter {

    fun openWatchMeList(context: Context,unread_count:Int) {
        val intent = Intent(context, WatchMeActivity::class.java)
        // The count is sent under the "unread_count" extra key, so the receiving activity must
        // read that same key.
        intent.putExtra("unread_count",unread_count)
        context.startActivity(intent)
    }


    fun openVipWebActivity(context: Context){
        val intent = Intent(context,QueenWebActivity::class.java)
        // The page address is looked up under "VIP_DETAIL_LINK" each time this is called, and the
        // title extra is left empty.
        intent.putExtra("web_url",ServiceInfoManager.getInstance().getUrl("VIP_DETAIL_LINK"))
        intent.putExtra("title","")
        context.startActivity(intent)
    }
}
