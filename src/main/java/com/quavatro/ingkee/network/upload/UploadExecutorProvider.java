/*
 * Supplies the shared ThreadPools executor on which UploadAsyncTask runs uploads.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.base.utils.concurrent.TaskExecutor;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;

public class UploadExecutorProvider {
    UploadExecutorProvider() {
    }

    TaskExecutor getExecutor() {
        return ThreadPools.EXECUTOR.get();
    }
}
