/*
 * Builds the profile-related HTTP requests and returns each one as an rx Observable for the caller
 * to subscribe to. Every public method first asks the Robust PatchProxy whether a replacement
 * exists for its numeric id, and returns that result if so. Otherwise it fills a small nested
 * ParamEntity subclass and passes it to HttpWorkerWrapper.get or post, together with a response
 * wrapper built for the expected entity class. The nested classes carry their endpoint key in a
 * ParamRequest annotation, so the request target comes from the parameter type and not from the
 * calling method. updateUserInfoFields is the one exception: it posts a raw map through
 * HttpRequestManager instead.
 */
package com.ralmevia.queen.profile;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.profile.entity.BaseInfoResultEntity;
import com.ralmevia.queen.profile.entity.FaceGoldCountConfig;
import com.ralmevia.queen.profile.entity.HobbyEntity;
import com.ralmevia.queen.profile.entity.IntegrityRspEntity;
import com.ralmevia.queen.profile.entity.InterestItemEntity;
import com.ralmevia.queen.profile.entity.InterestItemsModel;
import com.ralmevia.queen.profile.entity.PhoneStatus;
import com.ralmevia.queen.profile.entity.UserAgreeStatus;
import com.ralmevia.queen.profile.entity.UserConfigEntity;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.profile.entity.VerifyResultEntity;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.http.HttpRequestManager;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * All members of the outer class are static, so callers use it without an instance, and no request
 * state lives here between calls.
 */
public class ProfileNetmanager {

    /**
     * Patch hook read by every PatchProxy.proxy call in this class. When no patch fills it, the
     * check reports not supported and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These keys name entries that ServiceInfoManager resolves to URLs. The param classes below
     * repeat most of the same strings as literals in their annotations, so renaming a constant
     * here does not move those annotations with it.
     */
    private static final String USER_INFO_GET_KEY = "USER_INFO_GET";//获取用户信息

    private static final String CONFIG_OPTION_KEY = "CONFIG_OPTION";//获取兴趣标签

    private static final String USER_INFO_UPDATE_KEY = "USER_INFO_UPDATE";//更新用户个人信息

    private static final String USER_INFO_INTEGRITY_KEY = "USER_INFO_INTEGRITY";//完善资料信息

    /**
     * This is the only key constant an annotation below refers to (VerifyFaceParam), so changing
     * its value changes that request's target.
     */
    private static final String USER_VERIFY_FACE_KEY = "USER_VERIFY_FACE";//验证人脸

    /**
     * Public so other code can look this key up. Its value is spelled differently from the
     * constant's name, so lookups must use this constant rather than a retyped string.
     */
    public final static String NEWCOMER_GUIDE_H5_KEY = "NEWCOMMER_GUIDE_H5";// 获取新人引导H5

    /**
     * The uid is read from QueenUserManager when this method runs, not when the Observable is
     * subscribed. An Observable kept across a change of user therefore still queries the earlier
     * uid.
     */
    public static Observable<RspQueenDefault<UserEntity>> getCurrentUserInfo() {
        // The number 3424, the argument array and the Class array identify this method to a patch.
        // Each public method in the class has its own id, running from 3424 to 3455. If a
        // signature changes, the Class array must still match the parameter list.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3424, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserInfoParam userInfoParam = new UserInfoParam();
        userInfoParam.query_uid = QueenUserManager.getInstance().getUid();
        // Sends a GET through the USER_INFO_GET key that UserInfoParam carries. The
        // RspQueenDefault built with UserEntity.class tells the wrapper which entity to parse the
        // reply into. The trailing byte 0 is the same value every HttpWorkerWrapper call in this
        // class passes.
        return HttpWorkerWrapper.get(userInfoParam, new RspQueenDefault<UserEntity>(UserEntity.class), (byte) 0);
    }

