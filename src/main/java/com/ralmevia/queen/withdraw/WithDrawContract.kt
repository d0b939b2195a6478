package com.ralmevia.queen.withdraw

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.withdraw.entity.AccountWithDrawEntity
import com.ralmevia.queen.withdraw.entity.AlipayInfoEntity
import com.ralmevia.queen.withdraw.entity.BalanceEntity
import com.ralmevia.queen.withdraw.entity.CertificationResultEntity
import com.ralmevia.queen.withdraw.entity.CertificationTokenEntity
import com.ralmevia.queen.withdraw.entity.CoinPayListEntity
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.ralmevia.queen.withdraw.entity.WithDrawRuleEntity
import com.ralmevia.queen.withdraw.entity.WxEnableEntity
import rx.Observable

/**
 * Models, presenters and views of the wallet: balance and products, point exchange and
 * withdrawal, pay channels, and real-name certification.
 */
interface WithDrawContract {

    /**
     * Wallet reads plus the point exchange. Exchange and withdraw go by product id.
     */
    interface WithDrawInfoModel {
        fun queryAccountBalance(): Observable<RspQueenData<BalanceEntity>>
        fun getProductListByScenes(scene: Int): Observable<RspQueenData<ProductListEntity>>
        fun getWithDrawInfo(): Observable<RspQueenData<AccountWithDrawEntity>>
        fun pointExchangeResult(product_id: Long): Observable<RspQueenData<BaseEntity>>
    }

    /**
     * Each load reports through the callback or view the presenter was built with. detach ends
     * that link.
     */
    interface WithDrawInfoPresenter {
        fun loadWithDrawInfo()
        fun loadProductList(scene: Int)
        fun loadBalance()
        fun exchangePoints(points: Long)
        fun detach()
    }

    /** The wallet screen: balance, products of a scene, withdrawal texts, an exchange's result. */
    interface WithDrawResultCallback {
        fun queryAccountBalance(balanceEntity: BalanceEntity)
        fun getProductListByScenes(productListEntity: ProductListEntity)
        fun getWithDrawInfo(accountWithDrawEntity: AccountWithDrawEntity)
        fun pointExchangeResult(baseEntity: BaseEntity?)
    }

    /**
     * Point-to-gold screen. The product list may be null.
     */
    interface PointExGoldView {
        fun requestProductSuccess(datas: MutableList<ProductListEntity.CoinProductEntity>?)
        fun requestBalanceSuccess(balanceEntity: BalanceEntity)
        fun exchangeSuccess()
    }

    /** A product list of one scene; null when it could not be had. */
    interface ProductListCallback {
        fun requestSuccess(products: MutableList<ProductListEntity.CoinProductEntity>?)
    }

    /**
     * Gets the balance entity itself, not only a number.
     */
    interface BalanceView {
        fun showBalance(balanceEntity: BalanceEntity)
    }

    /**
     * Rule text, Alipay account info and the withdrawal itself.
     */
    interface WithDrawModel {
        fun getWithDrawRule(): Observable<RspQueenData<WithDrawRuleEntity>>
        /**
         * A null account or name is sent as an empty string by WithDrawNetManager.
         */
        fun pointWithDraw(product_id: Long, account: String?, name: String?): Observable<RspQueenData<BaseEntity>>
        fun getAlipayInfo(): Observable<RspQueenData<AlipayInfoEntity>>
    }

    /**
     * withDraw takes points, while the model's pointWithDraw takes a product id.
     */
    interface AlipayWithDrawPresenter {
        fun withDraw(points: Long, account: String?, name: String?)
        fun loadWithDrawRule()
        fun loadAlipayInfo()
        fun detach()
    }

    /**
     * Errors come as the server code and message. The message may be null.
     */
    interface AlipayInfoView {
        fun showError(errorCode: Int, errorMessage: String?)
        fun showAlipayInfo(alipayInfoEntity: AlipayInfoEntity)
        fun showWithDrawRule(withDrawRuleEntity: WithDrawRuleEntity)
    }

    /**
     * Pay channel list, and whether WeChat pay is open.
     */
    interface PayModel {
        fun getPayList(): Observable<RspQueenData<CoinPayListEntity>>
        fun wxEnable(): Observable<RspQueenData<WxEnableEntity>>
    }

    /**
     * Gets its lifecycle from BasePresenter instead of its own detach.
     */
    interface PayPresenter : BasePresenter {
        fun getPayList()
        fun wxEnable()
    }

    /** aliEnabled is false when the server lists Alipay as closed; wxEnabled when WeChat pay is open. */
    interface PayView {
        fun setButtonsEnabled(aliEnabled: Boolean, wxEnabled: Boolean)
    }

    interface CertificationModel {
        /**
         * A null idCard is sent as an empty string.
         */
        fun getCertToken(uid: Int, idCard: String?): Observable<RspQueenData<CertificationTokenEntity>>
        fun setToken(tokenEntity: CertificationTokenEntity?)
        /**
         * Name and id card entered on the page, kept for the later steps.
         */
        fun setPageInfo(name: String?, idCard: String?)
        fun getUserName(): String?
        fun getUserIDCard(): String?
        fun getToken(): CertificationTokenEntity?
        fun certificationResult(entity: CertificationResultEntity?): Observable<RspQueenData<BaseEntity>>
    }

    /**
     * The view is set through setCertificationCallback, not the constructor.
     */
    interface CertificationPresenter {
        fun setCertificationCallback(view: CertificationView)
        fun showAccountInfo(accountName: String?, accountNumber: String?)
        /** Asks the server for the face-verification token of this uid and id card. */
        fun showCertificationError(uid: Int, idCard: String?)
        fun showCertificationToken(tokenEntity: CertificationTokenEntity?)
        fun getCertificationToken(): CertificationTokenEntity?
        fun getAccountName(): String?
        fun getAccountNumber(): String?
        fun showCertificationResult(entity: CertificationResultEntity?)
        /**
         * Drops the view so no result arrives after the screen has gone.
         */
        fun detach()
    }

    /**
     * CertFail carries the server error code and message. CertResult carries no data.
     */
    interface CertificationView {
        fun getCertToken(entity: CertificationTokenEntity?)
        fun CertResult()
        fun CertFail(errorCode: Int, errorMessage: String?)
    }
}
