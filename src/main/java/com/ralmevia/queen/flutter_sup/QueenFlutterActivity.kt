/*
 * Hosts Flutter screens in a fragment activity that slides in from the right and slides out on
 * finish. On create it registers the generated plugins and five bridge plugins, whose releasables
 * are kept in a list and released in onDestroy. It also registers an event plugin, which pushes a
 * refresh event to Flutter on each new intent. While resumed, three observers listen for face-time
 * invites, voice-link invites and schedule dispatches, and each opens a call screen; onPause
 * removes them and stops media. Every method first offers the call to PatchProxy and returns early
 * when a patch handles it.
 */
package com.ralmevia.queen.flutter_sup

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import com.facebook.drawee.components.DeferredReleaser
import com.ralmevia.queen.R
import com.ralmevia.queen.audio.MediaManager
import com.ralmevia.queen.base.QueenPermission
import com.ralmevia.queen.facetime.FaceTimeNavigator
import com.ralmevia.queen.facetime.messobserver.FaceTimeGlobalObserver
import com.ralmevia.queen.facetime.service.FaceTimeMessageCenter
import com.ralmevia.queen.flutter_sup.plugins.EventFlutterPlugin
import com.ralmevia.queen.flutter_sup.plugins.audio.AudioPlugin
import com.ralmevia.queen.flutter_sup.plugins.chat.ChatPlugin
import com.ralmevia.queen.flutter_sup.plugins.http.StartupPlugin
import com.ralmevia.queen.flutter_sup.plugins.share.SharePlugin
import com.ralmevia.queen.flutter_sup.plugins.user.UserPlugin
import com.ralmevia.queen.operation_pop.OperationPushPresenter
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.pick_local_img.ImageFinishEntity
import com.ralmevia.queen.user.base.EventCenter
import com.ralmevia.queen.voice_connection.VoiceConnectionNavigator
import com.ralmevia.queen.voice_connection.entity.LinkActionEntity
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.ralmevia.queen.voice_connection.love_cat.CatObserver
import com.ralmevia.queen.voice_connection.messobserver.LinkGlobalObserver
import com.ralmevia.queen.voice_connection.service.CallConstants
import com.ralmevia.queen.voice_connection.service.MessageCenter
import com.ralmevia.queen.voice_connection.service.CallMessageSender
import com.quavatro.ingkee.logger.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.umeng.socialize.UMShareAPI
import io.flutter.app.FlutterFragmentActivity
import io.flutter.plugins.GeneratedPluginRegistrant

class QueenFlutterActivity : FlutterFragmentActivity(), QueenPermission.PermissionCallbacks {

