/*
 * Writes files into zip archives. zipDirectory builds a new archive from the files directly inside
 * one folder, and addToZip walks a whole folder tree into a ZipOutputStream that the caller owns.
 * In both, each file becomes one entry whose bytes are copied through a fixed-size buffer.
 */
package com.quavatro.ingkee.base.utils.l;

import com.quavatro.ingkee.base.utils.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 实现ZIP压缩
 */
public class ZipUtils {
    /**
     * 将一个文件夹压缩为Zip格式的文件
     *
     * @param sourcePath sourcePath
     * @param targetPath targetPath
     * @throws IOException
     */
    public static void zipDirectory(String sourcePath, String targetPath) throws IOException {
        FileOutputStream outputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            outputStream = new FileOutputStream(targetPath);
            zipOutputStream = new ZipOutputStream(outputStream);

            File temp = new File(sourcePath);
            // sourcePath must be an existing directory, since listFiles returns null otherwise.
            // Each child is opened as a file, so the folder must hold files only, and entries take
            // the plain file names.
            File[] files = temp.listFiles();
            for (int i = 0; i < files.length; i++) {
                byte[] buffer = new byte[1024];

                FileInputStream destFile = new FileInputStream(files[i]);
                zipOutputStream.putNextEntry(new ZipEntry(files[i].getName()));

                int length;

                while ((length = destFile.read(buffer)) > 0) {
                    zipOutputStream.write(buffer, 0, length);
                }

                zipOutputStream.closeEntry();
                destFile.close();
            }
            // finish writes the archive's central directory; only after it is the target a
            // complete zip.
            zipOutputStream.finish();
            zipOutputStream.flush();
        } finally {
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(zipOutputStream);
        }
    }

    /**
     * 将指定文件夹中的文件（含子文件夹）压缩到zos（可用于zip文件的压缩的子步骤）
     *
     * @param fileNamePath fileNamePath
     * @param zos          zos
     * @throws IOException
     */
    public static void addToZip(String fileNamePath, ZipOutputStream zos) throws IOException {
        int i;
        FileInputStream fis;
        File cur = new File(fileNamePath);
        // Subfolders recurse with their own buffer, and the caller still has to finish or close
        // zos afterwards.
        String list[] = cur.list();
        byte data[] = new byte[2156];
        for (i = 0; i < list.length; i++) {
            cur = new File(new File(fileNamePath), list[i]);
            if (cur.isDirectory()) {
                addToZip(cur.getPath(), zos);
                continue;
            }
            fis = new FileInputStream(cur);
            // Entry names are the full paths built from fileNamePath, not names relative to it:
            // fileNamePath "logs" holding x.txt gives entry "logs/x.txt". putNextEntry also closes
            // the previous entry, so no closeEntry is called between files.
            zos.putNextEntry(new ZipEntry(cur.getPath()));
            int n;
            while ((n = fis.read(data)) != -1) {
                zos.write(data, 0, n);
            }
            fis.close();
        }
    }
}