    /**
     * Performs the same request as getCurrentUserInfo, but for an explicit uid. The int is boxed
     * for the patch argument array, which is why Integer.class appears in the type array.
     */
    public static Observable<RspQueenDefault<UserEntity>> getUserInfo(int uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(uid)}, null, changeQuickRedirect, true, 3425, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserInfoParam userInfoParam = new UserInfoParam();
        userInfoParam.query_uid = uid;
        return HttpWorkerWrapper.get(userInfoParam, new RspQueenDefault<UserEntity>(UserEntity.class), (byte) 0);
    }

    /**
     * Posts the caller-filled UserInfoAddParam unchanged. This method keeps the outcome in a local
     * and returns once, rather than returning early after the patch check; the effect is the same.
     */
    public static Observable<RspQueenDefault<BaseEntity>> addUserInfo(@NonNull UserInfoAddParam param) {
        Observable<RspQueenDefault<BaseEntity>> observable;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param}, null, changeQuickRedirect, true, 3426, new Class[]{UserInfoAddParam.class}, Observable.class);
        if (result.isSupported) {
            observable = (Observable) result.result;
        } else {
            observable = HttpWorkerWrapper.post(param, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
        }
        return observable;
    }

    /**
     * Fetches the option list for one type through the CONFIG_OPTION key. The type is forwarded
     * without a check.
     */
    public static Observable<RspQueenDefault<InterestItemsModel>> getInterestItems(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 3427, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        InterestTagsParam tagsParam = new InterestTagsParam();
        tagsParam.type = type;
        return HttpWorkerWrapper.get(tagsParam, new RspQueenDefault<InterestItemsModel>(InterestItemsModel.class), (byte) 0);
    }

    /**
     * Sends one hobby group through the shared USER_INFO_UPDATE endpoint. hobbyEntity is
     * dereferenced before anything is built, so a null argument throws NullPointerException at
     * call time instead of producing a failed Observable.
     */
    public static Observable<RspQueenDefault<BaseEntity>> updateHobby(UserInfoEntity.HobbyEntity hobbyEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hobbyEntity}, null, changeQuickRedirect, true, 3428, new Class[]{UserInfoEntity.HobbyEntity.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UpdateUserInfoParam param = new UpdateUserInfoParam();
        param.type = hobbyEntity.type;
        param.value = hobbyEntity.tags;
        // The category is always the fixed string "hobby" here. The type and tag list are copied
        // by reference from the entity, not transformed.
        param.category = "hobby";
        return HttpWorkerWrapper.post(param, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    /**
     * The signature, portrait, nick, school, haunt, height and weight updates all follow one
     * pattern. Each uses a param class with a single field, posted to USER_INFO_UPDATE, so each
     * request carries only the attribute being changed.
     */
    public static Observable<RspQueenDefault<BaseEntity>> updateSignature(String signature) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signature}, null, changeQuickRedirect, true, 3429, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        SignParam signParam = new SignParam();
        signParam.signature = signature;
        return HttpWorkerWrapper.post(signParam, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    /**
     * The portrait is a plain string sent as given. Nothing in this method uploads or validates
     * it.
     */
    public static Observable<RspQueenDefault<BaseEntity>> updatePortrait(String portrait) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{portrait}, null, changeQuickRedirect, true, 3430, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        MediaParam mediaParam = new MediaParam();
        mediaParam.portrait = portrait;
        return HttpWorkerWrapper.post(mediaParam, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<BaseEntity>> updateNick(String nick) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{nick}, null, changeQuickRedirect, true, 3431, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        NickParam nickParam = new NickParam();
        nickParam.nick = nick;
        return HttpWorkerWrapper.post(nickParam, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<BaseEntity>> updateSchool(String school) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{school}, null, changeQuickRedirect, true, 3432, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        SchoolParam schoolParam = new SchoolParam();
        schoolParam.school = school;
        return HttpWorkerWrapper.post(schoolParam, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<BaseEntity>> updateHaunt(String haunt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{haunt}, null, changeQuickRedirect, true, 3433, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        hauntParam hauntParam2 = new hauntParam();
        hauntParam2.haunt = haunt;
        return HttpWorkerWrapper.post(hauntParam2, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    /**
     * The height is an int posted with no range check, so zero or negative values go out
     * unchanged. updateWeight behaves the same way.
     */
    public static Observable<RspQueenDefault<BaseEntity>> updateHeight(int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(height)}, null, changeQuickRedirect, true, 3434, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        HeightParam heightParam = new HeightParam();
        heightParam.height = height;
        return HttpWorkerWrapper.post(heightParam, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<BaseEntity>> updateWeight(int weight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(weight)}, null, changeQuickRedirect, true, 3435, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        WeightParam weightParam = new WeightParam();
        weightParam.weight = weight;
        return HttpWorkerWrapper.post(weightParam, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    /**
     * Province and city go out in the same request. Neither is checked, so a null for either is
     * placed in the param as null.
     */
    public static Observable<RspQueenDefault<BaseEntity>> updateHomeTown(String province, String city) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{province, city}, null, changeQuickRedirect, true, 3436, new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        HomeTownParam homeTownParam = new HomeTownParam();
        homeTownParam.province = province;
        homeTownParam.city = city;
        return HttpWorkerWrapper.post(homeTownParam, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    /**
     * Generic field update that posts the map's key/value pairs directly to the URL
     * ServiceInfoManager holds for USER_INFO_UPDATE, bypassing HttpWorkerWrapper and the param
     * classes. It returns EntityResponse rather than RspQueenDefault, so subscribers get a
     * different wrapper type than with the other update methods.
     */
    public static Observable<EntityResponse<BaseEntity>> updateUserInfoFields(Map<String, String> kvs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{kvs}, null, changeQuickRedirect, true, 3437, new Class[]{Map.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The URL is looked up on every call, so a change in ServiceInfoManager takes effect on
        // the next request. The raw RspQueenDefault passed here still parses the reply as
        // BaseEntity.
        return HttpRequestManager.create(AppContextHolder.getAppContext()).postWithParams(ServiceInfoManager.getInstance().getUrl(USER_INFO_UPDATE_KEY), kvs, new RspQueenDefault(BaseEntity.class));
    }

    /**
     * Area and job travel together in one ProfessionParam, the same two-field shape as
     * updateHomeTown.
     */
    public static Observable<RspQueenDefault<BaseEntity>> updateProfession(String area, String job) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{area, job}, null, changeQuickRedirect, true, 3438, new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ProfessionParam professionParam = new ProfessionParam();
        professionParam.area = area;
        professionParam.job = job;
        return HttpWorkerWrapper.post(professionParam, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    /**
     * Sends a GET with a param that has no fields of its own. The reply is parsed as
     * IntegrityRspEntity.
     */
    public static Observable<RspQueenDefault<IntegrityRspEntity>> getUserInfoIntegrity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3439, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new UserInfoIntegrityParam(), new RspQueenDefault<IntegrityRspEntity>(IntegrityRspEntity.class), (byte) 0);
    }

    /**
     * Posts a face picture URL to the USER_VERIFY_FACE key and parses the reply as
     * VerifyResultEntity.
     */
    public static Observable<RspQueenDefault<VerifyResultEntity>> verifyFace(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 3440, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        VerifyFaceParam verifyFaceParam = new VerifyFaceParam();
        // For a null or empty url, the field stays null and the request is still posted. For
        // example, verifyFace("") sends a VerifyFaceParam whose face_pic_url is unset, not an
        // empty string.
        if (!TextUtils.isEmpty(url)) {
            verifyFaceParam.face_pic_url = url;
        }
        return HttpWorkerWrapper.post(verifyFaceParam, new RspQueenDefault<VerifyResultEntity>(VerifyResultEntity.class), (byte) 0);
    }

    /**
     * The caller builds UserPhoneBindParam with the phone number, dial code, code and sms_id. It
     * is posted as is, with no checks here.
     */
    public static Observable<RspQueenDefault<BaseEntity>> bindPhone(UserPhoneBindParam param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param}, null, changeQuickRedirect, true, 3441, new Class[]{UserPhoneBindParam.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.post(param, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    /**
     * Sends a GET with an empty param and parses the reply as PhoneStatus inside RspQueenDefault.
     */
    public static Observable<RspQueenDefault<PhoneStatus>> getPhoneStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3442, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        RspQueenDefault<PhoneStatus> statusResponse = new RspQueenDefault<>(PhoneStatus.class);
        return HttpWorkerWrapper.get(new UserPhoneStatusParam(), statusResponse, (byte) 0);
    }

    /**
     * Uses RspQueenData, not RspQueenDefault, as the reply wrapper. The wrapper object handed to
     * HttpWorkerWrapper decides the Observable's element type, so swapping it changes what every
     * subscriber receives.
     */
    public static Observable<RspQueenData<UserAgreeStatus>> getUserAgreeStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3443, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        RspQueenData<UserAgreeStatus> rspQueenData = new RspQueenData<>(UserAgreeStatus.class);
        return HttpWorkerWrapper.get(new UserProParam(), rspQueenData, (byte) 0);
    }

    /**
     * Sends a GET with no fields to the USER_PRO_WINDOW_PASS key and parses the reply only as a
     * BaseEntity.
     */
    public static Observable<RspQueenData<BaseEntity>> getUserProPass() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3444, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        RspQueenData<BaseEntity> rspQueenData = new RspQueenData<>(BaseEntity.class);
        return HttpWorkerWrapper.get(new UserProPassParam(), rspQueenData, (byte) 0);
    }

    /**
     * Posts the background image URL through USER_INFO_UPDATE in the field bg_image, like the
     * other single-field updates.
     */
    public static Observable<RspQueenDefault<BaseEntity>> updateBackground(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 3445, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserBgParam param = new UserBgParam();
        param.bg_image = url;
        return HttpWorkerWrapper.post(param, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    /**
     * Despite the get prefix, this sends a POST. toUid is placed in peer_id.
     */
    public static Observable<RspQueenData<BaseEntity>> getUserWatchHome(int toUid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(toUid)}, null, changeQuickRedirect, true, 3446, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserWatchHomeParam userWatchHomeParam = new UserWatchHomeParam();
        userWatchHomeParam.peer_id = toUid;
        return HttpWorkerWrapper.post(userWatchHomeParam, new RspQueenData<>(BaseEntity.class), (byte) 0);
    }

    /**
     * Sends a GET with no fields to FACE_GOLD_COUNT_GET and parses the reply as
     * FaceGoldCountConfig.
     */
    public static Observable<RspQueenData<FaceGoldCountConfig>> getFaceGoldCountConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3447, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new FaceGoldCountParam(), new RspQueenData<>(FaceGoldCountConfig.class), (byte) 0);
    }

    /**
     * Also parses the reply as FaceGoldCountConfig, so this method and getFaceGoldCountConfig hand
     * subscribers the same entity class from different keys. chat_from is forwarded unchanged.
     */
    public static Observable<RspQueenData<FaceGoldCountConfig>> getFaceChatGuide(int chat_from) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(chat_from)}, null, changeQuickRedirect, true, 3448, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        FaceChatGuideParam param = new FaceChatGuideParam();
        param.chat_from = chat_from;
        return HttpWorkerWrapper.get(param, new RspQueenData<>(FaceGoldCountConfig.class), (byte) 0);
    }

    /**
     * Sends a POST with one type to USER_INFO_OPTION_CONFIG and parses the reply as
     * BaseInfoResultEntity. This differs from getInterestItems, which sends a type by GET to
     * CONFIG_OPTION.
     */
    public static Observable<RspQueenData<BaseInfoResultEntity>> getUserInfoConfig(String type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 3449, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        UserInfoConfigParam param = new UserInfoConfigParam();
        param.type = type;
        return HttpWorkerWrapper.post(param, new RspQueenData<>(BaseInfoResultEntity.class), (byte) 0);
    }

    /**
     * Sends a GET with an empty UserConfigParam and parses the reply as UserConfigEntity.
     */
    public static Observable<RspQueenData<UserConfigEntity>> getUserConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3450, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new UserConfigParam(), new RspQueenData<>(UserConfigEntity.class), (byte) 0);
    }

    /**
     * Reads hobby detail as InterestItemEntity. Note that updateHobbyList takes the profile
     * package's HobbyEntity, while updateHobby takes UserInfoEntity.HobbyEntity; these are two
     * different types.
     */
    public static Observable<RspQueenData<InterestItemEntity>> getHobbyDetail() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3451, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return HttpWorkerWrapper.get(new HobbyDetailParam(), new RspQueenData<>(InterestItemEntity.class), (byte) 0);
    }

    /**
     * Posts the whole list in one request through USER_INFO_UPDATE. The list is assigned, not
     * copied, so the param object sees any later changes the caller makes to it.
     */
    public static Observable<RspQueenDefault<BaseEntity>> updateHobbyList(List<HobbyEntity> hobbys) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{hobbys}, null, changeQuickRedirect, true, 3452, new Class[]{List.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        HobbyUpdateParam param = new HobbyUpdateParam();
        param.hobby = hobbys;
        // The reply is parsed into the declared RspQueenDefault type.
        return HttpWorkerWrapper.post(param, new RspQueenDefault<BaseEntity>(BaseEntity.class), (byte) 0);
    }

    /**
     * Each of the three photo methods posts its own param class to its own key. Add and delete
     * send image_url; update sends both the old and new URLs.
     */
    public static Observable<RspQueenData<BaseEntity>> addPhoto(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 3453, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        PhotoAddParam param = new PhotoAddParam();
        param.image_url = url;
        return HttpWorkerWrapper.post(param, new RspQueenData<>(BaseEntity.class), (byte) 0);
    }

    /**
     * Neither URL is checked before it is posted.
     */
    public static Observable<RspQueenData<BaseEntity>> updatePhoto(String oldUrl, String newUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldUrl, newUrl}, null, changeQuickRedirect, true, 3454, new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        PhotoUpdateParam param = new PhotoUpdateParam();
        param.old_image_url = oldUrl;
        param.new_image_url = newUrl;
        return HttpWorkerWrapper.post(param, new RspQueenData<>(BaseEntity.class), (byte) 0);
    }

    public static Observable<RspQueenData<BaseEntity>> deletePhoto(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 3455, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        PhotoDeleteParam param = new PhotoDeleteParam();
        param.image_url = url;
        return HttpWorkerWrapper.post(param, new RspQueenData<>(BaseEntity.class), (byte) 0);
    }

    /**
     * The annotation supplies the endpoint key and the URL builder. Every param class here sets
     * flag to false and uses InkeDefaultURLBuilder, so they differ only in key and fields.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_GET", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class UserInfoParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set either from QueenUserManager's uid or from the caller's argument.
         */
        public int query_uid;
    }

    /**
     * Public so callers can fill it before calling addUserInfo, since nothing in this class sets
     * its fields. gender is an int and stays 0 if never assigned.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_ADD", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class UserInfoAddParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int gender;
        public String nick;
        public String portrait;
        public String birth;//生日
        public String invitation_code;

    }

    /**
     * The key matches CONFIG_OPTION_KEY above but is written as a literal.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "CONFIG_OPTION", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class InterestTagsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String type;
    }

    /**
     * The only USER_INFO_UPDATE param that holds a list of strings along with a type and category.
     * updateHobby is its user.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class UpdateUserInfoParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String type;
        public List<String> value;
        public String category;
    }

    /**
     * This is one of twelve param classes bound to USER_INFO_UPDATE. Each holds only the field or
     * fields that one update method sets.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class SignParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String signature;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class MediaParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String portrait;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class NickParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String nick;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class SchoolParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String school;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class hauntParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String haunt;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class HeightParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Defaults to 0 if the caller never assigns it. updateHeight always assigns it.
         */
        public int height;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class WeightParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int weight;
    }


    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class HomeTownParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String province;
        public String city;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class ProfessionParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String area;
        public String job;
    }

    /**
     * Has no fields; the class only carries the USER_INFO_INTEGRITY key.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_INTEGRITY", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class UserInfoIntegrityParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Refers to USER_VERIFY_FACE_KEY, so this endpoint follows the constant, while all the other
     * keys are literals.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = USER_VERIFY_FACE_KEY, flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class VerifyFaceParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String face_pic_url;
    }

    /**
     * Public, unlike the user-info params, because callers of bindPhone construct and fill it
     * themselves.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_PHONENUM_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class UserPhoneBindParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String phone_number;
        public String dial_code;
        public String code;
        public String sms_id;
    }

    /**
     * Fieldless param classes such as this one carry only their endpoint key into a GET.
     * UserProParam, UserProPassParam, FaceGoldCountParam, UserConfigParam and HobbyDetailParam
     * work the same way.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_PHONENUM_STATUS_GET", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class UserPhoneStatusParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_PRO_WINDOW", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class UserProParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_PRO_WINDOW_PASS", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class UserProPassParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    private static class UserBgParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String bg_image;
    }

    /**
     * peer_id is an int, so getUserWatchHome passes toUid through with no conversion.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_WATCH_HOME", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class UserWatchHomeParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int peer_id;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "FACE_GOLD_COUNT_GET", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class FaceGoldCountParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * chat_from holds the argument getFaceChatGuide receives, forwarded on a GET.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "FACE_AUTHENTICATION_GUIDE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class FaceChatGuideParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int chat_from;
    }

    /**
     * type holds the argument getUserInfoConfig receives. It is sent by POST, not GET.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_OPTION_CONFIG", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class UserInfoConfigParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String type;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_CONFIG_GET", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class UserConfigParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "HOBBY_DETAIL", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class HobbyDetailParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Public, yet it shares USER_INFO_UPDATE with the private update params. hobby holds the
     * caller's list reference.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_INFO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class HobbyUpdateParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<HobbyEntity> hobby;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_PHOTO_ADD", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class PhotoAddParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String image_url;
    }

    /**
     * Carries both URLs in a single request to USER_PHOTO_UPDATE.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_PHOTO_UPDATE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class PhotoUpdateParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String old_image_url;
        public String new_image_url;
    }

    /**
     * Carries the URL to remove in image_url, the same field name PhotoAddParam uses, but under
     * the USER_PHOTO_DELETE key.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_PHOTO_DELETE", flag = false, urlBuilder = InkeDefaultURLBuilder.class)
    public static class PhotoDeleteParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String image_url;
    }
}