    /**
     * Stays null until openInit runs; onNewIntent uses a safe call, so no event is sent before
     * then. It is not in mPlugins, so onDestroy does not release it.
     */
    private var eventPlugin: EventFlutterPlugin? = null
    /**
     * Holds the value each bridge plugin's register() returns, so onDestroy can release each one
     * in insertion order and then clear the list.
     */
    private val mPlugins: MutableList<DeferredReleaser.Releasable> = ArrayList()
    /**
     * Set from outside this class. It receives the path of an image returned under request code
     * 1333; while it is null, that result is dropped.
     */
    var mOnAlbumCallback: OnAlbumCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // If a patch handles onCreate, the whole body is skipped, including super.onCreate and all
        // plugin setup.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 6671, arrayOf<Class<*>>(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        openInit()
    }

    fun openInit() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6672, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // Runs during onCreate, so the transition it sets applies to this activity's entrance.
        initWindowEnterAnim()
        // The generated plugins are registered on this activity, the registry of its own view.
        GeneratedPluginRegistrant.registerWith(this)
        // Each plugin gets its own name string. The list keeps what register() returns, and
        // onDestroy releases only what it holds.
        mPlugins.add(StartupPlugin(this, "queen.base.flutter.bridge").register())
        mPlugins.add(AudioPlugin(this, "queen.audio.flutter.bridge").register())
        mPlugins.add(ChatPlugin(this, "queen.chat.flutter.bridge").register())
        mPlugins.add(SharePlugin(this, "queen.share.flutter.bridge").register())
        mPlugins.add(UserPlugin(this, "queen.user.flutter.bridge").register())

        // Kept in its own field rather than in mPlugins, because onNewIntent needs it to look up
        // event sinks by name.
        eventPlugin = EventFlutterPlugin(this, "queen.user.flutter.event").registerEvent()

        // TextUtils.equals also copes with a null extra. The presenter is created only when
        // key_page is user_home, and the instance is not stored here.
        if (intent.hasExtra("key_page") && TextUtils.equals(intent.getStringExtra("key_page"), "user_home")) {
            OperationPushPresenter(this)
        }
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6673, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onStop()
        // Hides the soft keyboard using the Flutter view's window token, so it does not stay up
        // once the activity is no longer visible.
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val flutterView = flutterView
        inputMethodManager.hideSoftInputFromWindow(flutterView.windowToken, 0)
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6674, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onResume()
        // Each listener added here is removed in onPause. Invites and dispatches therefore open
        // call screens only while this activity is in the foreground; adding one without its
        // matching removal would leave it attached after pause.
        FaceTimeMessageCenter.getInstance().addListener(faceTimeGlobalObserver)
        MessageCenter.getInstance().registerObserver(mLinkChatObserver)
        EventCenter.getInstance().addListener(mCatObserver)
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6675, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onPause()
        // Playback is stopped on every pause, while MediaManager is fully released only in
        // onDestroy.
        MediaManager.stop()
        FaceTimeMessageCenter.getInstance().removeListener(faceTimeGlobalObserver)
        MessageCenter.getInstance().unregisterObserver(mLinkChatObserver)
        EventCenter.getInstance().removeListener(mCatObserver)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6676, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Every plugin is released before the singletons and before super.onDestroy.
        val size = mPlugins.size
        for (i in 0 until size) {
            mPlugins[i].release()
        }
        mPlugins.clear()
        MediaManager.release()
        // Releases the shared purchase manager together with this activity.
        QueenGoodsBuyManager.getInstance().release()
        Logger.info("MediaManager", "release")
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(intent), this, changeQuickRedirect, false, 6677, arrayOf<Class<*>>(Intent::class.java), Void::class.java).isSupported) {
            return
        }
        super.onNewIntent(intent)
        val stringExtra = intent?.getStringExtra("key_page")
        // Replaces the stored intent, so later getIntent calls see the new key_page instead of the
        // one the activity was created with.
        setIntent(intent)
        // The sink is null if eventPlugin is unset or has no sink named userHomeRefresh. Otherwise
        // the refresh event is sent on every new intent, whatever its key_page.
        val sink = this.eventPlugin?.getEventSink("userHomeRefresh")
        sink?.success("")
    }

    override fun finish() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6678, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.finish()
        // Called after super.finish so the transition it sets replaces the default close
        // animation.
        initWindowExitAnim()
    }

    private fun initWindowEnterAnim() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6679, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim)
    }

    private fun initWindowExitAnim() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6680, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(Integer.valueOf(requestCode), Integer.valueOf(resultCode), data), this, changeQuickRedirect, false, 6681, arrayOf<Class<*>>(java.lang.Integer::class.java, java.lang.Integer::class.java, Intent::class.java), Void::class.java).isSupported) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // The share SDK receives every result, including canceled ones, because this call comes
        // before the RESULT_OK check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        // Example: requestCode 1333, RESULT_OK and a PIC_FINISH_INFO parcelable pass the image's
        // path to mOnAlbumCallback. A missing extra or a null parcelable sends nothing.
        if (requestCode == 1333 && data != null && data.hasExtra("PIC_FINISH_INFO")) {
            data.getParcelableExtra<ImageFinishEntity>("PIC_FINISH_INFO")?.let { imageFinish ->
                mOnAlbumCallback?.onAlbumCallback(imageFinish.path)
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (PatchProxy.proxy(arrayOf<Any>(java.lang.Integer.valueOf(requestCode), permissions, grantResults), this, changeQuickRedirect, false, 6682, arrayOf<Class<*>>(java.lang.Integer::class.java, Array<String>::class.java, IntArray::class.java), Void::class.java).isSupported) {
            return
        }
        // Hands the result to QueenPermission, with this activity as the PermissionCallbacks
        // receiver.
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>?) {

    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>?) {

    }

    /**
     * Lets the caller that set mOnAlbumCallback receive the picked image's path from
     * onActivityResult.
     */
    interface OnAlbumCallback {
        fun onAlbumCallback(path: String)
    }


    /**
     * Property initializers run when the activity is constructed, so the three observers exist
     * before onResume registers them. Each anonymous observer has its own quickRedirect, separate
     * from the companion's changeQuickRedirect.
     */
    private val faceTimeGlobalObserver = object : FaceTimeGlobalObserver() {
        var quickRedirect: ChangeQuickRedirect? = null
        override fun faceTimeInvited(linkInfo: LinkInfo) {
            if (PatchProxy.proxy(arrayOf<Any>(linkInfo), this, quickRedirect, false, 6703, arrayOf<Class<*>>(LinkInfo::class.java), Void::class.java).isSupported) return
            // Opens the face-time call screen from this activity using the default call status and
            // the invite's LinkInfo.
            FaceTimeNavigator.FaceTimeHelper.startCall(this@QueenFlutterActivity, CallConstants.defaultStatus, linkInfo)
        }
    }

    private val mLinkChatObserver = object : LinkGlobalObserver() {
        var quickRedirect: ChangeQuickRedirect? = null
        override fun invited(action: LinkActionEntity) {
            if (PatchProxy.proxy(arrayOf<Any>(action), this, quickRedirect, false, 6670, arrayOf<Class<*>>(LinkActionEntity::class.java), Void::class.java).isSupported) return
            // Builds a fresh LinkInfo from the invite. The peer comes from the action, and the
            // call id is whatever callSeq CallMessageSender currently holds.
            val linkInfo = LinkInfo()
            linkInfo.peer_id = action.peer_id
            linkInfo.call_id = CallMessageSender.getInstance().callSeq
            VoiceConnectionNavigator.VoiceConnectionHelper.startCall(this@QueenFlutterActivity, CallConstants.defaultStatus, linkInfo)
        }
    }

    private val mCatObserver = object : CatObserver() {
        var quickRedirect: ChangeQuickRedirect? = null
        override fun dispatch(scheduleId: Long) {
            if (PatchProxy.proxy(arrayOf<Any>(java.lang.Long.valueOf(scheduleId)), this, quickRedirect, false, 6685, arrayOf<Class<*>>(java.lang.Long::class.java), Void::class.java).isSupported) return
            val bundle = Bundle()
            // The scheduled id travels to the voice connection screen under the schedule_id key.
            bundle.putLong("schedule_id", scheduleId)
            VoiceConnectionNavigator.VoiceConnectionHelper.startWithExtras(this@QueenFlutterActivity, bundle)
        }
    }

    companion object {
        /**
         * A single field shared by every instance of this activity; a patch placed here intercepts
         * the activity's own methods.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
