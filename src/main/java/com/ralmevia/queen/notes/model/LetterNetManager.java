/*
 * Builds the network calls for letters: fetching a page of the letter list, marking letters read,
 * deleting them, loading one letter's detail, and reading or saving the letter settings. Each
 * public method fills a private ParamEntity subclass from its arguments. That subclass's
 * ParamRequest annotation names the URL key and builder and turns on encryption. The method passes
 * it to HttpWorkerWrapper with a RspQueenDefault built for the expected entity class and returns
 * the resulting Observable. The methods keep no state. Each one first offers the call to
 * PatchProxy and returns the patch's Observable when it reports the call as supported.
 */
package com.ralmevia.queen.notes.model;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.notes.entity.LetterDetailResult;
import com.ralmevia.queen.notes.entity.LetterListRspEntity;
import com.ralmevia.queen.notes.entity.LetterSetRspEntity;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * @Description : 信件管理网络Manager
 */
public class LetterNetManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * URL keys read by the parameter classes' annotations; each constant is bound to exactly one
     * class below.
     */
    public static final String LIST_ACTION = "LETTER_LIST";
    public static final String READ_ACTION = "LETTER_READ";
    public static final String DEL_ACTION = "LETTER_DEL";
    public static final String DETAIL_ACTION = "LETTER_DETAIL";

    public static final String SETTING_SEARCH_ACTION = "LETTER_SETTING_SEARCH";

    public static final String SETTING_ACTION = "LETTER_SETTING";

    /**
     * Parameters for one page of the letter list, filled by getLetterList.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = LIST_ACTION, urlBuilder = InkeDefaultURLBuilder.class, encrypt = true)
    private static class LetterRequestParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 上一个请求返回的letter_id
         */
        public long last_letter_id;

        /**
         * 每页请求的信件数量, 默认20
         */
        public int count;

        /**
         * gender is sent by the list, read, delete and detail requests, copied unchanged from each
         * method's argument.
         */
        public int gender;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = READ_ACTION, urlBuilder = InkeDefaultURLBuilder.class, encrypt = true)
    private static class LetterReadParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 用户传递需要操作的信件id
         */
        public long letter_id;

        /**
         * 标记全部已读
         */
        public int is_all_read;

        public int gender;
    }


    @ParamBuilderAnnotations.ParamRequest(urlKey = DEL_ACTION, urlBuilder = InkeDefaultURLBuilder.class, encrypt = true)
    private static class LetterDelParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 用户传递需要操作的信件id
         */
        public long letter_id;

        /**
         * 标记全部已删
         */
        public int is_all_del;

        public int gender;
    }

    /**
     * Bound to the settings lookup key rather than SETTING_ACTION; it has no fields of its own and
     * is used by getLetterSetting.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = SETTING_SEARCH_ACTION, urlBuilder = InkeDefaultURLBuilder.class, encrypt = true)
    private static class SetParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }


    /**
     * Bound to SETTING_ACTION and used by setLetterSetting to save the two switches below.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = SETTING_ACTION, urlBuilder = InkeDefaultURLBuilder.class, encrypt = true)
    private static class LetterParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 是否允许接收用户的站内信
         */
        public int allow_receive;

        /**
         * 站内信通知开关
         */
        public int letter_notification;
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = DETAIL_ACTION, urlBuilder = InkeDefaultURLBuilder.class, encrypt = true)
    private static class LetterDetailParam extends ParamEntity{
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 性别
         */
        public int gender;

        /**
         * 信件id
         */
        public long letter_id;
    }

    public static Observable<RspQueenDefault<LetterListRspEntity>> getLetterList(long last_letter_id, int gender) {

        // Arguments are boxed into Long and Integer to match the declared class array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{last_letter_id, gender}, null, changeQuickRedirect, true, 3407, new Class[]{Long.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<RspQueenDefault<LetterListRspEntity>>) result.result;
        }

        LetterRequestParam param = new LetterRequestParam();
        param.last_letter_id = last_letter_id;
        param.gender = gender;
        // Page size is fixed at 20 here; callers cannot pass a different count.
        param.count = 20;
        // The RspQueenDefault is built from LetterListRspEntity.class, so the response comes back
        // typed as that entity.
        return HttpWorkerWrapper.post(param, new RspQueenDefault(LetterListRspEntity.class), (byte) 0);
    }

    /**
     * Sends letter_id and is_all_del exactly as given; nothing here checks which of them is meant
     * to apply.
     */
    public static Observable<RspQueenDefault<BaseEntity>> deleteLetters(long letter_id, int is_all_del, int gender) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{letter_id, is_all_del, gender}, null, changeQuickRedirect, true, 3408, new Class[]{Long.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<RspQueenDefault<BaseEntity>>) result.result;
        }
        LetterDelParam param = new LetterDelParam();
        param.letter_id = letter_id;
        param.is_all_del = is_all_del;
        param.gender = gender;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * Same shape as deleteLetters but bound to the read key, with is_all_read in place of
     * is_all_del.
     */
    public static Observable<RspQueenDefault<BaseEntity>> markLetterRead(long letter_id, int is_all_read, int gender) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{letter_id, is_all_read, gender}, null, changeQuickRedirect, true, 3409, new Class[]{Long.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<RspQueenDefault<BaseEntity>>) result.result;
        }
        LetterReadParam param = new LetterReadParam();
        param.letter_id = letter_id;
        param.is_all_read = is_all_read;
        param.gender = gender;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<LetterSetRspEntity>> getLetterSetting() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3410, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable<RspQueenDefault<LetterSetRspEntity>>) result.result;
        }

        SetParam param = new SetParam();
        // The only GET among the letter calls; every other one uses post.
        return HttpWorkerWrapper.get(param, new RspQueenDefault(LetterSetRspEntity.class), (byte) 0);
    }

    public static Observable<RspQueenDefault<BaseEntity>> setLetterSetting(int allow_receive, int letter_notification) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{allow_receive, letter_notification}, null, changeQuickRedirect, true, 3411, new Class[]{Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<RspQueenDefault<BaseEntity>>) result.result;
        }

        LetterParam param = new LetterParam();
        param.allow_receive = allow_receive;
        param.letter_notification = letter_notification;
        return HttpWorkerWrapper.post(param, new RspQueenDefault(BaseEntity.class), (byte) 0);
    }

    /**
     * Argument order is gender then letter_id, the reverse of deleteLetters and markLetterRead.
     */
    public static Observable<RspQueenDefault<LetterDetailResult>> getLetterDetail(int gender, long letter_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gender, letter_id}, null, changeQuickRedirect, true, 3412, new Class[]{Integer.class, Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<RspQueenDefault<LetterDetailResult>>) result.result;
        }
        LetterDetailParam param = new LetterDetailParam();
        param.gender = gender;
        param.letter_id = letter_id;
        // Posted like the others, with encryption set on its parameter class.
        return HttpWorkerWrapper.post(param, new RspQueenDefault(LetterDetailResult.class), (byte) 0);
    }
}
