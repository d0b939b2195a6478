/*
 * Decides where the app goes at launch, then finishes itself. onCreate drops launches that only
 * bring an existing task forward, shows the launcher layout and calls jumpLogin. Signed-out users
 * are sent to login. Users whose stored IS_CHECK flag is set go straight to goToMain. Everyone
 * else waits on a server topic check whose result picks the next screen. The pending request lives
 * in mSubscription, which onDestroy clears, so its callbacks are tied to this activity's lifetime.
 */
package com.ralmevia.queen.launcher

import android.content.Intent
import android.os.Bundle
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.ActivityCollector
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.login.entity.TopicCheckEntity
import com.ralmevia.queen.topic.TopicNetMannager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjLaunchVisit
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.base.utils.preference.PreferenceHelper
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.subscriptions.CompositeSubscription

class SocialLauncherActivity : BaseActivity() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the topic-check request; clearing it in onDestroy unsubscribes, so a late response no
     * longer reaches doOnNext.
     */
    private val mSubscription: CompositeSubscription = CompositeSubscription()

    override fun commonStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports the call as supported, the method returns here without running
        // the body below; every method in this class has the same early return.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 6229, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // The system sets this flag when the launch only brings an existing task forward;
        // finishing here returns the user to that task instead of routing again.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        ActivityCollector.INST.init(AppContextHolder.getApplication(), this)
        // The visit event is sent only once the user has agreed at login or is already logged in.
        if(QueenUserManager.getInstance().isLoginAgree || QueenUserManager.getInstance().isLogin){
            TrackUtils.track(TrackBjLaunchVisit())
        }
        setContentView(R.layout.launcher_layout)
        Logger.debug("Social_LauncherActivity", "alreadyLoadContentView()_pre")
        jumpLogin()
    }

    private fun jumpLogin(){
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6230, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // Signed-out users go to the login entry screen and never reach the stored flag or the
        // network check.
        if (!QueenUserManager.getInstance().isLogin) {
            LoginNavigator.startLoginPreActivity(this)
            finish()
            return
        }
        //已校验过则直接进入主页
        val checkFlag = PreferenceHelper.booleanItem("IS_CHECK", false)
        // The flag is set only after a check whose data shows the topic sent, so later launches
        // skip the network call.
        if (checkFlag.get()) {
            goToMain()
            return
        }
        //根据话题是否已发送决定跳转
        Logger.debug("Social_LauncherActivity", "topicCheck()_pre")
        val subscription = TopicNetMannager.checkTopic()
                .doOnNext {
                    rspQueenDefault : RspQueenDefault<TopicCheckEntity> ->
                    run {
                        // Only a success whose data has isSent false leads to the permission-check
                        // entry; every other path, including a sent topic, ends in goToMain below.
                        if (rspQueenDefault.isSuccess) {
                            // A failed response or missing data falls through to the main page
                            // without marking the check as done, so the next launch checks again.
                            if (rspQueenDefault.resultEntity != null && rspQueenDefault.resultEntity.data != null) {
                                val topicCheckEntity = rspQueenDefault.resultEntity.data
                                if (!topicCheckEntity.isSent) {
                                    Logger.debug("Social_LauncherActivity", "topicCheck()_Example")
                                    LoginNavigator.enterWithPermissionCheck(this@SocialLauncherActivity)
                                    finish()
                                    // Leaves the run block only, which skips goToMain because this
                                    // activity has already been finished.
                                    return@run
                                }
                                checkFlag.set(true)
                            }
                        }
                        Logger.debug("Social_LauncherActivity", "topicCheck()_skipPage")
                        goToMain()
                    }
                }
                .doOnError { goToMain() }
                .subscribe(DefaultSubscriber<Any>("topicCheck"))
        mSubscription.add(subscription)
    }

    private fun goToMain() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6231, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // The launcher finishes right after handing off to checkFirstPermission, so it is not left
        // behind the next screen.
        LoginNavigator.checkFirstPermission(this)
        finish()
    }


    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6232, arrayOf(), Void::class.java).isSupported) {
            return
        }
        super.onPause()
        Logger.info("Social_LauncherActivity", "onPause")
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6233, arrayOf(), Void::class.java).isSupported) {
            return
        }
        super.onDestroy()
        mSubscription.clear()
    }

    override fun needActivityTransitionAnim(): Boolean {
        return false
    }
}
