package com.ralmevia.queen.withdraw.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.TextView
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.withdraw.GridSpacingItemDecoration
import com.ralmevia.queen.withdraw.WithDrawContract
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.queen.withdraw.adapter.WithDrawLevelAdapter
import com.ralmevia.queen.withdraw.dialog.ExGoldCoinDialog
import com.ralmevia.queen.withdraw.entity.AccountWithDrawEntity
import com.ralmevia.queen.withdraw.entity.AlipayInfoEntity
import com.ralmevia.queen.withdraw.entity.BalanceEntity
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.ralmevia.queen.withdraw.entity.WithDrawRuleEntity
import com.ralmevia.queen.withdraw.presenter.AlipayPresenter
import com.ralmevia.queen.withdraw.presenter.WithDrawPresenter
import com.quavatro.ingkee.base.utils.GlobalContext

/**
 * 积分提现中心：积分余额、提现档位（type 1 兑换金币，其他提现到支付宝）、提现规则和提现播报。
 * 由 WithDrawLauncher.openWithDraw / openWithDrawFrom 打开（extra "from"）。
 */
class WithDrawActivity : BaseActivity(), WithDrawContract.WithDrawResultCallback, WithDrawContract.AlipayInfoView,
        WithDrawLevelAdapter.OnItemClickCallback {

    private val adapter = WithDrawLevelAdapter()
    /**
     * The cast fixes which view contract this presenter reports to; its results arrive through the
     * WithDrawResultCallback methods below.
     */
    private val presenter = WithDrawPresenter(this as WithDrawContract.WithDrawResultCallback)
    private val alipayPresenter = AlipayPresenter(this)
    /**
     * Stays null until showAlipayInfo runs, and Alipay withdrawals are refused while it is null.
     */
    private var alipayInfo: AlipayInfoEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        initTitleBarView()
        mNavigationBarView?.setTitle(getString(R.string.withdraw_title))
        mNavigationBarView?.setBackClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.withdraw_list)
        // The decoration below is also given 3 columns; change both together or the spacing will
        // not match the grid.
        list.layoutManager = GridLayoutManager(this, 3)
        list.addItemDecoration(GridSpacingItemDecoration(3, 20, false))
        list.adapter = adapter
        adapter.setCallBack(this)
        findViewById<TextView>(R.id.gold_detail).setOnClickListener { WithDrawLauncher.openCoinGoldDetail(this, 2) }
        // These five loads are independent and may answer in any order, so each callback updates
        // only its own view.
        presenter.loadWithDrawInfo()
        presenter.loadProductList(SCENE_WITHDRAW)
        presenter.loadBalance()
        alipayPresenter.loadWithDrawRule()
        alipayPresenter.loadAlipayInfo()
    }

    override fun onItemClick(coinProductEntity: ProductListEntity.CoinProductEntity) {
        // Type 1 exchanges points for gold coins after a confirmation dialog; every other type
        // withdraws to the bound Alipay account.
        if (coinProductEntity.type == 1) {
            val dialog = ExGoldCoinDialog(this, coinProductEntity)
            dialog.setClickConfirmCallBack(object : ExGoldCoinDialog.ClickConfirmCallBack {
                override fun onClickConfirmRst(product_id: Long) {
                    presenter.exchangePoints(product_id)
                    // The dialog closes once the request is sent, not when it finishes; the
                    // outcome comes to pointExchangeResult or showError.
                    dialog.dismiss()
                }
            })
            dialog.show()
            return
        }
        val info = alipayInfo
        // Covers both an Alipay info that has not loaded yet and an account with no Alipay bound.
        if (info == null || TextUtils.isEmpty(info.account)) {
            ToastUtils.showToastNormal(getString(R.string.withdraw_no_alipay))
            return
        }
        alipayPresenter.withDraw(coinProductEntity.product_id, info.account, info.name)
    }

    override fun queryAccountBalance(balanceEntity: BalanceEntity) {
        findViewById<TextView>(R.id.point_balance).text = String.format(GlobalContext.getString(R.string.point_left_num), balanceEntity.point)
    }

    override fun getProductListByScenes(productListEntity: ProductListEntity) {
        productListEntity.product_list?.let { adapter.refreshData(it) }
    }

    override fun getWithDrawInfo(accountWithDrawEntity: AccountWithDrawEntity) {
        // The argument is not used; the text comes from the presenter, and null shows as empty.
        findViewById<TextView>(R.id.withdraw_notice).text = presenter.withDrawAccount ?: ""
    }

    override fun pointExchangeResult(baseEntity: BaseEntity?) {
        // After an exchange, reload the info and the balance so the point total on screen is
        // current.
        presenter.loadWithDrawInfo()
        presenter.loadBalance()
    }

    override fun showError(errorCode: Int, errorMessage: String?) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToastNormal(errorMessage)
        }
        // Withdraw info is reloaded after every error, even when there is no message to show.
        presenter.loadWithDrawInfo()
    }

    override fun showAlipayInfo(alipayInfoEntity: AlipayInfoEntity) {
        alipayInfo = alipayInfoEntity
        findViewById<TextView>(R.id.alipay_account).text = alipayInfoEntity.account
    }

    override fun showWithDrawRule(withDrawRuleEntity: WithDrawRuleEntity) {
        // One rule per line; a null rule list leaves the text empty.
        findViewById<TextView>(R.id.withdraw_rule).text = withDrawRuleEntity.exchange_rules?.joinToString("\n") ?: ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both presenters were built with this activity as their view, so both are detached here.
        presenter.detach()
        alipayPresenter.detach()
    }

    companion object {
        /** The product scene of the withdrawal levels. */
        const val SCENE_WITHDRAW = 2
    }
}
