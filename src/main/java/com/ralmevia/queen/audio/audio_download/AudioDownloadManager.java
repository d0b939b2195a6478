/*
 * Downloads voice files into local folders, naming each by the MD5 digest of its full link, and
 * reports back through an optional AudioDownloadCallback. The public entry points resolve a URL
 * and target folder, build an AudioFileDownloadModel and pass it to downloadAudio (fixed .voc
 * suffix) or downloadAudioWithExtension (keeps the link's extension). Both hand a DownloadListener
 * to DownloadDispatcher. On start, each listener records its URL in a shared list and, when it has
 * a callback, registers itself, so cancelAll can cancel those URLs and detach their callbacks.
 * isDownloaded and getLocalPath rebuild the same naming rule to locate a file in the audio
 * directory.
 */
package com.ralmevia.queen.audio.audio_download;

import android.text.TextUtils;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.audio.VoiceUrlUtils;
import com.ralmevia.queen.storage.StoragePaths;
import com.ralmevia.queen.util.Md5Utils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.download.DownloadDispatcher;
import com.quavatro.ingkee.network.download.DownloadListenerAdapter;
import com.quavatro.ingkee.network.download.DownloadTask;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioDownloadManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "a";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile AudioDownloadManager instance = null;

    /**
     * URLs of started downloads, added by DownloadListener.onStart and removed only by cancelAll;
     * copy-on-write lists let listeners add entries while cancelAll iterates without a
     * ConcurrentModificationException.
     */
    private List<String> downloadedFiles = new CopyOnWriteArrayList<>();
    /**
     * Listeners that carry a callback, kept so cancelAll can null those callbacks.
     */
    private List<AudioDownloadManager.DownloadListener> downloadTasks = new CopyOnWriteArrayList<>();


    public static AudioDownloadManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3260, new Class[0],
                AudioDownloadManager.class);
        if (result.isSupported)
            return (AudioDownloadManager) result.result;

        if (instance == null) {
            synchronized (AudioDownloadManager.class) {
                if (instance == null) {
                    instance = new AudioDownloadManager();
                }
            }
        }
        return instance;
    }

    public void cancelAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3261, new Class[0], Void.class).isSupported) {
            return;
        }
        // Returns early when no download has recorded its URL since the last cancel.
        if (CollectionUtils.isEmpty(downloadedFiles)) return;
        for (String url : downloadedFiles) {
            DownloadDispatcher.cancel(url);
        }
        downloadedFiles.clear();

        // Nulling each callback stops onProgress, onSuccess and onFailure from forwarding events
        // of downloads that finish after cancellation.
        for (int i = 0; i < downloadTasks.size(); i++) {
            downloadTasks.get(i).callback = null;
        }
        downloadTasks.clear();
    }

    public void downloadAudio(AudioFileDownloadModel model, AudioDownloadCallback callback) {
        if (PatchProxy.proxy(new Object[]{model, callback}, this, changeQuickRedirect, false, 3262, new Class[]{AudioFileDownloadModel.class, AudioDownloadCallback.class}, Void.class).isSupported) {
            return;
        }
        // A null model or an empty link starts nothing, and no callback fires.
        if (model == null || TextUtils.isEmpty(model.full_link)) {
            return;
        }
        // Files from this method end in .voc whatever the link's extension, unlike those from
        // downloadAudioWithExtension.
        String fileName = Md5Utils.digestString(model.full_link) + ".voc";
        ReqDonwloadParam param = new ReqDonwloadParam(model.full_link);
        param.fileName = fileName;
        param.folder = model.audioFoldPath;

        DownloadListener downloadListener = new DownloadListener(model, callback);
        DownloadDispatcher.download(downloadListener, param).subscribe(new DefaultSubscriber("AudioDownloadManager downloadAudioFile()"));
    }

    public void downloadForCurrentUser(String path, long msgId) {
        if (PatchProxy.proxy(new Object[]{path, msgId}, this, changeQuickRedirect, false, 3263, new Class[]{String.class, Long.class}, Void.class).isSupported) {
            return;
        }
        // Downloads into the folder of the signed-in user's uid, with no callback.
        downloadForUser(path, QueenUserManager.getInstance().getUid(), msgId);
    }

    public void downloadForUser(String fileUrl, int uid, long msgId) {
        if (PatchProxy.proxy(new Object[]{fileUrl, uid, msgId}, this, changeQuickRedirect, false, 3264, new Class[]{String.class, Integer.class, Long.class}, Void.class).isSupported) {
            return;
        }
        // fileUrl is first treated as a local path; if a file already exists there, nothing is
        // downloaded.
        File file = new File(fileUrl);
        if (file.exists()) return;

        // Resolved before hashing, so the saved name is the digest of the full URL, not of the
        // argument.
        fileUrl = VoiceUrlUtils.getFullUrl(fileUrl);
        String file_folder = StoragePaths.audioDir() + QueenAudioViewManager.Companion.getInstance().getContactFolder(uid);
        File fileFolder = new File(file_folder);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        AudioFileDownloadModel model = new AudioFileDownloadModel(msgId, fileUrl, file_folder);
        // With a null callback, the listener never joins downloadTasks and reports nothing.
        downloadAudio(model, null);
    }


    /**
     * 下载后的文件名保留链接中的扩展名
     */
    public void downloadAudioWithExtension(AudioFileDownloadModel model, AudioDownloadCallback callback) {
        if (PatchProxy.proxy(new Object[]{model, callback}, this, changeQuickRedirect, false, 3265, new Class[]{AudioFileDownloadModel.class, AudioDownloadCallback.class}, Void.class).isSupported) {
            return;
        }
        if (model == null || TextUtils.isEmpty(model.full_link)) {
            return;
        }
        int ind = model.full_link.lastIndexOf('.'); //截取文件扩展名
        String extension = "";
        if (ind > -1 && ind < model.full_link.length() - 1) {
            extension = model.full_link.substring(ind);
        }
        String fileName = Md5Utils.digestString(model.full_link) + extension;
        ReqDonwloadParam param = new ReqDonwloadParam(model.full_link);
        param.fileName = fileName;
        param.folder = model.audioFoldPath;

        DownloadListener downloadListener = new DownloadListener(model, callback);
        DownloadDispatcher.download(downloadListener, param).subscribe(new DefaultSubscriber("AudioDownloadManager downloadAudioFile()"));
    }

    /**
     * Saves straight into the audio directory, where isDownloaded and getLocalPath look when given
     * the same full URL.
     */
    public void downloadToFolder(String fileUrl, long msgId, AudioDownloadCallback callback) {
        if (PatchProxy.proxy(new Object[]{fileUrl, msgId, callback}, this, changeQuickRedirect, false, 3266, new Class[]{String.class, Long.class, AudioDownloadCallback.class}, Void.class).isSupported) {
            return;
        }
        fileUrl = VoiceUrlUtils.getFullUrl(fileUrl);
        String file_folder = StoragePaths.audioDir() + File.separator;
        File fileFolder = new File(file_folder);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        AudioFileDownloadModel model = new AudioFileDownloadModel(msgId, fileUrl, file_folder);
        downloadAudioWithExtension(model, callback);
    }

    /**
     * 与 downloadToFolder 相同，但在模型中保留原始链接
     */
    public void downloadWithName(String param, long msgId, AudioDownloadCallback callback) {
        if (PatchProxy.proxy(new Object[]{param, msgId, callback}, this, changeQuickRedirect, false, 3267, new Class[]{String.class, Long.class, AudioDownloadCallback.class}, Void.class).isSupported) {
            return;
        }
        String fileUrl = VoiceUrlUtils.getFullUrl(param);
        String file_folder = StoragePaths.audioDir() + File.separator;
        File fileFolder = new File(file_folder);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        // Only this entry point fills audioUrl, so a callback can match the download back to the
        // caller's unresolved string.
        AudioFileDownloadModel model = new AudioFileDownloadModel(msgId, fileUrl, file_folder, param);
        downloadAudioWithExtension(model, callback);
    }

    /**
     * 判断语音文件是否下载
     */
    public boolean isDownloaded(String fileUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileUrl}, this, changeQuickRedirect, false, 3268, new Class[]{String.class}, Boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;

        // Returns false for an empty URL; otherwise it rebuilds the downloadAudioWithExtension
        // name in the audio directory and checks whether that file exists.
        if (TextUtils.isEmpty(fileUrl)) {
            return false;
        }
        //截取文件扩展名
        int indexes = fileUrl.lastIndexOf('.');
        String extensions = "";
        if (indexes > -1 && indexes < fileUrl.length() - 1) {
            extensions = fileUrl.substring(indexes);
        }

        String fName = Md5Utils.digestString(fileUrl) + extensions;
        String file_folder = StoragePaths.audioDir() + File.separator;
        String path = file_folder + fName;

        return new File(path).exists();
    }

    /**
     * 根据语音连接获取本地路径
     */
    public String getLocalPath(String fileUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileUrl}, this, changeQuickRedirect, false, 3269, new Class[]{String.class}, String.class);
        if (result.isSupported)
            return (String) result.result;

        // Returns an empty string for empty input; the path is built by the same rule as in
        // isDownloaded, whether or not the file exists.
        if (TextUtils.isEmpty(fileUrl)) {
            return "";
        }
        //截取文件扩展名
        int indexes = fileUrl.lastIndexOf('.');
        String extensions = "";
        if (indexes > -1 && indexes < fileUrl.length() - 1) {
            extensions = fileUrl.substring(indexes);
        }
        String fName = Md5Utils.digestString(fileUrl) + extensions;
        String file_folder = StoragePaths.audioDir() + File.separator;

        return file_folder + fName;
    }

    /**
     * An inner class, so it can reach the manager's downloadedFiles and downloadTasks; one
     * instance serves one download and forwards each event with its model.
     */
    private class DownloadListener extends DownloadListenerAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;

        private AudioFileDownloadModel model;
        /**
         * Public so cancelAll can null it; every forwarding method checks it for null first.
         */
        public AudioDownloadCallback callback;

        DownloadListener(AudioFileDownloadModel model, AudioDownloadCallback callback) {
            this.model = model;
            this.callback = callback;
        }

        @Override
        public void onStart(String url) {
            if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 3256, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            super.onStart(url);
            // An empty URL is neither recorded nor registered, so cancelAll cannot cancel that
            // download.
            if (TextUtils.isEmpty(url)) return;
            // 记录链接，便于 cancelAll 取消
            downloadedFiles.add(url);
            if (callback != null) {
                // Listeners are not removed on success or failure; only cancelAll clears this
                // list.
                downloadTasks.add(this);
            }
        }

        @Override
        public void onProgress(DownloadTask task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 3257, new Class[]{DownloadTask.class}, Void.class).isSupported) {
                return;
            }
            if (null != callback && task != null) {
                // Passes the task's progress value on unchanged; its scale is whatever
                // DownloadTask reports.
                callback.onDownloadProgress(model, task.getProgress());
            }
        }

        @Override
        public void onSuccess(DownloadTask task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 3258, new Class[]{DownloadTask.class}, Void.class).isSupported) {
                return;
            }
            if (model == null) {
                return;
            }
            if (null != callback) {
                callback.onDownloadSuccess(model);
            }
        }

        @Override
        public void onFailure(DownloadTask task, String url, Exception e) {
            if (PatchProxy.proxy(new Object[]{task, url, e}, this, changeQuickRedirect, false, 3259, new Class[]{DownloadTask.class, String.class, Exception.class}, Void.class).isSupported) {
                return;
            }
            if (null != callback && null != model) {
                callback.onDownloadFailure(model);
            }
        }
    }
}
