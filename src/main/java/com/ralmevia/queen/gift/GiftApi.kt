/*
 * Builds request parameters and typed response holders for gift endpoints, then hands them to
 * HttpWorkerWrapper, which returns an RxJava Observable. Each public method pairs a ParamEntity
 * subclass with an RspQueenData. The subclass's ParamRequest annotation names a URL key and a URL
 * builder class, and the RspQueenData is typed by the expected entity class. Both send overloads
 * share the "SEND_GIFT" key but carry different gift fields. Every call passes 0 as its third
 * argument, which the inline comments call no cache.
 */
package com.ralmevia.queen.gift

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.gift.entity.BagGiftListEntity
import com.ralmevia.queen.gift.entity.BalanceEntity
import com.ralmevia.queen.gift.entity.GiftListEntity
import com.ralmevia.queen.gift.entity.GiftWallEntity
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity

import rx.Observable

/**
 * describe:  Api レイヤー
 * 請求パラメータとレスポンスのモデルを対応させる
 */
object GiftApi {
    /**
     * ギフトレソースを取得
     */
    fun getGiftResource(): Observable<RspQueenDefault<GiftListEntity>> {
        val param = GiftReqParam()
        // Set to 1000 rather than left at the field's default of 0.
        param.page_size = 1000
        // The class token tells the holder which concrete entity type the response should be read
        // into, because the generic type alone is erased at runtime.
        val data = RspQueenData<GiftListEntity>(GiftListEntity::class.java)
        // キャッシュなし
        return HttpWorkerWrapper.get(param, data, 0)
    }

    /**
     * ギフトウォールを取得
     */
    fun getGiftWall(buzType: Int, tabId: String): Observable<RspQueenDefault<GiftWallEntity>> {
        val param = GiftWallReqParam()
        param.buz_type = buzType
        // The single tabId string is stored unchanged in the plural-named field.
        param.tab_ids = tabId
        val data = RspQueenData<GiftWallEntity>(GiftWallEntity::class.java)
        // キャッシュなし
        return HttpWorkerWrapper.get(param, data, 0)
    }

    /**
     * ユーザーの持ち物のギフトを取得
     */
    fun getMyBagList(): Observable<RspQueenData<BagGiftListEntity>> {
        val param = MyBagListParam()
        // Unlike the gift list and wall calls, this one is typed as RspQueenData rather than
        // RspQueenDefault.
        val data = RspQueenData<BagGiftListEntity>(BagGiftListEntity::class.java)
        // キャッシュなし
        return HttpWorkerWrapper.get(param, data, 0)
    }

    /**
     * ホットギフトを送る
     */
    fun sendGift(param: HotGiftSendParam): Observable<RspQueenDefault<BaseEntity>> {
        // The caller creates and fills HotGiftSendParam, so only the response holder is built
        // here.
        val data = RspQueenData<BaseEntity>(BaseEntity::class.java)
        // キャッシュなし
        return HttpWorkerWrapper.post(param, data, 0)
    }

    /**
     * 持ち物のギフトを送る
     */
    fun sendGift(param: BagGiftSendParam): Observable<RspQueenDefault<BaseEntity>> {
        val data = RspQueenData<BaseEntity>(BaseEntity::class.java)
        // キャッシュなし
        return HttpWorkerWrapper.post(param, data, 0)
    }

    //残高照会
    fun queryAccountBalance(): Observable<RspQueenData<BalanceEntity>> {
        // Its annotation names InkeDefaultURLBuilder instead of GiftURLBuilder, and it carries no
        // fields.
        val param = QueryBalanceParam()
        val data = RspQueenData<BalanceEntity>(BalanceEntity::class.java)
        // キャッシュなし
        return HttpWorkerWrapper.get(param, data, 0)
    }

    /**
     * ギフトを取得
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "GIFT_DETAIL", builder = GiftURLBuilder::class)
    private class GiftReqParam : ParamEntity() {
        internal var page_size: Int = 0
    }

    // ギフトウォールを取得
    @ParamBuilderAnnotations.ParamRequest(urlKey = "GIFT_WALL", builder = GiftURLBuilder::class)
    private class GiftWallReqParam : ParamEntity() {
        internal var buz_type: Int = 0
        internal var tab_ids: String? = null
    }

    /**
     * 持ち物のギフト一覧を取得
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "MY_BAG_LIST", builder = GiftURLBuilder::class)
    private class MyBagListParam : ParamEntity() {}

    /**
     * ホットギフトを送る
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "SEND_GIFT", builder = GiftURLBuilder::class)
    class HotGiftSendParam : ParamEntity() {
        /**
         * call_id and peer_id start at 0, and the other three fields start at 1, unless the caller
         * overwrites them.
         */
        var call_id: Long = 0
        var peer_id: Int = 0
        var buz_type: Int = 1
        var wall_id: Long = 1L
        var gift_id: Long = 1L
    }

    /**
     *　持ち物のギフトを送る
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "SEND_GIFT", builder = GiftURLBuilder::class)
    class BagGiftSendParam : ParamEntity() {
        var call_id: Long = 0
        var peer_id: Int = 0
        var buz_type: Int = 1
        /**
         * This overload sends goods_id where the hot-gift parameters carry wall_id and gift_id.
         */
        var goods_id: Long = 1L
    }

    /**
     * 残高を照会する
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "COIN_BALANCE_QUERY", builder = InkeDefaultURLBuilder::class)
    private class QueryBalanceParam : ParamEntity()
}
