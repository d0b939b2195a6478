/*
 * A dialog for trading points for coins. Construction inflates the layout, wires a three-column
 * product grid to a PointExGoldAdapter, and asks the presenter for the balance and the product
 * list. The presenter answers through the view callbacks, which fill the grid and the points-left
 * label. The exchange button sends the adapter's selected product id to the presenter. A
 * successful exchange notifies the optional listener and then dismisses the dialog.
 */
package com.ralmevia.queen.withdraw.dialog

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.CommonDialog
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.queen.withdraw.GridSpacingItemDecoration
import com.ralmevia.queen.withdraw.WithDrawContract
import com.ralmevia.queen.withdraw.adapter.PointExGoldAdapter
import com.ralmevia.queen.withdraw.entity.BalanceEntity
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.ralmevia.queen.withdraw.presenter.WithDrawPresenter
import com.ralmevia.track.codegen.TrackBjFreeRedemptionClick
import com.ralmevia.track.codegen.TrackBjFreeRedemptionVisit
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.base.utils.GlobalContext

class PointExCoinDialog(context: Context) : CommonDialog(context), WithDrawContract.PointExGoldView {

    interface ExchangeSuccessListener {
        fun exchangeSuccess()
    }

    /**
     * Initializers and init blocks run in declaration order, so the presenter already exists when
     * the init block below calls it.
     */
    val mPresenter: WithDrawContract.WithDrawInfoPresenter = WithDrawPresenter(this)
    var mAdapter: PointExGoldAdapter? = null
    private var mExchangeSuccessListener: ExchangeSuccessListener? = null

    fun setListener(listener: ExchangeSuccessListener?) {
        this.mExchangeSuccessListener = listener
    }

    init {
        setContentView(R.layout.point_ex_coin_dialog)
        findViewById<ImageView>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }

        })
        findViewById<Button>(R.id.ex_change).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // mAdapter is only assigned further down in init, but a click can only arrive
                // after construction. A value of -1 means nothing is selected, so the dialog shows
                // a toast and makes no request.
                val productId = mAdapter!!.getSelectProductId()
                if (productId == -1L) {
                    ToastUtils.showToastNormal("请选择兑换的金币")
                    return
                }
                // The result comes back through exchangeSuccess. The click is tracked right after
                // the request, using the same id.
                mPresenter.exchangePoints(productId)
                val track = TrackBjFreeRedemptionClick()
                track.product_id = productId.toString()
                TrackUtils.track(track)
            }

        })
        mAdapter = PointExGoldAdapter()
        val gridLayoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = gridLayoutManager
        // The span count 3 must match the GridLayoutManager's span count. The spacing is 10dp
        // converted to pixels with the application context.
        findViewById<RecyclerView>(R.id.recycle_view).addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dpToPx(GlobalContext.getAppContext(), 10.0f), false))
        findViewById<RecyclerView>(R.id.recycle_view).adapter = mAdapter
        mPresenter.loadWithDrawInfo()
        // The list is requested once, in the constructor. The argument is passed through
        // unchanged.
        mPresenter.loadProductList(1)
        TrackUtils.track(TrackBjFreeRedemptionVisit())
    }

    override fun requestProductSuccess(datas: MutableList<ProductListEntity.CoinProductEntity>?) {
        // A null list leaves the adapter's current items as they are.
        if (datas != null) {
            mAdapter?.setData(datas)
        }
    }

    override fun requestBalanceSuccess(balanceEntity: BalanceEntity) {
        // The point value from the balance is inserted into the point_left_num string template.
        findViewById<TextView>(R.id.left_point_tv).text = String.format(GlobalContext.getString(R.string.point_left_num), balanceEntity.point)
    }

    override fun exchangeSuccess() {
        ToastUtils.showToastNormal("积分兑换成功")
        // The listener runs before dismiss, while the dialog is still showing.
        mExchangeSuccessListener?.exchangeSuccess()
        dismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The presenter was created with this view, and it is detached each time the dialog leaves
        // the window.
        mPresenter.detach()
    }
}
