/*
 * Shows one permission entry as its info text with a lock icon, and colours the background and
 * text according to the entry's locked value. setData is the only way content changes, and a null
 * entry leaves whatever was shown before.
 */
package com.ralmevia.queen.chat.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.ralmevia.queen.R
import com.ralmevia.queen.chat.entity.AuthoritiesEntity

import kotlinx.android.synthetic.main.intimacy_permission_layout.view.*

class IntimacyPermissionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.intimacy_permission_layout, this)
    }

    fun setData(authoritiesEntity: AuthoritiesEntity?) {
        // A null entry returns early, so the previous text and colours stay on screen.
        if (authoritiesEntity == null) return
        lock_content.text = authoritiesEntity.authorty_info
        // mutate() gives this view its own drawable state, so setColor does not change other views
        // that share the same background resource. The cast needs the layout's background to be a
        // GradientDrawable.
        val drawable = root.background.mutate() as GradientDrawable

        // Only the value 2 selects the lock image with white text on a teal background. Every
        // other value, including unexpected ones, gets the unlock image with grey text on a light
        // background.
        if (authoritiesEntity.locked == 2) {
            drawable.setColor(Color.parseColor("#88D3C7"))
            lock_status.setImageResource(R.drawable.chat_lock_img)
            lock_content.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            drawable.setColor(Color.parseColor("#F4F4F4"))
            lock_status.setImageResource(R.drawable.chat_un_lock_img)
            lock_content.setTextColor(Color.parseColor("#999999"))
        }
    }

}
