/*
 * Builds one tab of a bottom bar from an inflated layout, looking up its icon, title, count badge
 * and red-dot views once in init so later calls only update them. Callers set the icon and title
 * colour through setData or setImageAndTitleColor, drive the badge through showMessageNum, and
 * play a short bounce of the icon with animView. Every method after init first asks PatchProxy
 * about the call and returns without touching the views when it reports the call as supported.
 */
package com.ralmevia.queen.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.util.TypefaceCache
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 主界面下方tab
 *
 */
class MainTabBarItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private var imageView: ImageView? = null
    private var titleView: TextView? = null
    private var messageNumView: TextView? = null
    private var redDotView: View? = null

    init {
        // The layout is inflated with this tab as its root, so its children become children of the
        // tab and the findViewById lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.main_tab_bar_item, this)
        imageView = findViewById<View>(R.id.image_view) as ImageView

        // The default typeface is loaded from assets through TypefaceCache and is applied only to
        // the count badge.
        val typeface = TypefaceCache.getInstance().loadDefaultTypeface(getContext().assets)

        messageNumView = findViewById<View>(R.id.message_num) as TextView
        redDotView = findViewById<View>(R.id.red_dot)
        messageNumView!!.typeface = typeface
        titleView = findViewById<View>(com.ralmevia.chat.R.id.title) as TextView?
    }

    fun setData(imggeRes: Int, title: String, titleColor: Int) {
        if (PatchProxy.proxy(arrayOf(imggeRes, title, titleColor), this, changeQuickRedirect, false, 7827, arrayOf<Class<*>>(Int::class.javaObjectType!!, String::class.java, Int::class.javaObjectType!!), Void::class.java).isSupported) {
            return
        }
        imageView?.setImageResource(imggeRes)
        titleView?.text = title
        titleView?.setTextColor(titleColor)
    }

    /**
     * Updates the icon and title colour while keeping the current title text.
     */
    fun setImageAndTitleColor(imggeRes: Int, titleColor: Int) {
        if (PatchProxy.proxy(arrayOf(imggeRes, titleColor), this, changeQuickRedirect, false, 7828, arrayOf<Class<*>>(Int::class.javaObjectType!!, Int::class.javaObjectType!!), Void::class.java).isSupported) {
            return
        }
        imageView?.setImageResource(imggeRes)
        titleView?.setTextColor(titleColor)
    }

    /**
     * The badge and red dot never show together: 1..99 shows the number (5 shows "5"), above 99
     * shows "99+" (150 shows "99+"), -1 shows only the red dot, and 0 or any other negative hides
     * both.
     */
    fun showMessageNum(num: Int) {
        if (PatchProxy.proxy(arrayOf(num), this, changeQuickRedirect, false, 7829, arrayOf<Class<*>>(Int::class.javaObjectType!!), Void::class.java).isSupported) {
            return
        }
        if (num in 1..99) {
            messageNumView?.visibility = View.VISIBLE
            messageNumView?.text = num.toString()
            redDotView?.visibility = View.GONE
        } else if (num == -1) {
            messageNumView?.visibility = View.GONE
            redDotView?.visibility = View.VISIBLE
        } else if (num > 99) {
            messageNumView?.visibility = View.VISIBLE
            messageNumView?.text = "99+"
            redDotView?.visibility = View.GONE
        } else {
            messageNumView?.visibility = View.GONE
            redDotView?.visibility = View.GONE
        }
    }

    fun animView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7830, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        imageView?.let { boundAnimation(it) }
    }

    /**
     * Scales the view on both axes together through 1, 0.85, 1.05 and back to 1 in 200 ms, so it
     * shrinks, overshoots slightly, then settles at normal size. A new AnimatorSet is built on
     * each call.
     */
    private fun boundAnimation(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 7831, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
            return
        }
        val animatorSet = AnimatorSet()
        val animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, .85f, 1.05f, 1f)
        val animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, .85f, 1.05f, 1f)
        animatorSet.duration = 200
        animatorSet.playTogether(animatorX, animatorY)
        animatorSet.start()
    }

    companion object {
        /**
         * Shared by all instances and passed to each PatchProxy check in this class.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
