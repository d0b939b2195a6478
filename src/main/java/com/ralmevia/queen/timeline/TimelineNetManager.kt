/*
 * Builds and sends the timeline's network requests for posts, comments, likes, recommended lists,
 * notices and exposure reports. Each public method fills one parameter class, pairs it with a
 * response wrapper typed to the expected entity, and passes both to HttpWorkerWrapper.post with
 * cache type 0, returning the resulting Observable to the caller. The parameter classes are
 * ParamEntity subclasses whose @ParamRequest annotation names the endpoint by urlKey and the URL
 * builder. The object keeps no state between calls, so the methods can be called in any order.
 */
package com.ralmevia.queen.timeline

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.timeline.entity.CommentLegal
import com.ralmevia.queen.timeline.entity.PostExposureParams
import com.ralmevia.queen.timeline.entity.TimelineComment
import com.ralmevia.queen.timeline.entity.TimelineCommentDetail
import com.ralmevia.queen.timeline.entity.TimelineCommentRsp
import com.ralmevia.queen.timeline.entity.TimelineContent
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.ralmevia.queen.timeline.entity.TimelineNotifyRsp
import com.ralmevia.queen.timeline.entity.TimelineRecEntity
import com.quavatro.ingkee.network.builder.annotation.ParamRequest
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

object TimelineNetManager {

    /**
     * Sends the post id together with the creator's uid; both are copied into PostDetailParam
     * unchanged.
     */
    fun postDetail(postId: Long, createUid: Int): Observable<RspQueenData<TimelineDetail>> {
        val req = PostDetailParam().apply {
            this.post_id = postId
            this.create_uid = createUid
        }
        // The class argument tells the response wrapper which entity type the returned data should
        // be read as, here TimelineDetail.
        val rsp = RspQueenData(TimelineDetail::class.java)
        // The third argument is the cache type; 0 means no cache.
        return HttpWorkerWrapper.post(req, rsp, 0.toByte())
    }

