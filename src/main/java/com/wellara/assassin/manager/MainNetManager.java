/*
 * Wraps each home, recommendation, location and configuration request in a static method. Each
 * method fills a private param object from its arguments and hands it to HttpWorkerWrapper,
 * returning the Observable typed by the entity class given to RspQueenDefault. Every param class
 * carries a RequestConfig annotation naming its URL key, whether a session is needed, and
 * InkeDefaultURLBuilder as its URL builder. Most of the key constants above feed those
 * annotations. The class holds no state, so its methods can be called in any order.
 */
package com.wellara.assassin.manager;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.wellara.assassin.base.entity.SwitchEntity;
import com.wellara.assassin.discovery.entity.HomeTabEntity;
import com.wellara.assassin.discovery.entity.TestEntranceRsp;
import com.wellara.assassin.entity.AppThemeEntity;
import com.wellara.assassin.entity.IntegrityGuideRspEntity;
import com.wellara.assassin.entity.LikeActionEntity;
import com.wellara.assassin.entity.MainSwitchRspEntity;
import com.wellara.assassin.entity.OutOfTimesRepEntity;
import com.wellara.assassin.entity.QuickSwipeRspEntity;
import com.wellara.assassin.entity.RecommendListEntity;
import com.quavatro.ingkee.network.builder.annotation.RequestConfig;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class MainNetManager {
    /**
     * 填写反馈
     */
    public static final String FEEDBACK_H5_KEY = "FEEDBACK_H5";
    /**
     * 喜欢动作
     */
    private static final String USER_ACTION_KEY = "USER_ACTION";
    /**
     * 推荐列表
     */
    private static final String REC_LIST_KEY = "REC_LIST";
    /**
     * 推荐详情
     */
    private static final String REC_LIKE_DETAIL_KEY = "REC_LIKE_DETAIL";
    /**
     * 上报地址
     */
    private static final String USER_LOC_REPORT_KEY = "USER_LOC_REPORT";
    /**
     * 获取诚信引导文案
     */
    private static final String CONFIG_INTEGRITY_GUIDE_KEY = "CONFIG_INTEGRITY_GUIDE";
    /**
     * 获取次数用完提示文案
     */
    private static final String CONFIG_OUT_OF_TIMES_KEY = "CONFIG_OUT_OF_TIMES";
    /**
     * 应用主题配置
     */
    private static final String CONFIG_APP_THEME_KEY = "CONFIG_APP_THEME";
    /**
     * 开关配置
     */
    private static final String CONFIG_SWITCH_KEY = "CONFIG_SWITCH";
    /**
     * 快速划动次数配置
     */
    private static final String CONFIG_SWIPE_FQ_KEY = "CONFIG_SWIPE_FQ";

    /**
     * 发送喜欢请求
     */
    public static Observable<RspQueenDefault<LikeActionEntity>> sendLikeAction(String action, int oppo_uid) {
        // The param's fields carry the action string and the target user id. Note the argument
        // order (action, then id), which is the reverse of MatchPairNetManager.sendBeLikeAction.
        LikeParam param = new LikeParam();
        param.action = action;
        param.oppo_uid = oppo_uid;
        // The RspQueenDefault built with LikeActionEntity.class fixes the type the reply is read
        // into. Every method in this file repeats that pattern with its own entity class and the
        // same (byte) 0 argument.
        return HttpWorkerWrapper.post(param, new RspQueenDefault(LikeActionEntity.class), (byte) 0);
    }

    /**
     * 获取推荐列表
     */
    public static Observable<RspQueenDefault<RecommendListEntity>> getRecommendList(double longitude, double latitude) {
        // Coordinates are copied as given, longitude first, and this request goes by GET, unlike
        // the like action.
        RecommendParam param = new RecommendParam();
        param.longitude = longitude;
        param.latitude = latitude;
        return HttpWorkerWrapper.get(param, new RspQueenDefault(RecommendListEntity.class), (byte) 0);
    }

    /**
     * 上报地址
     */
    public static Observable<RspQueenDefault<BaseEntity>> reportLocation(double longitude, double latitude, String province,
                                                                         String city, String district, int front) {
        // All six arguments are copied one to one onto LocationParam. Nothing here checks
        // province, city or district for null, and front is forwarded as a plain int.
        LocationParam param = new LocationParam();
        param.longitude = longitude;
        param.latitude = latitude;
        param.province = province;
        param.city = city;
        param.district = district;
        param.front = front;
        // The reply is decoded only as BaseEntity, so callers get the response status but no typed
        // payload.
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * 获取诚信引导文案
     */
    public static Observable<RspQueenDefault<IntegrityGuideRspEntity>> getIntegrityGuide(int guide_type) {
        // This method and getOutOfTimesConfig take the same guide_type argument but use separate
        // param classes. Each therefore lands on its own URL key: CONFIG_INTEGRITY_GUIDE versus
        // CONFIG_OUT_OF_TIMES.
        IntegrityGuideParam param = new IntegrityGuideParam();
        param.guide_type = guide_type;
        return HttpWorkerWrapper.get(param, new RspQueenDefault(IntegrityGuideRspEntity.class), (byte) 0);
    }

    /**
     * 次数用完后提示文案
     */
    public static Observable<RspQueenDefault<OutOfTimesRepEntity>> getOutOfTimesConfig(int guide_type) {
        OutOfTimesParam param = new OutOfTimesParam();
        param.guide_type = guide_type;
        return HttpWorkerWrapper.get(param, new RspQueenDefault(OutOfTimesRepEntity.class), (byte) 0);
    }

    /**
     * 获取应用主题配置
     */
    public static Observable<RspQueenDefault<AppThemeEntity>> getAppTheme() {
        // Parameterless lookups build a fresh, empty param object each time, and its annotation
        // alone picks the endpoint.
        return HttpWorkerWrapper.get(new AppThemeParam(), new RspQueenDefault(AppThemeEntity.class), (byte) 0);
    }

    /**
     * 获取开关配置
     */
    public static Observable<RspQueenDefault<SwitchEntity>> getSwitchConfig() {
        return HttpWorkerWrapper.get(new SwitchConfigParam(), new RspQueenDefault(SwitchEntity.class), (byte) 0);
    }

    /**
     * 获取快速滑动次数配置
     */
    public static Observable<RspQueenDefault<QuickSwipeRspEntity>> getSwipeConfig() {
        return HttpWorkerWrapper.get(new SwipeConfigParam(), new RspQueenDefault(QuickSwipeRspEntity.class), (byte) 0);
    }

    /**
     * 获取测试入口
     */
    public static Observable<RspQueenDefault<TestEntranceRsp>> getTestEntrance() {
        // Unlike the other parameterless lookups, the test entrance request uses POST.
        return HttpWorkerWrapper.post(new TestEntranceParam(), new RspQueenDefault(TestEntranceRsp.class), (byte) 0);
    }

    /**
     * 获取主开关
     */
    public static Observable<RspQueenDefault<MainSwitchRspEntity>> getMainSwitch(String province, String city) {
        // Only province and city are sent, under the POSITION_IP_CHECK key, and no coordinates go
        // with this request.
        MainSwitchParam param = new MainSwitchParam();
        param.province = province;
        param.city = city;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(MainSwitchRspEntity.class), (byte) 0);
    }

    /**
     * 首页频道配置
     */
    public static Observable<RspQueenDefault<HomeTabEntity>> getHomeTab() {
        // Uses GET with an empty HomeTabParam under the API_HALLTAB_INDEX_GET key.
        return HttpWorkerWrapper.get(new HomeTabParam(), new RspQueenDefault(HomeTabEntity.class), (byte) 0);
    }

    /**
     * This is the only param class in this file marked needSession = false, so the switch config
     * is requested without a session.
     */
    @RequestConfig(urlKey = CONFIG_SWITCH_KEY, needSession = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class SwitchConfigParam extends ParamEntity {

    }

    @RequestConfig(urlKey = CONFIG_APP_THEME_KEY, needSession = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class AppThemeParam extends ParamEntity {

    }

    @RequestConfig(urlKey = CONFIG_OUT_OF_TIMES_KEY, needSession = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class OutOfTimesParam extends ParamEntity {
        public int guide_type;
    }

    @RequestConfig(urlKey = CONFIG_INTEGRITY_GUIDE_KEY, needSession = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class IntegrityGuideParam extends ParamEntity {
        public int guide_type;
    }

    @RequestConfig(urlKey = USER_LOC_REPORT_KEY, needSession = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class LocationParam extends ParamEntity {
        /**
         * These fields mirror the arguments of reportLocation one to one.
         */
        public double longitude;
        public double latitude;
        public String province;
        public String city;
        public String district;
        public int front;
    }

    @RequestConfig(urlKey = REC_LIST_KEY, needSession = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class RecommendParam extends ParamEntity {
        public double longitude;
        public double latitude;
    }

    @RequestConfig(urlKey = USER_ACTION_KEY, needSession = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class LikeParam extends ParamEntity {
        public String action;
        public int oppo_uid;
    }

    @RequestConfig(urlKey = CONFIG_SWIPE_FQ_KEY, needSession = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class SwipeConfigParam extends ParamEntity {

    }

    /**
     * The last three param classes give their URL keys as string literals instead of constants, so
     * renaming one of these keys means editing the annotation itself.
     */
    @RequestConfig(urlKey = "TEST_GET_ENTRANCE", needSession = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class TestEntranceParam extends ParamEntity {

    }

    @RequestConfig(urlKey = "POSITION_IP_CHECK", needSession = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class MainSwitchParam extends ParamEntity {

        // 省份名称
        public String province;

        // 城市名称
        public String city;
    }

    @RequestConfig(urlKey = "API_HALLTAB_INDEX_GET", needSession = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class HomeTabParam extends ParamEntity {

    }
}
