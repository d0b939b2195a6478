/*
 * Presenter for a timeline post's detail screen that sits between a TimelineDetailModel and an
 * ITimelineDetailView. Each request method subscribes to a model stream with a DefaultSubscriber
 * and, in doOnNext, passes a successful non-null result to the view or toasts the error message.
 * The view is a nullable field, so results that arrive while no view is set are silently dropped.
 * As a lifecycle observer it reloads the post detail and records a visit event on every resume,
 * reading the post and author ids from the model's timelineDetail. Every method first lets
 * PatchProxy run a Robust patch in its place and returns early if one does.
 */
package com.ralmevia.queen.timeline.presenter

import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.content.Intent
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.timeline.TimelineContract.ITimelineDetailPresent
import com.ralmevia.queen.timeline.TimelineContract.ITimelineDetailView
import com.ralmevia.queen.timeline.TimelineNetManager.CommentCreateParam
import com.ralmevia.queen.timeline.model.TimelineDetailModel
import com.ralmevia.queen.timeline.entity.TimelineCommentDetail
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjFeeddetailVisit
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class TimelineDetailPresenter : ITimelineDetailPresent, DefaultLifecycleObserver {

    private var detailView: ITimelineDetailView? = null

    private val model = TimelineDetailModel()

    /**
     * Loads the comments of the given post; the same postID is handed back to the view alongside
     * the comments.
     */
    override fun commentsGet(postID : Long) {
        if (PatchProxy.proxy(arrayOf<Any>(postID), this, changeQuickRedirect, false, 8551, arrayOf(Long::class.javaObjectType), Void::class.java).isSupported) {
            return
        }
        model.commentsGet(postID).doOnNext { result ->
            if (PatchProxy.proxy(arrayOf<Any?>(result), this@TimelineDetailPresenter, changeQuickRedirect, false, 8565, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java).isSupported) {
                return@doOnNext
            }
            if (result.isSuccess && result.resultEntity != null) {

                detailView?.timelineCommentGet(postID, result.resultEntity)
            } else {
                // Failure here uses showToastNormal, while the other requests use showToast.
                ToastUtils.showToastNormal(result.errorMessage)
            }
        }.subscribe(DefaultSubscriber("commentsGet"))
    }


    /**
     * Fetches the post detail; the post is chosen by the model, as no id is passed in. Also called
     * from onResume.
     */
    override fun postDetail() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 8552, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        model.postDetail().doOnNext { result ->
            if (PatchProxy.proxy(arrayOf<Any?>(result), this@TimelineDetailPresenter, changeQuickRedirect, false, 8550, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java).isSupported) {
                return@doOnNext
            }
            if (result.isSuccess && result.resultEntity != null) {
                detailView?.timelineDetailGet(result.resultEntity)
            } else {
                ToastUtils.showToast(result.errorMessage)
            }
        }.subscribe(DefaultSubscriber("postDetail"))
    }


    /**
     * Sends a like; the reply is never inspected, so neither the view nor a toast reacts to
     * success or failure.
     */
    override fun postLike() {
        if ((PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 8553, arrayOf<Class<*>>(), Void::class.java).isSupported)) {
            return
        }
        model.postLike().subscribe(DefaultSubscriber("postLike"))
    }


    override fun commentCreate(param: CommentCreateParam) {
        if (PatchProxy.proxy(arrayOf<Any>(param), this, changeQuickRedirect, false, 8554, arrayOf(CommentCreateParam::class.java), Void::class.java).isSupported) {
            return
        }
        model.commentCreate(param).doOnNext { result ->
            if ((PatchProxy.proxy(arrayOf<Any?>(result), this@TimelineDetailPresenter, changeQuickRedirect, false, 8570, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java).isSupported)) {
                return@doOnNext
            }

            if (result.isSuccess && result.resultEntity != null) {
                detailView?.timelineCommentCreate(result.resultEntity)
            } else {
                ToastUtils.showToast(result.errorMessage)
            }
        }.subscribe(DefaultSubscriber("commentCreate"))

    }

    override fun setDetailView(detailView: ITimelineDetailView) {
        if (PatchProxy.proxy(arrayOf<Any>(detailView), this, changeQuickRedirect, false, 8555, arrayOf(ITimelineDetailView::class.java), Void::class.java).isSupported) {
            return
        }
        this.detailView = detailView
    }

    /**
     * Call after setDetailView: the detail built from the Intent is pushed to the view at once,
     * and with no view set yet it is lost. A null Intent changes nothing.
     */
    fun initData(intent: Intent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(intent), this, changeQuickRedirect, false, 8556, arrayOf(Intent::class.java), Void::class.java).isSupported) {
            return
        }
        intent?.let {
            model.initDetailData(it)
            detailView?.timelineDetailGet(model.timelineDetail)
        }
    }


    /**
     * 是否需要自动定位到评论区
     */
    fun needComment(): Boolean {
        // A patch may supply the answer; otherwise the flag comes from the model.
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 8557, arrayOf<Class<*>>(), Boolean::class.javaObjectType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return model.needComment
    }

    /**
     * Returns the model's current detail object, the same one onResume and the id getters read.
     */
    override fun getTimelineDetail(): TimelineDetail {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 8558, arrayOf<Class<*>>(), TimelineDetail::class.java)
        if (result.isSupported) {
            return result.result as TimelineDetail
        }

        return model.timelineDetail
    }



    /**
     * Does nothing unless a patch takes the call; onDestroy behaves the same way.
     */
    override fun onCreate(owner: LifecycleOwner) {
        if (PatchProxy.proxy(arrayOf<Any>(owner), this, changeQuickRedirect, false, 8559, arrayOf(LifecycleOwner::class.java), Void::class.java).isSupported) {
            return
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if ((PatchProxy.proxy(arrayOf<Any>(owner), this, changeQuickRedirect, false, 8560, arrayOf(LifecycleOwner::class.java), Void::class.java).isSupported)) {
            return
        }
        // Runs on every resume, including the first, so returning to the screen reloads the post.
        postDetail()
        //时间详情页
        val trackBjFeeddetailVisit = TrackBjFeeddetailVisit()
        // Both ids come from the cached detail, not from the reply of the request just started,
        // and are sent as strings.
        trackBjFeeddetailVisit.feed_id = getPostID().toString()
        trackBjFeeddetailVisit.uid = getCreateUID().toString()
        TrackUtils.track(trackBjFeeddetailVisit)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (PatchProxy.proxy(arrayOf<Any>(owner), this, changeQuickRedirect, false, 8561, arrayOf(LifecycleOwner::class.java), Void::class.java).isSupported) {
            return
        }
    }

    override fun getCreateUID(): Int{
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 8562, arrayOf<Class<*>>(), Int::class.javaObjectType)
        if (result.isSupported) {
            // Patched results are cast through Number, so any boxed numeric type is accepted.
            return (result.result as Number).toInt()
        }
        return model.timelineDetail.post.uid
    }

    fun getPostID() : Long {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 8563, arrayOf<Class<*>>(), Long::class.javaObjectType)
        if (result.isSupported) {
            return (result.result as Number).toLong()
        }
        return model.timelineDetail.post.post_id
    }

    /**
     * Returns the model's commentDetail, which may be null.
     */
    fun getPositionComment(): TimelineCommentDetail? {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 8564, arrayOf<Class<*>>(), TimelineCommentDetail::class.java)
        if (result.isSupported) {
            return result.result as TimelineCommentDetail?
        }
        return model.commentDetail
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
