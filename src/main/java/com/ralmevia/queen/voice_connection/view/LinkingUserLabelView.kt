/*
 * Shows up to three text labels for a given user id, loaded through
 * LinkNetManager.requestUserLabels. refreshLabels hides every label first, then reveals one label
 * view per returned label, in order. Pending request subscriptions are cleared when the view is
 * detached.
 */
package com.ralmevia.queen.voice_connection.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmevia.queen.R
import com.ralmevia.queen.voice_connection.LinkNetManager

import kotlinx.android.synthetic.main.linking_user_label_layout.view.*

import rx.subscriptions.CompositeSubscription

class LinkingUserLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val labelViews: ArrayList<TextView> = ArrayList()
    private  val subscriptions = CompositeSubscription()

    init {
        LayoutInflater.from(context).inflate(R.layout.linking_user_label_layout, this, true)

        labelViews.add(label_1)
        labelViews.add(label_2)
        labelViews.add(label_3)
    }

    //刷新对方标签信息
    fun refreshLabels(id: Int) {
        // Hiding before the request means labels from a previous id never linger. If the request
        // fails or returns no labels, all three stay hidden.
        for (i in labelViews) {
            i.visibility = View.GONE
        }

        val subscription = LinkNetManager.requestUserLabels(id).doOnNext {
            if (it.isSuccess) {
                if (it.resultEntity != null && it.resultEntity.labels != null) {
                    for (index in it.resultEntity.labels.indices) {
                        // Labels past the third are ignored, because the loop stops at the first
                        // index that has no matching view.
                        if (index < labelViews.size) {
                            labelViews[index].visibility = View.VISIBLE
                            labelViews[index].text = it.resultEntity.labels[index]
                        } else {
                            break
                        }
                    }
                }
            }
        }.subscribe()
        subscriptions.add(subscription)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.clear()
    }
}
