package com.ralmevia.queen.facetime.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.QueenPermission
import com.ralmevia.queen.base.dialog.DialogOneButton
import com.ralmevia.queen.facetime.FaceTimeMatchContract
import com.ralmevia.queen.facetime.FaceTimeNavigator
import com.ralmevia.queen.facetime.entity.FaceStartMatchEntity
import com.ralmevia.queen.facetime.persenter.FaceMatchPresenter
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.profile.dialog.BindPhoneTipDialog
import com.ralmevia.queen.util.PermissionUtils
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.network.http.DefaultSubscriber

/**
 * 发现页的视频匹配入口：绑定手机、相机与录音权限、服务端检查通过后打开视频匹配页。
 */
class FaceTimeEnterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), FaceTimeMatchContract.MatchMainView {

    private val mPresenter = FaceMatchPresenter()

    init {
        LayoutInflater.from(context).inflate(R.layout.face_time_enter_layout, this)
        mPresenter.setMatchMainView(this)
        // The whole entry view is the click target.
        setOnClickListener { startMatch() }
    }

    /**
     * The order is phone binding, then camera and audio permission, then the server check; the
     * flow stops at the first step that does not pass.
     */
    fun startMatch() {
        //判断绑定手机
        ProfileNetmanager.getPhoneStatus().doOnNext { rqd ->
            if (rqd.isSuccess && rqd.resultEntity != null && rqd.resultEntity.isPhoneBind()) {
                if (QueenPermission.hasPermissions(PermissionUtils.audioCameraPermissions)) {
                    // 0: only checks whether a match may start
                    mPresenter.tryStartMatch(0)
                } else {
                    // Only the permissions still missing are requested; a null or empty list
                    // requests nothing, and the match does not start.
                    PermissionUtils.filterUngrantedPermissions(context as Activity, PermissionUtils.audioCameraPermissions)?.apply {
                        if (!isNullOrEmpty()) {
                            QueenPermission.requestPermissions(context as Activity, AppContextHolder.getString(R.string.apply_for_permission), 102, *this)
                        }
                    }
                }
            } else {
                // Also reached when the status response reports failure or has no entity. A
                // request error skips doOnNext, so neither branch runs.
                BindPhoneTipDialog(context).show()
            }
        }.subscribe(DefaultSubscriber("FaceTimeEnterView startMatch"))
    }

    override fun onStartMatchSuccess(data: FaceStartMatchEntity?) {
        // 0 shows the server's fail_msg, 1 opens the match page; null data or any other value does
        // nothing.
        when (data?.success) {
            0 -> DialogOneButton(context).apply {
                setContent(data.fail_msg)
                setButtonText("知道了")
                show()
            }
            1 -> FaceTimeNavigator.launch(context)
        }
    }

    override fun onStartMatchFail(errorCode: Int, errorMessage: String?) {
        // Error 10010 opens the gold dialog instead of the toast.
        if (errorCode == 10010) {
            WithDrawLauncher.dispatchGoldNoneDialog(context, 5)
        } else {
            ToastUtils.showToast(errorMessage)
        }
    }
}
