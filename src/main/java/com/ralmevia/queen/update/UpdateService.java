/*
 * Downloads an app update package in a started service, shows its progress in a notification and,
 * after an MD5 check, either opens the system package installer or hands the file to the rest of
 * the app. onStartCommand reads the UpdateModel and the URL, then startDownload builds the request
 * and registers a listener that only forwards events through sendDownloadMessage to UpdateHandler.
 * On the handler's thread these events show the start notification, update the progress text, run
 * handleDownloadedFile or report a failure. The notification fields are shared across those steps
 * and stay null in mode 4, where the verified file is posted as an UpdateEvent instead. Every
 * method first asks PatchProxy with patchRedirect and returns its result when that call reports
 * isSupported.
 */
package com.ralmevia.queen.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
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
import com.ralmevia.queen.R;
import com.ralmevia.queen.update.util.VersionUtils;
import com.ralmevia.queen.update.entity.UpdateModel;
import com.ralmevia.queen.update.event.UpdateEvent;
import com.ralmevia.queen.util.BrandIconUtil;
import com.ralmevia.queen.util.Md5Utils;
import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.quavatro.ingkee.network.download.DownloadDispatcher;
import com.quavatro.ingkee.network.download.DownloadListenerAdapter;
import com.quavatro.ingkee.network.download.DownloadTask;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Works only as a started service, since onBind returns null: callers pass the extras below, and
 * the service ends itself through stopSelf once the file is handled or the download fails.
 */
public class UpdateService extends Service {
    /**
     * Passed to every PatchProxy.proxy call at the top of each method; when that call reports
     * isSupported, the method returns its result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static String logTag = "UpdateService";
    /**
     * Message codes that the listener sends through sendDownloadMessage and that UpdateHandler
     * switches on; any code not matched there stops the service.
     */
    public static final int MSG_START = 0x01;
    public static final int MSG_PROGRESS = 0x02;
    public static final int MSG_FINISH = 0x03;
    public static final int MSG_FAILED = 0x04;
    public static final int MSG_INSTALL = 0x03;
    /**
     * Intent extra keys read in onStartCommand; a non-empty upgrade URL in the model replaces the
     * value stored under EXTRA_DOWNLOAD_URL.
     */
    public static final String EXTRA_UPDATE_INFO = "UPDATE_INFO";
    public static final String EXTRA_DOWNLOAD_URL = "DOWNLOAD_URL";
    public static final String CHMOD_777_COMMAND = "chmod 777 ";
    private String progressTitle;
    /**
     * Filled in by showStartNotification and reused by the progress, failure and install updates,
     * which each check for null; in mode 4 they are never set.
     */
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder notificationBuilder = null;
    private Intent mainIntent = null;
    private PendingIntent contentIntent = null;
    /**
     * Id used by every notify and cancel; startDownload sets it before any listener callback can
     * arrive.
     */
    private int notificationId = 0;
    /**
     * Minus one marks that the stored count has not been read yet, so incrementRetryCount loads it
     * from preferences only on its first call.
     */
    private int retryTimes = -1;
    private String downloadUrl;
    private UpdateModel updateModel;
    /**
     * Created with the service and cleared in onDestroy and before a mode 4 handoff; once it is
     * null, sendDownloadMessage drops further listener events.
     */
    private UpdateHandler handler = new UpdateHandler(this);

