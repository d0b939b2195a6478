/*
 * Static gateway for the topic feature's server calls: each public method copies its arguments
 * into a fresh private ParamEntity subclass and hands it, with a RspQueenDefault wrapper naming
 * the expected entity class, to HttpWorkerWrapper.get or post, returning the resulting rx
 * Observable. The key each request uses comes from the urlKey in the ParamRequest annotation on
 * the nested param class, built with InkeDefaultURLBuilder, so the nested classes, not the public
 * String constants, decide where a call goes. Every method first asks PatchProxy whether the call
 * is redirected and, if so, returns that result without building any request. The only shared
 * state is the static patchRedirect field; replyTopic and likeTopic also read the current uid and
 * smid from their singletons to compute a log_key. No method in this class stores or caches a
 * response.
 */
package com.ralmevia.queen.topic;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.atom.AtomManager;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.base.SmidManager;
import com.wellara.assassin.discovery.entity.DiscoveryActivityRspEntity;
import com.ralmevia.queen.login.entity.TopicCheckEntity;
import com.ralmevia.queen.topic.entity.ActivityRspEntity;
import com.ralmevia.queen.topic.entity.BannerInfoEntity;
import com.ralmevia.queen.topic.entity.TopicActivityLabelsResult;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.ralmevia.queen.topic.entity.TopicContentV2;
import com.ralmevia.queen.topic.entity.TopicCreateRspEntity;
import com.ralmevia.queen.topic.entity.TopicDetailLikeRspEntity;
import com.ralmevia.queen.topic.entity.TopicDetailReplyRspEntity;
import com.ralmevia.queen.topic.entity.TopicDetailRspEntity;
import com.ralmevia.queen.topic.entity.TopicDislikeRspEntity;
import com.ralmevia.queen.topic.entity.TopicLikeRspEntity;
import com.ralmevia.queen.topic.entity.TopicLimitRspEntity;
import com.ralmevia.queen.topic.entity.TopicLrcRspEntity;
import com.ralmevia.queen.topic.entity.TopicMoodGuideResult;
import com.ralmevia.queen.topic.entity.TopicMyListRspEntity;
import com.ralmevia.queen.topic.entity.TopicRecListRspEntity;
import com.ralmevia.queen.topic.entity.TopicReplyRspEntity;
import com.ralmevia.queen.topic.entity.TopicSamplesEntity;
import com.ralmevia.queen.topic.entity.TopicTabRspEntity;
import com.ralmevia.queen.topic.entity.TopicUserExampleResult;
import com.ralmevia.queen.topic.entity.TopicVisitCountEntity;
import com.ralmevia.queen.topic.entity.hot.TopicActiveRspEntity;
import com.ralmevia.queen.topic.entity.hot.TopicHotListRspEntity;
import com.quavatro.ingkee.base.utils.hash.HashUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * Has no instance state and every method is static, so callers use it as
 * TopicNetMannager.someCall(...) and need no setup or call order beyond what each request itself
 * needs.
 */
public class TopicNetMannager {
    /**
     * Handed to every PatchProxy.proxy call below as the redirect; it has no initializer, so it
     * holds null until something outside this class assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Each of these eighteen strings equals, character for character, the urlKey literal on one
     * nested param class, but the annotations repeat the literals instead of referring to these
     * fields, so editing a constant here does not move any request; several keys used below, such
     * as GET_TOPIC_TABS or TOPIC_SUB_REC_LIST, have no constant at all.
     */
    public static final String TOPIC_CREATE = "TOPIC_CREATE";
    public static final String TOPIC_DELETE = "TOPIC_DELETE";
    public static final String TOPIC_REPLY = "TOPIC_REPLY";
    public static final String TOPIC_NO_INTEREST = "TOPIC_NO_INTEREST";
    public static final String TOPIC_MYLIST = "TOPIC_MYLIST";
    public static final String TOPIC_REC_LIST = "TOPIC_REC_LIST";
    public static final String TOPIC_OTHERS_LIST = "TOPIC_OTHERS_LIST";
    public static final String TOPIC_VISIT_COUNT = "TOPIC_VISIT_COUNT";
    public static final String TOPIC_LIMIT = "TOPIC_LIMIT";
    public static final String TOPIC_HOME_BANNER = "TOPIC_HOME_BANNER";
    public static final String TOPIC_ACTIVITY_LIST = "TOPIC_ACTIVITY_LIST";
    public static final String TOPIC_ACTIVITY_PAGE = "TOPIC_ACTIVITY_PAGE";
    public static final String TOPIC_LIKE = "TOPIC_LIKE";
    public static final String TOPIC_REPLY_LIST = "TOPIC_REPLY_LIST";
    public static final String TOPIC_LIKE_LIST = "TOPIC_LIKE_LIST";
    public static final String TOPIC_POPUP = "TOPIC_POPUP";
    public static final String TOPIC_QUERY = "TOPIC_QUERY";
    public static final String LYRIC_LIST = "LYRIC_LIST";

