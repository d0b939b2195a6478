/*
 * Shows a dialog for a friend-related error code, using the server's error_msg as its text. Codes
 * 9004 and 9005 get a two-button dialog whose left button starts a purchase, and every other code
 * gets a one-button notice.
 */
package com.ralmevia.queen.vip

import android.content.Context
import com.ralmevia.queen.base.dialog.DialogOneButton
import com.ralmevia.queen.base.dialog.DialogTwoButton
import com.ralmevia.queen.pay.QueenGoodsBuyManager

object FriendLimitDialogManager {

    fun showFriendLimitDialog(context: Context, error_code: Int, error_msg: String) {
        when (error_code) {
            // Both codes share one dialog, and the click handler checks error_code again to pick
            // what to buy: 9004 buys "vip" with source 7 and 9005 buys "svip" with source 8, and
            // both use from 14.
            9004, 9005 -> {
                val dialog = DialogTwoButton(context)
                dialog.setContent(error_msg)
                dialog.setLeftText("开通会员")
                dialog.setRightText("暂时不")
                dialog.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
                    override fun onLeftClick(button: DialogTwoButton?) {
                        // The dialog is dismissed before buyGoods runs, and null is passed as the
                        // third argument, so no result handler is attached here.
                        button?.dismiss()
                        when (error_code) {
                            9004 -> {
                                val param = QueenGoodsBuyManager.GoodsBuyParam()
                                param.type = "vip"
                                param.from = 14
                                param.source = 7
                                QueenGoodsBuyManager.getInstance().buyGoods(context, param, null)
                            }
                            9005 -> {
                                val param = QueenGoodsBuyManager.GoodsBuyParam()
                                param.type = "svip"
                                param.source = 8
                                param.from = 14
                                QueenGoodsBuyManager.getInstance().buyGoods(context, param, null)
                            }
                        }
                    }

                    override fun onRightClick(button: DialogTwoButton?) {
                        button?.dismiss()
                    }

                })
                dialog.show()
            }
            else -> {
                // This branch covers any other code, including unknown ones, and only informs the
                // user. No click listener is set on this dialog here.
                val dialog = DialogOneButton(context)
                dialog.setContent(error_msg)
                dialog.setButtonText("知道了")
                dialog.show()
            }
        }
    }

}
