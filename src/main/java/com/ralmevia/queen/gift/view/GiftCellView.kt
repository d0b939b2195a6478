/*
 * Renders one gift as a grid cell inflated from item_gift_cell_view. setTheme sets the text
 * colours, the cell and badge backgrounds, and the price typeface. setData fills in the image,
 * name and price, then shows either a count and expiry badge or up to six positioned corner icons.
 * Both setData paths end in updateSelect, which runs or cancels a breathing animation on the gift
 * image; that animation is loaded once and kept in giftBreathAnim.
 */
package com.ralmevia.queen.gift.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.ralmevia.common.util.TtfManager
import com.ralmevia.fresco.FrescoImageLoader
import com.ralmevia.queen.gift.R
import com.ralmevia.queen.gift.Theme
import com.ralmevia.queen.gift.model.GiftModel

class GiftCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Loaded on first selection and reused for every later start; it stays null until the cell has
     * been selected once.
     */
    private var giftBreathAnim: Animation? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_gift_cell_view, this)
    }

    fun setTheme(theme: Theme) {
        findViewById<TextView>(R.id.txtGiftName).setTextColor(resources.getColor(theme.giftNameTextColorId()))
        findViewById<TextView>(R.id.txtGiftPrice).setTextColor(resources.getColor(theme.giftPriceTextColorId()))
        setBackgroundResource(theme.giftItemBgId())
        // The typeface comes from TtfManager using the app assets. The gift_num and
        // gift_expire_time backgrounds must be GradientDrawable instances, or the casts below
        // throw ClassCastException.
        val priceText = TtfManager.getInstance().getPriceText(context.assets)
        (findViewById<TextView>(R.id.gift_num).background as GradientDrawable).setColor(resources.getColor(theme.giftNumBgId()))
        (findViewById<TextView>(R.id.gift_expire_time).background as GradientDrawable).setColor(resources.getColor(theme.giftExpireBgId()))
        findViewById<TextView>(R.id.txtGiftPrice).typeface = priceText
    }

    @SuppressLint("SetTextI18n")
    fun setData(giftModel: GiftModel, type: Int) {
        val giftEntity = giftModel.giftEntity
        FrescoImageLoader.loadImageIfChanged(findViewById(R.id.imgGift), giftEntity.resource?.giftUrl3x, ImageRequest.CacheChoice.DEFAULT)
        findViewById<TextView>(R.id.txtGiftName).text = giftEntity.name
        // The price is currencyNum divided by 1000 with integer division, so a currencyNum of 2500
        // shows "2" followed by currencyType.
        findViewById<TextView>(R.id.txtGiftPrice).text = formatPrice(giftEntity.currencyNum) + giftEntity.currencyType
        val iconSlotIds = listOf(R.id.icon_position_1, R.id.icon_position_2, R.id.icon_position_3, R.id.icon_position_4, R.id.icon_position_5, R.id.icon_position_6)
        // All six icon slots are hidden first so a reused cell does not keep icons from an earlier
        // gift; INVISIBLE keeps their layout space.
        iconSlotIds.forEach { findViewById<View>(it).visibility = View.INVISIBLE }

        // When type is 7, the count is nonzero and the expiry text is not empty, the cell shows
        // the count and expiry badges and returns early, so the icon slots stay hidden.
        if (type == 7 && giftEntity.count != 0 && !giftEntity.expire_time_desc.isNullOrEmpty()) {
            findViewById<TextView>(R.id.gift_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.gift_expire_time).visibility = View.VISIBLE
            // A count of 3 reads "x3".
            findViewById<TextView>(R.id.gift_num).text = "x${giftEntity.count}"
            findViewById<TextView>(R.id.gift_expire_time).text = giftEntity.expire_time_desc
            updateSelect(giftModel.isSelected)
            return
        }
        else {
            // In every other case GONE removes both badges from the layout.
            findViewById<TextView>(R.id.gift_num).visibility = View.GONE
            findViewById<TextView>(R.id.gift_expire_time).visibility = View.GONE
        }

        if (!giftEntity.icons.isNullOrEmpty()) {
            for (effectResourcePos in giftEntity.icons!!) {
                when(effectResourcePos.position) {
                    1-> FrescoImageLoader.loadImageIfChanged(findViewById<SimpleDraweeView>(R.id.icon_position_1), effectResourcePos.url2x, ImageRequest.CacheChoice.DEFAULT)
                    2-> FrescoImageLoader.loadImageIfChanged(findViewById<SimpleDraweeView>(R.id.icon_position_2), effectResourcePos.url2x, ImageRequest.CacheChoice.DEFAULT)
                    3-> FrescoImageLoader.loadImageIfChanged(findViewById<SimpleDraweeView>(R.id.icon_position_3), effectResourcePos.url2x, ImageRequest.CacheChoice.DEFAULT)
                    4-> FrescoImageLoader.loadImageIfChanged(findViewById<SimpleDraweeView>(R.id.icon_position_4), effectResourcePos.url2x, ImageRequest.CacheChoice.DEFAULT)
                    5-> FrescoImageLoader.loadImageIfChanged(findViewById<SimpleDraweeView>(R.id.icon_position_5), effectResourcePos.url2x, ImageRequest.CacheChoice.DEFAULT)
                    6-> FrescoImageLoader.loadImageIfChanged(findViewById<SimpleDraweeView>(R.id.icon_position_6), effectResourcePos.url2x, ImageRequest.CacheChoice.DEFAULT)
                }
                // Position p maps to slot index p - 1, so only positions 1 to 6 become visible. A
                // null position becomes 0, giving index -1, and getOrNull then leaves every slot
                // unchanged. A repeated position loads into the same slot again.
                iconSlotIds.getOrNull((effectResourcePos.position ?: 0) - 1)?.let { findViewById<View>(it).visibility = View.VISIBLE }
            }
        }

        // Reached only when the badge branch did not return, so selection state is applied on both
        // paths.
        updateSelect(giftModel.isSelected)
    }

    private fun startGiftBreathAnim() {
        if (giftBreathAnim == null) {
            giftBreathAnim = AnimationUtils.loadAnimation(context, com.ralmevia.queen.gift.R.anim.gift_breath_anim)
        }
        // Starting the same Animation instance again restarts it on the gift image.
        findViewById<SimpleDraweeView>(R.id.imgGift).startAnimation(giftBreathAnim)
    }

    private fun stopGiftBreathAnim() {
        // Skipped when the animation was never loaded, so deselecting a cell that was never
        // selected does nothing.
        if (giftBreathAnim != null) {
            giftBreathAnim!!.cancel()
            findViewById<SimpleDraweeView>(R.id.imgGift).clearAnimation()
        }
    }

    private fun formatPrice(num: Int): String {
        return "${(num / 1000)}"
    }

    private fun replace(s: String): String {
        var ret = s
        if (s.indexOf(".") > 0) {
            ret = ret.replace("0+?$".toRegex(), "")
            ret = ret.replace("[.]$".toRegex(), "")
        }
        return ret
    }

    /**
     * Public so a caller can change the selection highlight without rebinding the whole cell.
     */
    fun updateSelect(selected: Boolean) {
        if (selected) {
            startGiftBreathAnim()
        } else {
            stopGiftBreathAnim()
        }
    }
}
