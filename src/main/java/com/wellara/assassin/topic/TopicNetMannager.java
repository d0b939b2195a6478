/*
 * Sends the app's topic, reply, like, lyric and activity requests, one static method per request,
 * each returning an rx Observable. Every method fills a private ParamEntity subclass whose
 * @ParamConfig urlKey names the endpoint and whose builder is InkeDefaultURLBuilder. It then
 * passes that object to HttpWorkerWrapper.get or post along with a RspQueenDefault naming the
 * entity class the reply is parsed into. No state is kept between calls. The only outside state
 * read is the current user id, which the reply and like requests fold into a log_key, and a
 * ServiceInfoManager URL lookup that is only logged.
 */
package com.wellara.assassin.topic;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.atom.AtomManager;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.QueenUserManager;
import com.wellara.assassin.discovery.entity.DiscoveryActivityRspEntity;
import com.wellara.assassin.login.entity.TopicCheckEntity;
import com.ralmevia.queen.topic.entity.ActivityRspEntity;
import com.ralmevia.queen.topic.entity.BannerInfoEntity;
import com.ralmevia.queen.topic.entity.TopicActivityLabelsResult;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.ralmevia.queen.topic.entity.TopicContentV2;
import com.ralmevia.queen.topic.entity.TopicCreateRspEntity;
import com.ralmevia.queen.topic.entity.TopicDetailLikeRspEntity;
import com.ralmevia.queen.topic.entity.TopicDetailReplyRspEntity;
import com.ralmevia.queen.topic.entity.TopicDetailRspEntity;
import com.wellara.assassin.topic.entity.TopicDislikeRspEntity;
import com.wellara.assassin.topic.entity.TopicLikeRspEntity;
import com.ralmevia.queen.topic.entity.TopicLimitRspEntity;
import com.ralmevia.queen.topic.entity.TopicLrcRspEntity;
import com.ralmevia.queen.topic.entity.TopicMoodGuideResult;
import com.ralmevia.queen.topic.entity.TopicMyListRspEntity;
import com.wellara.assassin.topic.entity.TopicRecListRspEntity;
import com.ralmevia.queen.topic.entity.TopicReplyRspEntity;
import com.ralmevia.queen.topic.entity.TopicSamplesEntity;
import com.ralmevia.queen.topic.entity.TopicTabRspEntity;
import com.ralmevia.queen.topic.entity.TopicUserExampleResult;
import com.wellara.assassin.topic.entity.TopicVisitCountEntity;
import com.ralmevia.queen.topic.entity.hot.TopicActiveRspEntity;
import com.ralmevia.queen.topic.entity.hot.TopicHotListRspEntity;
import com.quavatro.ingkee.base.utils.encrypt.HashUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.builder.annotation.ParamConfig;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

/**
 * Every member is static, so callers use the methods directly without creating an instance.
 */
public class TopicNetMannager {
    public static final String TOPIC_CREATE_KEY = "TOPIC_CREATE";
    public static final String TOPIC_DELETE_KEY = "TOPIC_DELETE";
    public static final String TOPIC_REPLY_KEY = "TOPIC_REPLY";
    public static final String TOPIC_NO_INTEREST_KEY = "TOPIC_NO_INTEREST";
    public static final String TOPIC_MYLIST_KEY = "TOPIC_MYLIST";
    public static final String TOPIC_REC_LIST_KEY = "TOPIC_REC_LIST";
    public static final String TOPIC_OTHERS_LIST_KEY = "TOPIC_OTHERS_LIST";
    public static final String TOPIC_VISIT_COUNT_KEY = "TOPIC_VISIT_COUNT";
    public static final String TOPIC_LIMIT_KEY = "TOPIC_LIMIT";
    public static final String TOPIC_HOME_BANNER_KEY = "TOPIC_HOME_BANNER";
    public static final String TOPIC_ACTIVITY_LIST_KEY = "TOPIC_ACTIVITY_LIST";
    public static final String TOPIC_ACTIVITY_PAGE_KEY = "TOPIC_ACTIVITY_PAGE";
    public static final String TOPIC_LIKE_KEY = "TOPIC_LIKE";
    public static final String TOPIC_REPLY_LIST_KEY = "TOPIC_REPLY_LIST";
    public static final String TOPIC_LIKE_LIST_KEY = "TOPIC_LIKE_LIST";
    public static final String TOPIC_POPUP_KEY = "TOPIC_POPUP";
    public static final String TOPIC_QUERY_KEY = "TOPIC_QUERY";
    public static final String LYRIC_LIST_KEY = "LYRIC_LIST";