    /**
     * Creates a topic: the five arguments go unchanged into a TopicCreateParam, and the caller
     * must subscribe to the returned Observable to get the server's TopicCreateRspEntity wrapped
     * in RspQueenDefault.
     */
    public static Observable<RspQueenDefault<TopicCreateRspEntity>> createTopic(int content_type, TopicContentV2 content_v2, String activity_label, long activity_id, long bgm_id) {
        // Arguments are boxed into an Object array with a matching Class array, null stands for
        // the absent receiver of a static method, and the int literal is distinct for each method
        // in this class, so reordering or retyping parameters must be mirrored in both arrays.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(content_type), content_v2, activity_label, new Long(activity_id), new Long(bgm_id)}, null, patchRedirect, true, 2373, new Class[]{Integer.class, TopicContentV2.class, String.class, Long.class, Long.class}, Observable.class);
        // When the proxy reports the call as supported, its result replaces the whole method body,
        // so no param object is built and no request goes through HttpWorkerWrapper.
        if (result.isSupported) {
            // Unchecked cast of whatever the proxy produced; a result of another type would only
            // fail later, where the caller uses it.
            return (Observable) result.result;
        }
        // A new param object per call, so concurrent calls never share or overwrite each other's
        // fields.
        TopicCreateParam param = new TopicCreateParam();
        param.content_type = content_type;
        param.activity_label = activity_label;
        param.activity_id = activity_id;
        param.content_v2 = content_v2;
        param.bgm_id = bgm_id;
        // RspQueenDefault is built from the raw type, so the compiler does not check that the
        // class literal matches the generic type in the signature; the two must be kept in step by
        // hand, here TopicCreateRspEntity in both places.
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicCreateRspEntity.class), (byte) 0);
    }

    /**
     * Sends only the topic id under the TOPIC_DELETE key; the response carries no payload beyond
     * BaseEntity.
     */
    public static Observable<RspQueenDefault<BaseEntity>> deleteTopic(long topic_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(topic_id)}, null, patchRedirect, true, 2374, new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicDeleteParam param = new TopicDeleteParam();
        param.topic_id = topic_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * Posts a reply to a topic; unlike the other setters this method also derives a log_key from
     * its inputs and the current session before sending.
     */
    public static Observable<RspQueenDefault<TopicReplyRspEntity>> replyTopic(long topic_id, int create_uid, TopicContent content, int content_type, int action_from) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(topic_id), new Integer(create_uid), content, new Integer(content_type), new Integer(action_from)}, null, patchRedirect, true, 2375, new Class[]{Long.class, Integer.class, TopicContent.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The anonymous field of TopicReplyParam is never assigned here, so every reply sent
        // through this method carries the int default 0 for it.
        TopicReplyParam param = new TopicReplyParam();
        param.topic_id = topic_id;
        param.create_uid = create_uid;
        param.content = content;
        param.content_type = content_type;
        param.action_from = action_from;
        // log_key: hash of the request ids, hashed again together with the current user and device id
        String idsHash = HashUtils.hash((String.valueOf(create_uid) + topic_id + content_type + "percent=unkown/total").getBytes());
        // Read at call time, so a reply sent after a login change is keyed with the new uid rather
        // than one cached in this class.
        int uid = QueenUserManager.getInstance().getUid();
        // Also read per call; whatever smid the manager returns at that moment becomes part of the
        // key.
        String smid = SmidManager.getInstance().getSmid();
        AtomManager.getInstance().getClass();
        // Order matters for the result: inner hash first, then the fixed text, the uid, the smid
        // and the literal "11"; with an inner hash H, uid 500 and smid S the hashed text is H +
        // "avaliable=all-used" + "500" + S + "11".
        param.log_key = HashUtils.hash((idsHash + "avaliable=all-used" + uid + smid + "11").getBytes());
        // The log_key must be set before this call, since the param object is handed over here and
        // this method never touches it again.
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicReplyRspEntity.class), (byte) 0);
    }

    /**
     * Marks a topic as not of interest; uid is taken from the caller, not from QueenUserManager,
     * so the caller decides whose preference is recorded.
     */
    public static Observable<RspQueenDefault<TopicDislikeRspEntity>> dislikeTopic(long topic_id, int uid, int type, int action_from) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(topic_id), new Integer(uid), new Integer(type), new Integer(action_from)}, null, patchRedirect, true, 2376, new Class[]{Long.class, Integer.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicDislikeParam param = new TopicDislikeParam();
        param.topic_id = topic_id;
        param.uid = uid;
        param.type = type;
        param.action_from = action_from;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicDislikeRspEntity.class), (byte) 0);
    }

    /**
     * Likes a topic on behalf of the current session; peer_id identifies the other side, and the
     * same two-step log_key recipe as replyTopic is applied before posting.
     */
    public static Observable<RspQueenDefault<TopicLikeRspEntity>> likeTopic(long topic_id, int peer_id, int action_from) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(topic_id), new Integer(peer_id), new Integer(action_from)}, null, patchRedirect, true, 2377, new Class[]{Long.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicLikeParam param = new TopicLikeParam();
        param.topic_id = topic_id;
        param.peer_id = peer_id;
        param.action_from = action_from;
        // log_key: hash of the request ids, hashed again together with the current user and device id
        String idsHash = HashUtils.hash((String.valueOf(peer_id) + topic_id + "percent=unkown/total").getBytes());
        int uid = QueenUserManager.getInstance().getUid();
        String smid = SmidManager.getInstance().getSmid();
        AtomManager.getInstance().getClass();
        // Outer step identical to replyTopic, so both request types carry keys built from the same
        // session data in the same order.
        param.log_key = HashUtils.hash((idsHash + "avaliable=all-used" + uid + smid + "11").getBytes());
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicLikeRspEntity.class), (byte) 0);
    }

    /**
     * Cursor paging: last_topic_id marks where the previous page ended and count caps the page
     * size; both are passed through unchecked, so a zero or negative count reaches the server as
     * is.
     */
    public static Observable<RspQueenDefault<TopicMyListRspEntity>> listMyTopics(long last_topic_id, int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(last_topic_id), new Integer(count)}, null, patchRedirect, true, 2378, new Class[]{Long.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicMylistParam param = new TopicMylistParam();
        param.last_topic_id = last_topic_id;
        param.count = count;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicMyListRspEntity.class), (byte) 0);
    }

    /**
     * Uses the get variant of HttpWorkerWrapper, unlike most write-style calls here, and sends
     * only the data_source selector under TOPIC_REC_LIST.
     */
    public static Observable<RspQueenDefault<TopicRecListRspEntity>> getRecommendList(int data_source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(data_source)}, null, patchRedirect, true, 2379, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicRecListParam param = new TopicRecListParam();
        param.data_source = data_source;
        return HttpWorkerWrapper.get(param, new RspQueenDefault(TopicRecListRspEntity.class), (byte) 0);
    }

    /**
     * Returns the same TopicRecListRspEntity as getRecommendList but goes through post with the
     * TOPIC_SUB_REC_LIST key, scoped by activity_id.
     */
    public static Observable<RspQueenDefault<TopicRecListRspEntity>> getActivityRecList(long activity_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(activity_id)}, null, patchRedirect, true, 2380, new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicActivityRecListParam param = new TopicActivityRecListParam();
        param.activity_id = activity_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicRecListRspEntity.class), (byte) 0);
    }

    /**
     * Fetches an activity by id through the get variant; the key on ActivityParam is
     * GET_LYRIC_ACTIVITY_LABEL, not a topic key.
     */
    public static Observable<RspQueenDefault<ActivityRspEntity>> getActivity(long activity_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(activity_id)}, null, patchRedirect, true, 2381, new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ActivityParam param = new ActivityParam();
        param.activity_id = activity_id;
        return HttpWorkerWrapper.get(param, new RspQueenDefault(ActivityRspEntity.class), (byte) 0);
    }

    /**
     * Looks up one topic under TOPIC_QUERY; the uid is supplied by the caller and sent alongside
     * topic_id.
     */
    public static Observable<RspQueenDefault<TopicDetailRspEntity>> getTopicDetail(long topic_id, int uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(topic_id), new Integer(uid)}, null, patchRedirect, true, 2382, new Class[]{Long.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TalkDetailParam param = new TalkDetailParam();
        param.topic_id = topic_id;
        param.uid = uid;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicDetailRspEntity.class), (byte) 0);
    }

    /**
     * Takes no arguments; the request uses TopicCreaterSampleParam, whose key is
     * TOPIC_OTHERS_LIST.
     */
    public static Observable<RspQueenDefault<TopicSamplesEntity>> getTopicSamples() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2383, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new TopicCreaterSampleParam(), new RspQueenDefault(TopicSamplesEntity.class), (byte) 0);
    }

    /**
     * Posts an empty TopicVisitCountParam; getVisitCountByType uses the same TOPIC_VISIT_COUNT key
     * and the same response type, adding content_type.
     */
    public static Observable<RspQueenDefault<TopicVisitCountEntity>> getVisitCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2384, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.post(new TopicVisitCountParam(), new RspQueenDefault(TopicVisitCountEntity.class), (byte) 0);
    }

    /**
     * Same endpoint key as getVisitCount, but with content_type set, so the two differ only in
     * that one field.
     */
    public static Observable<RspQueenDefault<TopicVisitCountEntity>> getVisitCountByType(int content_type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(content_type)}, null, patchRedirect, true, 2385, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicVisitCountWithTypeParam param = new TopicVisitCountWithTypeParam();
        param.content_type = content_type;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicVisitCountEntity.class), (byte) 0);
    }

    /**
     * Argument-free get under TOPIC_LIMIT; the limits themselves come back in TopicLimitRspEntity.
     */
    public static Observable<RspQueenDefault<TopicLimitRspEntity>> getTopicLimit() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2386, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new TopicLimitParam(), new RspQueenDefault(TopicLimitRspEntity.class), (byte) 0);
    }

    /**
     * The response type comes from the discovery entity package rather than topic.entity, so
     * changes to DiscoveryActivityRspEntity affect this call too.
     */
    public static Observable<RspQueenDefault<DiscoveryActivityRspEntity>> getTopicBanner() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2387, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new TopicBannerParam(), new RspQueenDefault(DiscoveryActivityRspEntity.class), (byte) 0);
    }

    /**
     * Only topic_count is copied into the param object; the request key is TOPIC_ACTIVITY_LIST
     * from TopicHotListParam.
     */
    public static Observable<RspQueenDefault<TopicHotListRspEntity>> getHotTopicList(long activity_id, int page, int topic_count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(activity_id), new Integer(page), new Integer(topic_count)}, null, patchRedirect, true, 2388, new Class[]{Long.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicHotListParam param = new TopicHotListParam();
        // Looks up and logs the URL that ServiceInfoManager holds for the same key the request
        // uses, before the request is made; the log line has no effect on the request itself.
        Logger.log("TOPIC_ACTIVITY_LIST :" + ServiceInfoManager.getInstance().getUrl("TOPIC_ACTIVITY_LIST"));
        param.topic_count = topic_count;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicHotListRspEntity.class), (byte) 0);
    }

    /**
     * Posts activity_id under TOPIC_ACTIVITY_PAGE and expects a TopicActiveRspEntity.
     */
    public static Observable<RspQueenDefault<TopicActiveRspEntity>> getActivePage(long activity_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(activity_id)}, null, patchRedirect, true, 2389, new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicActivePageParam param = new TopicActivePageParam();
        param.activity_id = activity_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicActiveRspEntity.class), (byte) 0);
    }

    /**
     * Cursor paging for replies: last_reply_id marks where the previous page ended and count caps
     * how many come back.
     */
    public static Observable<RspQueenDefault<TopicDetailReplyRspEntity>> getReplyList(long topic_id, long last_reply_id, int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(topic_id), new Long(last_reply_id), new Integer(count)}, null, patchRedirect, true, 2390, new Class[]{Long.class, Long.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicDetailReplyListParam param = new TopicDetailReplyListParam();
        param.topic_id = topic_id;
        param.last_reply_id = last_reply_id;
        param.count = count;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicDetailReplyRspEntity.class), (byte) 0);
    }

    /**
     * Paged by offset and count rather than by a last-seen id, unlike getReplyList; for offset 20
     * and count 10 the caller is asking for the eleven-through-twentieth block after the first
     * twenty likes.
     */
    public static Observable<RspQueenDefault<TopicDetailLikeRspEntity>> getLikeList(long topic_id, int offset, int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(topic_id), new Integer(offset), new Integer(count)}, null, patchRedirect, true, 2391, new Class[]{Long.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicDetailLikeListParam param = new TopicDetailLikeListParam();
        param.topic_id = topic_id;
        param.offset = offset;
        param.count = count;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicDetailLikeRspEntity.class), (byte) 0);
    }

    /**
     * Posts source and action_from under TOPIC_POPUP; the response is parsed as
     * TopicDislikeRspEntity, the same class dislikeTopic uses.
     */
    public static Observable<RspQueenDefault<TopicDislikeRspEntity>> getPopup(int source, int action_from) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(source), new Integer(action_from)}, null, patchRedirect, true, 2392, new Class[]{Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicPopupParam param = new TopicPopupParam();
        param.source = source;
        param.action_from = action_from;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(TopicDislikeRspEntity.class), (byte) 0);
    }

    /**
     * Eight filter values go into TopicLrcParam through the get variant; none is checked or
     * defaulted here, so a zero id is sent as 0 just like any other value.
     */
    public static Observable<RspQueenDefault<TopicLrcRspEntity>> getLyricList(int count, int first, int type, long activity_id, long lyric_id, long category_id, long singer_id, long voice_theme_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(count), new Integer(first), new Integer(type), new Long(activity_id), new Long(lyric_id), new Long(category_id), new Long(singer_id), new Long(voice_theme_id)}, null, patchRedirect, true, 2393, new Class[]{Integer.class, Integer.class, Integer.class, Long.class, Long.class, Long.class, Long.class, Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicLrcParam param = new TopicLrcParam();
        param.count = count;
        param.first = first;
        param.type = type;
        param.activity_id = activity_id;
        param.lyric_id = lyric_id;
        param.category_id = category_id;
        param.singer_id = singer_id;
        param.voice_theme_id = voice_theme_id;
        return HttpWorkerWrapper.get(param, new RspQueenDefault(TopicLrcRspEntity.class), (byte) 0);
    }

    /**
     * Argument-free post with TopicUserExamplearam under TOPIC_USER_EXAMPLE.
     */
    public static Observable<RspQueenDefault<TopicUserExampleResult>> getUserExamples() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2394, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.post(new TopicUserExamplearam(), new RspQueenDefault(TopicUserExampleResult.class), (byte) 0);
    }

    /**
     * Argument-free get under TOPIC_CHECK_VOICE_TOPIC; the result type TopicCheckEntity lives in
     * the login entity package.
     */
    public static Observable<RspQueenDefault<TopicCheckEntity>> checkTopic() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2395, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new TopicCheckParam(), new RspQueenDefault(TopicCheckEntity.class), (byte) 0);
    }

    /**
     * Argument-free get under TOPIC_GUIDE_IGNORE whose response carries no payload beyond
     * BaseEntity.
     */
    public static Observable<RspQueenDefault<BaseEntity>> getGuideIgnore() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2396, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new TopicGuideIgParam(), new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * Argument-free get under HALL_BANNER_INFO, parsed as BannerInfoEntity.
     */
    public static Observable<RspQueenDefault<BannerInfoEntity>> getActivityConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2397, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new TopicActivityConfigParam(), new RspQueenDefault(BannerInfoEntity.class), (byte) 0);
    }

    /**
     * Posts a topic id under VOICE_APPRECIATE_RETEST; only success or failure comes back, as
     * BaseEntity.
     */
    public static Observable<RspQueenDefault<BaseEntity>> retestTopic(long topic_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(topic_id)}, null, patchRedirect, true, 2398, new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TopicReTestParam param = new TopicReTestParam();
        param.topic_id = topic_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * Argument-free get under GET_LYRIC_ACTIVITY_LABELS, parsed as TopicActivityLabelsResult.
     */
    public static Observable<RspQueenDefault<TopicActivityLabelsResult>> getLyricLabels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2399, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new TopicLyricLabelsParam(), new RspQueenDefault(TopicActivityLabelsResult.class), (byte) 0);
    }

    /**
     * Posts a single id under DIVERSION_CARD_EXPOSURE_UPLOAD and expects only a BaseEntity back.
     */
    public static Observable<RspQueenDefault<BaseEntity>> exposeDiversion(long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(id)}, null, patchRedirect, true, 2400, new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        DiversionExpostParam param = new DiversionExpostParam();
        param.id = id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * Argument-free get under TOPIC_MOOD_GUIDE, parsed as TopicMoodGuideResult.
     */
    public static Observable<RspQueenDefault<TopicMoodGuideResult>> getMoodGuide() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2401, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new TopicMoodGuideParam(), new RspQueenDefault(TopicMoodGuideResult.class), (byte) 0);
    }

    /**
     * Posts an activity id under LYRIC_ACTIVITY_CLICK; the response carries nothing beyond
     * BaseEntity.
     */
    public static Observable<RspQueenDefault<BaseEntity>> clickActivityIntro(long activity_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(activity_id)}, null, patchRedirect, true, 2402, new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ActivityIntroClickParam param = new ActivityIntroClickParam();
        param.activity_id = activity_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * Argument-free get under GET_TOPIC_TABS, parsed as TopicTabRspEntity.
     */
    public static Observable<RspQueenDefault<TopicTabRspEntity>> getTabs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2403, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new GetTabsParam(), new RspQueenDefault(TopicTabRspEntity.class), (byte) 0);
    }

    /**
     * The nested param classes are private, so only the methods above can build these requests;
     * each one's public instance fields are the values a method fills in, while its
     * changeQuickRedirect field is never read in this class. pass is false here.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "GET_TOPIC_TABS", pass = false, builder = InkeDefaultURLBuilder.class)
    private static class GetTabsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Key LYRIC_ACTIVITY_CLICK with pass true; the only request field is activity_id.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "LYRIC_ACTIVITY_CLICK", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class ActivityIntroClickParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long activity_id;
    }

    /**
     * Key TOPIC_MOOD_GUIDE with pass true and no request fields.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_MOOD_GUIDE", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicMoodGuideParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * No pass value is given on this and the next several annotations, so the annotation's own
     * default applies to them.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "DIVERSION_CARD_EXPOSURE_UPLOAD", builder = InkeDefaultURLBuilder.class)
    private static class DiversionExpostParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long id;
    }

    /**
     * Key GET_LYRIC_ACTIVITY_LABELS, differing by one trailing letter from the
     * GET_LYRIC_ACTIVITY_LABEL key on ActivityParam.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "GET_LYRIC_ACTIVITY_LABELS", builder = InkeDefaultURLBuilder.class)
    private static class TopicLyricLabelsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Key VOICE_APPRECIATE_RETEST; topic_id is its only field.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "VOICE_APPRECIATE_RETEST", builder = InkeDefaultURLBuilder.class)
    private static class TopicReTestParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long topic_id;
    }

    /**
     * Key HALL_BANNER_INFO, no request fields.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "HALL_BANNER_INFO", builder = InkeDefaultURLBuilder.class)
    private static class TopicActivityConfigParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Key TOPIC_GUIDE_IGNORE, no request fields.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_GUIDE_IGNORE", builder = InkeDefaultURLBuilder.class)
    private static class TopicGuideIgParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Key TOPIC_CHECK_VOICE_TOPIC, no request fields.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_CHECK_VOICE_TOPIC", builder = InkeDefaultURLBuilder.class)
    private static class TopicCheckParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Key TOPIC_USER_EXAMPLE with pass true and no request fields.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_USER_EXAMPLE", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicUserExamplearam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Key LYRIC_LIST with pass false; all eight fields are filled by getLyricList on every call,
     * so none is left at its default there.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "LYRIC_LIST", pass = false, builder = InkeDefaultURLBuilder.class)
    private static class TopicLrcParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long activity_id;
        public long category_id;
        public int count;
        public int first;
        public long lyric_id;
        public long singer_id;
        public int type;
        public long voice_theme_id;
    }

    /**
     * Key TOPIC_POPUP with pass false; source and action_from are both set by getPopup.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_POPUP", pass = false, builder = InkeDefaultURLBuilder.class)
    private static class TopicPopupParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int action_from;
        public int source;
    }

    /**
     * Key TOPIC_LIKE_LIST; offset and count here drive offset-based paging.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_LIKE_LIST", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicDetailLikeListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int count;
        public int offset;
        public long topic_id;
    }

    /**
     * Key TOPIC_REPLY_LIST; last_reply_id and count drive cursor paging.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_REPLY_LIST", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicDetailReplyListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int count;
        public long last_reply_id;
        public long topic_id;
    }

    /**
     * Key TOPIC_ACTIVITY_LIST, also the key logged in getHotTopicList; topic_count is its only
     * request field.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_ACTIVITY_LIST", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicHotListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int topic_count;
    }

    /**
     * Key TOPIC_HOME_BANNER, no request fields.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_HOME_BANNER", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicBannerParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Key TOPIC_LIMIT with pass false, no request fields.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_LIMIT", pass = false, builder = InkeDefaultURLBuilder.class)
    private static class TopicLimitParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Shares the TOPIC_VISIT_COUNT key and pass false with TopicVisitCountParam, differing only by
     * the content_type field.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_VISIT_COUNT", pass = false, builder = InkeDefaultURLBuilder.class)
    private static class TopicVisitCountWithTypeParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int content_type;
    }

    /**
     * Field-free twin of TopicVisitCountWithTypeParam under the same key.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_VISIT_COUNT", pass = false, builder = InkeDefaultURLBuilder.class)
    private static class TopicVisitCountParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Key TOPIC_OTHERS_LIST, used by getTopicSamples, with no request fields.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_OTHERS_LIST", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicCreaterSampleParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Key TOPIC_QUERY; topic_id and uid are both filled by getTopicDetail.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_QUERY", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TalkDetailParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long topic_id;
        public int uid;
    }

    /**
     * Key GET_LYRIC_ACTIVITY_LABEL; used by getActivity with a single activity_id.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "GET_LYRIC_ACTIVITY_LABEL", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class ActivityParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long activity_id;
    }

    /**
     * Key TOPIC_SUB_REC_LIST, which has no matching public constant above.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_SUB_REC_LIST", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicActivityRecListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long activity_id;
    }

    /**
     * Key TOPIC_REC_LIST; data_source is the only field.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_REC_LIST", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicRecListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int data_source;
    }

    /**
     * Key TOPIC_MYLIST; count and last_topic_id drive cursor paging.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_MYLIST", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicMylistParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int count;
        public long last_topic_id;
    }

    /**
     * Key TOPIC_LIKE; log_key must be filled before posting, which likeTopic does after setting
     * the other three fields.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_LIKE", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicLikeParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int action_from;
        /**
         * Holds the two-step hash from likeTopic; it stays null if the param is sent without that
         * step.
         */
        public String log_key;
        public int peer_id;
        public long topic_id;
    }

    /**
     * Key TOPIC_NO_INTEREST; all four fields are set by dislikeTopic.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_NO_INTEREST", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicDislikeParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int action_from;
        public long topic_id;
        public int type;
        public int uid;
    }

    /**
     * Key TOPIC_REPLY; replyTopic sets every field here except anonymous.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_REPLY", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicReplyParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int action_from;
        public int anonymous;
        public TopicContent content;
        public int content_type;
        public int create_uid;
        /**
         * Holds the two-step hash computed in replyTopic from the ids, uid and smid.
         */
        public String log_key;
        public long topic_id;
    }

    /**
     * Key TOPIC_DELETE; topic_id is the only field.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_DELETE", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicDeleteParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long topic_id;
    }

    /**
     * Key TOPIC_CREATE; the five fields mirror createTopic's parameters one to one.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_CREATE", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicCreateParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long activity_id;
        public String activity_label;
        public long bgm_id;
        public int content_type;
        public TopicContentV2 content_v2;
    }

    /**
     * Key TOPIC_ACTIVITY_PAGE; activity_id is the only field, set by getActivePage.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TOPIC_ACTIVITY_PAGE", pass = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicActivePageParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long activity_id;
    }
}
