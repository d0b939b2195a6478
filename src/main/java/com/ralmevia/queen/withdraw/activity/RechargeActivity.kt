package com.ralmevia.queen.withdraw.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.pay.event.AliPayEvent
import com.ralmevia.queen.pay.event.PayEvent
import com.ralmevia.queen.withdraw.WithDrawContract
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.queen.withdraw.adapter.RechargeAdapter
import com.ralmevia.queen.withdraw.entity.BalanceEntity
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.ralmevia.queen.withdraw.presenter.WithDrawPresenter
import com.ralmevia.queen.withdraw.view.RechargeAdBanner
import com.quavatro.ingkee.base.utils.GlobalContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值：余额、场景广告、可买的金币商品；点商品弹出支付框，支付成功后关掉它并刷新余额。
 * 由 WithDrawLauncher.openRecharge / openRechargeWithScene 打开（extra "from"、"scene"）。
 */
class RechargeActivity : BaseActivity(), WithDrawContract.ProductListCallback, WithDrawContract.BalanceView {

    private var adapter: RechargeAdapter? = null
    /**
     * The activity is both a ProductListCallback and a BalanceView. The cast picks the constructor
     * and gives each presenter one role.
     */
    private val productPresenter = WithDrawPresenter(this as WithDrawContract.ProductListCallback)
    private val balancePresenter = WithDrawPresenter(this as WithDrawContract.BalanceView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        initTitleBarView()
        mNavigationBarView?.setTitle(getString(R.string.recharge_title))
        mNavigationBarView?.setBackClickListener { finish() }
        // Passed on to the adapter. 0 when the opener gave none.
        val from = intent.getIntExtra("from", 0)
        // 3 when no scene is given. The banner and the product list both use it.
        val scene = intent.getIntExtra("scene", 3)
        adapter = RechargeAdapter(from)
        val list = findViewById<RecyclerView>(R.id.recharge_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        findViewById<TextView>(R.id.coin_detail).setOnClickListener { WithDrawLauncher.openCoinGoldDetail(this, 1) }
        findViewById<RechargeAdBanner>(R.id.recharge_banner).refreshData(scene)
        // Registered so pay results from the adapter's dialog reach this screen. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)
        productPresenter.loadProductList(scene)
        // The balance is loaded again after each payment with result 1.
        balancePresenter.loadWithDrawInfo()
    }

    override fun requestSuccess(products: MutableList<ProductListEntity.CoinProductEntity>?) {
        adapter?.setData(products)
    }

    override fun showBalance(balanceEntity: BalanceEntity) {
        // Fills coin into gold_balance_num.
        findViewById<TextView>(R.id.coin_balance).text = String.format(GlobalContext.getString(R.string.gold_balance_num), balanceEntity.coin)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PayEvent) {
        onPayResult(event.result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AliPayEvent) {
        onPayResult(event.result)
    }

    private fun onPayResult(result: Int) {
        // Only result 1 closes the dialog and reloads the balance. Any other result leaves the
        // dialog open.
        if (result == 1) {
            adapter?.closeDialog()
            balancePresenter.loadWithDrawInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering and detaching keep late events and replies from reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this)
        productPresenter.detach()
        balancePresenter.detach()
    }
}
