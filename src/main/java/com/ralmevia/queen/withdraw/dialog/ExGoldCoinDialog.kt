/*
 * Shows a confirmation for exchanging one coin product. The constructor builds a full-width
 * layout, fills it from the entity, and wires the close and confirm buttons. Confirm records a
 * tracking event and passes the product id to a callback that the caller registers afterwards with
 * setClickConfirmCallBack; the dialog does not close itself on confirm. Every method and click
 * handler first asks PatchProxy, and when the answer isSupported it skips its own body.
 */
package com.ralmevia.queen.withdraw.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.CommonDialog
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.ralmevia.track.codegen.TrackBjExchangeGold
import com.quavatro.ingkee.base.utils.GlobalContext
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The entity is read into the views only during construction, but the confirm handler keeps the
 * reference and reads product_id again at click time.
 */
class ExGoldCoinDialog(context: Context, coinProductEntity: ProductListEntity.CoinProductEntity) : CommonDialog(context) {
    /**
     * Null until setClickConfirmCallBack runs; while it is null, confirm only sends the tracking
     * event.
     */
    private var clickConfirmCallBack: ClickConfirmCallBack? = null

    interface ClickConfirmCallBack{
        fun onClickConfirmRst(product_id: Long)
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        setContentView(R.layout.exchange_gold_coin)
        val dialogWindow: Window = window
        val layoutParams = dialogWindow.attributes
        // Width is the screen width taken from the application context, not from the dialog's own
        // context; height follows the content.
        layoutParams.width = ScreenUtils.getScreenWidth(GlobalContext.getAppContext())
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = layoutParams
        // Must come after setContentView, because initData and the listener setup below look up
        // views in that layout.
        initData(coinProductEntity)
        findViewById<ImageView>(R.id.dialog_close).setOnClickListener { v ->
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect,  false, 8405, arrayOf(View::class.java), Void::class.java).isSupported) {
                return@setOnClickListener
            }
            dismiss()
        }
        findViewById<Button>(R.id.confirm).setOnClickListener { v ->
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect,  false, 8389, arrayOf(View::class.java), Void::class.java).isSupported) {
                return@setOnClickListener
            }
            var gold = TrackBjExchangeGold();
            // product_id is a Long sent as its decimal text, so 1024 becomes "1024".
            gold.product_id = coinProductEntity.product_id.toString();
            TrackUtils.track(gold);
            clickConfirmCallBack?.onClickConfirmRst(coinProductEntity.product_id);
        }
    }

    private fun initData(entity: ProductListEntity.CoinProductEntity) {
        if (PatchProxy.proxy(arrayOf<Any?>(entity), this, changeQuickRedirect,  false, 8435, arrayOf(ProductListEntity.CoinProductEntity::class.java), Void::class.java).isSupported) {
            return
        }
        ImageLoadUtils.loadOriginPicDefault(entity.image_url,findViewById<SimpleDraweeView>(R.id.exchange_coin_top))
        // from_num fills both this consume text and the button label below, while to_num fills
        // only the middle text, so the user sees the cost twice and the gain once.
        findViewById<TextView>(R.id.exchange_coin_bottom).text = String.format(GlobalContext.getString(R.string.point_exchange_consume),entity.from_num)
        findViewById<TextView>(R.id.exchange_coin_mid).text = String.format(GlobalContext.getString(R.string.point_exchange_text),entity.to_num)
        findViewById<Button>(R.id.confirm).text = String.format(GlobalContext.getString(R.string.point_exchange_pay),entity.from_num)
    }

    /**
     * 设置确认按钮点击回调
     */
    fun setClickConfirmCallBack(clickConfirmCallBack: ClickConfirmCallBack) {
        if (PatchProxy.proxy(arrayOf<Any?>(clickConfirmCallBack), this, changeQuickRedirect,  false, 8436, arrayOf(ClickConfirmCallBack::class.java), Void::class.java).isSupported
            ) {
            return
        }
        this.clickConfirmCallBack = clickConfirmCallBack
    }
}
