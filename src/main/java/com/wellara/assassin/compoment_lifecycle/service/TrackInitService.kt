/*
 * Runs the app's tracking setup on a background worker. The service first goes to the foreground
 * on Android O and later. It then calls init(), which sets up the trackers and sends a startup
 * event. It sends an install event only when the client version differs from the one stored last
 * time. It then starts two heartbeats and turns on auto-tracking. init() lives in the companion
 * object, so it can also be called without the service.
 */
package com.wellara.assassin.compoment_lifecycle.service

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.ralmevia.common.CommonManager
import com.ralmevia.track.Trackers
import com.ralmevia.track.codegen.TrackBjBasicInstall
import com.ralmevia.track.codegen.TrackBjBasicStartup
import com.ralmevia.queen.base.QueenAutoTrackManager
import com.ralmevia.queen.tracker_report.BasicHeartbeat
import com.ralmevia.queen.tracker_report.QueenHeartbeat
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.autotrack.AutoTrackManager
import com.quavatro.ingkee.base.utils.ResourceUtils
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils

class TrackInitService : IntentService("TrackInitService") {
    override fun onCreate() {
        super.onCreate()
        // notifyShow() is called here, before any intent is handled, so the foreground
        // notification is already up while init() runs.
        notifyShow()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        return super.onStartCommand(intent, flags, startId)
    }

    private fun notifyShow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose ID already exists does not create a second one, so repeated
            // service starts can safely run this again.
            val channel = NotificationChannel("channelID", "Some",
                    NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)

            val notification = Notification.Builder(applicationContext, "channelID").build()
            // The notification stays up until the service stops. IntentService stops itself once
            // its queued intents are done.
            startForeground(1, notification)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // This runs on the IntentService worker thread, one intent at a time, so init() is never
        // run twice at once from here.
        init()
    }

    companion object {
        /**
         * 初始化计策分析
         */
        fun init() {
            // The trackers must be initialised before any report below is sent.
            Trackers.setApplicationContext(ResourceUtils.getContext())
            Trackers.init()

            //上报启动
            val trackStartup = TrackBjBasicStartup()
            // start_type is a string field, so the number is converted to text first.
            trackStartup.start_type = 0.toString()
            TrackUtils.track(trackStartup)

            //上报安装
            val installedVersionCode = PreferenceUtils.stringPreference("track.install.version", "")
            val installedCurrentVersionCode = CommonManager.getInstance().mCommonConfig.clientVersion
            // For example, stored "5" and current "6" do not match, so the install is reported and
            // "6" is saved; the next call finds them equal and sends nothing.
            if (!TextUtils.equals(installedCurrentVersionCode, installedVersionCode.get())) {
                TrackUtils.track(TrackBjBasicInstall())
                // The version is saved only after the install event is sent.
                installedVersionCode.set(installedCurrentVersionCode)
            }

            BasicHeartbeat.getInstance().startHeartBeat()
            QueenHeartbeat.getInstance().startHeartBeat()

            AutoTrackManager.getInstance().initAutoTrack(ResourceUtils.getApplication(), QueenAutoTrackManager.instance.getAutoTrackConfig())
        }
    }
}
