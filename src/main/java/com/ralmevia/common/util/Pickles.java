package com.ralmevia.common.util;

import com.google.gson.Gson;
import com.ralmevia.library.util.AppStorageDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Small object stores: each key is one file of JSON in the store's directory. The wrap store lives
 * in the app's "queen" files dir, the search history store in its "search_history" dir.
 */
public class Pickles {
    /**
     * The directory is fetched on every access, not when this class loads.
     */
    private static final Pickle wrapPickle = new Pickle(AppStorageDirs::getQueueDir);
    private static final Pickle searchHistoryPickle = new Pickle(AppStorageDirs::getSearchHistoryDir);

    private Pickles() {
    }

    public static Pickle getWrapPickle() {
        return wrapPickle;
    }

    public static Pickle getSearchHistoryPickle() {
        return searchHistoryPickle;
    }

    interface DirSupplier {
        File get();
    }

    public static class Pickle {
        private static final Charset UTF_8 = Charset.forName("UTF-8");
        private final DirSupplier dir;
        private final Gson gson = new Gson();

        Pickle(DirSupplier dir) {
            this.dir = dir;
        }

        private File fileOf(String key) {
            // Any character other than letters, digits, ".", "_" and "-" becomes "_", so "a/b c"
            // and "a_b_c" share one file.
            return new File(dir.get(), key.replaceAll("[^A-Za-z0-9._-]", "_"));
        }

        public synchronized void put(String key, Object value) {
            File file = fileOf(key);
            // Creates the store's directory on first put.
            file.getParentFile().mkdirs();
            // Each put replaces the whole file.
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(gson.toJson(value).getBytes(UTF_8));
            } catch (IOException e) {
                // IO failures become unchecked, naming the key.
                throw new IllegalStateException("pickle put failed: " + key, e);
            }
        }

        /**
         * The stored value, or null when the key has none.
         */
        public synchronized <T> T get(String key, Class<T> clazz) {
            String json = read(key);
            // An empty file also gives null from Gson.
            return json == null ? null : gson.fromJson(json, clazz);
        }

        public synchronized Object get(String key, Type type) {
            String json = read(key);
            return json == null ? null : gson.fromJson(json, type);
        }

        public synchronized boolean contains(String key) {
            // True even for a key stored as null: put writes "null", which get reads back as null.
            return fileOf(key).isFile();
        }

        public synchronized void remove(String key) {
            // A missing key is a no-op; delete's result is not checked.
            fileOf(key).delete();
        }

        /**
         * Called only from the synchronized get methods, so it runs under the store's lock.
         */
        private String read(String key) {
            File file = fileOf(key);
            if (!file.isFile()) {
                return null;
            }
            try (InputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                int offset = 0;
                // read may return fewer bytes than asked, so it loops; a file that shrank stops at
                // end of stream and only what was read is decoded.
                while (offset < bytes.length) {
                    int read = in.read(bytes, offset, bytes.length - offset);
                    if (read < 0) {
                        break;
                    }
                    offset += read;
                }
                return new String(bytes, 0, offset, UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException("pickle get failed: " + key, e);
            }
        }
    }
}
