/*
 * A panel of three buttons, hidden when created, where each button opens a different test activity
 * from the view's context. Each click listener, like the countdown helper, first asks PatchProxy
 * about the call and returns early when it reports the call as supported. getCountDownTime
 * computes the milliseconds left until the next local midnight.
 */
package com.ralmevia.queen.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralmevia.queen.QueenTestActivity
import com.ralmevia.queen.QueenTestSunActivity
import com.ralmevia.queen.QueenTestYangjxActivity
import com.ralmevia.queen.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.util.Calendar

class QueenTestView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // attachToRoot is true, so the layout's views are added to this LinearLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.test_view_layout, this, true)
        // The panel stays hidden unless a caller sets it visible.
        visibility = View.GONE
        findViewById<View>(R.id.sunhf).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 7847, arrayOf(View::class.java), Void::class.java).isSupported) {
                return@setOnClickListener
            }
            context.startActivity(Intent(context,QueenTestSunActivity::class.java))
        }
        findViewById<View>(R.id.zhangj).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 7849, arrayOf(View::class.java), Void::class.java).isSupported) {
                return@setOnClickListener
            }
            context.startActivity(Intent(context,QueenTestActivity::class.java))
        }
        findViewById<View>(R.id.yangjx).setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 7848, arrayOf(View::class.java), Void::class.java).isSupported) {
                return@setOnClickListener
            }
            context.startActivity(Intent(context,QueenTestYangjxActivity::class.java))
        }
    }

    /**
     * When the guard handles the call, its result is read as a Number and returned as a Long.
     */
    private fun getCountDownTime(): Long {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7850, arrayOf(), java.lang.Long::class.java)
        if (result.isSupported) {
            return (result.result as Number).toLong()
        }
        val todayEnd = Calendar.getInstance()
        // A lenient Calendar resolves hour 24 as 00:00 of the next day. With minutes, seconds and
        // milliseconds zeroed, this gives the next midnight, so at 23:00 the method returns
        // 3,600,000.
        todayEnd.set(Calendar.HOUR_OF_DAY, 24)
        todayEnd.set(Calendar.SECOND, 0)
        todayEnd.set(Calendar.MINUTE, 0)
        todayEnd.set(Calendar.MILLISECOND, 0)
        return todayEnd.timeInMillis - System.currentTimeMillis()
    }

    companion object {
        /**
         * Shared by all instances and passed to each PatchProxy check in this class.
         */
        var changeQuickRedirect: (ChangeQuickRedirect)? = null
    }
}
