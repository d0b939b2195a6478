/*
 * Toggles between a collapsed chat icon and an expanded panel of up to three chat tips fetched
 * from the network. Tapping the icon or the change button requests tips through LinkNetManager. A
 * successful response that has a tip list expands the panel and fills the slots; any other
 * response shows its error message as a toast. The close button and collapse() return to the icon
 * state. Each request's subscription goes into one shared CompositeSubscription, which is cleared
 * when the view leaves the window.
 */
package com.ralmevia.queen.voice_connection.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.voice_connection.LinkNetManager
import com.ralmevia.track.codegen.TrackBjMatchphoneAssistantChange
import com.ralmevia.track.codegen.TrackBjMatchphoneAssistantTopic
import com.ralmevia.track.codegen.TrackBjMatchphoneAssistantVisit

import kotlinx.android.synthetic.main.linking_assister_layout.view.*

import rx.subscriptions.CompositeSubscription

class LinkingAssistantView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Slot containers and text views are added in matching order, so index i of one list pairs
     * with index i of the other; showTips depends on this pairing.
     */
    private val tipContainers: ArrayList<View> = ArrayList()
    private val tipTexts: ArrayList<TextView> = ArrayList()
    private val subscriptions: CompositeSubscription = CompositeSubscription()

    init {
        LayoutInflater.from(context).inflate(R.layout.linking_assister_layout, this)
        link_chat_assistant.setOnClickListener { fetchTips() }
        link_assistant_close.setOnClickListener { showCollapsedState() }
        change_btn.setOnClickListener {
            TrackUtils.track(TrackBjMatchphoneAssistantChange())
            fetchTips()
        }

        tipContainers.add(tip_c_1)
        tipContainers.add(tip_c_2)
        tipContainers.add(tip_c_3)
        tipTexts.add(tip1)
        tipTexts.add(tip2)
        tipTexts.add(tip3)
    }

    /** 将该窗体折叠，折叠为一个图片  */
    fun collapse() {
        showCollapsedState()
    }

    fun showCollapsedState() {
        link_assistant_content.setVisibility(View.GONE)
        link_chat_assistant.setVisibility(View.VISIBLE)
        link_assistant_close.setVisibility(View.GONE)
    }

    //刷新tip内容
    private fun fetchTips() {
        TrackUtils.track(TrackBjMatchphoneAssistantVisit())

        // Each tap starts a new request, and its subscription is added to the shared set alongside
        // any earlier ones rather than replacing them.
        var subscribe = LinkNetManager.requestAssistantTips().doOnNext {
            if (it.isSuccess) {
                if (it.resultEntity != null && it.resultEntity.chat_tips != null) {
                    link_assistant_content.setVisibility(View.VISIBLE)
                    link_chat_assistant.setVisibility(View.GONE)
                    link_assistant_close.setVisibility(View.VISIBLE)

                    showTips(it.resultEntity.chat_tips)
                    return@doOnNext
                }
            }
            // Reached on failure or when the entity or its tip list is null; the panel keeps
            // whatever visibility it already had.
            ToastUtils.showToastNormal(it.errorMessage)
        }.subscribe()
        subscriptions.add(subscribe)
    }

    private fun showTips(list: MutableList<String>) {
        for (i in tipContainers) {
            i.visibility = View.GONE
        }
        for (i in list.indices) {
            // Tips beyond the slot count are dropped. With five tips, only the first three are
            // shown and tracked; with one tip, slots two and three stay hidden.
            if (i < tipContainers.size) {
                tipContainers[i].visibility = View.VISIBLE
                tipTexts[i].text = list[i]

                TrackUtils.track(TrackBjMatchphoneAssistantTopic().apply{
                    text = list[i]
                })
            } else {
                break
            }
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.clear()
    }
}
