/*
 * Abstracts the backup HTTP post. A null return means no body, and BackupManager skips handling
 * it.
 */
package com.wellara.conn.extend.sa.backup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface HttpChannel {

    /**
     * @return rspBody
     */
    @Nullable
    byte[] post(@NonNull String url, @NonNull byte[] reqBody) throws Exception;
}
