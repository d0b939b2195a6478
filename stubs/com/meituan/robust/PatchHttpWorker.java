// Stands in for the Robust hot-fix runtime (com.meituan.robust); no patch is ever loaded here.
package com.meituan.robust;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PatchHttpWorker {

    // There is no patch server for this build: the query finds no patch.
    public static byte[] queryPatch() throws IOException {
        return null;
    }

    // Hot-fix quality logs have no receiver here; they are dropped.
    public static void uploadLog(String type, String category, Object log) {
    }

    public static void download(String url, String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
