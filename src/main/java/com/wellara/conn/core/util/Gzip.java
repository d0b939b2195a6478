/*
 * Compresses and decompresses whole byte arrays in memory in the gzip format. decompress streams
 * the input through a 2 KB buffer into a growing output array and closes both streams whether or
 * not reading fails. compress writes the input in one call and returns whatever the output array
 * holds once the gzip stream is closed; an IOException there is printed, not thrown.
 */
package com.wellara.conn.core.util;

import android.support.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Gzip {

    public static byte[] decompress(byte[] bytes) throws IOException {
        GZIPInputStream stream = null;
        ByteArrayOutputStream baos = null;
        try {
            stream = new GZIPInputStream(new ByteArrayInputStream(bytes));
            // The compressed length is only a starting capacity; the array grows as the inflated
            // data arrives.
            baos = new ByteArrayOutputStream(bytes.length);
            copy(stream, baos);
            baos.flush();
            return baos.toByteArray();
        } finally {
            closeQuietly(baos);
            closeQuietly(stream);
        }
    }

    /**
     * Copies until read returns -1, writing only the bytes each read actually filled.
     */
    private static void copy(@NonNull InputStream stream, @NonNull OutputStream baos) throws IOException {
        final byte[] temp = new byte[2048];
        while (true) {
            final int readCount = stream.read(temp);
            if (readCount == -1) {
                break;
            }
            baos.write(temp, 0, readCount);
        }
    }

    /**
     * Close failures are printed and swallowed, so they never hide the result or the original
     * exception from decompress.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static byte[] compress(byte[] input) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            gzip.write(input);
            gzip.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    // Closing the gzip stream writes its trailer, which is why bos is read only
                    // after this block.
                    gzip.close();
                } catch (IOException e) {
                }
            }
        }
        return bos.toByteArray();
    }
}
