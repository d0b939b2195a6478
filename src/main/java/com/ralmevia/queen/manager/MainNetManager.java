/*
 * Builds the app's HTTP requests and returns them as RxJava 1 Observables of RspQueenDefault
 * wrappers. Each endpoint pairs a private ParamEntity subclass, whose ParamRequest annotation
 * names the URL key and InkeDefaultURLBuilder, with a static method. That method fills the
 * subclass's public fields from its arguments and hands it to HttpWorkerWrapper.get or post, along
 * with a RspQueenDefault built for the expected entity class. No state is kept between calls, and
 * each call creates a fresh param object. A Robust PatchProxy check at the top of each method can
 * return a patched Observable instead.
 */
package com.ralmevia.queen.manager;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.base.entity.SwitchEntity;
import com.wellara.assassin.discovery.entity.HomeTabEntity;
import com.wellara.assassin.discovery.entity.TestEntranceRsp;
import com.ralmevia.queen.entity.AppThemeEntity;
import com.ralmevia.queen.entity.IntegrityGuideRspEntity;
import com.ralmevia.queen.entity.LikeActionEntity;
import com.ralmevia.queen.entity.OutOfTimesRepEntity;
import com.ralmevia.queen.entity.QuickSwipeRspEntity;
import com.ralmevia.queen.entity.RecommendListEntity;
import com.ralmevia.queen.entity.YoungPopEntity;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class MainNetManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Annotation values must be compile-time constants, which is why the URL keys are static final
     * Strings; feedbackH5Tag is the only public one.
     */
    public static final String feedbackH5Tag = "FEEDBACK_H5";
    private static final String userActionTag = "USER_ACTION";
    private static final String recListTag = "REC_LIST";
    private static final String recLikeDetailTag = "REC_LIKE_DETAIL";
    private static final String userLocReportTag = "USER_LOC_REPORT";
    private static final String configIntegrityGuideTag = "CONFIG_INTEGRITY_GUIDE";
    private static final String configOutOfTimesTag = "CONFIG_OUT_OF_TIMES";
    private static final String configAppThemeTag = "CONFIG_APP_THEME";
    private static final String configSwitchTag = "CONFIG_SWITCH";
    private static final String configSwipeFqTag = "CONFIG_SWIPE_FQ";

    /**
     * Param for sendLikeAction; its fields action and oppo_uid are filled one to one from the
     * method's arguments.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = userActionTag, flag = true, builder = InkeDefaultURLBuilder.class)
    private static class LikeParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String action;
        public int oppo_uid;
    }

    /**
     * The int uid is boxed with new Integer so the Object array lines up with its Class array
     * entry Integer.class; a patch receives the boxed values in argument order.
     */
    public static Observable<RspQueenDefault<LikeActionEntity>> sendLikeAction(String action, int oppo_uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action, new Integer(oppo_uid)}, null, changeQuickRedirect, true, 3110,
                new Class[]{String.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        LikeParam param = new LikeParam();
        param.action = action;
        param.oppo_uid = oppo_uid;
        // Sent with post. The raw RspQueenDefault built from LikeActionEntity.class is converted
        // unchecked to the generic return type, so the class passed in has to match the one named
        // in the signature.
        return HttpWorkerWrapper.post(param,
                new RspQueenDefault(LikeActionEntity.class), (byte) 0
        );
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = recListTag, flag = true, builder = InkeDefaultURLBuilder.class)
    private static class RecommendParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double latitude;//Double 纬度
        public double longitude;//Double 经度
    }

    /**
     * Arguments come longitude first, the reverse of the field order in RecommendParam. Fields are
     * assigned by name, so getRecommendList(116.4, 39.9) sets longitude 116.4 and latitude 39.9.
     */
    public static Observable<RspQueenDefault<RecommendListEntity>> getRecommendList(double longitude, double latitude) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(longitude), new Double(latitude)}, null, changeQuickRedirect,
                true, 3111, new Class[]{Double.class, Double.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        RecommendParam param = new RecommendParam();
        param.longitude = longitude;
        param.latitude = latitude;
        // Unlike sendLikeAction and reportLocation, this request goes through get.
        return HttpWorkerWrapper.get(param,
                new RspQueenDefault(RecommendListEntity.class), (byte) 0);
    }

    /**
     * Extends the coordinates with province, city and district strings and an int front, all
     * copied as given by reportLocation.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = userLocReportTag, flag = true, builder = InkeDefaultURLBuilder.class)
    private static class LocationParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double latitude;//Double 纬度
        public double longitude;//Double 经度
        public String province;
        public String city;
        public String district;
        public int front;
    }

    /**
     * Nothing here checks the strings, so a null province, city or district is assigned as it is;
     * the response is read only as a plain BaseEntity.
     */
    public static Observable<RspQueenDefault<BaseEntity>> reportLocation(
            double longitude,
            double latitude,
            String province,
            String city,
            String district,
            int front
    ) {
        // The six arguments are boxed in call order and match the six-entry Class array, so a
        // patch replacing this method receives them in that order.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(longitude), new Double(latitude), province,
                city, district, new Integer(front)}, null, changeQuickRedirect, true, 3112,
                new Class[]{Double.class, Double.class, String.class, String.class, String.class, Integer.class},
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        LocationParam param = new LocationParam();
        param.longitude = longitude;
        param.latitude = latitude;
        param.province = province;
        param.city = city;
        param.district = district;
        param.front = front;
        return HttpWorkerWrapper.post(param,
                new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * IntegrityGuideParam and OutOfTimesParam have the same single guide_type field but stay
     * separate classes, because each class carries one ParamRequest annotation and so one URL key.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = configIntegrityGuideTag, flag = true, builder = InkeDefaultURLBuilder.class)
    private static class IntegrityGuideParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int guide_type;
    }

    /**
     * Sends guide_type unchanged with get; the caller picks the value.
     */
    public static Observable<RspQueenDefault<IntegrityGuideRspEntity>> getIntegrityGuide(
            int guide_type
    ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(guide_type)}, null, changeQuickRedirect, true, 3113,
                new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        IntegrityGuideParam param = new IntegrityGuideParam();
        param.guide_type = guide_type;
        return HttpWorkerWrapper.get(param,
                new RspQueenDefault(IntegrityGuideRspEntity.class), (byte) 0);
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = configOutOfTimesTag, flag = true, builder = InkeDefaultURLBuilder.class)
    private static class OutOfTimesParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int guide_type;
    }

    /**
     * Same shape as getIntegrityGuide, but it uses the CONFIG_OUT_OF_TIMES key and parses into
     * OutOfTimesRepEntity.
     */
    public static Observable<RspQueenDefault<OutOfTimesRepEntity>> getOutOfTimes(
            int guide_type
    ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(guide_type)}, null, changeQuickRedirect, true, 3114,
                new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        OutOfTimesParam param = new OutOfTimesParam();
        param.guide_type = guide_type;
        return HttpWorkerWrapper.get(param,
                new RspQueenDefault(OutOfTimesRepEntity.class), (byte) 0);
    }

    /**
     * Has no fields; the class only carries the annotation with its URL key, and getAppTheme sends
     * a fresh empty instance.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = configAppThemeTag, flag = true, builder = InkeDefaultURLBuilder.class)
    private static class AppThemeParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static Observable<RspQueenDefault<AppThemeEntity>> getAppTheme(
    ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3115, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        AppThemeParam param = new AppThemeParam();
        return HttpWorkerWrapper.get(param,
                new RspQueenDefault(AppThemeEntity.class), (byte) 0);
    }

    /**
     * The only request in this class with flag = false; every other ParamRequest here sets it to
     * true.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = configSwitchTag, flag = false, builder = InkeDefaultURLBuilder.class)
    private static class SwitchConfigParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static Observable<RspQueenDefault<SwitchEntity>> getSwitchConfig(
    ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3116, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        SwitchConfigParam param = new SwitchConfigParam();
        return HttpWorkerWrapper.get(param,
                new RspQueenDefault(SwitchEntity.class), (byte) 0);
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = configSwipeFqTag, flag = true, builder = InkeDefaultURLBuilder.class)
    private static class SwipeConfigParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * SwipeLimitManager.fetchSwipeLimit subscribes to this Observable and stores the data field of
     * its result.
     */
    public static Observable<RspQueenDefault<QuickSwipeRspEntity>> getSwipeConfig(
    ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3117, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        SwipeConfigParam param = new SwipeConfigParam();
        return HttpWorkerWrapper.get(param,
                new RspQueenDefault(QuickSwipeRspEntity.class), (byte) 0);
    }

    /**
     * This request and the two after it spell their URL keys as literals instead of using the
     * constants above, so the compiler does not catch a mistyped key.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TEST_GET_ENTRANCE", flag = true, builder = InkeDefaultURLBuilder.class)
    private static class TestEntranceParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static Observable<RspQueenDefault<TestEntranceRsp>> getTestEntrance(
    ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3118, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        TestEntranceParam param = new TestEntranceParam();
        // Sent with post even though the param carries no fields.
        return HttpWorkerWrapper.post(param,
                new RspQueenDefault(TestEntranceRsp.class), (byte) 0);
    }

    /**
     * Empty param like the config requests; getHomeTab fetches it with get and parses into
     * HomeTabEntity.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "API_HALLTAB_INDEX_GET", flag = true, builder = InkeDefaultURLBuilder.class)
    private static class HomeTabParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static Observable<RspQueenDefault<HomeTabEntity>> getHomeTab(
    ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3119, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        HomeTabParam param = new HomeTabParam();
        return HttpWorkerWrapper.get(param,
                new RspQueenDefault(HomeTabEntity.class), (byte) 0);
    }

    /**
     * Sends only province and city, without coordinates.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "ADOLESCENT_OPOUP_CHECK", flag = true, builder = InkeDefaultURLBuilder.class)
    private static class YoungPopParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String province;
        public String city;
    }

    /**
     * Posts the province and city as given and parses the response into YoungPopEntity.
     */
    public static Observable<RspQueenDefault<YoungPopEntity>> getYoungPop(
            String province, String city
    ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{province, city}, null, changeQuickRedirect, true, 3120,
                new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        YoungPopParam param = new YoungPopParam();
        param.province = province;
        param.city = city;
        return HttpWorkerWrapper.post(param,
                new RspQueenDefault(YoungPopEntity.class), (byte) 0);
    }

}
