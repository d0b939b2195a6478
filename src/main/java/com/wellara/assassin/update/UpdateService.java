/*
 * Downloads an update APK in a background service and then either installs it or hands it to the
 * app. onStartCommand reads an UpdateModel and a URL from the intent and starts a DownloadManager
 * download. The listener turns each download callback into a Message for UpdateHandler, which
 * updates a progress notification, reports failure, or calls onDownloadFinished. That method
 * checks the file's MD5 against the model: for upgrade mode 4 no notification is shown and a
 * verified file is posted as an UpdateEvent on EventBus, while in other modes a verified file goes
 * to installApk. The failure, mismatch and install paths call stopSelf.
 */
package com.wellara.assassin.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ralmevia.library.util.AppStorageDirs;
import com.ralmevia.queen.MainActivity;
import com.wellara.assassin.R;
import com.ralmevia.queen.update.entity.UpdateModel;
import com.ralmevia.queen.update.event.UpdateEvent;
import com.ralmevia.queen.update.util.VersionUtils;
import com.ralmevia.queen.util.BrandIconUtil;
import com.ralmevia.queen.util.Md5Utils;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils;
import com.quavatro.ingkee.network.download.DownloadListener;
import com.quavatro.ingkee.network.download.DownloadManager;
import com.quavatro.ingkee.network.download.DownloadTask;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * UpdateService
 * 后台下载
 */

public class UpdateService extends Service {

    public static String TAG = "UpdateService";

    public static final String EXTRA_UPDATE_INFO = "UPDATE_INFO";
    public static final String EXTRA_DOWNLOAD_URL = "DOWNLOAD_URL";

    public static final String CHMOD_COMMAND = "chmod 777 ";
    /**
     * Message.what codes sent by sendDownloadMessage and dispatched in
     * UpdateHandler.handleMessage; any other code makes the handler stop the service.
     */
    public static final int MSG_SHOW_NOTIFICATION = 1;
    public static final int MSG_PROGRESS = 2;
    public static final int MSG_INSTALL = 3;
    public static final int MSG_DOWNLOAD_FAILED = 4;
    public static final int MSG_DOWNLOAD_DONE = 3;

    /**
     * Set from the intent on each onStartCommand and may be null; its upgrade fields drive the
     * file name, whether a notification is shown, and the MD5 check.
     */
    private UpdateModel updateModel;
    private String downloadUrl;

    /**
     * These notification objects are created together in createNotification and stay null in mode
     * 4, which is why every notification update checks them for null first.
     */
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder notificationBuilder = null;
    private Intent mainIntent = null;
    private PendingIntent pendingIntent = null;
    /**
     * Shared by every notify and cancel call; it is 0 until startDownload derives it from the file
     * name.
     */
    private int notificationId = 0;

    /**
     * Title for progress updates, loaded in onCreate and reloaded by the handler if it is empty.
     */
    private String downloadingText;

    /**
     * -1 means the stored count has not been read yet; see incrementUpdateCount.
     */
    private int launchCount = -1;

    /**
     * Created while the service is constructed, so the Handler binds to the looper of that thread,
     * the main thread. It is set to null once the service no longer wants download messages, which
     * makes sendDownloadMessage drop them.
     */
    private UpdateHandler handler = new UpdateHandler(this);

    /**
     * Returns without stopping the service if the path is empty, the file is missing, or the model
     * has no upgrade info.
     */
    private void onDownloadFinished(DownloadTask task) {

        String path = task.getFilePath();

        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);

        if (!file.exists()) {
            return;
        }
        if (updateModel == null || updateModel.upgrade == null) {
            return;
        }
        // md5Match is 0 only when a digest was computed and it equals upgrade.md5 ignoring case;
        // an empty digest counts as a mismatch.
        String md5 = Md5Utils.digestFileUpper(file);
        int md5Match;
        md5Match = (!TextUtils.isEmpty(md5) && updateModel.upgrade.md5.equalsIgnoreCase(md5)) ? 0 : 1;

