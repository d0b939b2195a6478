package com.ralmevia.queen.vip

import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.pay.entity.ProductOrderResult
import com.ralmevia.queen.vip.entity.ProductBannersResult
import com.ralmevia.queen.vip.entity.ProductsResult
import com.ralmevia.queen.vip.entity.VipAdPopopEntity
import com.ralmevia.queen.vip.entity.VipPrivilegeDataEntity
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

/**
 * @Description: 会员商品、下单、特权、广告弹窗 网络请求
 */
class VipNetManager {

    /**
     * Products, banners, orders and the privilege guide are requested without an instance. Only
     * the ad pop-up goes through instance.
     */
    companion object {
        @JvmField
        val instance = VipNetManager()

        /**
         * The products of one goods type (vip, svip, voice_publish, voice_match).
         */
        fun getProducts(type: String): Observable<RspQueenData<ProductsResult>> {
            val param = ProductsParam()
            param.product_type = type
            return HttpWorkerWrapper.get(param, RspQueenData(ProductsResult::class.java), 0)
        }

        fun getProductBanners(type: String): Observable<RspQueenData<ProductBannersResult>> {
            val param = ProductBannersParam()
            param.product_type = type
            return HttpWorkerWrapper.get(param, RspQueenData(ProductBannersResult::class.java), 0)
        }

        /**
         * This is the only POST here; every other request is a GET.
         */
        fun submitOrder(param: VipOrderSubmitParam): Observable<RspQueenData<ProductOrderResult>> {
            return HttpWorkerWrapper.post(param, RspQueenData(ProductOrderResult::class.java), 0)
        }

        fun vipPrivilegeGuide(): Observable<RspQueenData<VipPrivilegeDataEntity>> {
            return HttpWorkerWrapper.get(PrivilegeGuideParam(), RspQueenData(VipPrivilegeDataEntity::class.java), 0)
        }
    }

    /**
     * The VIP pop-up configured for one place in the app (its file name, e.g. "voice_match_failed").
     */
    fun requestAdPopup(filename: String): Observable<RspQueenData<VipAdPopopEntity>> {
        val param = AdPopupParam()
        param.filename = filename
        return HttpWorkerWrapper.get(param, RspQueenData(VipAdPopopEntity::class.java), 0)
    }

    /**
     * urlKey names the endpoint each parameter class is sent to, and each class below has its own
     * key.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "VIP_ORDER_SUBMIT", builder = InkeDefaultURLBuilder::class)
    class VipOrderSubmitParam : ParamEntity() {
        /**
         * Until the caller sets them, these stay 0 and "".
         */
        var product_id: Long = 0
        var is_sub = 0
        var pay_platform = ""
        var source = 0
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "VIP_PRODUCT_LIST", builder = InkeDefaultURLBuilder::class)
    private class ProductsParam : ParamEntity() {
        var product_type = ""
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "VIP_PRODUCT_BANNERS", builder = InkeDefaultURLBuilder::class)
    private class ProductBannersParam : ParamEntity() {
        var product_type = ""
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "VIP_PRIVILEGE_GUIDE", builder = InkeDefaultURLBuilder::class)
    private class PrivilegeGuideParam : ParamEntity()

    @ParamBuilderAnnotations.ParamRequest(urlKey = "VIP_AD_POPUP", builder = InkeDefaultURLBuilder::class)
    private class AdPopupParam : ParamEntity() {
        var filename = ""
    }
}
