/*
 * Hosts the one-to-one voice link screen, swapping its container between a matching fragment and a
 * linking fragment that share one presenter. onCreate binds Link1V1Service, attaches the presenter
 * and checks link permissions, and matching starts only once every permission is held.
 * enterLinking replaces the fragment, pushes the presenter's link info to the service and starts
 * its heartbeat. Heartbeats come back through onLinkHeartListener once onServiceGet has registered
 * this activity. onDestroy undoes the listener, presenter and dialog setup.
 */
package com.wellara.assassin.voice_connection.activity

import android.graphics.Color
import android.os.Bundle
import com.wellara.assassin.R
import com.ralmevia.queen.audio.AudioSensorBinder
import com.ralmevia.queen.base.QueenPermission
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.util.PermissionUtils
import com.ralmevia.queen.voice_connection.LinkMatchContract
import com.ralmevia.queen.voice_connection.DialogManager
import com.wellara.assassin.voice_connection.entity.LinkHeartEntity
import com.wellara.assassin.voice_connection.fragment.LinkMatchingFragment
import com.wellara.assassin.voice_connection.fragment.LinkingFragment
import com.ralmevia.queen.voice_connection.listener.LinkHeartListener
import com.ralmevia.queen.voice_connection.presenter.LinkMatchPresenterImpl
import com.wellara.assassin.voice_connection.service.Link1V1Service
import com.wellara.assassin.voice_connection.service.LinkServiceHelper
import com.quavatro.ingkee.base.utils.ResourceUtils
import com.quavatro.ingkee.base.utils.collection.CollectionUtils
import com.quavatro.ingkee.logger.Logger

/**
 * @desc:匹配画面
 */
class Link1V1Activity : SocialGameBaseActivity(),
    QueenPermission.PermissionCallbacks, LinkHeartListener, LinkMatchContract.Link1v1CallBack,
    LinkMatchContract.Link1v1View {

    companion object {
        const val DEFAULT_FROM = 5
        const val FROM = "from"
    }

    private var mLinkMatchingFragment: LinkMatchingFragment? = null
    private var mLinkingFragment: LinkingFragment? = null
    private val mPresenter: LinkMatchPresenterImpl = LinkMatchPresenterImpl()
    /**
     * Taken from the FROM intent extra, defaulting to 5, and handed to the matching fragment.
     */
    private var mFrom: Int = DEFAULT_FROM

    override fun getSubActivityName(): String {
        return Link1V1Activity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link_1v1)
        // Keeps the screen on for the life of this screen; onDestroy clears the flag.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mFrom = intent.getIntExtra(FROM, DEFAULT_FROM)
        bindGameService(Link1V1Service::class.java)
        DialogManager.getInstance().setFragmentManager(supportFragmentManager)
        mPresenter.attachView(this)
        mPresenter.start()
        DialogManager.getInstance().setFragmentManager(supportFragmentManager)
        StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#181D24"))
        StatusBarUtil2.setStatusBarDarkFont(false, this)
        checkPermission()
        AudioSensorBinder(this, object : AudioSensorBinder.OnAudioSensorListener {
            override fun isPlaying(): Boolean {
                return true
            }

            override fun onAudioSensorListener(type: Int) {

            }
        })


    }

    private fun checkPermission() {
        if (QueenPermission.hasPermissions(PermissionUtils.LINK_PERMISSIONS)) {
            startMatch()
        } else {
            val array = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.LINK_PERMISSIONS)
            if (array != null && array.isNotEmpty()) {
                // Requests only the link permissions not yet granted, using request code 100. If
                // none are left ungranted, nothing is requested.
                QueenPermission.requestPermissions(this, ResourceUtils.getString(R.string.apply_for_permission), 100, *array)
            }
        }
    }


    /**
     * 结束对话
     */
    override fun endChat() {
        // Like the other service calls here, this does nothing while service is null.
        service?.endCall()
    }

    override fun enterLinking() {
        startLink()
    }

    override fun stopHeart() {
        service?.stopHeartbeat()
    }

    override fun startMatch() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        mLinkMatchingFragment = LinkMatchingFragment().apply {
            setFrom(mFrom)
            setPresenter(mPresenter)
        }
        fragmentTransaction.replace(R.id.container, mLinkMatchingFragment!!)
        // commitAllowingStateLoss lets the swap run even after state is saved, at the cost of
        // losing it if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss()
        // Dropping the linking fragment stops heartbeat updates from reaching it.
        mLinkingFragment = null

    }


    private fun startLink() {
        LinkServiceHelper.onEnterLinking()
        val fragmentTransaction = this.supportFragmentManager.beginTransaction()
        mLinkingFragment = LinkingFragment()
        mLinkingFragment?.setPresenter(mPresenter)
        mLinkingFragment?.setCallBack(this)
        fragmentTransaction.replace(R.id.container, mLinkingFragment!!)
        fragmentTransaction.commitAllowingStateLoss()
        startSend()
        // With the matching fragment dropped, back presses during a link are ignored.
        mLinkMatchingFragment = null
    }

    override fun onServiceGet() {
        super.onServiceGet()
        service?.addServiceEventListener(this as LinkHeartListener)
    }

    override fun onLinkHeartListener(heart: LinkHeartEntity) {
        // Only a heartbeat status of 2, while the presenter's own status differs, extends the
        // linking fragment's time by heart.call_time. For example, heartbeat 2 with presenter 1
        // extends the time, while presenter 2 does nothing.
        if (heart.call_status == 2 && mPresenter.getCallStatus() != 2) {
            Logger.info("1v1Match_心跳挂断 ", heart)
            mLinkingFragment?.timeExtend(heart.call_time)
        }
    }

    /**
     * 发送连线信息并开始心跳
     */
    private fun startSend() {
        // The link info is sent only when both the service and the info exist, but the heartbeat
        // starts either way.
        if (service != null && mPresenter.getLinkInfo() != null) {
            service?.updateLinkInfo(mPresenter.getLinkInfo())
        }
        startHeart()
    }


    private fun startHeart() {
        service?.startHeartbeat()
    }

    override fun onBackPressed() {
        // super is never called, so back presses go only to the matching fragment and the activity
        // does not close on its own here.
        mLinkMatchingFragment?.onBackPressed()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Matching starts only once every link permission is held, so a partial grant starts
        // nothing.
        if (!CollectionUtils.isEmpty(perms)) {
            if (QueenPermission.hasPermissions(PermissionUtils.LINK_PERMISSIONS)) {
                startMatch()
            }
        }

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The screen closes when any requested link permission is denied.
        if (!CollectionUtils.isEmpty(perms)) {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Hands the system result to QueenPermission, passing this activity as the callback
        // target.
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }


    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mPresenter.detachView()
        DialogManager.getInstance().release()
        // Unregisters the heartbeat listener added in onServiceGet, so the service no longer calls
        // into this destroyed activity.
        service?.removeServiceEventListener(this as LinkHeartListener)
        LinkServiceHelper.onExit()
    }

    override fun initWindowEnterAnim() {
        overridePendingTransition(R.anim.alpha_in, R.anim.empyt_anim)
    }

    override fun initWindowExitAnim() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.alpha_out)
    }

    override fun needCall(): Boolean {
        // Reports a call as needed only while the presenter's call status is 2.
        return mPresenter.getCallStatus() == 2
    }

}
