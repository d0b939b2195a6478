package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;
import com.quavatro.ingkee.base.utils.io.IoUtils;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.NetworkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Downloads a URL into a file with the configured client. Each subscription runs one download on
 * the IO scheduler, tells the listener on that thread, and emits the task once it has finished or
 * failed. The body is written to "<file>.tmp" and renamed when complete. Unsubscribing cancels it.
 */
public class DownloadDispatcher {

    /**
     * Progress reports are throttled to one per 100 ms; the final report after the rename is
     * always sent.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    protected DownloadDispatcher() {
    }

    public static Observable<DownloadTask> download(final DownloadListener listener, final ReqDonwloadParam param) {
        return Observable.create(new Observable.OnSubscribe<DownloadTask>() {
            @Override
            public void call(Subscriber<? super DownloadTask> subscriber) {
                File target = targetFile(param);
                DownloadTask task = new DownloadTask(param.url, target.getPath(), target.getName());
                // Registered before the transfer starts, so cancel(url or path) can find and
                // unsubscribe it while it runs.
                DownloadRegistry.getInstance().add(task, subscriber);
                try {
                    run(task, target, listener, subscriber);
                } finally {
                    // In finally, so the task leaves the running set even if a listener call
                    // throws out of run.
                    DownloadRegistry.getInstance().done(task);
                }
                // The task is emitted after a failure too; check its state. Nothing is emitted
                // after unsubscribing.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(task);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    static File targetFile(ReqDonwloadParam param) {
        if (param.folder != null && param.fileName != null) {
            return new File(param.folder, param.fileName);
        }
        if (param.path != null) {
            return new File(param.path);
        }
        File dir = new File(NetworkConfig.getContext().getCacheDir(), "download");
        return new File(dir, param.fileName != null ? param.fileName : DigestUtils.digest(param.url));
    }

    private static void run(DownloadTask task, File target, DownloadListener listener, Subscriber<?> subscriber) {
        task.setState(DownloadTask.STATE_STARTED);
        if (listener != null) {
            listener.onStart(task);
        }
        // The body goes to a temporary file first, so the target path never holds a partial
        // download.
        File temp = new File(target.getPath() + ".tmp");
        final Call call = NetworkConfig.getClient().newCall(new Request.Builder().url(task.getUrl()).build());
        // Unsubscribing cancels the call, so execute or read throws and the catch below runs
        // without telling the listener.
        subscriber.add(Subscriptions.create(call::cancel));
        Response response = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            response = call.execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // -1 when the server sends no length; progress then stays 0 until the end.
            long total = body.contentLength();
            in = body.byteStream();
            out = new FileOutputStream(temp);
            task.setState(DownloadTask.STATE_DOWNLOADING);
            byte[] buffer = new byte[8192];
            long done = 0;
            // Starting at 0 makes the first chunk report at once.
            long lastReport = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                task.setBytes(done, total);
                long now = System.currentTimeMillis();
                if (listener != null && now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    listener.onProgress(task);
                }
            }
            // Closed before the rename so every byte is on disk; nulled so finally does not close
            // it again.
            out.close();
            out = null;
            // With an unknown length the total becomes the byte count, so getProgress ends at 1.
            task.setBytes(done, total > 0 ? total : done);
            // Read as (exists and not deleted) or not renamed: an old target is deleted first, and
            // the rename is not tried if that fails.
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move download to " + target);
            }
            task.setState(DownloadTask.STATE_FINISHED);
            if (listener != null) {
                listener.onProgress(task);
                listener.onFinish(task);
            }
        } catch (Exception e) {
            // Removes any partial temporary file on every failure, including a cancel.
            temp.delete();
            task.setState(DownloadTask.STATE_FAILED);
            if (listener != null && !subscriber.isUnsubscribed()) {
                listener.onError(task, e.getMessage(), e);
            }
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(response);
        }
    }


    /**
     * Stops the running downloads of the URL (or local path).
     */
    public static void cancel(String urlOrPath) {
        DownloadRegistry.getInstance().cancel(urlOrPath);
    }

    public static DownloadTask getTask(String urlOrPath) {
        return DownloadRegistry.getInstance().getTask(urlOrPath);
    }
}