    /**
     * Sent by getActivePage. Each nested param class here is private and is created by exactly one
     * method of this class.
     */
    @ParamConfig(urlKey = "TOPIC_ACTIVITY_PAGE", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicActivePageParam extends ParamEntity {
        public long activity_id;
    }

    @ParamConfig(urlKey = "TOPIC_DELETE", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicDeleteParam extends ParamEntity {
        public long topic_id;
    }

    /**
     * createTopic copies each of its five arguments into these fields unchanged, so label and id
     * travel side by side in the request.
     */
    @ParamConfig(urlKey = "TOPIC_CREATE", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicCreateParam extends ParamEntity {
        public String activity_label;
        public long activity_id;
        public TopicContentV2 content_v2;
        public int content_type;
        public long bgm_id;
    }

    /**
     * log_key is the one field not copied straight from replyTopic's arguments; it is derived from
     * them plus the current user id.
     */
    @ParamConfig(urlKey = "TOPIC_REPLY", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicReplyParam extends ParamEntity {
        public int anonymous;
        public int content_type;
        public TopicContent content;
        public String log_key;
        public long topic_id;
        public int action_from;
        public int create_uid;
    }

    /**
     * Despite its name, this class is bound to the TOPIC_QUERY key and is what getTopicDetail
     * sends.
     */
    @ParamConfig(urlKey = "TOPIC_QUERY", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TalkDetailParam extends ParamEntity {
        public long topic_id;
        public int uid;
    }

    /**
     * Like TopicReplyParam, this class carries a log_key that likeTopic computes rather than
     * receives.
     */
    @ParamConfig(urlKey = "TOPIC_LIKE", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicLikeParam extends ParamEntity {
        public int action_from;
        public String log_key;
        public int peer_id;
        public long topic_id;
    }

    /**
     * Paging here is driven by last_topic_id and count, both passed through unchanged from
     * getMyTopicList.
     */
    @ParamConfig(urlKey = "TOPIC_MYLIST", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicMylistParam extends ParamEntity {
        public int count;
        public long last_topic_id;
    }

    @ParamConfig(urlKey = "TOPIC_REC_LIST", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicRecListParam extends ParamEntity {
        public int data_source;
    }

    /**
     * Its TOPIC_SUB_REC_LIST key has no constant above. It is sent by POST, while getRecTopicList
     * uses GET, yet both replies parse into TopicRecListRspEntity.
     */
    @ParamConfig(urlKey = "TOPIC_SUB_REC_LIST", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicActivityRecListParam extends ParamEntity {
        public long activity_id;
    }

    /**
     * Has no fields of its own, so the request carries only what ParamEntity itself supplies.
     * getTopicCreaterSamples sends it under TOPIC_OTHERS_LIST.
     */
    @ParamConfig(urlKey = "TOPIC_OTHERS_LIST", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicCreaterSampleParam extends ParamEntity {
    }

    /**
     * Shares the TOPIC_VISIT_COUNT key with TopicVisitCountWithTypeParam. The two differ only by
     * content_type, so getTopicVisitCount and getTopicVisitCountByType reach the same endpoint.
     */
    @ParamConfig(urlKey = "TOPIC_VISIT_COUNT", enabled = false, builder = InkeDefaultURLBuilder.class)
    private static class TopicVisitCountParam extends ParamEntity {
    }

    @ParamConfig(urlKey = "TOPIC_VISIT_COUNT", enabled = false, builder = InkeDefaultURLBuilder.class)
    private static class TopicVisitCountWithTypeParam extends ParamEntity {
        public int content_type;
    }

    @ParamConfig(urlKey = "TOPIC_LIMIT", enabled = false, builder = InkeDefaultURLBuilder.class)
    private static class TopicLimitParam extends ParamEntity {
    }

    @ParamConfig(urlKey = "TOPIC_HOME_BANNER", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicBannerParam extends ParamEntity {
    }

    /**
     * Sent under TOPIC_ACTIVITY_LIST, the same key whose URL getHotTopicList writes to the log.
     */
    @ParamConfig(urlKey = "TOPIC_ACTIVITY_LIST", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicHotListParam extends ParamEntity {
        public int topic_count;
    }

    /**
     * The like list pages by offset and count, whereas the reply list below pages by
     * last_reply_id.
     */
    @ParamConfig(urlKey = "TOPIC_LIKE_LIST", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicDetailLikeListParam extends ParamEntity {
        public int count;
        public int offset;
        public long topic_id;
    }

    @ParamConfig(urlKey = "TOPIC_REPLY_LIST", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicDetailReplyListParam extends ParamEntity {
        public int count;
        public long last_reply_id;
        public long topic_id;
    }

    /**
     * Bound to TOPIC_NO_INTEREST; dislikeTopic fills all four fields, including a uid supplied by
     * its caller.
     */
    @ParamConfig(urlKey = "TOPIC_NO_INTEREST", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicDislikeParam extends ParamEntity {
        public int action_from;
        public long topic_id;
        public int type;
        public int uid;
    }

    /**
     * getTopicPopup sends this class and parses the reply as TopicDislikeRspEntity, the same type
     * dislikeTopic uses.
     */
    @ParamConfig(urlKey = "TOPIC_POPUP", enabled = false, builder = InkeDefaultURLBuilder.class)
    private static class TopicPopupParam extends ParamEntity {
        public int action_from;
        public int source;
    }

    /**
     * getLyricList sets all eight fields from its own arguments and sends the request by GET.
     */
    @ParamConfig(urlKey = "LYRIC_LIST", enabled = false, builder = InkeDefaultURLBuilder.class)
    private static class TopicLrcParam extends ParamEntity {
        public int count;
        public long category_id;
        public int first;
        public long lyric_id;
        public long voice_theme_id;
        public long singer_id;
        public int type;
        public long activity_id;
    }

    /**
     * The class name is spelled as it stands. getUserExampleList POSTs it with no fields of its
     * own.
     */
    @ParamConfig(urlKey = "TOPIC_USER_EXAMPLE", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicUserExamplearam extends ParamEntity {
    }

    /**
     * enabled is not given here, so its value comes from the annotation's declared default rather
     * than an explicit true or false.
     */
    @ParamConfig(urlKey = "TOPIC_CHECK_VOICE_TOPIC", builder = InkeDefaultURLBuilder.class)
    private static class TopicCheckParam extends ParamEntity {
    }

    @ParamConfig(urlKey = "TOPIC_GUIDE_IGNORE", builder = InkeDefaultURLBuilder.class)
    private static class TopicGuideIgParam extends ParamEntity {
    }

    /**
     * Bound to HALL_BANNER_INFO and used by getHallBannerInfo, whose reply parses into
     * BannerInfoEntity.
     */
    @ParamConfig(urlKey = "HALL_BANNER_INFO", builder = InkeDefaultURLBuilder.class)
    private static class TopicActivityConfigParam extends ParamEntity {
    }

    @ParamConfig(urlKey = "VOICE_APPRECIATE_RETEST", builder = InkeDefaultURLBuilder.class)
    private static class TopicReTestParam extends ParamEntity {
        public long topic_id;
    }

    /**
     * Key GET_LYRIC_ACTIVITY_LABELS differs by one trailing letter from ActivityParam's
     * GET_LYRIC_ACTIVITY_LABEL, so the two must not be swapped.
     */
    @ParamConfig(urlKey = "GET_LYRIC_ACTIVITY_LABELS", builder = InkeDefaultURLBuilder.class)
    private static class TopicLyricLabelsParam extends ParamEntity {
    }

    @ParamConfig(urlKey = "DIVERSION_CARD_EXPOSURE_UPLOAD", builder = InkeDefaultURLBuilder.class)
    private static class DiversionExpostParam extends ParamEntity {
        public long id;
    }

    @ParamConfig(urlKey = "TOPIC_MOOD_GUIDE", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class TopicMoodGuideParam extends ParamEntity {
    }

    /**
     * Used by getActivityDetail to fetch one activity by its activity_id.
     */
    @ParamConfig(urlKey = "GET_LYRIC_ACTIVITY_LABEL", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class ActivityParam extends ParamEntity {
        public long activity_id;
    }

    @ParamConfig(urlKey = "LYRIC_ACTIVITY_CLICK", enabled = true, builder = InkeDefaultURLBuilder.class)
    private static class ActivityIntroClickParam extends ParamEntity {
        public long activity_id;
    }

    @ParamConfig(urlKey = "GET_TOPIC_TABS", enabled = false, builder = InkeDefaultURLBuilder.class)
    private static class GetTabsParam extends ParamEntity {
    }

    /**
     * POSTs the new topic and parses the reply as TopicCreateRspEntity. The trailing (byte) 0 is
     * passed identically by every request method in this class.
     */
    public static Observable<RspQueenDefault<TopicCreateRspEntity>> createTopic(int content_type, TopicContentV2 content_v2, String activity_label, long activity_id, long bgm_id) {
        TopicCreateParam param = new TopicCreateParam();
        param.content_type = content_type;
        param.activity_label = activity_label;
        param.activity_id = activity_id;
        param.content_v2 = content_v2;
        param.bgm_id = bgm_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicCreateRspEntity.class), (byte) 0);
    }

    /**
     * The reply is parsed only as BaseEntity, so callers get the common response wrapper with no
     * topic-specific payload.
     */
    public static Observable<RspQueenDefault<BaseEntity>> deleteTopic(long topic_id) {
        TopicDeleteParam param = new TopicDeleteParam();
        param.topic_id = topic_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    /**
     * Builds the reply request. Before posting, it derives log_key in two hashing rounds from the
     * arguments and the current user id.
     */
    public static Observable<RspQueenDefault<TopicReplyRspEntity>> replyTopic(long topic_id, int create_uid, TopicContent content, int content_type, int action_from) {
        TopicReplyParam param = new TopicReplyParam();
        param.topic_id = topic_id;
        param.create_uid = create_uid;
        param.content = content;
        param.content_type = content_type;
        param.action_from = action_from;
        // log_key is a salted digest of the request fields and the current user id
        String des = HashUtils.hash((String.valueOf(create_uid) + String.valueOf(topic_id) + String.valueOf(content_type) + "<LOG_KEY_SALT_1>").getBytes());
        // The uid is read when the request is built, so the key is tied to whichever user is
        // logged in at that moment.
        int uid = QueenUserManager.getInstance().getUid();
        AtomManager.getInstance().getClass();
        // Java concatenation runs left to right once a String is involved, so uid and 9 are both
        // appended as text. A uid of 1000 adds "10009" after the second salt, not the sum 1009.
        param.log_key = HashUtils.hash((des + "<LOG_KEY_SALT_2>" + uid + 9).getBytes());
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicReplyRspEntity.class), (byte) 0);
    }

    /**
     * Unlike replyTopic and likeTopic, this takes uid from its caller instead of from
     * QueenUserManager and computes no log_key.
     */
    public static Observable<RspQueenDefault<TopicDislikeRspEntity>> dislikeTopic(long topic_id, int uid, int type, int action_from) {
        TopicDislikeParam param = new TopicDislikeParam();
        param.topic_id = topic_id;
        param.uid = uid;
        param.type = type;
        param.action_from = action_from;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicDislikeRspEntity.class), (byte) 0);
    }

    /**
     * Builds the like request. log_key is computed the same way as in replyTopic, except that
     * content_type is not part of the first digest.
     */
    public static Observable<RspQueenDefault<TopicLikeRspEntity>> likeTopic(long topic_id, int peer_id, int action_from) {
        TopicLikeParam param = new TopicLikeParam();
        param.topic_id = topic_id;
        param.peer_id = peer_id;
        param.action_from = action_from;
        // log_key is a salted digest of the request fields and the current user id
        String des = HashUtils.hash((String.valueOf(peer_id) + String.valueOf(topic_id) + "<LOG_KEY_SALT_1>").getBytes());
        // Turning the uid and the literal 9 into strings separately yields the same text layout as
        // replyTopic's "uid + 9". For example, uid 1000 again becomes "10009".
        String str = String.valueOf(QueenUserManager.getInstance().getUid());
        AtomManager.getInstance().getClass();
        param.log_key = HashUtils.hash((des + "<LOG_KEY_SALT_2>" + str + String.valueOf(9)).getBytes());
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicLikeRspEntity.class), (byte) 0);
    }

    /**
     * POSTs last_topic_id and count as given. The choice of starting cursor and page size is left
     * to the caller.
     */
    public static Observable<RspQueenDefault<TopicMyListRspEntity>> getMyTopicList(long last_topic_id, int count) {
        TopicMylistParam param = new TopicMylistParam();
        param.last_topic_id = last_topic_id;
        param.count = count;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicMyListRspEntity.class), (byte) 0);
    }

    /**
     * Uses GET, while the other recommendation-list method below uses POST.
     */
    public static Observable<RspQueenDefault<TopicRecListRspEntity>> getRecTopicList(int data_source) {
        TopicRecListParam param = new TopicRecListParam();
        param.data_source = data_source;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(TopicRecListRspEntity.class), (byte) 0);
    }

    /**
     * Sent under TOPIC_SUB_REC_LIST, but yields the same entity type as getRecTopicList, so one
     * parser serves both lists.
     */
    public static Observable<RspQueenDefault<TopicRecListRspEntity>> getActivityRecTopicList(long activity_id) {
        TopicActivityRecListParam param = new TopicActivityRecListParam();
        param.activity_id = activity_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicRecListRspEntity.class), (byte) 0);
    }

    /**
     * A GET keyed by GET_LYRIC_ACTIVITY_LABEL, with the reply parsed as ActivityRspEntity.
     */
    public static Observable<RspQueenDefault<ActivityRspEntity>> getActivityDetail(long activity_id) {
        ActivityParam param = new ActivityParam();
        param.activity_id = activity_id;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(ActivityRspEntity.class), (byte) 0);
    }

    /**
     * POSTs under TOPIC_QUERY, with both topic_id and a caller-supplied uid.
     */
    public static Observable<RspQueenDefault<TopicDetailRspEntity>> getTopicDetail(long topic_id, int uid) {
        TalkDetailParam param = new TalkDetailParam();
        param.topic_id = topic_id;
        param.uid = uid;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicDetailRspEntity.class), (byte) 0);
    }

    /**
     * A field-less GET under TOPIC_OTHERS_LIST; the reply parses into TopicSamplesEntity.
     */
    public static Observable<RspQueenDefault<TopicSamplesEntity>> getTopicCreaterSamples() {
        return HttpWorkerWrapper.get(new TopicCreaterSampleParam(), new RspQueenDefault<>(TopicSamplesEntity.class), (byte) 0);
    }

    /**
     * Hits the same TOPIC_VISIT_COUNT endpoint as getTopicVisitCountByType, but without a
     * content_type field.
     */
    public static Observable<RspQueenDefault<TopicVisitCountEntity>> getTopicVisitCount() {
        return HttpWorkerWrapper.post(new TopicVisitCountParam(), new RspQueenDefault<>(TopicVisitCountEntity.class), (byte) 0);
    }

    /**
     * Identical to getTopicVisitCount except that content_type is added to the request.
     */
    public static Observable<RspQueenDefault<TopicVisitCountEntity>> getTopicVisitCountByType(int content_type) {
        TopicVisitCountWithTypeParam param = new TopicVisitCountWithTypeParam();
        param.content_type = content_type;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicVisitCountEntity.class), (byte) 0);
    }

    /**
     * A field-less GET whose reply parses as TopicLimitRspEntity.
     */
    public static Observable<RspQueenDefault<TopicLimitRspEntity>> getTopicLimit() {
        return HttpWorkerWrapper.get(new TopicLimitParam(), new RspQueenDefault<>(TopicLimitRspEntity.class), (byte) 0);
    }

    /**
     * The banner reply is parsed with DiscoveryActivityRspEntity from the discovery package, not
     * with a topic entity.
     */
    public static Observable<RspQueenDefault<DiscoveryActivityRspEntity>> getTopicBanner() {
        return HttpWorkerWrapper.get(new TopicBannerParam(), new RspQueenDefault<>(DiscoveryActivityRspEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<TopicHotListRspEntity>> getHotTopicList(long activity_id, int offset, int topic_count) {
        TopicHotListParam param = new TopicHotListParam();
        // The URL is looked up here only for this log line. It is resolved from
        // TOPIC_ACTIVITY_LIST_KEY, which is the same string as the param's urlKey.
        Logger.log("TOPIC_ACTIVITY_LIST :" + ServiceInfoManager.getInstance().getUrl(TOPIC_ACTIVITY_LIST_KEY));
        param.topic_count = topic_count;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicHotListRspEntity.class), (byte) 0);
    }

    /**
     * POSTs only activity_id under TOPIC_ACTIVITY_PAGE.
     */
    public static Observable<RspQueenDefault<TopicActiveRspEntity>> getActivePage(long activity_id) {
        TopicActivePageParam param = new TopicActivePageParam();
        param.activity_id = activity_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicActiveRspEntity.class), (byte) 0);
    }

