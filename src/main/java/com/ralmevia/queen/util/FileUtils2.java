/*
 * Deletes a file by path, and copies one file to another after creating the destination's parent
 * directories. Every method first asks PatchProxy, through the shared patchRedirect field, whether
 * a patch handles the call, and returns the patch's result if so. For a copy, copyFile opens the
 * source and hands the stream to writeStream. writeStream calls createDirectory, which relies on
 * getParentDir, then streams 1 KB chunks into the destination and closes both streams. Open and
 * I/O failures surface as RuntimeException rather than as a false result.
 */
package com.ralmevia.queen.util;

import com.quavatro.ingkee.base.utils.PrefsUtils.IoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils2 {
    /**
     * Redirect passed to every PatchProxy.proxy call here; when the result reports isSupported,
     * the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static void deleteFile(String strFileName) {
        if (PatchProxy.proxy(new Object[]{strFileName}, null, patchRedirect, true, 1405, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }

        File file = new File(strFileName);
        // Only an existing regular file is deleted; a missing path or a directory is left alone.
        // The boolean from delete is not checked, so a failed delete is silent.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * Attempts to copy the specified source file to the specified destination
     * file, overwriting any existing file.
     *
     * @param srcFilePath  Source file.
     * @param destFilePath Destination file.
     * @return boolean Indicates whether the copy succeeded.
     */
    public static boolean copyFile(String srcFilePath, String destFilePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{srcFilePath, destFilePath}, null, patchRedirect, true, 1406, new Class[]{String.class, String.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        InputStream in = null;
        try {
            in = new FileInputStream(srcFilePath);
        } catch (FileNotFoundException e) {
            // A missing or unopenable source is rethrown unchecked, so the method never returns
            // false for it.
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }
        File destFile = null;
        if (destFilePath != null) {
            destFile = new File(destFilePath);
        }
        // The append flag is false, so an existing destination is truncated and overwritten;
        // writeStream also closes in.
        return writeStream(destFile, in, false);
    }

    /**
     * 创建给定文件路径的父目录。
     */
    public static boolean createDirectory(String strPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strPath}, null, patchRedirect, true, 1408, new Class[]{String.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        // The argument is taken as a file path and only its parent is created, e.g. "/a/b/c.txt"
        // makes "/a/b".
        String strParent = getParentDir(strPath);
        // getParentDir gives "" when the path has no separator, and also for "/x", where the
        // separator is at index 0.
        if (StringUtils.isEmptyString(strParent)) {
            return false;
        }

        File dir = new File(strParent);
        boolean isSuccess = false;
        // An existing directory counts as success without calling mkdirs.
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }
        // mkdirs also creates any missing ancestors; false means the directory could not be made.
        isSuccess = dir.mkdirs();
        return isSuccess;
    }

    /***
     * 写入流到文件。
     *
     * @param destFile    目标文件
     * @param mIsRename   是否以追加方式写入
     * @param sourceInput 源流。
     * @return true表示写入成功，否则失败。
     */
    private static boolean writeStream(File destFile, InputStream sourceInput, boolean mIsRename) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{destFile, sourceInput, new Boolean(mIsRename)}, null, patchRedirect, true, 1407, new Class[]{File.class, InputStream.class, Boolean.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        FileOutputStream fileOut = null;
        try {
            // FileOutputStream does not create missing directories, so the parent is made first.
            // Its result is not checked, and a failure shows up as FileNotFoundException on the
            // next line.
            createDirectory(destFile.getAbsolutePath());
            // mIsRename is the append flag: true appends to an existing file, false truncates it.
            fileOut = new FileOutputStream(destFile, mIsRename);
            byte[] buf = new byte[1024];
            int count = 0;
            // read returns -1 at end of stream and may fill less than the buffer, so only count
            // bytes are written. A 2500-byte source writes 1024, 1024, then 452 bytes.
            while ((count = sourceInput.read(buf)) != -1) {
                fileOut.write(buf, 0, count);
            }

            fileOut.flush();
            return true;
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            // Both streams are closed even when an exception escapes, so the caller's InputStream
            // is consumed and closed here and must not be reused.
            IoUtils.closeQuietly(fileOut);
            IoUtils.closeQuietly(sourceInput);
        }
    }

    private static String getParentDir(String strFileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strFileName}, null, patchRedirect, true, 1409, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String strParent = strFileName;
        if (StringUtils.isEmptyString(strParent)) {
            // A value that isEmptyString treats as empty is returned unchanged.
            return strParent;
        }

        // Splits on the platform separator only, so "/a/b/c.txt" gives pos 4 and the parent
        // "/a/b".
        int pos = strParent.lastIndexOf(File.separator);

        if (pos == -1) {
            strParent = "";
        } else {
            strParent = strParent.substring(0, pos);
        }
        return strParent;
    }
}
