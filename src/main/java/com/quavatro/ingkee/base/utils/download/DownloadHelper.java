package com.quavatro.ingkee.base.utils.download;

import com.quavatro.ingkee.base.utils.io.IoUtils;
import com.quavatro.ingkee.base.utils.io.StreamUtils;
import com.quavatro.ingkee.network.http.NetworkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a file on the calling thread. The body goes to "<file>.tmp" first and is
 * renamed when complete, so a failed download leaves no partial file under the target name.
 */
public class DownloadHelper {

    protected DownloadHelper() {
    }

    public interface DownloadCallback {
        void onDownloaded(String local);

        void onFailed(String url);
    }

    /**
     * @return whether the file was written; the callback, if any, hears the same.
     */
    public static boolean download(String url, File target, DownloadCallback callback) {
        File temp = new File(target.getPath() + ".tmp");
        Response response = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean done = false;
        try {
            // Runs the request synchronously, so call this off the main thread.
            response = NetworkConfig.getClient().newCall(new Request.Builder().url(url).build()).execute();
            // A non-2xx answer counts as a failure and writes nothing.
            if (response.isSuccessful() && response.body() != null) {
                File parent = target.getParentFile();
                if (parent != null) {
                    // If mkdirs fails, the FileOutputStream below fails instead.
                    parent.mkdirs();
                }
                in = response.body().byteStream();
                out = new FileOutputStream(temp);
                StreamUtils.copy(in, out);
                // Closed before the rename so every byte is on disk under the temp name. It is set
                // to null so finally does not close it twice.
                out.close();
                out = null;
                // done is true only when the rename succeeds.
                done = temp.renameTo(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(response);
            if (!done) {
                // Any failure, including a bad status, leaves no temp file behind.
                temp.delete();
            }
        }
        // The callback runs on the calling thread after everything is closed.
        if (callback != null) {
            if (done) {
                callback.onDownloaded(target.getAbsolutePath());
            } else {
                callback.onFailed(url);
            }
        }
        return done;
    }
}
