/*
 * Routes in-app deep links to screens: openUrl normalises a "queen" or "assassin" link, reads its
 * query parameters, and dispatches on the "pname" value to a navigator, launcher or UI manager.
 * The private helpers each read one query key and parse it, falling back to a default when the key
 * is absent or unparsable, so a malformed link still opens the page with default arguments.
 * isQueenLink and isHttpLink only classify a URL by its scheme and open nothing. Every method
 * first offers its call to PatchProxy through the shared static patchRedirect, and returns the
 * redirected result when that result reports isSupported.
 */
package com.ralmevia.queen.base.route;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.entity.MainParams;
import com.ralmevia.queen.exposure.ExposureUiManager;
import com.ralmevia.queen.ex_declaration.DeclarationUiManager;
import com.ralmevia.queen.guard.GuardRouter;
import com.ralmevia.queen.manager.ActivityLauncher;
import com.ralmevia.queen.notes.LetterNavigator;
import com.ralmevia.queen.pay.QueenGoodsBuyManager;
import com.ralmevia.queen.pick_card.PickCardNavigator;
import com.ralmevia.queen.anonymous.AnonymousMatchLauncher;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.report.ReportLauncher;
import com.ralmevia.queen.setting.SettingUiManager;
import com.ralmevia.queen.task_center.TaskUIManager;
import com.ralmevia.queen.timeline.TimelineRouter;
import com.ralmevia.queen.topic.entity.TopicCreateParam;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.util.NotificationUtils;
import com.ralmevia.queen.vip.VipRouter;
import com.ralmevia.queen.voice_connection.VoiceConnectionNavigator;
import com.ralmevia.queen.withdraw.WithDrawLauncher;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Stateless static router; all members are static, so callers use the class directly without an
 * instance.
 */
public class RouterController {
    private static final String TAG = "RouterController";
    /**
     * Redirect target shared by every method's PatchProxy.proxy call; when the proxy result
     * reports isSupported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Link schemes: openUrl rewrites the two custom schemes, isQueenLink accepts only
     * QUEEN_SCHEME, and isHttpLink accepts the two web schemes.
     */
    public static final String QUEEN_SCHEME = "queen";
    public static final String ASSASSIN_SCHEME = "assassin";
    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";
    //page
    public static final String YOUNG_MODEL = "young_model";
    /**
     * Each constant below is a "pname" value matched by the switch in openUrl; a pname equal to
     * none of them falls through the switch and opens nothing.
     */
    public static final String USER_EDIT = "useredit";
    public static final String HALL_MAIN = "hall_main";
    public static final String DISCOVERY_TAB = "discovery_tab";
    public static final String FEED_TAB = "feed_tab";
    public static final String MINE_TAB = "mine_tab";
    public static final String WITHDRAW = "withdraw";
    public static final String LETTER_LIST = "letter_list";
    public static final String TOPIC_CREATE = "topic_create";
    public static final String PICK_CARD = "pick_card";
    public static final String ANONYMOUS_MATCH = "anonymous_match";
    public static final String MINE_TOPICS = "mine_topics";
    public static final String CHAT = "chat"; //聊天页
    public static final String CHAT_MAIN = "chat_main"; //聊天tab列表页
    public static final String HOT_TOPIC_DETAIL = "hot_topic_detail";
    public static final String USER_PAGE = "user_page"; // 用户页面
    public static final String SYSTEM_SETTING = "system_setting";
    public static final String EXPOSURE_INVITE_SHARE = "exposure_invite_share"; // 曝光邀请
    public static final String MY_EXPOSURE = "my_exposure"; // 我的曝光
    public static final String USER_REPORT = "user_report"; // 用户举报
    public static final String HI_EDIT = "hi_edit"; // hi编辑页
    public static final String ACTIVITY_REC_PAGE = "activity_rec_page";
    public static final String ONE_V_ONE_MATCH = "1v1_match";
    public static final String BIND_PHONE = "bind_phone";
    public static final String FRIEND_DECLARE = "friend_declare";
    public static final String DYNAMIC_NOTIFY = "dynamic_notify";
    public static final String POST_DETAIL = "post_detail";
    public static final String POST_CREATE = "post_create";