    /**
     * Pages replies with last_reply_id and count, both passed through unchanged.
     */
    public static Observable<RspQueenDefault<TopicDetailReplyRspEntity>> getTopicReplyList(long topic_id, long last_reply_id, int count) {
        TopicDetailReplyListParam param = new TopicDetailReplyListParam();
        param.topic_id = topic_id;
        param.last_reply_id = last_reply_id;
        param.count = count;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicDetailReplyRspEntity.class), (byte) 0);
    }

    /**
     * Pages likes with offset and count, unlike the reply list's id cursor.
     */
    public static Observable<RspQueenDefault<TopicDetailLikeRspEntity>> getTopicLikeList(long topic_id, int offset, int count) {
        TopicDetailLikeListParam param = new TopicDetailLikeListParam();
        param.topic_id = topic_id;
        param.offset = offset;
        param.count = count;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicDetailLikeRspEntity.class), (byte) 0);
    }

    /**
     * Sends source and action_from; the reply reuses TopicDislikeRspEntity.
     */
    public static Observable<RspQueenDefault<TopicDislikeRspEntity>> getTopicPopup(int source, int action_from) {
        TopicPopupParam param = new TopicPopupParam();
        param.source = source;
        param.action_from = action_from;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(TopicDislikeRspEntity.class), (byte) 0);
    }

    /**
     * Copies all eight arguments into the lyric param and sends it by GET. The argument order
     * differs from the field order in TopicLrcParam, so call sites must follow this signature.
     */
    public static Observable<RspQueenDefault<TopicLrcRspEntity>> getLyricList(int count, int first, int type, long activity_id, long lyric_id, long category_id, long singer_id, long voice_theme_id) {
        TopicLrcParam param = new TopicLrcParam();
        param.count = count;
        param.first = first;
        param.type = type;
        param.activity_id = activity_id;
        param.lyric_id = lyric_id;
        param.category_id = category_id;
        param.singer_id = singer_id;
        param.voice_theme_id = voice_theme_id;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(TopicLrcRspEntity.class), (byte) 0);
    }

    /**
     * POSTs a request with no fields of its own and parses it into TopicUserExampleResult.
     */
    public static Observable<RspQueenDefault<TopicUserExampleResult>> getUserExampleList() {
        return HttpWorkerWrapper.post(new TopicUserExamplearam(), new RspQueenDefault<>(TopicUserExampleResult.class), (byte) 0);
    }

    /**
     * A field-less GET under TOPIC_CHECK_VOICE_TOPIC, parsed into TopicCheckEntity.
     */
    public static Observable<RspQueenDefault<TopicCheckEntity>> checkVoiceTopic() {
        return HttpWorkerWrapper.get(new TopicCheckParam(), new RspQueenDefault<>(TopicCheckEntity.class), (byte) 0);
    }

    /**
     * Sent as a GET even though it records an ignore action; the reply is only BaseEntity.
     */
    public static Observable<RspQueenDefault<BaseEntity>> ignoreTopicGuide() {
        return HttpWorkerWrapper.get(new TopicGuideIgParam(), new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    /**
     * A field-less GET under HALL_BANNER_INFO.
     */
    public static Observable<RspQueenDefault<BannerInfoEntity>> getHallBannerInfo() {
        return HttpWorkerWrapper.get(new TopicActivityConfigParam(), new RspQueenDefault<>(BannerInfoEntity.class), (byte) 0);
    }

    /**
     * POSTs topic_id under VOICE_APPRECIATE_RETEST and expects only BaseEntity back.
     */
    public static Observable<RspQueenDefault<BaseEntity>> retestTopic(long topic_id) {
        TopicReTestParam param = new TopicReTestParam();
        param.topic_id = topic_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    /**
     * A field-less GET for the full label list, keyed GET_LYRIC_ACTIVITY_LABELS.
     */
    public static Observable<RspQueenDefault<TopicActivityLabelsResult>> getLyricActivityLabels() {
        return HttpWorkerWrapper.get(new TopicLyricLabelsParam(), new RspQueenDefault<>(TopicActivityLabelsResult.class), (byte) 0);
    }

    /**
     * POSTs a single id under DIVERSION_CARD_EXPOSURE_UPLOAD; the reply carries no specific
     * payload.
     */
    public static Observable<RspQueenDefault<BaseEntity>> uploadDiversionExposure(long id) {
        DiversionExpostParam param = new DiversionExpostParam();
        param.id = id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    /**
     * A field-less GET whose reply parses as TopicMoodGuideResult.
     */
    public static Observable<RspQueenDefault<TopicMoodGuideResult>> getMoodGuide() {
        return HttpWorkerWrapper.get(new TopicMoodGuideParam(), new RspQueenDefault<>(TopicMoodGuideResult.class), (byte) 0);
    }

    /**
     * POSTs activity_id under LYRIC_ACTIVITY_CLICK, with BaseEntity as the reply type.
     */
    public static Observable<RspQueenDefault<BaseEntity>> clickActivityIntro(long activity_id) {
        ActivityIntroClickParam param = new ActivityIntroClickParam();
        param.activity_id = activity_id;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    /**
     * A field-less GET under GET_TOPIC_TABS, parsed into TopicTabRspEntity.
     */
    public static Observable<RspQueenDefault<TopicTabRspEntity>> getTopicTabs() {
        return HttpWorkerWrapper.get(new GetTabsParam(), new RspQueenDefault<>(TopicTabRspEntity.class), (byte) 0);
    }
}
