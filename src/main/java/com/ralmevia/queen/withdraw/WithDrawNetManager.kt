package com.ralmevia.queen.withdraw

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.withdraw.entity.AccountWithDrawEntity
import com.ralmevia.queen.withdraw.entity.AlipayInfoEntity
import com.ralmevia.queen.withdraw.entity.BalanceEntity
import com.ralmevia.queen.withdraw.entity.CertificationResultEntity
import com.ralmevia.queen.withdraw.entity.CertificationTokenEntity
import com.ralmevia.queen.withdraw.entity.CoinGoldRecordResult
import com.ralmevia.queen.withdraw.entity.CoinLessWindowResult
import com.ralmevia.queen.withdraw.entity.CoinPayListEntity
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.ralmevia.queen.withdraw.entity.RechargeAdEntity
import com.ralmevia.queen.withdraw.entity.WithDrawRuleEntity
import com.ralmevia.queen.withdraw.entity.WxEnableEntity
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

/**
 * @Description: 钱包（余额、商品、兑换、提现、支付渠道、实名认证）网络请求
 */
object WithDrawNetManager {

    /**
     * The reads here use GET. Exchange, withdraw and the certification result use POST.
     */
    @JvmStatic
    fun queryAccountBalance(): Observable<RspQueenData<BalanceEntity>> =
            HttpWorkerWrapper.get(BalanceParam(), RspQueenData(BalanceEntity::class.java), 0)

    /**
     * scene chooses which product list comes back. The recharge screen defaults it to 3.
     */
    @JvmStatic
    fun getProductListByScenes(scene: Int): Observable<RspQueenData<ProductListEntity>> =
            HttpWorkerWrapper.get(ProductListParam().also { it.scene = scene }, RspQueenData(ProductListEntity::class.java), 0)

    @JvmStatic
    fun getWithDrawInfo(): Observable<RspQueenData<AccountWithDrawEntity>> =
            HttpWorkerWrapper.get(WithDrawInfoParam(), RspQueenData(AccountWithDrawEntity::class.java), 0)

    /**
     * Sends only the product id. The price and points come from the server's product.
     */
    @JvmStatic
    fun pointExchangeResult(product_id: Long): Observable<RspQueenData<BaseEntity>> =
            HttpWorkerWrapper.post(PointExchangeParam().also { it.product_id = product_id }, RspQueenData(BaseEntity::class.java), 0)

    @JvmStatic
    fun getWithDrawRule(): Observable<RspQueenData<WithDrawRuleEntity>> =
            HttpWorkerWrapper.get(WithDrawRuleParam(), RspQueenData(WithDrawRuleEntity::class.java), 0)

    @JvmStatic
    fun pointWithDraw(product_id: Long, account: String?, name: String?): Observable<RspQueenData<BaseEntity>> {
        val param = PointWithDrawParam()
        param.product_id = product_id
        // account and name are never null in the request. A missing value goes as an empty string.
        param.account = account ?: ""
        param.name = name ?: ""
        return HttpWorkerWrapper.post(param, RspQueenData(BaseEntity::class.java), 0)
    }

    @JvmStatic
    fun getAlipayInfo(): Observable<RspQueenData<AlipayInfoEntity>> =
            HttpWorkerWrapper.get(AlipayInfoParam(), RspQueenData(AlipayInfoEntity::class.java), 0)

    @JvmStatic
    fun getCertToken(uid: Int, idCard: String?): Observable<RspQueenData<CertificationTokenEntity>> {
        val param = CertTokenParam()
        param.uid = uid
        // A null id card is sent as an empty string, not left out.
        param.id_card = idCard ?: ""
        return HttpWorkerWrapper.get(param, RspQueenData(CertificationTokenEntity::class.java), 0)
    }

    @JvmStatic
    fun certificationResult(entity: CertificationResultEntity): Observable<RspQueenData<BaseEntity>> {
        val param = CertResultParam()
        // uid and type go as they are. Each nullable string field goes as an empty string when
        // null.
        param.uid = entity.uid
        param.type = entity.type
        param.bizSeqNo = entity.bizSeqNo ?: ""
        param.orderNo = entity.orderNo ?: ""
        param.idNo = entity.idNo ?: ""
        param.idType = entity.idType ?: ""
        param.name = entity.name ?: ""
        return HttpWorkerWrapper.post(param, RspQueenData(BaseEntity::class.java), 0)
    }

