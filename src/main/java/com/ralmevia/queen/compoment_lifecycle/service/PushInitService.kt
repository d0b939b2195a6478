/*
 * Sets up push messaging from a background IntentService and keeps that service in the foreground
 * on Android O and later. Each start intent reaches onHandleIntent, which calls the companion's
 * init. That registers the push task-id store with StorageManager, configures and starts JPush and
 * PushInitializer, and then registers for push through PushRegisterProxy. init can also be called
 * directly with an Application, outside the service. notifyShow runs in onCreate and again in
 * every onStartCommand, before the intent is queued to the worker.
 */
package com.ralmevia.queen.compoment_lifecycle.service

import android.app.Application
import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import cn.jpush.android.api.JPushInterface
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.base.SmidManager
import com.ralmevia.queen.push.passthrough.PushTaskCache
import com.ralmevia.queen.push.PushInitializer
import com.ralmevia.queen.push.PushRegisterProxy
import com.ralmevia.queen.storage.StorageManager
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.meituan.robust.PatchProxy

class PushInitService : IntentService("PushInitService") {

    companion object {

        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

        /**
         * Order matters: the task-id store is registered and both push SDKs are initialised before
         * PushRegisterProxy.register. Registration happens only for a logged-in user with a
         * positive uid and a non-empty smid, so a uid of 0 or a null smid skips it.
         */
        fun init(application: Application) {
            if (PatchProxy.proxy(arrayOf(application), this, changeQuickRedirect, false, 6172, arrayOf(Application::class.java), Void::class.java).isSupported) {
                return
            }
            StorageManager.register(PushTaskCache.taskIdStore)
            JPushInterface.setDebugMode(false)
            JPushInterface.stopCrashHandler(AppContextHolder.getAppContext())
            JPushInterface.init(application)
            PushInitializer.init(application)
            val isLoggedIn = QueenUserManager.ins().isLogin
            if (isLoggedIn) {
                if (QueenUserManager.getInstance().getUid() > 0 && !SmidManager.getInstance().getSmid().isNullOrEmpty()) {
                    PushRegisterProxy.register()
                }
            }
        }
    }

    override fun onCreate() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6177, arrayOf(), Void::class.java).isSupported) {
            return
        }
        super.onCreate()
        notifyShow()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A patched result is returned as the start mode, converted from the boxed number the
        // proxy yields.
        val patchResult = PatchProxy.proxy(arrayOf(intent, flags, startId), this, changeQuickRedirect, false, 6178, arrayOf(Intent::class.java, Int::class.javaObjectType, Int::class.javaObjectType), Int::class.javaObjectType)
        if (patchResult.isSupported) {
            return (patchResult.result as Number).toInt()
        }
        // This runs on every start command, not only in onCreate, so startForeground is called
        // again for each start request.
        notifyShow()
        return super.onStartCommand(intent, flags, startId)
    }

    // Android O and later need the service to run in the foreground
    private fun notifyShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6179, arrayOf(), Void::class.java).isSupported) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Re-creating a channel with the same id on each call does not add a second channel.
            val channel = NotificationChannel("channelID", "22", NotificationManager.IMPORTANCE_HIGH)
            manager.createNotificationChannel(channel)
            val notification = Notification.Builder(applicationContext, "channelID").build()
            // startForeground needs a non-zero id, and reusing 1 replaces the same notification on
            // each call.
            startForeground(1, notification)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        if (PatchProxy.proxy(arrayOf(intent), this, changeQuickRedirect, false, 6180, arrayOf(Intent::class.java), Void::class.java).isSupported) {
            return
        }
        // This runs on the IntentService worker thread, so init does its SDK setup off the main
        // thread.
        init(application)
    }
}