    public static final String VIP_DETAIL = "vip_detail";
    public static final String MESSAGE_WATCH = "message_watch";
    public static final String CAT_DISPATCH = "cat_dispatch";
    public static final String TOPIC_PAGE = "topic_page"; //话题页
    public static final String VOICE_MATCH = "voice_match"; //语音匹配
    public static final String CHAT_GREET = "chat_greet"; // 打招呼聊天
    public static final String GOLD_COIN = "gold_coin"; // 金币收益
    public static final String FACE_VERIFIED = "face_verified"; // 刷脸认证中心
    public static final String GOLD_INTEGRAL = "gold_integral"; // 金币提现中心
    public static final String TASK_CENTER = "task_center"; // 任务中心

    public static final String GOLD_LIST = "gold_list"; // 金币流水
    public static final String COIN_LIST = "coin_list"; // 金斗流水

    public static final String BUY_VIP_POP_WINDOW = "buy_vip_pop_window"; // 购买会员通用弹窗

    public static final String USER_BASE_INFO_EDIT = "user_base_info_edit"; // 用户基本信息编辑

    public static final String MINE_CERTIFICATION = "mine_certification"; // 我的个人认证(集卡册、实名认证等)

    public static final String MY_SETTING = "my_setting";// 设置
    public static final String GUARD = "guard";// 守护Deep link