    @JvmStatic
    fun getPayList(): Observable<RspQueenData<CoinPayListEntity>> =
            HttpWorkerWrapper.get(PayListParam(), RspQueenData(CoinPayListEntity::class.java), 0)

    @JvmStatic
    fun wxEnable(): Observable<RspQueenData<WxEnableEntity>> =
            HttpWorkerWrapper.get(WxEnableParam(), RspQueenData(WxEnableEntity::class.java), 0)

    @JvmStatic
    fun getCoinLessWindow(): Observable<RspQueenData<CoinLessWindowResult>> =
            HttpWorkerWrapper.get(CoinLessWindowParam(), RspQueenData(CoinLessWindowResult::class.java), 0)

    /**
     * Banner for a scene. RechargeActivity uses the same scene as its product list.
     */
    @JvmStatic
    fun getRechargeAdBanner(scene: Int): Observable<RspQueenData<RechargeAdEntity>> =
            HttpWorkerWrapper.get(RechargeAdParam().also { it.scene = scene }, RspQueenData(RechargeAdEntity::class.java), 0)

    /**
     * One page of the coin (type 1) or gold (type 2) flow, after the record lastId ("" for the first).
     */
    @JvmStatic
    fun getCoinGoldRecords(lastId: String, coinType: Int): Observable<RspQueenData<CoinGoldRecordResult>> {
        val param = CoinGoldRecordsParam()
        param.last_id = lastId
        param.type = coinType
        return HttpWorkerWrapper.get(param, RspQueenData(CoinGoldRecordResult::class.java), 0)
    }

    /**
     * The urlKey picks the endpoint. A class with no fields sends no parameters of its own.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "COIN_BALANCE_QUERY", builder = InkeDefaultURLBuilder::class)
    private class BalanceParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "COIN_PRODUCT_LIST", builder = InkeDefaultURLBuilder::class)
    private class ProductListParam : ParamEntity() {
        var scene = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "ACCOUNT_WITHDRAW_INFO", builder = InkeDefaultURLBuilder::class)
    private class WithDrawInfoParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "POINT_EXCHANGE", builder = InkeDefaultURLBuilder::class)
    private class PointExchangeParam : ParamEntity() {
        var product_id: Long = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "WITHDRAW_RULE", builder = InkeDefaultURLBuilder::class)
    private class WithDrawRuleParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "POINT_WITHDRAW", builder = InkeDefaultURLBuilder::class)
    private class PointWithDrawParam : ParamEntity() {
        var product_id: Long = 0
        /**
         * Defaults match the empty-string handling above, so a field never holds null.
         */
        var account = ""
        var name = ""
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "WITHDRAW_ALIPAY_INFO", builder = InkeDefaultURLBuilder::class)
    private class AlipayInfoParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CERTIFICATION_TOKEN", builder = InkeDefaultURLBuilder::class)
    private class CertTokenParam : ParamEntity() {
        var uid = 0
        var id_card = ""
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "CERTIFICATION_RESULT", builder = InkeDefaultURLBuilder::class)
    private class CertResultParam : ParamEntity() {
        var uid = 0
        var type = 0
        /**
         * Names kept as given, matching the CertificationResultEntity fields copied into them.
         */
        var bizSeqNo = ""
        var orderNo = ""
        var idNo = ""
        var idType = ""
        var name = ""
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "COIN_PAY_LIST", builder = InkeDefaultURLBuilder::class)
    private class PayListParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "WX_PAY_ENABLE", builder = InkeDefaultURLBuilder::class)
    private class WxEnableParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "COIN_LESS_WINDOW", builder = InkeDefaultURLBuilder::class)
    private class CoinLessWindowParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "RECHARGE_AD_BANNER", builder = InkeDefaultURLBuilder::class)
    private class RechargeAdParam : ParamEntity() {
        var scene = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "COIN_GOLD_RECORDS", builder = InkeDefaultURLBuilder::class)
    private class CoinGoldRecordsParam : ParamEntity() {
        var last_id = ""
        var type = 0
    }
}
