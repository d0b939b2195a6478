/*
 * A full-screen dialog fragment that asks the user either to buy svip or to recharge coins, chosen
 * by the "type" argument and the pop entity handed in before showing. The caller builds it with
 * newInstance and must call setPopEntity before the view is created, because onViewCreated fills
 * the texts only when the entity's class matches the type. The continue button starts a purchase
 * or recharge flow. The dialog closes on any of these: a successful purchase callback, the
 * recharge screen being dismissed, a PayEvent or AliPayEvent with result 1, the end of the coin
 * countdown, or a tap on the close icon. EventBus registration happens in onViewCreated and is
 * released in onDestroy.
 */
package com.ralmevia.queen.voice_connection.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.pay.event.AliPayEvent
import com.ralmevia.queen.pay.event.PayEvent
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.voice_connection.Base1V1DialogFragment
import com.ralmevia.queen.voice_connection.entity.PopBaseEntity
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity
import com.ralmevia.queen.voice_connection.entity.PopSvipEntity
import com.ralmevia.queen.voice_connection.view.CountDownProgress
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjPhoneGoldshortageVisit
import com.ralmevia.track.codegen.TrackBjRemindbuyVisit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LinkCommonDialog : Base1V1DialogFragment() {

    companion object {
        fun newInstance(from: Int, type: String): LinkCommonDialog {
            val dialog = LinkCommonDialog()
            val args = Bundle()
            // The type travels as a string and is parsed back to Int in onCreate, so it must hold
            // a numeric value such as "2", or toInt throws.
            args.putString("type", type)
            args.putInt("from", from)
            dialog.arguments = args
            return dialog
        }
    }

    private var type: Int = 0
    private var from: Int = 0
    private var countDownProgress: CountDownProgress? = null

    /**
     * This is not written into arguments, so it exists only if setPopEntity was called on this
     * instance; when it is null no branch below fills the texts.
     */
    private var popEntity: PopBaseEntity? = null

    fun setPopEntity(popEntity: PopBaseEntity) {
        this.popEntity = popEntity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if (arg != null) {
            // The !! throws if the "type" key is missing. A string like "3" becomes 3 and selects
            // the coin variant.
            type = arg.getString("type")!!.toInt()
            from = arg.getInt("from")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.link_common_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the countdown finishes, the dialog dismisses itself. Only the coin variant starts
        // the timer.
        countDownProgress = view.findViewById(R.id.timer_progress)
        countDownProgress?.setCallBack(object : CountDownProgress.OnCountDownFinishListener {
            override fun onCountDownFinished() {
                dismissSafely()
            }
        })
        // Registering here and unregistering in onDestroy keeps the two pay-event subscribers
        // active for as long as the fragment lives.
        EventBus.getDefault().register(this)
        // The type and the entity class must agree. Types 2 and 3 share the coin layout. A
        // mismatch, such as type 1 with a PopBuyCoinEntity, leaves the layout's default texts.
        if (type == 1 && this.popEntity is PopSvipEntity) {
            showSvipDialog((this.popEntity as PopSvipEntity?)!!)
        } else if (type == 2 && this.popEntity is PopBuyCoinEntity) {
            showCoinDialog((this.popEntity as PopBuyCoinEntity?)!!)
        } else if (type == 3 && this.popEntity is PopBuyCoinEntity) {
            showCoinDialog((this.popEntity as PopBuyCoinEntity?)!!)
        }
        // type 1 buys svip, types 2 and 3 open the recharge flow
        requireView().findViewById<TextView>(R.id.continue_btn).setOnClickListener {
            // A detached fragment ignores clicks, since the context!! calls below would otherwise
            // throw.
            if (context == null) return@setOnClickListener
            when (type) {
                1 -> {
                    val param = QueenGoodsBuyManager.GoodsBuyParam()
                    param.type = "svip"
                    param.from = 15
                    param.source = 2
                    QueenGoodsBuyManager.instance
                        .buyGoods(context!!, param, object : QueenGoodsBuyManager.OnGoodsBuyCallback {
                            override fun onGoodsBuyCallback(result: Int, errMsg: String) {
                                // Only result 1 closes the dialog. Any other result leaves it
                                // open.
                                if (result == 1) {
                                    dismissSafely()
                                }
                            }
                        })
                }
                2 -> {
                    // Dismissing the recharge screen closes this dialog whether or not a payment
                    // was made.
                    WithDrawLauncher.openRechargeWithScene(context!!, 1, 4, object : DialogInterface.OnDismissListener {
                        override fun onDismiss(dialogInterface: DialogInterface?) {
                            dismissSafely()
                        }
                    })
                }
                3 -> {
                    WithDrawLauncher.openRechargeWithScene(context!!, 2, 5, object : DialogInterface.OnDismissListener {
                        override fun onDismiss(dialogInterface: DialogInterface?) {
                            dismissSafely()
                        }
                    })
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.dialog_close).setOnClickListener {
            dismissSafely()
        }
    }

    private fun showCoinDialog(popEntity: PopBuyCoinEntity) {
        val event = TrackBjPhoneGoldshortageVisit().apply {
            from = this@LinkCommonDialog.from.toString()
        }
        TrackUtils.track(event)
        // The coin variant shows the timer block and hides the vip icon. showSvipDialog does the
        // reverse.
        requireView().findViewById<FrameLayout>(R.id.coin_timer_icon).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.get_vip_icon).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.content_tv).text = popEntity.text
        requireView().findViewById<TextView>(R.id.continue_btn).text = popEntity.button_title
        requireView().findViewById<TextView>(R.id.bottom_tv).text = popEntity.tips
        // The countdown field is in seconds and is converted to milliseconds, so 15 becomes
        // 15000L.
        countDownProgress?.setCountdownTime(popEntity.countdown * 1000L)
        countDownProgress?.startCountDown()
    }

    private fun showSvipDialog(popEntity: PopSvipEntity) {
        val event = TrackBjRemindbuyVisit().apply {
            from = this@LinkCommonDialog.from.toString()
        }
        TrackUtils.track(event)
        requireView().findViewById<FrameLayout>(R.id.coin_timer_icon).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.get_vip_icon).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.content_tv).text = popEntity.text
        requireView().findViewById<TextView>(R.id.continue_btn).text = popEntity.button_title
        requireView().findViewById<TextView>(R.id.bottom_tv).text = popEntity.tips
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A transparent background and match-parent size let the inflated layout draw the whole
        // screen instead of a default dialog frame.
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PayEvent) {
        // Result 1 from either payment channel closes the dialog. This is delivered on the main
        // thread, so dismissSafely touches views from the UI thread.
        if (event.result == 1) {
            dismissSafely()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AliPayEvent) {
        if (event.result == 1) {
            dismissSafely()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in onViewCreated so the bus does not keep delivering
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

}
