/*
 * Acts as the app's entry screen: it makes sure the storage permissions are held, then routes by
 * login state and a remote topic check. The flow runs from onCreate through
 * alreadyLoadContentView, then either a permission request or jumpLogin. Permission outcomes come
 * back through QueenPermission into onPermissionsGranted or onPermissionsDenied. A denial leads to
 * a settings dialog that sets isPermissionBack, and onResume then checks again and schedules
 * jumpLogin after a delay. Pending work is held in mSubscription and cleared in onDestroy.
 */
package com.wellara.assassin.launcher

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.network.netchange.NetworkChangeReceiver
import com.ralmevia.common.util.ActivityCollector
import com.ralmevia.track.codegen.TrackBjLaunchVisit
import com.ralmevia.track.codegen.TrackBjStotagePermissionDialogVisit
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.QueenPermission
import com.wellara.assassin.base.dialog.DialogOneButton
import com.ralmevia.queen.chat.ChatLifecycle
import com.ralmevia.queen.login.LoginNavigator
import com.wellara.assassin.topic.TopicNetMannager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.PermissionUtils
import com.quavatro.ingkee.base.utils.ResourceUtils
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit

/**
 * Launch
 */
class SocialLauncherActivity : BaseActivity(), QueenPermission.PermissionCallbacks {
    /**
     * Holds the topic-check and delayed-jump subscriptions; clear() in onDestroy unsubscribes them
     * but leaves the composite usable.
     */
    private val mSubscription: CompositeSubscription = CompositeSubscription()
    /**
     * Set only by the settings dialog's confirm button, so onResume can tell a return from app
     * settings apart from any other resume; it is reset once the permissions are held.
     */
    private var isPermissionBack = false

    override fun commonStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes at once
        // and skips tracking, layout and the permission flow.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        ActivityCollector.INST.init(ResourceUtils.getAppContext(), this)
        TrackUtils.track(TrackBjLaunchVisit())
        setContentView(R.layout.launcher_layout)
        Logger.info("Social_LauncherActivity", "alreadyLoadContentView()_pre")
        alreadyLoadContentView()
    }

    override fun needActivityTransitionAnim(): Boolean = false

    /**
     * 检查授权
     */
    private fun alreadyLoadContentView() {
        // 判断是否有权限
        if (!QueenPermission.hasPermissions(PermissionUtils.storagePermissions)) {
            // 获取没有被授权的权限
            val permissions = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.storagePermissions)
            // 申请授权
            if (permissions != null && permissions.isNotEmpty()) {
                // Request code 100 is passed through, but the callbacks below ignore requestCode.
                // If the filtered list is null or empty, nothing is requested and the screen just
                // waits.
                QueenPermission.requestPermissions(
                        this,
                        ResourceUtils.getString(R.string.apply_for_permission),
                        100,
                        *permissions
                )
            }
        } else {
            jumpLogin()
        }
    }

    private fun jumpLogin() {
        // There are three routes: logged out goes to the pre-login screen; logged in with IS_CHECK
        // stored goes straight to startMainActivity; otherwise the network topic check decides.
        val isLogin = QueenUserManager.getInstance().isLogin()
        if (!isLogin) {
            LoginNavigator.startLoginPreActivity(this)
            finish()
        } else {
            val isCheckPref = PreferenceUtils.booleanPref("IS_CHECK", false)
            if (isCheckPref.get()) {
                startMainActivity()
                return
            }

            Logger.info("Social_LauncherActivity", "topicCheck()_pre")
            // Outcomes of the check: success with isSent false calls enterWithPermissionCheck and
            // finishes, leaving the pref unset; success with isSent true stores IS_CHECK and calls
            // startMainActivity; an unsuccessful result or null entity or data calls
            // startMainActivity without storing; an error also calls startMainActivity.
            val subscribe = TopicNetMannager.checkVoiceTopic()
                    .doOnNext { rqd ->
                        if (rqd.isSuccess && rqd.resultEntity != null && rqd.resultEntity.data != null) {
                            val data = rqd.resultEntity.data
                            if (!data.isSent) {
                                Logger.info("Social_LauncherActivity", "topicCheck()_Example")
                                LoginNavigator.enterWithPermissionCheck(this)
                                finish()
                                // return@doOnNext exits only the lambda, which skips the
                                // startMainActivity call below for this case.
                                return@doOnNext
                            }
                            isCheckPref.set(true)
                        }
                        Logger.info("Social_LauncherActivity", "topicCheck()_skipPage")
                        startMainActivity()
                    }
                    .doOnError { startMainActivity() }
                    .subscribe(DefaultSubscriber("topicCheck"))
            mSubscription.add(subscribe)
        }
    }

    private fun startMainActivity() {
        // Only delegates to LoginNavigator.checkFirstPermission; the launcher does not finish
        // itself here.
        LoginNavigator.checkFirstPermission(this)
    }

    override fun onResume() {
        super.onResume()
        val isHasPermission = QueenPermission.hasPermissions(PermissionUtils.storagePermissions)
        // After a return from settings, missing permissions bring the dialog back again, which can
        // repeat. Once they are granted, the receiver is registered and jumpLogin runs 500 ms
        // later on the main thread; that task is added to mSubscription so destruction cancels it.
        if (isPermissionBack) {
            if (!isHasPermission) {
                showToPermissionSetDialog()
            } else {
                isPermissionBack = false
                NetworkChangeReceiver.register(ResourceUtils.getAppContext())
                val subscriptionPermissionGranted = AndroidSchedulers.mainThread().createWorker().schedule(
                        Action0 { jumpLogin() },
                        500, TimeUnit.MILLISECONDS
                )
                mSubscription.add(subscriptionPermissionGranted)
            }
        }
        // Runs on every resume, even before permissions are granted, and onPermissionsGranted
        // calls it as well, so it can run more than once.
        ChatLifecycle.initChatSdk()
    }

    override fun onPause() {
        super.onPause()
        Logger.debug("Social_LauncherActivity", "onPause")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Hands the raw result to QueenPermission, which calls back into onPermissionsGranted or
        // onPermissionsDenied on this activity.
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
        // Proceeds only when the whole PermissionUtils.storagePermissions set is held, not just the ones
        // granted in this callback.
        if (QueenPermission.hasPermissions(PermissionUtils.storagePermissions)) {
            NetworkChangeReceiver.register(ResourceUtils.getAppContext())
            jumpLogin()
            ChatLifecycle.initChatSdk()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>?) {
        // The settings dialog is shown only when the first denied permission equals the first
        // entry of PermissionUtils.storagePermissions; perms[0] assumes a non-empty list.
        if (perms != null && TextUtils.equals(perms[0], PermissionUtils.storagePermissions[0])) {
            showToPermissionSetDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSubscription.clear()
    }

    private fun showToPermissionSetDialog() {
        with(DialogOneButton(this)) {
            hideTitle()
            setContent(PermissionUtils.getStorageTip())
            setConfirmText("去允许")
            // Confirming opens app settings and sets isPermissionBack, so the next onResume
            // re-checks the permissions.
            setOnConfirmListener { dialog ->
                PermissionUtils.openAppSettings(this@SocialLauncherActivity)
                isPermissionBack = true
                dialog.dismiss()
            }
            show()
        }

        // Tracked every time the dialog is shown, whether it follows a denial or a resume.
        TrackUtils.track(TrackBjStotagePermissionDialogVisit())
    }
}
