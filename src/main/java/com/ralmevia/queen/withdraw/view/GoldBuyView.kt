package com.ralmevia.queen.withdraw.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.withdraw.GridSpacingItemDecoration
import com.ralmevia.queen.withdraw.WithDrawContract
import com.ralmevia.queen.withdraw.adapter.GoldBuyAdapter
import com.ralmevia.queen.withdraw.dialog.PointExCoinDialog
import com.ralmevia.queen.withdraw.entity.BalanceEntity
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.ralmevia.queen.withdraw.model.PayPresenterImpl
import com.ralmevia.queen.withdraw.presenter.WithDrawPresenter
import com.quavatro.ingkee.base.utils.GlobalContext

/**
 * 金币购买面板：余额、一个场景的金币商品、支付宝 / 微信支付，以及用积分兑换金币的入口
 */
class GoldBuyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), WithDrawContract.ProductListCallback, WithDrawContract.BalanceView, WithDrawContract.PayView {

    private val adapter = GoldBuyAdapter()
    /**
     * This view implements both contracts, so the casts pick which one each presenter reports to,
     * with one presenter per contract.
     */
    private val productPresenter = WithDrawPresenter(this as WithDrawContract.ProductListCallback)
    private val balancePresenter = WithDrawPresenter(this as WithDrawContract.BalanceView)
    private val payPresenter = PayPresenterImpl(this)
    /**
     * May still be null when the user opens the exchange dialog; it is passed on as is.
     */
    private var exchangeListener: PointExCoinDialog.ExchangeSuccessListener? = null
    /**
     * Stays 0 until initData is called, so orders placed before that carry from 0.
     */
    private var from = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.gold_buy_view, this, true)
        val list = findViewById<RecyclerView>(R.id.gold_list)
        list.layoutManager = GridLayoutManager(context, 3)
        list.addItemDecoration(GridSpacingItemDecoration(3, 20, false))
        list.adapter = adapter
        findViewById<View>(R.id.ali_pay).setOnClickListener { buy("alipay") }
        findViewById<View>(R.id.wx_pay).setOnClickListener { buy("weixin") }
        findViewById<View>(R.id.point_exchange).setOnClickListener {
            val dialog = PointExCoinDialog(context)
            // The listener is read at click time, so a listener set later still reaches dialogs
            // opened after that.
            dialog.setListener(exchangeListener)
            dialog.show()
        }
    }

    fun setExchangeListener(listener: PointExCoinDialog.ExchangeSuccessListener) {
        exchangeListener = listener
    }

    /**
     * Nothing is loaded until this is called; from is sent with every order placed from this
     * panel.
     */
    fun initData(from: Int, scene: Int) {
        this.from = from
        productPresenter.loadProductList(scene)
        // The balance is requested with loadWithDrawInfo, not loadBalance, and showBalance is the
        // only balance callback here.
        balancePresenter.loadWithDrawInfo()
        payPresenter.wxEnable()
    }

    private fun buy(platform: String) {
        val productId = adapter.getSelectProductId()
        // -1 means no product is selected, so no order is submitted.
        if (productId == -1L) {
            ToastUtils.showToastNormal(GlobalContext.getString(R.string.gold_buy_choose))
            return
        }
        val param = QueenGoodsBuyManager.GoodsBuyParam()
        param.from = from
        QueenGoodsBuyManager.instance.orderSubmit(param, productId, false, platform)
    }

    override fun requestSuccess(products: MutableList<ProductListEntity.CoinProductEntity>?) {
        // A null list leaves the current products on screen.
        if (products != null) {
            adapter.setData(products)
        }
    }

    override fun showBalance(balanceEntity: BalanceEntity) {
        findViewById<TextView>(R.id.gold_balance).text = String.format(GlobalContext.getString(R.string.gold_balance_num), balanceEntity.coin)
    }

    override fun setButtonsEnabled(aliEnabled: Boolean, wxEnabled: Boolean) {
        // This follows the same rule as the purchase dialog: Alipay is disabled but stays visible,
        // while WeChat is hidden.
        findViewById<View>(R.id.ali_pay).isEnabled = aliEnabled
        findViewById<View>(R.id.wx_pay).visibility = if (wxEnabled) View.VISIBLE else View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // All three presenters are let go together when the view leaves the window.
        productPresenter.detach()
        balancePresenter.detach()
        payPresenter.release()
    }
}
