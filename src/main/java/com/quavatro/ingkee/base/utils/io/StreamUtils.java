package com.quavatro.ingkee.base.utils.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Copies the input to its end into the output; neither stream is closed.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        // Copies 8 KiB at a time. total is a long, so copies past 2 GiB count correctly.
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    /**
     * Creates the file, and its missing parent folders, when it does not exist yet.
     */
    public static boolean createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // True when the file already existed or was just created. An existing folder at that path
        // also gives true.
        return file.exists() || file.createNewFile();
    }
}
