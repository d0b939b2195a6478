/*
 * Shows a scrolling list of coin products, with an optional extra view pinned at the first
 * position and another at the last. getItemViewType decides which slot each adapter position
 * holds, getItemCount sizes the list around the data, and onBindViewHolder shifts positions so
 * they index into datas. Tapping a product row opens a purchase dialog and sends a click tracking
 * event, both tagged with mFrom. The adapter keeps the most recently opened dialog in mDialog so
 * that closeDialog can dismiss it later.
 */
package com.ralmevia.queen.withdraw.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.withdraw.dialog.PurchaseCoinDialog
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.ralmevia.track.codegen.TrackBjRechargeClick
import com.quavatro.ingkee.base.utils.GlobalContext

/**
 * mFrom is passed unchanged to every PurchaseCoinDialog and stored in every click event as a
 * string.
 */
class RechargeAdapter(private var mFrom: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var datas: MutableList<ProductListEntity.CoinProductEntity>? = null
    /**
     * This holds only the last dialog opened from a row click, so closeDialog cannot reach dialogs
     * that were opened earlier.
     */
    var mDialog: PurchaseCoinDialog? = null

    private var mHeadView: View? = null
    private var mFootView: View? = null

    fun setData(_datas: MutableList<ProductListEntity.CoinProductEntity>?) {
        // The list held before is cleared in place before it is swapped out, so any other holder
        // of that same list sees it emptied.
        datas?.clear()
        datas = _datas
        notifyDataSetChanged()
    }

    fun addFootView(_footView: View) {
        mFootView = _footView
        notifyDataSetChanged()
    }

    fun addHeadView(_headView: View) {
        mHeadView = _headView
        notifyDataSetChanged()
    }

    fun closeDialog() {
        try {
            if (mDialog != null) {
                mDialog?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The forced unwraps depend on getItemViewType returning header or footer types only while the
     * matching view is set.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ITEM_TYPE_HEADER -> EmptyViewHolder(mHeadView!!)
        ITEM_TYPE_FOOTER -> EmptyViewHolder(mFootView!!)
        else -> RechargeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recharge_item, parent, false))
    }

    override fun getItemCount(): Int {
        // For example, 3 products plus both extra views give 5 positions; a null datas counts as
        // 0.
        var count: Int = datas?.size ?: 0

        if (mHeadView != null) {
            count++
        }

        if (mFootView != null) {
            count++
        }
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == ITEM_TYPE_FOOTER) {
            return
        }

        // With no data the rows are not bound at all, even though the extra views still take up
        // positions.
        if (datas == null || datas!!.isEmpty() || datas!!.isEmpty()) {
            return
        }
        if (type == ITEM_TYPE_HEADER) {
            return
        } else if (type == ITEM_TYPE_NORMAL) {
            var realPosition = position
            // With the foot view present and 3 products, positions 1 to 3 map to indices 0 to 2.
            realPosition = getRealPosition(realPosition)
            (holder as RechargeViewHolder).bindData(datas!![realPosition], realPosition)
        }
    }

    // The foot view occupies position 0, so data positions are shifted by one when it is present
    private fun getRealPosition(p: Int): Int = if (mFootView != null) {
        p - 1
    } else {
        p
    }

    companion object {
        const val ITEM_TYPE_NORMAL = 0
        const val ITEM_TYPE_HEADER = 1
        const val ITEM_TYPE_FOOTER = 2

    }

    /**
     * The header check runs first, so when the head view is the only position (head set, foot
     * unset, no data) position 0 is typed as header. With both views set, 3 products give 5
     * positions: 0 is footer, 4 is header, and 1 to 3 are normal rows.
     */
    override fun getItemViewType(position: Int): Int  = if ((mHeadView != null) && position == itemCount - 1) {
        ITEM_TYPE_HEADER
    } else {
        if (mFootView != null && position == 0) ITEM_TYPE_FOOTER else ITEM_TYPE_NORMAL
    }
    /**
     * Wraps a view that was supplied from outside the adapter; it is never bound to data.
     */
    class EmptyViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v)


    inner class RechargeViewHolder constructor(v: View) : RecyclerView.ViewHolder(v) {
        private var image: SimpleDraweeView = v.findViewById(R.id.image)
        private var coinTv: TextView = v.findViewById(R.id.coin_tv)
        private var moneyTv: TextView = v.findViewById(R.id.money_tv)
        private var container: RelativeLayout = v.findViewById(R.id.container)
        private var coinDesc: TextView = v.findViewById(R.id.coin_desc)//商品提供的描述
        private var theDesc: TextView = v.findViewById(R.id.the_desc)

        private var mCoinProductEntity: ProductListEntity.CoinProductEntity? = null

        init {
            container.setOnClickListener(object : View.OnClickListener {
                // The click does nothing until bindData has set a product, and it uses whatever
                // product the recycled holder is bound to at that moment.
                override fun onClick(view: View?) {
                    if (mCoinProductEntity != null) {
                        mDialog = PurchaseCoinDialog(v.context, mCoinProductEntity!!, mFrom)
                        mDialog?.show()
                        TrackBjRechargeClick().let {
                            it.product_id = mCoinProductEntity!!.product_id.toString()
                            it.from = mFrom.toString()
                            TrackUtils.track(it)
                        }
                    }
                }
            })
        }

        fun bindData(p: ProductListEntity.CoinProductEntity, position: Int) {
            mCoinProductEntity = p

            image?.let {
                ImageLoadUtils.loadOriginPicDefault(mCoinProductEntity!!.image_url, it)
            }
            coinTv.text = String.format(GlobalContext.getString(R.string.recharge_coin_num), mCoinProductEntity!!.to_num)
            moneyTv.text = String.format(GlobalContext.getString(R.string.recharge_money_num), mCoinProductEntity!!.from_num)
            // Both branches set visibility because holders are recycled, and a row hidden for an
            // earlier product must show again. TextUtils.isEmpty treats null as empty.
            if (TextUtils.isEmpty(p.desc)) {
                coinDesc.visibility = View.GONE
            } else {
                coinDesc.visibility = View.VISIBLE
                coinDesc.text = p.desc
            }
            // The same reset applies to content_page, so a recycled row never keeps the previous
            // product's text.
            if (TextUtils.isEmpty(p.content_page)) {
                theDesc.visibility = View.GONE
            } else {
                theDesc.visibility = View.VISIBLE
                theDesc.text = p.content_page
            }
        }
    }
}
