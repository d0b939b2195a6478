package com.ralmevia.queen.setting;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.setting.entity.PrivateDataEntity;
import com.ralmevia.queen.setting.entity.SayHiInfoEntity;
import com.ralmevia.queen.setting.entity.SayHiSettingResult;
import com.ralmevia.queen.setting.entity.SettingDataEntity;
import com.ralmevia.queen.setting.entity.YoungModelEntity;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

/**
 * The user's switches on the server: match settings, privacy settings, youth mode, and the
 * greetings (say-hi) the user chose or wrote.
 */
public class SettingNetManager {

    /**
     * getSetting and getPrivateData hit the same USER_SWITCH_GET endpoint with a type; only the
     * entity the response is parsed into differs.
     */
    public static Observable<RspQueenDefault<SettingDataEntity>> getSetting(String type) {
        SwitchGetParam param = new SwitchGetParam();
        param.type = type;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(SettingDataEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<PrivateDataEntity>> getPrivateData(String type) {
        SwitchGetParam param = new SwitchGetParam();
        param.type = type;
        return HttpWorkerWrapper.get(param, new RspQueenDefault<>(PrivateDataEntity.class), (byte) 0);
    }

    /**
     * Each single-value switch goes to USER_SWITCH_UPDATE as a key plus an int value. The key
     * strings name the switch on the server, so changing one changes what gets saved.
     */
    public static Observable<RspQueenDefault<BaseEntity>> setMaxRange(int maxRange) {
        return updateSwitch("max_range", maxRange);
    }

    public static Observable<RspQueenDefault<BaseEntity>> setAutoExpandRange(int autoExpandRange) {
        return updateSwitch("auto_expand_range", autoExpandRange);
    }

    public static Observable<RspQueenDefault<BaseEntity>> setSearchGender(int gender) {
        return updateSwitch("search_gender", gender);
    }

    public static Observable<RspQueenDefault<BaseEntity>> setSoundInApp(int state) {
        return updateSwitch("sound_in_app", state);
    }

    public static Observable<RspQueenDefault<BaseEntity>> setContactReadable(int state) {
        return updateSwitch("contact_readable", state);
    }

    public static Observable<RspQueenDefault<BaseEntity>> setOthersVisible(int state) {
        return updateSwitch("others_visible", state);
    }

    public static Observable<RspQueenDefault<BaseEntity>> setAdolescentMode(int mode) {
        return updateSwitch("adolescent_mode", mode);
    }

    /**
     * The age range uses the same endpoint but fills min_age and max_age and leaves value at its
     * default 0. For example, 18 and 30 are sent as min_age=18 and max_age=30.
     */
    public static Observable<RspQueenDefault<BaseEntity>> setAgeRange(int minAge, int maxAge) {
        SwitchUpdateParam param = new SwitchUpdateParam();
        param.key = "age_range";
        param.min_age = minAge;
        param.max_age = maxAge;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    /**
     * Here min_age and max_age stay 0, and only key and value carry the change.
     */
    private static Observable<RspQueenDefault<BaseEntity>> updateSwitch(String key, int value) {
        SwitchUpdateParam param = new SwitchUpdateParam();
        param.key = key;
        param.value = value;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<YoungModelEntity>> getAdolescentMode() {
        return HttpWorkerWrapper.get(new AdolescentParam(), new RspQueenDefault<>(YoungModelEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<SayHiSettingResult>> getSayHiSettingList() {
        return HttpWorkerWrapper.get(new GreetGetParam(), new RspQueenDefault<>(SayHiSettingResult.class), (byte) 0);
    }

    /**
     * Every greeting write goes to PICK_GREET_SET and differs only by action. "use" and "delete"
     * send no content, "create" sends hi_id 0, and "update" sends both id and content.
     */
    public static Observable<RspQueenDefault<BaseEntity>> useHiChat(long hiId) {
        return HttpWorkerWrapper.post(greet("use", hiId, null), new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<SayHiInfoEntity>> createHiChat(String content) {
        // Only create returns a SayHiInfoEntity, the greeting the server made; the other actions
        // return a BaseEntity.
        return HttpWorkerWrapper.post(greet("create", 0, content), new RspQueenDefault<>(SayHiInfoEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<BaseEntity>> updateHiChat(long hiId, String content) {
        return HttpWorkerWrapper.post(greet("update", hiId, content), new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<BaseEntity>> deleteHiChat(long hiId) {
        return HttpWorkerWrapper.post(greet("delete", hiId, null), new RspQueenDefault<>(BaseEntity.class), (byte) 0);
    }

    private static GreetSetParam greet(String action, long hiId, String content) {
        GreetSetParam param = new GreetSetParam();
        param.action = action;
        param.hi_id = hiId;
        param.content = content;
        return param;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_SWITCH_GET", builder = InkeDefaultURLBuilder.class)
    private static class SwitchGetParam extends ParamEntity {
        public String type;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_SWITCH_UPDATE", builder = InkeDefaultURLBuilder.class)
    private static class SwitchUpdateParam extends ParamEntity {
        public String key;
        public int value;
        public int min_age;
        public int max_age;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "ADOLESCENT_OPOUP_CHECK", builder = InkeDefaultURLBuilder.class)
    private static class AdolescentParam extends ParamEntity {
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "PICK_GREET_GET", builder = InkeDefaultURLBuilder.class)
    private static class GreetGetParam extends ParamEntity {
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "PICK_GREET_SET", builder = InkeDefaultURLBuilder.class)
    private static class GreetSetParam extends ParamEntity {
        public String action;
        public long hi_id;
        public String content;
    }
}
