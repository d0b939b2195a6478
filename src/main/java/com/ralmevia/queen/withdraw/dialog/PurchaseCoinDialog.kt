package com.ralmevia.queen.withdraw.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.CommonDialog
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.withdraw.WithDrawContract
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.ralmevia.queen.withdraw.model.PayPresenterImpl
import com.quavatro.ingkee.base.utils.GlobalContext

/**
 * 购买金币：选中的商品用支付宝或微信下单支付。服务端关闭的支付渠道按钮不可点。
 */
class PurchaseCoinDialog(context: Context, private val product: ProductListEntity.CoinProductEntity, private val from: Int)
    : CommonDialog(context), WithDrawContract.PayView {

    private val presenter = PayPresenterImpl(this)

    init {
        setContentView(R.layout.purchase_coin_dialog)
        // to_num is the coin amount the user receives; from_num is the money charged.
        findViewById<TextView>(R.id.coin_tv)?.text = String.format(GlobalContext.getString(R.string.recharge_coin_num), product.to_num)
        findViewById<TextView>(R.id.money_tv)?.text = String.format(GlobalContext.getString(R.string.recharge_money_num), product.from_num)
        findViewById<View>(R.id.dialog_close)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.ali_pay)?.setOnClickListener { buy("alipay") }
        findViewById<View>(R.id.wx_pay)?.setOnClickListener { buy("weixin") }
        // The answer comes back through setButtonsEnabled, so both buttons keep their layout state
        // until then.
        presenter.wxEnable()
    }

    private fun buy(platform: String) {
        val param = QueenGoodsBuyManager.GoodsBuyParam()
        param.from = from
        // The dialog stays open after an order is submitted; only the close button dismisses it.
        QueenGoodsBuyManager.instance.orderSubmit(param, product.product_id, false, platform)
    }

    override fun setButtonsEnabled(aliEnabled: Boolean, wxEnabled: Boolean) {
        // A closed Alipay channel stays visible but cannot be clicked, while a closed WeChat
        // channel is hidden entirely.
        findViewById<View>(R.id.ali_pay)?.isEnabled = aliEnabled
        findViewById<View>(R.id.wx_pay)?.visibility = if (wxEnabled) View.VISIBLE else View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The pay presenter is released when the dialog leaves the window, not on dismiss.
        presenter.release()
    }
}
