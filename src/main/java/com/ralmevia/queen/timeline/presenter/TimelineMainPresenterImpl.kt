/*
 * Loads the timeline feed page by page for a TimelineMainView, paging by the id of the last post
 * seen. requestList picks a start id, drops calls while one is in flight, hands non-empty lists to
 * the view and saves the next start id in the model; empty or failed replies go to
 * requestListFail. release() clears pending subscriptions.
 */
package com.ralmevia.queen.timeline.presenter

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.timeline.TimelineContract.TimelineMainPresenter
import com.ralmevia.queen.timeline.TimelineContract.TimelineMainView
import com.ralmevia.queen.timeline.model.TimelineModel
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.subscriptions.CompositeSubscription

class TimelineMainPresenterImpl : TimelineMainPresenter {

    private var view: TimelineMainView? = null

    /**
     * True between sending a page request and its reply, error or release(); while set,
     * requestList returns at once, so requests are dropped rather than queued.
     */
    private var requesting = false

    private val compositeSubscription = CompositeSubscription()

    private val model = TimelineModel()

    override fun setTimelineMainView(view: TimelineMainView) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 8566, arrayOf(TimelineMainView::class.java), Void::class.java).isSupported) {
            return
        }
        this.view = view
    }

    override fun requestList(isRefresh: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(isRefresh), this, changeQuickRedirect, false, 8567, arrayOf<Class<*>>(Boolean::class.javaObjectType), Void::class.java).isSupported) return
        if (requesting) return

        // A refresh always starts from 0; loading more continues from the id saved after the
        // previous successful reply.
        val lastPostId = if (isRefresh) 0L else model.getLastPostId()

        requesting = true
        val subscription = model.requestTimelineList(lastPostId)
                .doOnNext { result ->

                    if (PatchProxy.proxy(arrayOf<Any?>(result), this@TimelineMainPresenterImpl, changeQuickRedirect, false, 8569, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java).isSupported) {
                        return@doOnNext
                    }

                    // An empty post_list is treated like an error, which leaves the saved last id
                    // unchanged.
                    if (!result.isSuccess() || result.resultEntity == null || result.resultEntity.post_list == null || result.resultEntity.post_list.isEmpty()) {
                        view?.requestListFail(isRefresh)
                        // The flag is also cleared on error and on release(), so later requests
                        // are not blocked.
                        requesting = false
                        return@doOnNext
                    }

                    requesting = false
                    view?.requestListSuccess(isRefresh, result.resultEntity.post_list)

                    // With 5 items whose last has type 1, index 3 supplies the id; a lone type-1
                    // item has no item before it, stays as is and then fails the type check below.
                    var lastItemEntity = result.resultEntity.post_list.lastOrNull()
                    if (lastItemEntity != null && lastItemEntity.type == 1 && result.resultEntity.post_list.size - 2 >= 0) {
                        lastItemEntity = result.resultEntity.post_list[result.resultEntity.post_list.size - 2]
                    }

                    if (lastItemEntity != null && lastItemEntity.type == 0
                            && lastItemEntity.post_item != null
                            && lastItemEntity.post_item.post != null) {

                        lastItemEntity.post_item?.post?.let { timeline ->
                            model.saveLastPostId(timeline.post_id)
                        }


                    } else if (isRefresh) {
                        // Only a refresh without a usable post resets the saved id to 0; a
                        // load-more with none keeps the earlier id.
                        model.saveLastPostId(0)
                    }

                }.doOnError { requesting = false }
                .subscribe(DefaultSubscriber("requestTimelineList"))

        // Kept so release() can cancel the request if it is still running.
        compositeSubscription.add(subscription)
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8568, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // clear() leaves the subscription reusable for later requests, unlike unsubscribe(). The
        // requesting flag is reset so later requests are accepted.
        compositeSubscription.clear()
        requesting = false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