    /**
     * Opens the page named by the link's "pname" query parameter, passing values read from the
     * same query string as page arguments.
     */
    public static void openUrl(Context context, String linkUrl) {
        // When the redirect handles this call, the method returns before logging or routing.
        if (PatchProxy.proxy(new Object[]{context, linkUrl}, null, patchRedirect, true, 5164, new Class[]{Context.class, String.class}, Void.class).isSupported) {
            return;
        }

        Logger.log("RouterController  linkUrl :"+linkUrl);
        // A null context or an empty link is ignored silently, with no page opened and no error
        // raised.
        if(context == null || TextUtils.isEmpty(linkUrl))
            return;

        if(linkUrl.startsWith(QUEEN_SCHEME) && !linkUrl.contains("queen://?")){
            linkUrl = linkUrl.replace("queen://","queen://?");
        }

        // Same rewrite for the second custom scheme, so both schemes are read through the same
        // query-parameter path below.
        if(linkUrl.startsWith(ASSASSIN_SCHEME) && !linkUrl.contains("assassin://?")){
            linkUrl = linkUrl.replace("assassin://","assassin://?");
        }

        // Uri.parse does not validate the link; problems surface only when parameters are read,
        // which is why every read below is wrapped in a try block.
        Uri uri = Uri.parse(linkUrl);
        // pname, enter and from stay as empty text only if reading them throws; an absent key
        // yields null, and TextUtils.isEmpty treats null as empty in the check below.
        String pName = "";
        try {
            pName = uri.getQueryParameter("pname");
        }catch (Exception e){
            e.printStackTrace();
        }

        String enter = "";
        try {
            enter = uri.getQueryParameter("enter");
        }catch (Exception e){
            e.printStackTrace();
        }

        String from = "";
        try {
            from = uri.getQueryParameter("from");
        }catch (Exception e){
            e.printStackTrace();
        }

        // peer_id is parsed once here and shared by the chat, profile, report and greet cases; an
        // absent or non-numeric value throws inside Integer.valueOf and leaves it at 0.
        int peer_id = 0;
        try {
            peer_id = Integer.valueOf(uri.getQueryParameter("peer_id"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Without a pname the link cannot be routed, so nothing happens.
        if (!TextUtils.isEmpty(pName)){
            // Switching on a String compares with equals, so matching is case-sensitive and "Chat"
            // does not match CHAT.
            switch (pName) {
                case USER_EDIT:
                    ProfileNavigator.startProfileEdit(context, enter);
                    break;
                case HALL_MAIN: // 列表页
                    // The three main-tab cases differ only in default_tab; each falls back to from
                    // = 5 when the link has no usable "from".
                    MainParams hallParam = new MainParams();
                    hallParam.from = RouterController.getFromOrDefault(uri, 5);
                    hallParam.default_tab = HALL_MAIN;
                    ActivityLauncher.launchMainActivityWithParams(context, hallParam);
                    break;
                case FEED_TAB: // 动态页
                    MainParams feedParam = new MainParams();
                    feedParam.from = RouterController.getFromOrDefault(uri, 5);
                    feedParam.default_tab = FEED_TAB;
                    ActivityLauncher.launchMainActivityWithParams(context, feedParam);
                    break;

                case DISCOVERY_TAB: // 发现页
                    MainParams discoveryParam = new MainParams();
                    discoveryParam.from = RouterController.getFromOrDefault(uri, 5);
                    discoveryParam.default_tab = DISCOVERY_TAB;
                    ActivityLauncher.launchMainActivityWithParams(context, discoveryParam);
                    break;

                // The chat-tab case sets default_tab but never sets from, so MainParams keeps
                // whatever default it has for from.
                case CHAT_MAIN: // 聊天tab列表页
                    MainParams chatMainParam = new MainParams();
                    chatMainParam.default_tab = CHAT_MAIN;
                    ActivityLauncher.launchMainActivityWithParams(context, chatMainParam);
                    break;

                case WITHDRAW: {
                    WithDrawLauncher.openWithDraw(context);
                    break;
                }

                case LETTER_LIST: {
                    LetterNavigator.openLetterList(context);
                    break;
                }

                // Post creation collects its arguments from several query keys; isRegister is
                // always false on this path.
                case TOPIC_CREATE: {//帖子发布
                    TopicCreateParam topicParam = new TopicCreateParam();
                    // Reads the "label" key, not "tag"; when the key is absent the value passed on
                    // may be null.
                    topicParam.tag = getTag(uri);
                    topicParam.activity_id = getActivityId(uri);
                    topicParam.content_type = getContentType(uri);
                    topicParam.isRegister = false;
                    topicParam.from = getFrom(uri);
                    // showType repeats content_type only when activity_id is positive; see
                    // getShowType.
                    topicParam.showType = getShowType(uri);
                    topicParam.lrc_id=getLyricId(uri);
                    topicParam.re_analyse = getReAnalyse(uri);
                    TopicNavigator.startTopicCreate(context, topicParam);
                    break;
                }

                case PICK_CARD: { // 右滑拾卡
                    PickCardNavigator.openPickCard(context);
                    break;
                }

                case ANONYMOUS_MATCH: {// 匿名匹配
                    AnonymousMatchLauncher.openAnonymousMatch(context);
                    break;
                }

                // Opens the profile of the signed-in user, whose id comes from QueenUserManager
                // rather than from peer_id.
                case MINE_TOPICS: // 话题列表页
                    ProfileNavigator.startFlutterProfile(context, QueenUserManager.ins().getUid(), 2);
                    break;

                // The try block stops an exception raised by getTopicId or startTopicChat from
                // escaping openUrl; the chat is then simply not opened.
                case CHAT: {// 聊天
                    try {
                        // Falls back to topic 0 when "topic_id" is absent or not a number.
                        long topicId = getTopicId(uri);
                        ChatUiManager.startTopicChat(context, peer_id, topicId, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case MY_SETTING: {// 设置
                    SettingUiManager.INSTANCE.openSettingPage(context);
                    break;
                }

                // Same call as MINE_TOPICS, but for the user named by peer_id, which is 0 when the
                // link has no numeric peer_id.
                case USER_PAGE: // 用户页
                    ProfileNavigator.startFlutterProfile(context, peer_id, 2);
                    break;
                case SYSTEM_SETTING: // 系统设置
                    NotificationUtils.openAppSettings();
                    break;
                case EXPOSURE_INVITE_SHARE: // 曝光邀请
                    // The share dialog needs a FragmentActivity; with any other Context, such as
                    // an application context, this case does nothing.
                    if (context instanceof FragmentActivity) {
                        ExposureUiManager.INSTANCE.openExposureShareDialog((FragmentActivity) context, null);
                    }
                    break;
                case MY_EXPOSURE: // 我的曝光
                    ExposureUiManager.INSTANCE.openExposurePage(context);
                    break;
                case USER_REPORT: // 用户举报
                    ReportLauncher.startReport(context, peer_id);
                    break;
                case HI_EDIT: // hi编辑页
                    SettingUiManager.INSTANCE.openSayHiEditPage(context, from);
                    break;
                case ACTIVITY_REC_PAGE:
                    // Passes activity_id (0 when missing) and from with a default of 1.
                    TopicNavigator.startActivitiesDetail(context, getActivityId(uri), getFromOrDefault(uri, 1));
                    break;
                case YOUNG_MODEL: //青少年模式
                    SettingUiManager.INSTANCE.openYoungModelPage(context);
                    break;
                case ONE_V_ONE_MATCH: //1v1匹配
                    // ONE_V_ONE_MATCH passes from with a default of 0, while CAT_DISPATCH below
                    // calls the one-argument openConnection.
                    VoiceConnectionNavigator.helper.openConnection(context, getFromOrDefault(uri, 0));
                    break;
                case BIND_PHONE: //绑定手机
                    ProfileNavigator.startBindPhone(context);
                    break;
                case FRIEND_DECLARE: //交友宣言
                    DeclarationUiManager.instance.openCreateDeclarationPage(context, getFromOrDefault(uri, 7));
                    break;

                case DYNAMIC_NOTIFY:// 动态消息页
                    TimelineRouter.INSTANCE.openTimelineNotice(context);
                    break;
                case POST_DETAIL: // 动态评论详情
                    // All three ids fall back to 0 when their keys are absent or not numeric.
                    long postId1 = getPostId(uri);
                    int createUid = getCreateUid(uri);
                    long commentId = getCommentId(uri);
                    TimelineRouter.INSTANCE.openTimelineDetail(context, postId1, createUid, commentId);
                    break;
                case POST_CREATE:// 动态发布
                    TimelineRouter.INSTANCE.openDynamicRelease(context);
                    break;


                case VIP_DETAIL:// 会员详情
                    VipRouter.INSTANCE.openVipWebActivity(context);
                    break;
                case MESSAGE_WATCH:// 关注我的页面
                    VipRouter.INSTANCE.openWatchMeList(context, 0);
                    break;
                case CAT_DISPATCH:
                    VoiceConnectionNavigator.helper.openConnection(context);
                    break;
                case TOPIC_PAGE: // 话题页
                    ActivityLauncher.openTopicActivity(context);
                    break;
                case VOICE_MATCH: // 语音匹配
                    VoiceConnectionNavigator.helper.openVoiceMatch(context);
                    break;
                case CHAT_GREET: // 打招呼聊天
                    // Opens the chat with default ChatPageParam values; only peer_id comes from
                    // the link.
                    ChatUiManager.startChatPage(context, peer_id, new ChatUiManager.ChatPageParam());
                    break;
                case GOLD_COIN: // 金币收益
                    WithDrawLauncher.openRecharge(context, getFromOrDefault(uri, 3));
                    break;
                case FACE_VERIFIED: // 刷脸认证中心
                    try {
                        // The default handed to getFromOrDefault is the "from" text parsed here. A
                        // non-numeric "from" makes Integer.valueOf throw before the page opens,
                        // and the catch stops it. An empty "from" gives default 0, and
                        // getFromOrDefault then also returns 0, because parsing the empty value
                        // fails.
                        int faceFrom = getFromOrDefault(uri, TextUtils.isEmpty(from) ? 0 : Integer.valueOf(from));
                        ProfileNavigator.startFaceVerify(context, faceFrom);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GOLD_INTEGRAL: // 金币提现中心
                    WithDrawLauncher.openWithDrawFrom(context, getFromOrDefault(uri, 3));

                    break;
                case TASK_CENTER: // 任务中心
                    TaskUIManager.INSTANCE.openTaskCenterPage(context, getFromOrDefault(uri, 2));
                    break;
                case GOLD_LIST: // 金币流水
                    // GOLD_LIST and COIN_LIST open the same detail page and differ only in the
                    // fixed second argument, 2 or 1; the link's parameters are not used.
                    WithDrawLauncher.openCoinGoldDetail(context, 2);
                    break;
                case COIN_LIST: // 金斗流水
                    WithDrawLauncher.openCoinGoldDetail(context, 1);
                    break;
                case BUY_VIP_POP_WINDOW: // 购买会员弹窗
                    // Builds the purchase request from the link: from and source default to 0, and
                    // type defaults to "svip" only when the "type" key is absent.
                    QueenGoodsBuyManager.GoodsBuyParam goodsBuyParam = new QueenGoodsBuyManager.GoodsBuyParam();
                    goodsBuyParam.setFrom(getIntParam(uri, "from", 0));
                    goodsBuyParam.setSource(getIntParam(uri, "source", 0));
                    // getStringParam keeps an empty value as given, so "type=" yields empty text,
                    // not "svip".
                    goodsBuyParam.setType(getStringParam(uri, "type", "svip"));

                    QueenGoodsBuyManager.Companion.getInstance().buyGoods(context, goodsBuyParam, null);
                    break;

                case USER_BASE_INFO_EDIT: // 用户基本信息编辑
                    // Falls back to 0 when "from" is missing or not numeric.
                    int enter_from = getFromOrDefault(uri, 0);
                    ProfileNavigator.startPersonalInfo(context, enter_from);
                    break;

                case MINE_CERTIFICATION: // 我的个人认证(集卡册、实名认证等)
                    ProfileNavigator.startMyCertification(context);
                    break;
                case GUARD:
                    GuardRouter.INSTANCE.goGuardPage(context);
                    break;
            }
        }
    }

    /**
     * Reads "topic_id" as a long; missing or non-numeric values return 0.
     */
    private static long getTopicId(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5165, new Class[]{Uri.class}, Long.class);
        if (result.isSupported) {
            return ((Number) result.result).longValue();
        }

        // Long.valueOf throws NumberFormatException for null as well as for bad text, so an absent
        // key and a malformed one both keep 0.
        long topicId = 0;
        try {
            topicId = Long.valueOf(uri.getQueryParameter("topic_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topicId;
    }

    /**
     * Reads "post_id" for POST_DETAIL; returns 0 when it is absent or not numeric.
     */
    private static long getPostId(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5166, new Class[]{Uri.class}, Long.class);
        if (result.isSupported) {
            return ((Number) result.result).longValue();
        }

        long postId = 0;
        try {
            postId = Long.valueOf(uri.getQueryParameter("post_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postId;
    }

    /**
     * Reads "create_uid" as an int; returns 0 when it is absent, not numeric, or outside the int
     * range (for example "3000000000").
     */
    private static int getCreateUid(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5167, new Class[]{Uri.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        int uid = 0;
        try {
            uid = Integer.valueOf(uri.getQueryParameter("create_uid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * Reads "activity_id" for post creation and activity pages; returns 0 on any parse failure.
     */
    private static long getActivityId(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5168, new Class[]{Uri.class}, Long.class);
        if (result.isSupported) {
            return ((Number) result.result).longValue();
        }

        long activityId = 0;
        try {
            activityId = Long.valueOf(uri.getQueryParameter("activity_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityId;
    }


    /**
     * Unlike getFromOrDefault, the fallback here is fixed at 5; topic creation uses it.
     */
    private static int getFrom(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5169, new Class[]{Uri.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        // Kept as 5 when "from" is missing or not an integer.
        int from = 5;
        try {
            from = Integer.valueOf(uri.getQueryParameter("from"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return from;
    }

    /**
     * Returns the "from" value as text, with empty text only when reading the parameter throws.
     */
    private static String getFromText(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5170, new Class[]{Uri.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String from = "";
        try {
            from = String.valueOf(uri.getQueryParameter("from"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return from;
    }

    /**
     * Returns the value for key, or def when the key is absent; read failures are printed and also
     * return def.
     */
    private static String getStringParam(Uri uri, String key, String def) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, key, def}, null, patchRedirect, true, 5171, new Class[]{Uri.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String param = def;
        try {
            // keep the default when the key is absent
            String value = uri.getQueryParameter(key);
            if (value != null) {
                param = value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Returns the int value for key, or def when the key is absent, not an integer, or out of int
     * range.
     */
    private static int getIntParam(Uri uri, String key, int def) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, key, new Integer(def)}, null, patchRedirect, true, 5172, new Class[]{Uri.class, String.class, Integer.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        // Integer.valueOf(null) throws, so a missing key is handled by the same catch as bad text.
        int param = def;
        try {
            param = Integer.valueOf(uri.getQueryParameter(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Reads the "skip" key as an int, with 0 as the fallback.
     */
    private static int getSkip(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5173, new Class[]{Uri.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        int showType = 0;
        try {
            showType = Integer.valueOf(uri.getQueryParameter("skip"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showType;
    }

    /**
     * Derives a display type from two keys: content_type counts only when activity_id is positive.
     * For example, activity_id=12&content_type=3 returns 3, while content_type=3 with no
     * activity_id returns 0.
     */
    private static int getShowType(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5174, new Class[]{Uri.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        long activityId = 0;
        try {
            activityId = Long.valueOf(uri.getQueryParameter("activity_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        int contentType = 0;
        try {
            contentType = Integer.valueOf(uri.getQueryParameter("content_type"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing, zero, negative or unparsable activity_id all leave activityId at or below 0,
        // so contentType is forced to 0.
        if (activityId <= 0) {
            contentType = 0;
        }

        return contentType;
    }

    /**
     * Reads the "label" key; empty text is returned only if reading throws, so a missing key
     * returns whatever getQueryParameter gives for it.
     */
    private static String getTag(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5175, new Class[]{Uri.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String tag = "";
        try {
            tag = uri.getQueryParameter("label");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    /**
     * Reads "content_type" directly with a default of 2, unlike getShowType, which defaults to 0
     * and also depends on activity_id.
     */
    private static int getContentType(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5176, new Class[]{Uri.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        // Stays at 2 when "content_type" is missing or not an integer.
        int type = 2;
        try {
            type = Integer.valueOf(uri.getQueryParameter("content_type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Reads the "lyric_id" key as an int for topic creation; returns 0 on any parse failure.
     */
    private static int getLyricId(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5177, new Class[]{Uri.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        int lyric = 0;
        try {
            lyric = Integer.valueOf(uri.getQueryParameter("lyric_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lyric;
    }

    /**
     * Reads the "re_analyse" key as an int for topic creation; returns 0 on any parse failure.
     */
    private static int getReAnalyse(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5178, new Class[]{Uri.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        int reAnalyse = 0;
        try {
            reAnalyse = Integer.valueOf(uri.getQueryParameter("re_analyse"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reAnalyse;
    }

    /**
     * 判断是否是自己的协议
     */
    public static boolean isQueenLink(String url) {
        // A redirected result is cast directly to Boolean and unboxed.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 5179, new Class[]{String.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            } else {
                // check if it's queen scheme
                String scheme = Uri.parse(url).getScheme();
                if (TextUtils.isEmpty(scheme)) {
                    return false;
                } else if (scheme.equals(QUEEN_SCHEME)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 根据 from, 如果 uri 没有 from 或者 from 不正确, 使用默认值
     */
    private static int getFromOrDefault(Uri uri, int defFrom) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, new Integer(defFrom)}, null, patchRedirect, true, 5180, new Class[]{Uri.class, Integer.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }

        // Starts from the caller's default, so each openUrl case can choose its own fallback (0,
        // 1, 2, 3, 5 or 7) while sharing this one parse of "from".
        int from = defFrom;
        try {
            from = Integer.valueOf(uri.getQueryParameter("from"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return from;
    }

    /**
     * Reads the "comment_id" key for POST_DETAIL; returns 0 when it is absent or not numeric.
     */
    private static long getCommentId(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 5181, new Class[]{Uri.class}, Long.class);
        if (result.isSupported) {
            return ((Number) result.result).longValue();
        }

        long commentId = 0;
        try {
            commentId = Long.valueOf(uri.getQueryParameter("comment_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentId;
    }

    /**
     * 判断是否是网络协议
     */
    public static boolean isHttpLink(String url) {
        // Returns true only for the exact schemes "http" and "https"; empty input, a missing
        // scheme, other schemes, or any exception during parsing give false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 5182, new Class[]{String.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            } else {
                // check if it's http or https scheme
                String scheme = Uri.parse(url).getScheme();
                if (TextUtils.isEmpty(scheme)) {
                    return false;
                } else if (scheme.equals(HTTP_SCHEME)) {
                    return true;
                } else if (scheme.equals(HTTPS_SCHEME)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
