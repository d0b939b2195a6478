/*
 * An open linear layout that inflates its content in initLayout, called from the constructor, and
 * starts TopicActivity from its own context when tapped.
 */
package com.ralmevia.queen.voice_connection.view

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.ralmevia.queen.R
import com.ralmevia.queen.TopicActivity

open class SoundsEnterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    private var firstAnimator: ObjectAnimator?= null
    private var secondAnimator: ObjectAnimator?= null
    private var thirdAnimator: ObjectAnimator?= null

    init {
        initLayout()
        setOnClickListener {
            var intent: Intent = Intent(context, TopicActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Open so subclasses can inflate a different layout. An override runs during the base init,
     * before the subclass's own property initializers have run.
     */
    open fun initLayout() {
        LayoutInflater.from(context).inflate(R.layout.sound_enter_layout, this)
    }
}
