/*
 * Declares the presenter, model and view contracts for three timeline screens: the recommended
 * list, a single post's detail with its comments, and posting a new dynamic. Models return rx
 * Observables of RspQueenData responses, and presenters deliver the results to the view they were
 * given through their set methods.
 */
package com.ralmevia.queen.timeline

import android.content.Intent
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.timeline.entity.TimelineCommentDetail
import com.ralmevia.queen.timeline.entity.TimelineCommentRsp
import com.ralmevia.queen.timeline.entity.TimelineContent
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.ralmevia.queen.timeline.entity.TimelineRecEntity
import com.ralmevia.queen.timeline.entity.TimelineRecItemEntity
import com.ralmevia.queen.util.upload.ImageUploadRequest
import com.quavatro.ingkee.network.upload.UploadTask
import rx.Observable
import java.util.ArrayList

interface TimelineContract {

  interface TimelineMainPresenter : BasePresenter{
    fun setTimelineMainView(view: TimelineMainView)
    /**
     * isRefresh is handed back unchanged in requestListSuccess or requestListFail, so the view can
     * tell which kind of request a result answers.
     */
    fun requestList(isRefresh: Boolean)

  }

  interface ITimelineDetailPresent {
    fun setDetailView(detailView: ITimelineDetailView)
    fun postLike()
    fun commentCreate(param: TimelineNetManager.CommentCreateParam)
    /**
     * The same id passed here comes back as lastCommentId in timelineCommentGet, pairing each
     * comment page with its request.
     */
    fun commentsGet(lastId: Long)
    fun postDetail();
    fun getTimelineDetail(): TimelineDetail
    fun getCreateUID(): Int
  }

  interface ITimelineDetailModel {
    fun postLike(): Observable<RspQueenData<BaseEntity>> //帖子喜欢
    fun commentCreate(param: TimelineNetManager.CommentCreateParam): Observable<RspQueenData<TimelineCommentDetail>> //发表评论
    fun commentsGet(lastCommentId: Long): Observable<RspQueenData<TimelineCommentRsp>> //获取评论列表
    fun postDetail(): Observable<RspQueenData<TimelineDetail>> //获取贴子详情
    /**
     * No detail model method takes a post id, so these calls rely on state this method reads from
     * the launching Intent.
     */
    fun initDetailData(intent: Intent)
  }

  interface ITimelineDetailView {
    fun timelineDetailGet(timelineDetail: TimelineDetail)
    fun timelineCommentCreate(timelineCommentDetail: TimelineCommentDetail)
    fun timelineCommentGet(lastCommentId: Long, commentRsp: TimelineCommentRsp)
  }

  interface TimeLineDynamicPresenter : BasePresenter {
    fun addDynamic(timelineContent: TimelineContent)
    fun uploadImage(imageUrl: ImageUploadRequest)
  }

  interface TimeLineDynamicModel {
    /**
     * Accepts nullable content, though the presenter's addDynamic takes non-null.
     */
    fun addDynamic(timelineContent: TimelineContent?): Observable<RspQueenData<BaseEntity>>
  }

  interface TimeLineDynamicView {
    fun dynamicResult(baseEntity: BaseEntity)
    fun uploadPhotoSuccess(uploadResultUrl: String)
    fun uploadPhotoError(uploadInfo: UploadTask, errorMsg: String, e: Exception)
  }

  interface TimelineMainView {
    fun requestListSuccess(isRefresh: Boolean, datas: ArrayList<TimelineRecItemEntity>)
    fun requestListFail(isRefresh: Boolean)
  }

  interface ITimelineModel {
    /**
     * Unlike the detail model's postLike, this one names the post and its creator explicitly.
     */
    fun postLike(post_id: Long, create_uid: Int): Observable<RspQueenData<BaseEntity>>
    fun requestRecList(last_id: Long): Observable<RspQueenData<TimelineRecEntity>>
  }
}
