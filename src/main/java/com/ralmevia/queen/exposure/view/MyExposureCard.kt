package com.ralmevia.queen.exposure.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.exposure.ExposureNetManager
import com.ralmevia.queen.exposure.entity.ExposureMyEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * 我的曝光卡：曝光倍数、剩余次数与说明；可曝光（exposure_status 1 且有剩余次数）时可以立即使用一次。
 */
class MyExposureCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: MyExposureCardListener? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.my_exposure_card, this)
    }

    /**
     * The listener is replaced before the null check. Null data then leaves every view as it was
     * last bound.
     */
    fun setData(data: ExposureMyEntity?, activity: Activity, listener: MyExposureCardListener?) {
        this.listener = listener
        data ?: return
        findViewById<TextView>(R.id.exposure_multiple).text = context.getString(R.string.exposure_multiple, data.exposure_multiple)
        findViewById<TextView>(R.id.exposure_remain).text = context.getString(R.string.exposure_remain, data.remain_count)
        findViewById<TextView>(R.id.exposure_desc).text = data.exposure_desc
        val useButton = findViewById<TextView>(R.id.exposure_use)
        // Both conditions are needed. For example, status 1 with remain_count 0 disables the
        // button.
        val usable = data.exposure_status == 1 && data.remain_count > 0
        useButton.isEnabled = usable
        useButton.setOnClickListener { v ->
            if (usable && ClickUtils.isCommonClick(v) && !activity.isFinishing) {
                useExposure()
            }
        }
        // Only have_topic 1 shows the dot; any other value hides it.
        findViewById<View>(R.id.exposure_topic_dot).visibility = if (data.have_topic == 1) View.VISIBLE else View.GONE
    }

    private fun useExposure() {
        // Results come back on the main thread because they show toasts and call the listener. The
        // listener refreshes only on success. Errors go to DefaultSubscriber.
        ExposureNetManager.useExposure()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { rqd ->
                    if (rqd.isSuccess) {
                        ToastUtils.showToast(context.getString(R.string.exposure_use_success))
                        listener?.onRefresh()
                    } else {
                        ToastUtils.showToast(rqd.errorMessage)
                    }
                }
                .subscribe(DefaultSubscriber("useExposure"))
    }

    interface MyExposureCardListener {
        fun onRefresh()
    }
}
