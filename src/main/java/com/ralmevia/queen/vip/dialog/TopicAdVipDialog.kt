package com.ralmevia.queen.vip.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.vip.entity.VipAdPopopEntity

/**
 * 话题卡片间的会员广告弹框：展示服务端配置的文案，按钮打开该会员类型的购买弹框
 */
class TopicAdVipDialog(context: Context, private val entity: VipAdPopopEntity) : AppCompatDialog(context, R.style.DialogWithOutInAnimation) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.topic_ad_vip_dialog)
        // The dialog's findViewById may return null, so every view is reached with ?.
        findViewById<TextView>(R.id.ad_title)?.text = entity.title
        findViewById<TextView>(R.id.ad_discount)?.apply {
            text = entity.discount_text
            // Without discount text, the discount line is hidden.
            visibility = if (TextUtils.isEmpty(entity.discount_text)) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.price)?.text = entity.money
        findViewById<TextView>(R.id.tips)?.text = entity.tips
        findViewById<View>(R.id.close)?.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.open_vip)?.apply {
            // If the server sends no button title, the layout's text stays.
            if (!TextUtils.isEmpty(entity.button_title)) text = entity.button_title
            setOnClickListener {
                val buyParam = QueenGoodsBuyManager.GoodsBuyParam()
                // With no product_type the purchase falls back to SVIP. The dialog closes once the
                // purchase starts.
                buyParam.type = if (TextUtils.isEmpty(entity.product_type)) QueenGoodsBuyManager.GoodsType.SVIP else entity.product_type
                QueenGoodsBuyManager.instance.buyGoods(context, buyParam, null)
                dismiss()
            }
        }
    }
}