    /**
     * Runs on the handler after MSG_FINISH; the early returns for an empty path, a missing file or
     * a missing upgrade do not call stopSelf.
     */
    private void handleDownloadedFile(DownloadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, 646, new Class[]{DownloadTask.class}, Void.class).isSupported) {
            return;
        }
        String filePath = task.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists() || updateModel == null || updateModel.upgrade == null) {
            return;
        }

        String md5 = Md5Utils.digestFileUpper(file);
        // The digest is compared with upgrade.md5 ignoring case, and an empty digest always counts
        // as a mismatch.
        boolean md5Mismatch = TextUtils.isEmpty(md5) || !updateModel.upgrade.md5.equalsIgnoreCase(md5);

        // Mode 4 shows no notifications: a bad file only stops the service, and a good one is
        // posted as an UpdateEvent carrying the model and the task.
        if (updateModel.upgrade.mode == 4) {
            if (md5Mismatch) {
                stopSelf();
                return;
            } else {
                if (handler != null) {
                    // Clearing the handler first discards queued progress messages and turns later
                    // listener callbacks into no-ops before the service stops.
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                EventBus.getDefault().post(new UpdateEvent(updateModel, task));
                stopSelf();
            }
        } else {
            if (md5Mismatch) {
                // In the other modes a bad checksum replaces the progress text with the failure
                // string under the same notification id; the builder is null if the start
                // notification was never shown.
                if (notificationBuilder != null && notificationManager != null) {
                    Notification notification = notificationBuilder.setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(getResources().getString(R.string.update_apk_fail))
                            .setContentIntent(contentIntent)
                            .getNotification();
                    notificationManager.notify(notificationId, notification);
                }
            } else {
                int mode = updateModel.upgrade.mode;
                // installApk calls stopSelf itself, so the stopSelf below runs a second time on
                // this path.
                installApk(filePath);
            }

            this.stopSelf();
        }
    }

    /**
     * Keeps a per-version counter in preferences under the key version + "_time", default 0.
     * Example: with 2 stored, the first call reads 2, raises it to 3 and stores 3; a second call
     * goes to 4 without rereading. It needs updateModel and its upgrade to be non-null.
     */
    private void incrementRetryCount() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 647, new Class[0], Void.class).isSupported) {
            return;
        }
        PreferenceHelper.IntPreference pref = PreferenceHelper.getIntPreference((updateModel.upgrade.version + "_time"), 0);
        if (retryTimes < 0) {
            retryTimes = pref.get();
        }
        retryTimes++;
        pref.set(retryTimes);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 648, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onCreate();
        // Cached once here; the progress branch reloads it if it is empty.
        progressTitle = getResources().getString(R.string.download_doing);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 649, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Removing pending messages and nulling the handler keeps queued progress or finish
        // messages away from the destroyed service and drops callbacks that arrive later.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Handles MSG_START. In mode 4 it returns before setting anything up, which leaves
     * notificationManager and notificationBuilder null for the rest of that download.
     */
    private void showStartNotification() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 650, new Class[0], Void.class).isSupported) {
            return;
        }
        if (updateModel != null && updateModel.upgrade != null && updateModel.upgrade.mode == 4) {
            return;
        }
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android 8.0 a notification must name an existing channel, so the channel the
        // builder uses is created first; creating it again with the same id on a later download
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channelID", "\u4e0b\u8f7d\u66f4\u65b0", NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(true);
            channel.setShowBadge(false);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        notificationBuilder = new NotificationCompat.Builder(this, "channelID");
        mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setAction(Intent.ACTION_VIEW);
        // Tapping the progress notification opens MainActivity; FLAG_UPDATE_CURRENT reuses a
        // matching PendingIntent with request code 0 and replaces its extras.
        contentIntent = PendingIntent.getActivity(this,
                0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = notificationBuilder
                .setSmallIcon(BrandIconUtil.getLauncherIcon())
                .setContentTitle(getResources().getString(R.string.inke_name))
                .setContentText("0%")
                .setContentIntent(contentIntent).build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Each start with extras reads the model and the URL, then starts a download unless a task for
     * that URL is already running. A null intent or one without extras downloads nothing. It
     * always returns the default Service start mode.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, patchRedirect, false, 651, new Class[]{Intent.class, Integer.class, Integer.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        if (intent == null || intent.getExtras() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        updateModel = (UpdateModel) intent.getSerializableExtra(EXTRA_UPDATE_INFO);
        downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        if (updateModel != null && updateModel.upgrade != null && !TextUtils.isEmpty(updateModel.upgrade.url)) {
            downloadUrl = updateModel.upgrade.url;
        }

        // A task for this URL that is already running is left alone
        DownloadTask downloadTask = DownloadDispatcher.getTask(downloadUrl);
        if (downloadTask != null && downloadTask.getStatus() == 2) {
            return super.onStartCommand(intent, flags, startId);
        }

        startDownload(downloadUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called from handleDownloadedFile once the checksum matches. Each step has its own try, so
     * failures are only printed, and stopSelf runs at the end in every case.
     */
    public void installApk(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, patchRedirect, false, 652, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        try {
            // Open up the APK and its parent folders for the package installer
            File file = new File(filePath);
            File parent = file.getParentFile();
            // Permissions are widened at most two folders up; passing false for ownerOnly applies
            // them to everyone, and the results of these set calls are not checked.
            if (parent != null) {
                parent.setReadable(true, false);
                parent.setExecutable(true, false);

                File grandParent = parent.getParentFile();
                if (grandParent != null) {
                    grandParent.setReadable(true, false);
                    grandParent.setExecutable(true, false);
                }
            }

            file.setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Uri dataUri = Uri.fromFile(new File(filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android 7.0 on the file has to be shared through the FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces any earlier flags before NEW_TASK is added. The read grant
                // lets the installer open the content URI, and NEW_TASK is needed to start an
                // activity from a Service context.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The authority is the package name plus ".fileProvider" and must match a
                // FileProvider declared for the app; otherwise getUriForFile throws and the catch
                // skips the install.
                dataUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileProvider", new File(filePath));
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.setDataAndType(dataUri, "application/vnd.android.package-archive");

            // Only when the start notification was shown: points its tap action at the install
            // intent and rebuilds it with sound, after which the next block cancels that
            // notification.
            if (notificationManager != null && contentIntent != null) {
                contentIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);

                notificationBuilder.setContentTitle(getResources().getString(R.string.inke_name));
                notificationBuilder.setContentText(getResources().getString(R.string.download_apk_finish));
                notificationBuilder.setContentIntent(contentIntent);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.stopSelf();
    }

    /**
     * Builds the saved file name from the last path segment of the URL, with the version inserted
     * without its dots. Example: a URL ending in "/queen.apk" with version "5.1.0" gives
     * "queen_510.apk". A segment without a dot makes lastIndexOf return -1, so substring throws
     * and the catch yields "queen" + ".apk". Spaces are stripped from the result.
     */
    private String resolveFileName(String downloadUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadUrl}, this, patchRedirect, false, 653, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Fallback base name, the resource name of R.string.inke_name, which gets ".apk" appended
        // when the URL is empty.
        String name = getResources().getResourceName(R.string.inke_name);
        StringBuilder nameBuilder = new StringBuilder();
        try {

            if (!TextUtils.isEmpty(downloadUrl)) {
                name = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                // Put the version into the file name, before the extension
                if (updateModel != null && updateModel.upgrade != null && !TextUtils.isEmpty(updateModel.upgrade.version)) {
                    String prefix = name.substring(0, name.lastIndexOf(".")).trim();
                    String suffix = name.substring(name.lastIndexOf(".")).trim();
                    nameBuilder.append(prefix).append("_").append(updateModel.upgrade.version.replace(".", "")).append(suffix);
                } else {
                    nameBuilder.append(name);
                }
            } else {
                nameBuilder.append(name).append(".apk");
            }
        } catch (Exception e) {
            // Clears anything appended before the exception so the fallback name is not mixed with
            // a partial one.
            if (nameBuilder.length() > 0) {
                nameBuilder.delete(0, nameBuilder.length());
            }
            nameBuilder.append(name).append(".apk");

            e.printStackTrace();
        }
        return nameBuilder.toString().trim().replace(" ", "");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds the parameters, sets notificationId and registers a listener that only forwards each
     * callback as a message; the real work happens in UpdateHandler. The returned stream is
     * subscribed with a DefaultSubscriber tagged with this method's name.
     */
    private void startDownload(String downloadUrl) {
        if (PatchProxy.proxy(new Object[]{downloadUrl}, this, patchRedirect, false, 654, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        ReqDonwloadParam param = buildDownloadParam(downloadUrl);
        // The id comes from VersionUtils.parseVersion on the resolved file name.
        notificationId = VersionUtils.parseVersion(param.fileName);

        DownloadListenerAdapter listener = new DownloadListenerAdapter() {
            @Override
            public void onStart(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 640, new Class[]{String.class}, Void.class).isSupported) {
                    return;
                }
                // Callbacks with a null url or task are dropped, so the handler never receives a
                // null task for progress, finish or failure.
                if (url != null) {
                    sendDownloadMessage(MSG_START, null);
                }
            }

            @Override
            public void onProgress(final DownloadTask task) {
                if (PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, 641, new Class[]{DownloadTask.class}, Void.class).isSupported) {
                    return;
                }
                if (task != null) {
                    sendDownloadMessage(MSG_PROGRESS, task);
                }
            }

            @Override
            public void onFinish(final DownloadTask task) {
                if (PatchProxy.proxy(new Object[]{task}, this, patchRedirect, false, 642, new Class[]{DownloadTask.class}, Void.class).isSupported) {
                    return;
                }
                if (task != null) {
                    sendDownloadMessage(MSG_FINISH, task);
                }
            }

            @Override
            public void onError(final DownloadTask task, String url, Exception e) {
                if (PatchProxy.proxy(new Object[]{task, url, e}, this, patchRedirect, false, 643, new Class[]{DownloadTask.class, String.class, Exception.class}, Void.class).isSupported) {
                    return;
                }
                if (task != null) {
                    sendDownloadMessage(MSG_FAILED, task);
                }
            }

        };
        DownloadDispatcher.download(listener, param).subscribe(new DefaultSubscriber("UpdateService startDownLoad()"));
    }

    /**
     * Moves an event onto the handler's thread, where messages are handled in the order they were
     * sent; if the handler has been cleared the event is lost.
     */
    private void sendDownloadMessage(int what, DownloadTask task) {
        if (PatchProxy.proxy(new Object[]{new Integer(what), task}, this, patchRedirect, false, 655, new Class[]{Integer.class, DownloadTask.class}, Void.class).isSupported) {
            return;
        }
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = task;
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    /**
     * Files go into the app's APK directory under the name from resolveFileName, so the same URL
     * and version always map to the same path.
     */
    private ReqDonwloadParam buildDownloadParam(String downloadUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadUrl}, this, patchRedirect, false, 656, new Class[]{String.class}, ReqDonwloadParam.class);
        if (proxy.isSupported) {
            return (ReqDonwloadParam) proxy.result;
        }
        ReqDonwloadParam param = new ReqDonwloadParam(downloadUrl);
        param.folder = AppStorageDirs.getApkDir().getAbsolutePath();
        param.fileName = this.resolveFileName(downloadUrl);
        return param;
    }

    /**
     * Static with a weak reference, so queued messages do not keep the service reachable after it
     * is destroyed; handleMessage does nothing once the service is gone. The no-argument Handler
     * binds to the looper of the creating thread, which for a service field is the main thread.
     */
    private static class UpdateHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        private WeakReference<UpdateService> serviceRef;

        public UpdateHandler(UpdateService service) {
            super();
            serviceRef = new WeakReference<>(service);

        }


        @Override
        public void handleMessage(Message msg) {
            if (!PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 657, new Class[]{Message.class}, Void.class).isSupported) {
                UpdateService service = serviceRef.get();
                if (service != null) {
                    switch (msg.what) {
                        case MSG_START:
                            service.showStartNotification();
                            break;
                        case MSG_PROGRESS:
                            if (service.notificationBuilder != null && service.notificationManager != null && msg.obj != null && msg.obj instanceof DownloadTask) {
                                // Progress is multiplied by 100 and printed with two decimals, so
                                // a value of 0.4567 shows as "45.67%".
                                String uploadProgress = String.format("%.2f", 100 * ((DownloadTask) msg.obj).getProgress()) + "%";
                                if (TextUtils.isEmpty(service.progressTitle)) {
                                    service.progressTitle = service.getResources().getString(R.string.download_doing);
                                }
                                service.notificationBuilder.setContentTitle(service.progressTitle).setContentText(uploadProgress).setContentIntent(service.contentIntent);
                                service.notificationManager.notify(service.notificationId, service.notificationBuilder.build());
                            }
                            // In mode 4 the service keeps running until the finish or failure
                            // message stops it, so the downloaded file can still be handed over.
                            break;
                        // Passes the task to handleDownloadedFile, which checks the file and
                        // normally stops the service.
                        case MSG_FINISH:
                            if (msg.obj != null && msg.obj instanceof DownloadTask) {
                                service.handleDownloadedFile((DownloadTask) msg.obj);
                            }
                            break;
                        // Shows the download-failed text on the existing notification when there
                        // is one, then stops the service in every mode.
                        case MSG_FAILED:
                            if (service.notificationBuilder != null && service.notificationManager != null) {
                                Notification notification = service.notificationBuilder
                                        .setContentTitle(service.getResources().getString(R.string.inke_name))
                                        .setContentText(service.getResources().getString(R.string.download_apk_fail))
                                        .setContentIntent(service.contentIntent).getNotification();
                                service.notificationManager.notify(service.notificationId, notification);
                            }
                            service.stopSelf();
                            break;
                        default:
                            service.stopSelf();
                            break;
                    }
                }
            }
        }
    }

}
