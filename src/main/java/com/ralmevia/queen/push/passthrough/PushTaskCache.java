/*
 * Remembers which push taskids have already been seen by keeping one empty marker file per taskid
 * in a FileCache directory. isDuplicate checks for the marker and creates it when it is absent.
 * The first call for an id therefore returns false, and later calls return true while the file
 * exists. File names come from a digest of the taskid rather than from the id itself.
 */
package com.ralmevia.queen.push.passthrough;

import android.support.annotation.NonNull;

import com.ralmevia.queen.storage.FileCache;
import com.quavatro.ingkee.base.utils.io.StreamUtils;
import com.quavatro.ingkee.base.utils.security.DigestEncoder;
import com.quavatro.ingkee.base.utils.security.DigestFactory;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

public class PushTaskCache {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The store is built cleanable with a max age of 3. Once the cache removes a marker, its
     * taskid is treated as new again.
     */
    public static final FileCache taskIdStore = FileCache.newBuilder("push.taskid")
        .setCleanable(true).addMaxAge(3).setBaseDir(FileCache.defaultDir).build();

    private static void createMarkerFile(@NonNull String taskid) {
        if (PatchProxy.proxy(new Object[]{taskid}, null, patchRedirect, true, 3175, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        String hashed = hashTaskId(taskid);
        try {
            StreamUtils.createFile(taskIdStore.getFile(hashed));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private @NonNull
    static String hashTaskId(final @NonNull String taskId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{taskId}, null, patchRedirect, true, 3176, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // getBytes uses the platform default charset, so the digest input depends on it.
        byte[] md5Bytes = DigestFactory.getDigest().digest(taskId.getBytes());
        return DigestEncoder.encode(md5Bytes);
    }

    static boolean isDuplicate(@NonNull String taskid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{taskid}, null, patchRedirect, true, 3177, new Class[]{String.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // An empty id is neither marked nor reported as seen.
        if (StringUtils.isEmpty(taskid)) return false;

        boolean blRet = taskIdStore.getFile(hashTaskId(taskid)).exists();

        if (!blRet) {
            createMarkerFile(taskid);
        }

        return blRet;
    }
}
