package com.ralmevia.queen.chat.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.ViewGroup
import android.widget.TextView
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.R

/**
 * 告知对方已通过真人认证。
 */
class ChatFaceVerifyNoticeDialog(context: Context?, private val peerUser: UserInfoEntity?) :
        AppCompatDialog(context, R.style.DialogWithOutInAnimation) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_face_verify_notice_layout)
        // Set after setContentView so the window takes the full screen width instead of the
        // theme's default width.
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        // A null peer or nick leaves the name empty in the notice text.
        findViewById<TextView>(R.id.face_verify_notice_content)!!.text =
                context.getString(R.string.chat_face_verify_notice, peerUser?.nick ?: "")
        findViewById<TextView>(R.id.face_verify_notice_ok)!!.setOnClickListener { dismiss() }
    }

    fun showDialog() {
        show()
    }
}
