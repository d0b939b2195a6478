/*
 * Collects a name and an ID-card number, checks them, and hands them to a CertificationPresenter
 * once camera and audio permissions are held. The presenter reports back through getCertToken,
 * CertResult and CertFail. getCertToken opens the face-certification SDK page using the token and
 * the name and number the presenter stored. Results also arrive as EventBus events on the main
 * thread. Registration with the presenter and EventBus happens in onCreate and is released in
 * onDestroy, so the two stay paired. Success and failure both hide the input layout and fill the
 * same result views.
 */
package com.ralmevia.queen.withdraw.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.library.util.KeyboardUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.QueenPermission
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.PermissionUtils
import com.ralmevia.queen.withdraw.FaceCertificationManager
import com.ralmevia.queen.withdraw.WithDrawContract
import com.ralmevia.queen.withdraw.presenter.CertificationPresenter
import com.ralmevia.queen.withdraw.entity.EntityPatchHolder
import com.ralmevia.queen.withdraw.entity.CertificationResultEntity
import com.ralmevia.queen.withdraw.entity.CertificationTokenEntity
import com.ralmevia.track.codegen.TrackBjCertificationClick
import com.ralmevia.track.codegen.TrackBjCertificationVisit
import com.quavatro.ingkee.base.utils.AppContextHolder
import kotlinx.android.synthetic.main.activity_certification.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CertificationActivity : BaseActivity(), TextWatcher,
    WithDrawContract.CertificationView,
    QueenPermission.PermissionCallbacks {

    /**
     * Created in onCreate and detached in onDestroy; every use goes through ?. so calls are
     * skipped while it is null.
     */
    private var presenter: WithDrawContract.CertificationPresenter? = null
    /**
     * Read from the "from" intent extra, defaulting to 0 when missing, and sent as a string in
     * both the visit and click tracking events.
     */
    private var from: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification)
        if (intent != null) {
            from = intent.getIntExtra("from", 0)
        }
        TrackUtils.track(TrackBjCertificationVisit().let {
            it.from = from.toString()
            return@let it
        })
        presenter = CertificationPresenter()
        presenter?.setCertificationCallback(this)
        // Matched by the unregister in onDestroy; the two @Subscribe methods receive events only
        // while registered.
        EventBus.getDefault().register(this)
        // Both fields share this activity as watcher, so onTextChanged re-reads both fields
        // whichever one changed.
        user_name.addTextChangedListener(this)
        user_id_card.addTextChangedListener(this)
        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Disables the button only when both fields are empty; for example, name "A" with an empty
        // ID enables it. While the button is enabled, every keystroke assigns a fresh click
        // listener, replacing the previous one.
        if (user_name.text.isNullOrEmpty() && user_id_card.text.isNullOrEmpty()) {
            finish_certification.isClickable = false
            finish_certification.setBackgroundResource(R.drawable.finish_certification_un_select_bg)
        } else {
            finish_certification.isClickable = true
            finish_certification.setBackgroundResource(R.drawable.finish_certification_select_bg)
            finish_certification.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    TrackUtils.track(TrackBjCertificationClick().let {
                        it.from = from.toString()
                        return@let it
                    })
                    KeyboardUtils.hideSoftInput(this@CertificationActivity)
                    // Rejects when either field is empty, unlike the enabling rule, which only
                    // needs one field filled.
                    if (user_name.text.isNullOrEmpty() || user_id_card.text.isNullOrEmpty()) {
                        ToastUtils.showToastNormal("信息不能为空！")
                        return
                    }
                    // Counts the raw, untrimmed text, while the presenter receives the trimmed
                    // text.
                    if (user_id_card.text.length != 18) {
                        ToastUtils.showToastNormal("身份证格式有误！")
                        return
                    }
                    // With permissions held, the trimmed values go to showAccountInfo first and
                    // then showCertificationError with the current uid. Without them, only the
                    // still-missing permissions are requested, with request code 102, and nothing
                    // is submitted. The user must tap again after granting, since
                    // onPermissionsGranted does nothing.
                    if (QueenPermission.hasPermissions(PermissionUtils.cameraAudioPermissions)) {
                        presenter?.showAccountInfo(user_name.text.trim().toString(), user_id_card.text.trim().toString())
                        presenter?.showCertificationError(QueenUserManager.getInstance().uid, user_id_card.text.trim().toString())
                    } else {
                        PermissionUtils.filterUngrantedPermissions(
                                this@CertificationActivity,
                                PermissionUtils.cameraAudioPermissions)
                                ?.takeIf {
                                    // Skips the request when the filtered list is null or empty.
                                    it.isNotEmpty()
                                }?.apply {
                                    QueenPermission.requestPermissions(this@CertificationActivity,
                                            AppContextHolder.getString(R.string.apply_for_permission), 102,
                                            *this)
                                }

                    }
                }
            })
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * A null token is ignored. The SDK page opens only when the presenter holds both an account
     * name and number, which the click handler supplied through showAccountInfo.
     */
    override fun getCertToken(entity: CertificationTokenEntity?) {
        if (entity == null) {
            return
        }
        if (presenter?.getAccountName() != null && presenter?.getAccountNumber() != null) {
            FaceCertificationManager.getInstance().openSDKPage(this,
                    entity, QueenUserManager.getInstance().uid,
                    presenter?.getAccountName()!!, presenter?.getAccountNumber()!!)
        }
    }

    override fun CertResult() {
        showSuccessUI()
    }

    /**
     * Code 0 returns early, and only 1203 shows the failure screen; any other code leaves the form
     * visible with no feedback.
     */
    override fun CertFail(errorCode: Int, errorMessage: String?) {
        if (errorCode == 0) {
            return
        }
        if (errorCode == 1203) {
            showFailUI()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
        EventBus.getDefault().unregister(this)
    }

    private fun showSuccessUI() {
        certification_pre_layout.setVisibility(View.GONE)
        certification_result_img.setImageResource(R.drawable.certification_sucess_img)
        certification_result_title.setText(getString(R.string.certification_success_title))
        certification_result_content.setText(getString(R.string.certification_success_content))
    }

    /**
     * A non-null result is handed to the presenter, which reports the outcome back through the
     * view callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CertificationResultEntity?) {
        if (event == null) {
            return
        }
        presenter?.showCertificationResult(event)
    }

    /**
     * Any EntityPatchHolder event, including null, switches to the failure screen without reading
     * its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EntityPatchHolder?) {
        showFailUI()
    }

    private fun showFailUI() {
        certification_pre_layout.setVisibility(View.GONE)
        certification_result_img.setImageResource(R.drawable.certification_fail_img)
        certification_result_title.setText(getString(R.string.certification_fail_title))
        certification_result_content.setText(getString(R.string.certification_fail_content))
    }

    /**
     * Forwards the result to QueenPermission, passing this activity as the callback receiver for
     * the grant and deny methods below.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this@CertificationActivity)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
    }

    /**
     * Shows the same toast for any denied request code.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>?) {
        ToastUtils.showToastNormal("授权失败")
    }
}
