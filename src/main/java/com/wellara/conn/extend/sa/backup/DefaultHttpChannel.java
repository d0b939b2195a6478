/*
 * Posts a request body over HttpURLConnection using the timeouts from the installed BackupConfig
 * and returns the whole response body, so BackupConfig.install must run first. A non-200 status
 * and any IOException both surface as HttpBackupException. Both streams are closed in finally on
 * every path.
 */
package com.wellara.conn.extend.sa.backup;

import android.support.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.wellara.conn.core.util.Logger.logError;
import static com.wellara.conn.core.util.Utils.closeQuietly;

public class DefaultHttpChannel implements HttpChannel {

    private static final String TAG = "DefaultHttpChannel";

    @Override
    public byte[] post(@NonNull String url, @NonNull byte[] reqBody) throws Exception {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // The timeouts are read from the config on each post, so changes to its fields affect
            // later requests.
            connection.setReadTimeout(BackupConfig.getInstance().readTimeout);
            connection.setConnectTimeout(BackupConfig.getInstance().connectTimeout);
            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.connect();
            out = connection.getOutputStream();
            out.write(reqBody);

            int rspCode = connection.getResponseCode();
            if (rspCode != HttpURLConnection.HTTP_OK) {
                // Not an IOException, so it passes through the catch below unwrapped.
                throw new HttpBackupException("rspCode != 200, rspCode: " + rspCode);
            }
            in = connection.getInputStream();

            ByteArrayOutputStream rspBody = new ByteArrayOutputStream(256);
            // Copies the body in 128-byte reads into an output buffer that starts at 256 bytes and
            // grows as needed.
            byte[] buf = new byte[128];
            int readLen;
            while ((readLen = in.read(buf)) != -1) {
                rspBody.write(buf, 0, readLen);
            }
            // disconnect is reached only on success; failures rely on closing the streams.
            connection.disconnect();
            return rspBody.toByteArray();
        } catch (IOException e) {
            logError(TAG, "Http 订阅发生异常", e);
            throw new HttpBackupException("network error", e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }
}
