/*
 * Builds Intents that open QueenFlutterActivity on a named Flutter page, with the page name under
 * PAGE and page-specific extras alongside.
 */
package com.ralmevia.queen.flutter_sup

import android.content.Context
import android.content.Intent
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.profile.ProfileNetmanager

class FlutterRouter {
    companion object {

        /**
         * Extra key that holds the page name. SETTING_PAGE and USER_HOME are its values.
         */
        const val PAGE = "key_page"
        const val FROM = "key_from"

        const val SETTING_PAGE = "setting_page"
        const val USER_HOME = "user_home"

        fun createSettingPageIntent(context: Context): Intent {
            val intent = Intent(context, QueenFlutterActivity::class.java)
            intent.putExtra(PAGE, SETTING_PAGE)
            return intent
        }

        fun createHomePageIntent(context: Context, peerId: Int, from: Int): Intent {
            val intent = Intent(context, QueenFlutterActivity::class.java)
            intent.putExtra(PAGE, USER_HOME)
            intent.putExtra("peer_id", peerId)
            // peer_id is stored as an Int but from as a String, so the reader must use matching
            // types.
            intent.putExtra("from", from.toString())
            val ins = QueenUserManager.ins()
            // For anyone but the current user, the profile is fetched now and the result goes
            // unused by the empty subscribe. The user's own page triggers no request.
            if (peerId != ins.uid) {
                ProfileNetmanager.getUserInfo(peerId.toInt()).subscribe()
            }

            return intent
        }
    }
}
