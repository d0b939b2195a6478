/*
 * Packs log directories into zip archives. zipInBackground writes uploadTemp.zip on a new thread,
 * recursing into subdirectories, and reports to a ZipCallback from that thread. zipDir and
 * zipFileList run on the caller's thread and store only the files directly inside each directory,
 * under their bare names. zipFileList skips paths that are missing or are not directories and
 * reports through its optional callback, while zipDir throws instead.
 */
package com.quavatro.ingkee.log.upload.file;

import android.content.Context;
import android.util.Log;

import com.quavatro.ingkee.base.utils.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 在后台线程压缩目录，压缩结果为 uploadTemp.zip。
     * useDefaultPath 为 true 时 sourceDir 和压缩文件都位于应用的 dataDir 下。
     */
    public static void zipInBackground(Context context, boolean useDefaultPath, String sourceDir, final ZipCallback callback) {
        final String zipFile;
        if (useDefaultPath) {
            // With the default path, sourceDir is read relative to the app's data directory.
            // Otherwise it is used as given, and only the zip goes to the cache directory from
            // LogFileUtils.
            sourceDir = context.getApplicationInfo().dataDir + File.separator + sourceDir;
            zipFile = context.getApplicationInfo().dataDir + File.separator + "uploadTemp.zip";
        } else {
            zipFile = LogFileUtils.getCacheDirPath(context) + File.separator + "uploadTemp.zip";
        }
        Log.e("IKLog", "sourceDir " + sourceDir);
        // The reassigned parameter is copied into a final local so the anonymous Runnable can
        // capture it.
        final String dirToZip = sourceDir;
        new Thread(new Runnable() {

            @Override
            public void run() {
                ZipOutputStream zip = null;
                try {
                    zip = new ZipOutputStream(new FileOutputStream(zipFile));
                    zipRecursive(dirToZip, zip);
                    // Closing here finishes the archive before the callback sees the file; the
                    // later closeQuietly then acts on a stream that is already closed.
                    zip.close();
                    Log.e("IKLog", "targetDir " + zipFile);
                    // Both callbacks run on the background thread, so a caller that touches views
                    // must switch threads itself.
                    callback.onZipped(new File(zipFile));
                } catch (Exception e) {
                    // Any exception reaches onError; for example, a missing source directory makes
                    // list() return null, and the loop in zipRecursive then throws
                    // NullPointerException. The callback must be non-null here.
                    callback.onError(e);
                } finally {
                    IoUtils.closeQuietly(zip);
                }
            }
        }).start();
    }

    /**
     * 压缩指定目录。
     */
    public static void zipDir(String sourceDir, String targetPath) throws IOException {
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        try {
            fos = new FileOutputStream(targetPath);
            zos = new ZipOutputStream(fos);
            File sourceFile = new File(sourceDir);
            File[] newFiles = sourceFile.listFiles();
            for (int i = 0; i < newFiles.length; i++) {
                byte[] buffer = new byte[1024];
                FileInputStream fis = new FileInputStream(newFiles[i]);
                // Entries use only the file name, so the archive has no folder structure.
                zos.putNextEntry(new ZipEntry(newFiles[i].getName()));
                int len = 0;
                while ((len = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
                fis.close();
            }
            // finish writes the zip's closing directory, so the archive is complete before the
            // streams are closed.
            zos.finish();
            zos.flush();
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(zos);
        }
    }

    /**
     * 压缩指定目录列表中的文件
     */
    public static void zipFileList(ArrayList<String> dirList, String targetPath, final ZipCallback callback) {
        if (dirList == null) {
            if (callback != null) {
                callback.onError(new Exception("dirList == null"));
            }
            return;
        }
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        FileInputStream fis;

        try {
            fos = new FileOutputStream(targetPath);
            zos = new ZipOutputStream(fos);
            for (String path : dirList) {
                File sourceFile = new File(path);
                // A path that is absent or is a plain file is skipped, and the rest of the archive
                // is still written.
                if (!sourceFile.exists() || !sourceFile.isDirectory()) {
                    continue;
                }
                File[] newFiles = sourceFile.listFiles();
                if (newFiles == null){
                    continue;
                }

                for (int i = 0; i < newFiles.length; i++) {
                    byte[] buffer = new byte[1024];
                    fis = new FileInputStream(newFiles[i]);
                    Log.e("Uploader", "add file " + newFiles[i].getAbsolutePath());
                    // Entries from all directories share one flat namespace. Two directories that
                    // hold the same file name give duplicate entry names, which ZipOutputStream
                    // rejects with a ZipException, and that IOException goes to onError.
                    zos.putNextEntry(new ZipEntry(newFiles[i].getName()));
                    int len = 0;
                    while ((len = fis.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }
                    zos.closeEntry();
                    fis.close();
                }
            }

            zos.finish();
            zos.flush();
            if (callback != null) {
                callback.onZipped(new File(targetPath));
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(zos);
        }
    }

    /**
     * Walks the tree depth-first, adding each regular file and recursing into each subdirectory;
     * directories themselves get no entry.
     */
    private static void zipRecursive(final String path, ZipOutputStream zip) throws IOException {
        final File dir = new File(path);
        final String[] files = dir.list();
        final byte[] readBuffer = new byte[2156];
        int bytesIn = 0;

        for (int i = 0; i < files.length; i++) {
            final File fileOfList = new File(dir, files[i]);

            if (!fileOfList.isDirectory()) {
                final FileInputStream fis = new FileInputStream(fileOfList);
                // The entry name is the path built from the starting directory, so for a root
                // "logs" that holds sub/a.txt the entry is logs/sub/a.txt, which keeps the folder
                // structure.
                final ZipEntry anEntry = new ZipEntry(fileOfList.getPath());
                zip.putNextEntry(anEntry);
                // closeEntry is not called; the next putNextEntry or the final close ends each
                // entry.
                while ((bytesIn = fis.read(readBuffer)) != -1) {
                    zip.write(readBuffer, 0, bytesIn);
                }
                fis.close();
            } else {
                zipRecursive(fileOfList.getPath(), zip);
            }
        }
    }

    /**
     * Receives the result of zipping: onZipped with the finished archive, or onError with the
     * failure.
     */
    public interface ZipCallback {
        void onZipped(File zippedFile);

        void onError(Exception ex);
    }
}
