package com.ralmevia.queen.vip.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.vip.entity.ProductContent
import com.ralmevia.queen.vip.entity.ProductDetail
import com.ralmevia.queen.vip.entity.ProductsResult

/**
 * @desc 购买弹框里的商品列表：一个商品一格，选中一格即选中该商品的订阅或单次购买内容
 */
class VipProductsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnProChooseListener {
        /**
         * isShow: the product has a subscription, so its renewal clause may show; lastChoose: the
         * product's pay_permiss (1 one-time purchase only, 2 subscription only).
         */
        fun onProChoose(productDetail: ProductDetail, productContent: ProductContent, isShow: Boolean, lastChoose: Int)
    }

    private var products: List<ProductDetail> = emptyList()
    private var listener: OnProChooseListener? = null
    /**
     * Whether a product shows its subscription content; this is true until setProducts or a choice
     * changes it.
     */
    private var isSub = true

    var chooseProductDetail: ProductDetail? = null
        private set
    var chooseProductContent: ProductContent? = null
        private set
    /** The shown products' promotion headers, for the pay-click track. */
    var trackPromotions: String = ""
        private set
    /** The shown products' ids, for the pay-click track. */
    var trackPids: String = ""
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setOnProChooseListener(listener: OnProChooseListener) {
        this.listener = listener
    }

    fun setProducts(result: ProductsResult, autoRenew: Boolean, param: QueenGoodsBuyManager.GoodsBuyParam) {
        products = result.products ?: emptyList()
        isSub = autoRenew
        // Uses the content chosen under the new isSub. Ids 11 and 12 give "11,12"; a product with
        // no content adds "null".
        trackPids = products.joinToString(",") { contentOf(it)?.product_id.toString() }
        trackPromotions = products.joinToString(",") { contentOf(it)?.header ?: "" }
        // The old cells are removed. Child i always shows products[i], and refreshItems relies on
        // that order.
        removeAllViews()
        products.forEachIndexed { index, detail ->
            val item = TextView(context)
            item.gravity = Gravity.CENTER
            item.setBackgroundResource(R.drawable.vip_product_item_bg)
            item.setOnClickListener { choose(products[index]) }
            // Width 0 with weight 1 gives every cell an equal share of the row.
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        refreshItems()
    }

    /**
     * Chooses the product holding this id, or the first product when none does.
     */
    fun selectProduct(pid: Long) {
        // Matches either the one-time or the subscription product id. With an empty list it
        // returns without choosing.
        val detail = products.firstOrNull { it.buy?.product_id == pid || it.sub?.product_id == pid }
                ?: products.firstOrNull() ?: return
        choose(detail)
    }

    fun hasSubProduct(): Boolean = products.any { it.sub != null }

    fun getPurchaseType(): Int = chooseProductDetail?.pay_permiss ?: 0

    /**
     * Switches the chosen product between its subscription and its one-time purchase.
     */
    fun updateSub(sub: Boolean) {
        isSub = sub
        // Only the content changes here; the listener is not told.
        chooseProductContent = chooseProductDetail?.let { contentOf(it) }
        refreshItems()
    }

    private fun choose(detail: ProductDetail) {
        // pay_permiss 1 forces the one-time content. Otherwise the subscription is used when the
        // product has one, overriding any earlier updateSub.
        isSub = detail.pay_permiss != 1 && detail.sub != null
        chooseProductDetail = detail
        // With neither sub nor buy, the detail is marked chosen, but the content, cells and
        // listener stay as they were.
        val content = contentOf(detail) ?: return
        chooseProductContent = content
        refreshItems()
        listener?.onProChoose(detail, content, detail.sub != null, detail.pay_permiss)
    }

    private fun contentOf(detail: ProductDetail): ProductContent? =
            if (isSub && detail.sub != null || detail.buy == null) detail.sub else detail.buy

    private fun refreshItems() {
        for (i in 0 until childCount) {
            val item = getChildAt(i) as TextView
            val content = contentOf(products[i])
            // Each cell has up to three lines: header, name, and the price joined from unit
            // symbol, amount and unit, such as "$" "30" "/month" giving "$30/month". Empty lines
            // are dropped.
            item.text = if (content == null) "" else listOf(content.header, content.name,
                    (content.money_unit_display ?: "") + (content.money_display ?: "") + (content.unit_display ?: ""))
                    .filter { !TextUtils.isEmpty(it) }.joinToString("\n")
            // Compared by identity, so only the exact object chosen is selected.
            item.isSelected = products[i] === chooseProductDetail
        }
    }
}