        // Mode 4 never built a notification, so the result is reported by event instead of being
        // shown.
        if (updateModel.upgrade.mode == 4) {

            //后台下载，需要校验通过
            if (md5Match != 0) {
                // A file that fails the check is neither posted nor installed; the service just
                // stops.
                stopSelf();
                return;
            }

            // Nulling the handler before posting also makes later sendDownloadMessage calls do
            // nothing, so no progress arrives after the event.
            if (handler != null) {
                //删除所有消息。。。。。。。。。
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            // Subscribers get both the model and the finished task, so they can locate the
            // verified file.
            EventBus.getDefault().post(new UpdateEvent(updateModel, task));
            stopSelf();
        } else {

            // On a mismatch the file is not installed, and the download notification, if one was
            // created, switches to the failure text.
            if (md5Match != 0) {

                if (notificationBuilder != null && notificationManager != null) {
                    Notification notification = notificationBuilder
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.update_apk_fail))
                            .setContentIntent(pendingIntent)
                            .getNotification();

                    notificationManager.notify(notificationId, notification);
                }

            } else {
                installApk(path);
            }

            // Runs on both branches; installApk also calls stopSelf itself.
            stopSelf();

        }


    }

    /**
     * Counts attempts per upgrade version under the preference key "<version>_time". The stored
     * value is read only on the first call; after that the in-memory count is pre-incremented and
     * saved. For example, a stored 2 becomes 3 on the first call and 4 on the next. Needs
     * updateModel.upgrade to be non-null.
     */
    private void incrementUpdateCount() {
        PreferenceUtils.IntPreference updateTimes = PreferenceUtils.intPreference("" + updateModel.upgrade.version + "_time", 0);
        if (launchCount < 0) {
            launchCount = updateTimes.get();
        }
        updateTimes.set(++launchCount);

    }


    /**
     * Only started, never bound, so no binder is returned.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cached so progress updates do not look up the string each time.
        downloadingText = getResources().getString(R.string.download_doing);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops queued download messages from reaching a destroyed service and makes later
        // listener callbacks drop theirs.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Runs every download step on the handler's looper thread, whatever thread the DownloadManager
     * callbacks come from; the weak reference keeps pending messages from holding the service
     * alive.
     */
    private static class UpdateHandler extends Handler {

        /**
         * 服务对象 弱引用
         */
        private WeakReference<UpdateService> serviceRef;

        /**
         * 构造方法
         *
         * @param service 服务对象
         */
        public UpdateHandler(UpdateService service) {
            serviceRef = new WeakReference<>(service);
        }

        /**
         * 信息处理
         *
         * @param msg 信息内容
         */
        @Override
        public void handleMessage(Message msg) {

            UpdateService service = serviceRef.get();
            // Messages can outlive the service, so once it has been collected the message is
            // dropped.
            if (service == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_NOTIFICATION//开启提示 通知
                        : {
                    service.createNotification();
                }
                break;
                case MSG_PROGRESS: {
                    // Only updates when a notification exists and the message carries a task.
                    if (service.notificationBuilder != null && service.notificationManager != null && msg.obj != null && msg.obj instanceof DownloadTask) {

                        // Progress is a fraction shown as a percentage with two decimals, e.g.
                        // 0.4567 becomes 45.67%.
                        String progress = String.format("%.2f", ((DownloadTask) msg.obj).getProgress() * 100F) + "%";

                        if (TextUtils.isEmpty(service.downloadingText)) {
                            service.downloadingText = service.getResources().getString(R.string.download_doing);
                        }

                        service.notificationBuilder.setContentTitle(service.downloadingText)
                                .setContentText(progress)
                                .setContentIntent(service.pendingIntent);
                        service.notificationManager.notify(service.notificationId, service.notificationBuilder.build());
                    }
                }
                break;
                case MSG_INSTALL:
                    // instanceof also rejects null, so a message without a task is ignored and the
                    // service keeps running.
                    if (msg.obj == null || !(msg.obj instanceof DownloadTask)) {
                        return;
                    }
                    service.onDownloadFinished((DownloadTask) msg.obj);
                    break;
                case MSG_DOWNLOAD_FAILED: {

                    // The failure text replaces the progress text under the same notification id;
                    // the service stops whether or not a notification was shown.
                    if (service.notificationBuilder != null && service.notificationManager != null) {
                        Notification notification = service.notificationBuilder
                                .setContentTitle(service.getResources().getString(R.string.inke_name))
                                .setContentText(service.getResources().getString(R.string.download_apk_fail))
                                .setContentIntent(service.pendingIntent)
                                .getNotification();
                        service.notificationManager.notify(service.notificationId, notification);
                    }
                    service.stopSelf();
                }
                break;
                // Any unknown what code stops the service.
                default: {
                    service.stopSelf();
                }
                break;
            }

        }
    }

    /**
     * 开启通知
     */
    private void createNotification() {

        // In mode 4 the manager, builder and pending intent all stay null, which turns off every
        // later notification update.
        if (updateModel != null && updateModel.upgrade != null && updateModel.upgrade.mode == 4) {
            //后台不生成通知栏
            return;
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // On Android O and later the channel must exist before anything is posted on it; the
        // builder below uses the same channel id, which NotificationCompat ignores on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channelID", "下载更新", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(false);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        notificationBuilder = new NotificationCompat.Builder(this, "channelID");

        // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT replaces the extras of
        // a matching existing PendingIntent.
        mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setAction(Intent.ACTION_VIEW);

        pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Starts at 0% with the launcher icon; MSG_PROGRESS later rewrites the title and text.
        Notification notification = notificationBuilder.setSmallIcon(BrandIconUtil.getLauncherIcon())
                .setContentTitle(getResources().getString(R.string.inke_name))
                .setContentText("0%")
                .setContentIntent(pendingIntent)
                .build();
        notificationManager.notify(notificationId, notification);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restarted service may get a null intent; without extras nothing is downloaded.
        if (intent == null || intent.getExtras() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        updateModel = (UpdateModel) intent.getSerializableExtra(EXTRA_UPDATE_INFO);
        downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);

        // A non-empty URL in the model overrides the URL extra.
        if (updateModel != null && updateModel.upgrade != null && !TextUtils.isEmpty(updateModel.upgrade.url)) {
            downloadUrl = updateModel.upgrade.url;
        }

        DownloadTask downloadTask = DownloadManager.getTask(downloadUrl);

        // Skipped only when DownloadManager already holds a task for this URL whose state is 2; no
        // task, or any other state, starts the download again.
        if (downloadTask == null || downloadTask.getState() != 2) {
            startDownload(downloadUrl);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Makes the APK and its parent and grandparent directories readable with chmod, then starts
     * the package installer for it. chmod failures are only printed and do not stop the install.
     */
    public void installApk(String apkPath) {

        try {
            File apkFile = new File(apkPath);
            if (apkFile.getParentFile() != null) {
                String chmod = "chmod 755 ";
                // 755 on the directories lets other apps traverse them, and 644 makes the APK
                // world-readable. The array form hands each argument to exec separately, with no
                // shell splitting.
                Runtime.getRuntime().exec(new String[]{"chmod", "755", apkFile.getParentFile().getAbsolutePath()});

                if (apkFile.getParentFile().getParentFile() != null) {
                    Runtime.getRuntime().exec(new String[]{"chmod", "755", apkFile.getParentFile().getParentFile().getAbsolutePath()});
                }

            }
            Runtime.getRuntime().exec(new String[]{"chmod", "644", apkPath});
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Uri uri = Uri.fromFile(new File(apkPath));
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // From Android N on, a file URI cannot be shared with another app, so a FileProvider
            // content URI with a read grant is used. Its authority must match a provider declared
            // as packageName + ".fileProvider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // a service needs a new task to start the installer activity
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileProvider", new File(apkPath));
            } else {
                // Before N the plain file URI is passed directly.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // pendingIntent is non-null only after createNotification, which also built the
            // builder; the notification then points at the installer intent.
            if (notificationManager != null && pendingIntent != null) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                notificationBuilder.setContentTitle(getResources().getString(R.string.inke_name));
                notificationBuilder.setContentText(getResources().getString(R.string.download_apk_finish));
                notificationBuilder.setContentIntent(pendingIntent);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
            // The download notification is removed just before the installer activity starts.
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }

            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached even when starting the installer threw.
        stopSelf();
    }

    /**
     * 获取下载文件的名字
     */
    private String getFileName(String url) {
        // The default base name, used when the URL is empty or parsing fails, is the full resource
        // name from getResourceName.
        String name = getResources().getResourceName(R.string.inke_name);
        StringBuilder fileName = new StringBuilder();
        try {

            if (!TextUtils.isEmpty(url)) {
                // The name is the URL's last path segment; with a version it becomes
                // base_versionWithoutDots.ext. For example, …/app.apk with version 1.2.3 gives
                // app_123.apk.
                name = url.substring(url.lastIndexOf("/") + 1);
                if (updateModel == null || updateModel.upgrade == null || TextUtils.isEmpty(updateModel.upgrade.version)) {
                    fileName.append(name);
                } else {
                    // A segment with no dot makes substring throw, and the catch turns it into
                    // segment + .apk, e.g. …/download gives download.apk.
                    String fName = name.substring(0, name.lastIndexOf(".")).trim();
                    String hzName = name.substring(name.lastIndexOf(".")).trim();
                    fileName.append(fName)
                            .append("_")
                            .append(updateModel.upgrade.version.replace(".", ""))
                            .append(hzName);
                }
            } else {
                fileName.append(name).append(".apk");
            }
        } catch (Exception e) {
            // Clears any partial name before the fallback is written.
            if (fileName.length() > 0) {
                fileName.delete(0, fileName.length());
            }
            fileName.append(name).append(".apk");
            e.printStackTrace();
        }

        // Removes every space, not only leading and trailing ones.
        return fileName.toString().trim().replace(" ", "");
    }

    //开始下载
    private void startDownload(String url) {
        ReqDonwloadParam param = buildDownloadParam(url);
        // The id comes from the generated file name through VersionUtils and must be set before
        // any callback posts a notification.
        notificationId = VersionUtils.parseVersion(param.fileName);

        // Each callback forwards only non-null data as a handler message, so notification and
        // install work happens on the handler's thread.
        DownloadManager.download(new DownloadListener() {

            @Override
            public void onStart(String s) {
                // The notification opens only when onStart's String argument is non-null.
                if (s != null) {
                    sendDownloadMessage(MSG_SHOW_NOTIFICATION, null);
                }
            }

            @Override
            public void onProgress(DownloadTask task) {
                if (task != null) {
                    sendDownloadMessage(MSG_PROGRESS, task);
                }
            }


            @Override
            public void onFinish(DownloadTask task) {
                if (task != null) {
                    sendDownloadMessage(MSG_INSTALL, task);
                }
            }

            @Override
            public void onError(DownloadTask downModel, String id, Exception e) {
                if (downModel != null) {
                    sendDownloadMessage(MSG_DOWNLOAD_FAILED, downModel);
                }
            }
        }, param).subscribe(new DefaultSubscriber("UpdateService startDownLoad()"));

    }

    /**
     * 发送下载进度，消息进度
     *
     * @param msgKey 消息key
     * @param task   消息内容
     */
    private void sendDownloadMessage(int msgKey, DownloadTask task) {
        // Dropped when the handler was nulled by onDestroy or by a finished mode-4 download.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = task;
            msg.what = msgKey;
            handler.sendMessage(msg);
        }
    }

    private ReqDonwloadParam buildDownloadParam(String url) {
        ReqDonwloadParam param = new ReqDonwloadParam(url);
        // The APK is saved in the app's APK directory under the name from getFileName, which
        // startDownload also uses for the notification id.
        param.folder = AppStorageDirs.getApkDir().getAbsolutePath();
        param.fileName = getFileName(url);
        return param;
    }


}
