/*
 * A clickable LinearLayout that gates the start of a voice match and shows the presenter's
 * results. A tap runs startMatch, which checks in turn that a phone is bound, that record-audio
 * permission is granted and that free attempts remain. Depending on the outcome, it asks the
 * presenter to start a match, opens a goods purchase, requests the permission or shows a
 * bind-phone tip. The presenter reports back through the MatchMainView overrides. refreshLeftCount
 * stores the count that startMatch reads, so a count must have arrived before a tap.
 */
package com.ralmevia.queen.voice_connection.view

import android.app.Activity
import android.content.Context
import android.support.annotation.NonNull
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.QueenPermission
import com.ralmevia.queen.base.dialog.DialogOneButton
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.profile.dialog.BindPhoneTipDialog
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.PermissionUtils
import com.ralmevia.queen.util.TimeUtil
import com.ralmevia.queen.voice_connection.LinkMatchContract
import com.ralmevia.queen.voice_connection.VoiceConnectionNavigator
import com.ralmevia.queen.voice_connection.dialog.RegularDialog
import com.ralmevia.queen.voice_connection.entity.MatchStartEntity
import com.ralmevia.queen.voice_connection.entity.RegularEntity
import com.ralmevia.queen.voice_connection.presenter.LinkMatchPresenterImpl
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjMatchphoneStartClick
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.network.http.DefaultSubscriber

open class LinkEnterView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), LinkMatchContract.MatchMainView {

    /**
     * Each view owns its own presenter; init registers this view so the presenter's callbacks land
     * here.
     */
    private val mPresenter = LinkMatchPresenterImpl()

    /**
     * Stays null until refreshLeftCount runs; startMatch treats a value above zero as a free
     * attempt.
     */
    var count: Int? = null

    init {
        // initLayout runs inside the superclass init, so an override runs before the subclass's
        // own properties are initialized.
        initLayout()
        mPresenter.setMatchMainView(this)

        // The whole view is the button: each tap starts the check chain and sends a tracking event
        // with from set to "0".
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startMatch()

                TrackUtils.track(TrackBjMatchphoneStartClick().apply {
                    from = "0"
                })
            }

        })
    }

    /**
     * [regularEntity]
     * 匹配规则
     */
    override fun getRegular(regularEntity: RegularEntity) {
        // Shows the dialog only when data exists and start_window_tips is non-empty; the cast
        // requires the context to be a FragmentActivity.
        if (regularEntity.data != null && !regularEntity.data.start_window_tips.isNullOrEmpty()) {
            RegularDialog.newInstance(1, "1", "voice_match").apply {
                setListenerAndItems(null, regularEntity.data.start_window_tips)
            }.let {
                (context as FragmentActivity).supportFragmentManager.let { manager ->
                    it.show(manager, "RegularDialog")
                }
            }
        }
    }

    fun requestLeftCount() {
        mPresenter.requestLeftCount()
    }

    fun startMatch() {
        //判断绑定手机
        ProfileNetmanager.getPhoneStatus().doOnNext { rqd ->
            if (rqd.isSuccess && rqd.resultEntity != null && (rqd.resultEntity)?.isPhoneBind()!!) {
                //有权限
                if (QueenPermission.hasPermissions(PermissionUtils.recordAudioPermissions)) {
                    // With free attempts left, the match starts at once; with zero, the purchase
                    // flow opens instead.
                    if (count!! > 0) {
                        //有免费次数
                        mPresenter.tryStartMatch(0)
                    } else {

                        // voiceLimitTime is the time left until midnight, taken from
                        // TimeUtil.getMillisUntilMidnight.
                        QueenGoodsBuyManager.GoodsBuyParam().apply {
                            type = "voice_match"
                            source = 16
                            from = 12
                            voiceLimitTime = TimeUtil.getMillisUntilMidnight()
                        }.let {
                            QueenGoodsBuyManager.instance.buyGoods(context!!, it, object : QueenGoodsBuyManager.OnGoodsBuyCallback {
                                override fun onGoodsBuyCallback(code: Int, msg: String) {
                                    // Only code 1 is acted on: the count is fetched again so the
                                    // next tap sees the bought attempts, and then the purchase
                                    // manager is released.
                                    if (code == 1) {
                                        requestLeftCount()
                                        QueenGoodsBuyManager.instance.release()
                                    }
                                }
                            })
                        }
                    }
                } else {
                    //没权限申请权限
                    PermissionUtils.filterUngrantedPermissions(context as Activity, PermissionUtils.recordAudioPermissions)?.apply {
                        //需要申请
                        if (!isNullOrEmpty()) {
                            // Requests only the permissions that are not yet granted, under
                            // request code 101.
                            QueenPermission.requestPermissions(context as Activity, AppContextHolder.getString(R.string.apply_for_permission), 101, *this)
                        }
                    }
                }
            } else {
                // Covers a failed request, a null result and an unbound phone alike.
                BindPhoneTipDialog(context).show()
            }
        }.subscribe(DefaultSubscriber("startMatch检测绑定手机号"))
    }


    /**
     * The only place count is written; it is called through the presenter after requestLeftCount.
     */
    override fun refreshLeftCount(count: Int) {
        this.count = count
    }

    override fun matchCheckSuccess(@NonNull data: MatchStartEntity) {
        // success 0 shows fail_msg in a one-button dialog, and 1 opens the voice connection screen
        // with argument 2. Any other value does nothing.
        when (data.success) {
            0 -> {
                DialogOneButton(context).apply {
                    setContent(data.fail_msg)
                    setButtonText("知道了")
                    show()
                }
            }

            1 -> context?.let { VoiceConnectionNavigator.launch(it, 2) }
        }
    }

    override fun matchCheckFail(erroeCode: Int, errorMessage: String) {
        // Code 611 opens the gold-none dialog with argument 4; every other code just toasts the
        // message.
        if (erroeCode == 611) {
            if (context == null) return
            WithDrawLauncher.dispatchGoldNoneDialog(context, 4)
        } else {
            ToastUtils.showToast(errorMessage)
        }
    }

    /**
     * Open so subclasses can supply another layout; the layout is inflated into this view as its
     * parent.
     */
    open fun initLayout() {
        LayoutInflater.from(context).inflate(R.layout.link_enter_layout, this)
    }

}
