package com.ralmevia.queen.relation.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.widget.TextView
import com.ralmevia.queen.R

/**
 * Shown after the first friend request the user sends, telling what happens next.
 */
class FirstAddFriendDialog(context: Context?) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.first_add_friend_dialog)
        findViewById<TextView>(R.id.first_add_friend_know)!!.setOnClickListener { dismiss() }
    }

    /**
     * Any exception from show() is logged and swallowed, so a failed show leaves the dialog hidden
     * instead of crashing the caller.
     */
    fun safeShow() {
        try {
            show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
