/*
 * Extracts zip archives into a directory and checks whether a path exists. unzip walks the entries
 * in order, refuses any whose canonical path leaves the destination, creates folders as needed,
 * copies file data in 2048-byte chunks and recurses into extracted .zip files. Failures inside the
 * loop are printed and turned into a false result, while errors from closing the streams propagate
 * as IOException.
 */
package com.ralmevia.queen.gift.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean unzip(String zipPath, String destDir) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{zipPath, destDir}, null, changeQuickRedirect, true, 62, new Class[]{String.class, String.class}, Boolean.class);
        // The two-argument form keeps the source archive; nested archives are extracted through it
        // too, so those inner .zip files are never deleted.
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : unzip(zipPath, destDir, false);
    }

    public static boolean unzip(String zipPath, String destDir, boolean deleteZip) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{zipPath, destDir, new Boolean(deleteZip)}, null, changeQuickRedirect, true, 63, new Class[]{String.class, String.class, Boolean.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(zipPath);
            zipInputStream = new ZipInputStream(fileInputStream);
            byte[] buffer = new byte[2048];
            // File drops the trailing separators, so baseDir names destDir itself and is the base
            // that isInside compares against.
            File baseDir = new File(destDir + "//");
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                File file = new File(destDir + "//" + nextEntry.getName());
                // Example: with destDir /data/gift, entry ../x resolves to /data/x, which lacks
                // the /data/gift/ prefix and is rejected; the exception is caught below, so the
                // call returns false.
                if (!isInside(baseDir, file)) {
                    throw new IOException("Zip entry outside of destination: " + nextEntry.getName());
                }
                File parentDir = new File(file.getParentFile().getPath());
                if (nextEntry.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    zipInputStream.closeEntry();
                } else {
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                    // An existing file at this path is overwritten.
                    fileOutputStream = new FileOutputStream(file);
                    String absolutePath = file.getAbsolutePath();
                    while (true) {
                        int read = zipInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // The output is closed before the recursion below, so the nested archive is
                    // fully written when it is read.
                    zipInputStream.closeEntry();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Nested archives are extracted into a folder named after them
                    if (absolutePath.endsWith(".zip")) {
                        unzip(absolutePath, absolutePath.substring(0, absolutePath.lastIndexOf(".zip")));
                    }
                }
            }
            // The source archive is deleted only after every entry extracted without error,
            // because any failure returns before this point.
            if (deleteZip) {
                new File(zipPath).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (zipInputStream != null) {
                zipInputStream.close();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            return false;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (zipInputStream != null) {
                zipInputStream.close();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            throw th;
        }
        // fileOutputStream still refers to the last extracted file, which was already closed
        // inside the loop.
        if (fileOutputStream != null) {
            fileOutputStream.close();
        }
        zipInputStream.close();
        fileInputStream.close();
        return true;
    }

    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/gift2 from passing as inside
        // /data/gift.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    public static boolean fileExists(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 64, new Class[]{String.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Null, empty or blank paths report false without touching the file system; exceptions
        // from File.exists, such as a SecurityException, also give false.
        if (path == null || path.trim().length() <= 0) {
            return false;
        }
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