    /**
     * Unlike the other methods, the declared return type is nullable, so callers must handle a
     * null Observable even though this body returns the post result directly.
     */
    fun addDynamic(content: TimelineContent): Observable<RspQueenData<BaseEntity>>? {
        // The content object is stored by reference in the request parameters; nothing here checks
        // it or copies it.
        val param = PostDynamicParam().apply { this.content = content }
        val rsp = RspQueenData(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Loads a page of comments for one post; lastId is passed through as last_id unchanged, and
     * how the server reads it is not decided here.
     */
    fun commentsGet(postId: Long, lastId: Long): Observable<RspQueenData<TimelineCommentRsp>> {
        val param = CommentGetParam()
                .apply {
                    this.post_id = postId
                    this.last_id = lastId
                }
        val rsp = RspQueenData(TimelineCommentRsp::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * The like request carries both the post id and the creator uid; the response is read only as
     * a BaseEntity.
     */
    fun postLike(postId: Long, createUid: Int): Observable<RspQueenData<BaseEntity>> {
        val param = PostLikeParam().apply { this.post_id = postId; this.create_uid = createUid }
        val rsp = RspQueenData(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * The recommended list is requested from lastPostId, which goes into last_postid as given.
     */
    fun recPostList(lastPostId: Long): Observable<RspQueenData<TimelineRecEntity>> {
        val param = PostRecListParam().apply { this.last_postid = lastPostId }
        val rsp = RspQueenData(TimelineRecEntity::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Likes one comment, identified by the pair of post id and comment id.
     */
    fun commentLike(postId: Long, commentId: Long): Observable<RspQueenData<BaseEntity>> {
        val param = CommentAgreeParam().apply { this.post_id = postId; this.comment_id = commentId }
        val rsp = RspQueenData(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Takes a CommentCreateParam the caller has already filled, which is why that class is public
     * while most parameter classes are private.
     */
    fun commentCreate(param: CommentCreateParam): Observable<RspQueenData<TimelineCommentDetail>> {
        val rsp = RspQueenData(TimelineCommentDetail::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Sends an empty PostNormCloseParam; the request carries only what the annotation and the
     * ParamEntity base class add.
     */
    fun postNormClose(): Observable<RspQueenData<BaseEntity>> {
        val param = PostNormCloseParam()
        val rsp = RspQueenData(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Sends the whole list of exposure records in one request.
     */
    fun recPostExposure(infos: List<PostExposureParams>): Observable<RspQueenDefault<BaseEntity>> {
        val param = PostExposureParam().apply { this.infos = infos }
        val rsp = RspQueenData(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Like commentCreate, this relies on the caller to build and fill the CommentDeleteParam.
     */
    fun commentDelete(param: CommentDeleteParam): Observable<RspQueenData<BaseEntity>> {
        val rsp = RspQueenData(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Fetches notices starting from seqId, copied into seq_id unchanged.
     */
    fun postNoticesGet(seqId: Long): Observable<RspQueenData<TimelineNotifyRsp>> {
        val param = PostNoticeListParam().apply { this.seq_id = seqId }
        val rsp = RspQueenData(TimelineNotifyRsp::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Asks about one comment by post id and comment id, and the result is read as a CommentLegal
     * entity.
     */
    fun commentLegal(postId: Long, commentId: Long): Observable<RspQueenData<CommentLegal>> {
        val param = CommentLegalParam().apply { this.post_id = postId; this.comment_id = commentId }
        val rsp = RspQueenData(CommentLegal::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Deletes a post, sending the creator uid along with the post id.
     */
    fun postDel(postId: Long, createUid: Int): Observable<RspQueenData<BaseEntity>> {
        val param = PostDelParam().apply { this.post_id = postId; this.create_uid = createUid }
        val rsp = RspQueenData(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Sends a single notice id in PostNoticeReadParam.
     */
    fun postNoticeRead(id: Long): Observable<RspQueenData<BaseEntity>> {
        val param = PostNoticeReadParam().apply { this.id = id }
        val rsp = RspQueenData(BaseEntity::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Fetches one comment and reads it as a TimelineCommentDetail, the same type commentCreate
     * returns.
     */
    fun commentGetOne(postId: Long, commentId: Long): Observable<RspQueenData<TimelineCommentDetail>> {
        val param = CommentGetOneParam().apply { this.post_id = postId; this.comment_id = commentId }
        val rsp = RspQueenData(TimelineCommentDetail::class.java)
        return HttpWorkerWrapper.post(param, rsp, 0.toByte())
    }

    /**
     * Every parameter class below follows this pattern: urlKey picks the endpoint and
     * InkeDefaultURLBuilder builds its URL. Numeric fields default to 0, so any field a method
     * leaves unset is sent as 0.
     */
    @ParamRequest(urlKey = "POST_DETAIL", builder = InkeDefaultURLBuilder::class)
    private class PostDetailParam : ParamEntity() {
        var post_id: Long = 0
        var create_uid: Int = 0
    }

    @ParamRequest(urlKey = "POST_CREATE", builder = InkeDefaultURLBuilder::class)
    private class PostDynamicParam : ParamEntity() {
        var content: TimelineContent? = null
    }

    @ParamRequest(urlKey = "COMMENT_GET", builder = InkeDefaultURLBuilder::class)
    private class CommentGetParam : ParamEntity() {
        var post_id: Long = 0
        var last_id: Long = 0
    }

    @ParamRequest(urlKey = "POST_LIKE", builder = InkeDefaultURLBuilder::class)
    private class PostLikeParam : ParamEntity() {
        var post_id: Long = 0
        var create_uid: Int = 0
    }

    @ParamRequest(urlKey = "REC_POST_LIST", builder = InkeDefaultURLBuilder::class)
    private class PostRecListParam : ParamEntity() {
        var last_postid: Long = 0
    }

    @ParamRequest(urlKey = "COMMENT_AGREE", builder = InkeDefaultURLBuilder::class)
    private class CommentAgreeParam : ParamEntity() {
        var post_id: Long = 0
        var comment_id: Long = 0
    }

    @ParamRequest(urlKey = "COMMENT_CREATE", builder = InkeDefaultURLBuilder::class)
    class CommentCreateParam : ParamEntity() {
        var post_id: Long = 0
        var post_uid: Int = 0
        var comment_id: Long = 0
        var content: TimelineComment? = null
    }

    @ParamRequest(urlKey = "POST_NORM_CLOSE", builder = InkeDefaultURLBuilder::class)
    class PostNormCloseParam : ParamEntity() {
    }


    @ParamRequest(urlKey = "POST_EXPOSURE", enabled = false, builder = InkeDefaultURLBuilder::class)
    private class PostExposureParam : ParamEntity() {
        var infos: List<PostExposureParams>? = null
    }

    @ParamRequest(urlKey = "COMMENT_DELETE", builder = InkeDefaultURLBuilder::class)
    class CommentDeleteParam : ParamEntity() {
        var post_id: Long = 0
        var comment_id: Long = 0
    }

    @ParamRequest(urlKey = "POST_NOTICE_LIST", builder = InkeDefaultURLBuilder::class)
    private class PostNoticeListParam : ParamEntity() {
        var seq_id: Long = 0
    }

    @ParamRequest(urlKey = "COMMENT_LEGAL", builder = InkeDefaultURLBuilder::class)
    private class CommentLegalParam : ParamEntity() {
        var post_id: Long = 0
        var comment_id: Long = 0
    }

    @ParamRequest(urlKey = "POST_DEL", builder = InkeDefaultURLBuilder::class)
    private class PostDelParam : ParamEntity() {
        var post_id: Long = 0
        var create_uid: Int = 0
    }

    @ParamRequest(urlKey = "POST_NOTICE_EXPOSURE", builder = InkeDefaultURLBuilder::class)
    private class PostNoticeReadParam : ParamEntity() {
        var id: Long = 0
    }

    @ParamRequest(urlKey = "COMMENT_GET_ONE", builder = InkeDefaultURLBuilder::class)
    private class CommentGetOneParam : ParamEntity() {
        var post_id: Long = 0
        var comment_id: Long = 0
    }
}
