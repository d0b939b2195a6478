package com.ralmevia.queen.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.ChatMessageContract

/**
 * 聊天输入框上方的功能区：话题、真心话、语音通话、视频、相册。点击由聊天页设置。
 */
class ChatFuncArea @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var mMessagePresenter: ChatMessageContract.IMessagePresenter? = null

    val chatTopicBtn: View
    val truthBtn: View
    val callBtn: View
    val faceTimeBtn: View
    val albumBtn: View

    init {
        // Attached to this view. A missing id fails here at construction, because the button
        // fields are non-null.
        LayoutInflater.from(context).inflate(R.layout.chat_func_area_layout, this)
        chatTopicBtn = findViewById(R.id.func_chat_topic)
        truthBtn = findViewById(R.id.func_truth)
        callBtn = findViewById(R.id.func_call)
        faceTimeBtn = findViewById(R.id.func_face_time)
        albumBtn = findViewById(R.id.func_album)
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    fun setCallVisibility(visibility: Int) {
        callBtn.visibility = visibility
    }

    fun setFaceTimeVisibility(visibility: Int) {
        faceTimeBtn.visibility = visibility
    }
}
