package com.ralmevia.queen.gift

/**
 * 礼物面板的配色：LIGHT 用于私聊（buzType 1），DARK 用于其他场景。每个函数给出资源 id。
 */
enum class Theme(private val dark: Boolean) {
    /**
     * The functions return resource ids, not colours; resolve them before use.
     */
    LIGHT(false),
    DARK(true);

    fun wallBg(): Int = if (dark) R.color.gift_dark_wall_bg else R.color.gift_light_wall_bg

    fun dividerColorId(): Int = if (dark) R.color.gift_dark_divider else R.color.gift_light_divider

    fun accountMoneyTextColorId(): Int = if (dark) R.color.gift_dark_text else R.color.gift_light_text

    fun sendBtnTextId(): Int = R.string.gift_send

    /**
     * Send button ids depend only on isClick and are the same for both themes.
     */
    fun sendBtnBgId(isClick: Boolean): Int = if (isClick) R.drawable.gift_send_btn_enabled else R.drawable.gift_send_btn_disabled

    fun sendBtnTvColorId(isClick: Boolean): Int = if (isClick) R.color.gift_send_text_enabled else R.color.gift_send_text_disabled

    fun giftNameTextColorId(): Int = if (dark) R.color.gift_dark_text else R.color.gift_light_text

    fun giftPriceTextColorId(): Int = if (dark) R.color.gift_dark_sub_text else R.color.gift_light_sub_text

    fun giftItemBgId(): Int = if (dark) R.drawable.gift_item_bg_dark else R.drawable.gift_item_bg_light

    /**
     * Ids without a dark check are shared by both themes.
     */
    fun giftNumBgId(): Int = R.color.gift_num_bg

    fun giftExpireBgId(): Int = R.color.gift_expire_bg

    fun indicatorSelectedColorId(): Int = R.color.gift_indicator_selected

    fun indicatorUnSelectedColorId(): Int = if (dark) R.color.gift_dark_indicator else R.color.gift_light_indicator

    fun emptyImageId(): Int = R.drawable.gift_empty_icon

    /**
     * Returns a colour resource, the same one giftPriceTextColorId returns.
     */
    fun emptyTextId(): Int = if (dark) R.color.gift_dark_sub_text else R.color.gift_light_sub_text
}
