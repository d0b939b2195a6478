/*
 * Gzip compression and decompression for byte arrays and for files, built on the java.util.zip
 * streams and StreamUtils.copy. Each method opens its streams inside try and closes them quietly
 * in finally. Close errors are therefore ignored, while read or write errors propagate as
 * IOException.
 */
package com.quavatro.ingkee.base.utils.l;

import android.support.annotation.NonNull;

import com.quavatro.ingkee.base.utils.io.IoUtils;
import com.quavatro.ingkee.base.utils.io.StreamUtils;
import com.quavatro.ingkee.base.utils.guava.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip压缩、解压缩工具类
 */
public class GzipUtils {
	/**
	 * 解压缩一个byte数组
	 * 
	 * @param data
	 *            待解压缩的数组
	 * @return 解压后的数据
	 * @throws IOException
	 */
	public static byte[] decompress(byte[] data) throws IOException {
		ByteArrayOutputStream out = null;
		GZIPInputStream gzip = null;
		try {
			// The constructor reads the gzip header at once, so data that is not gzip throws an
			// IOException here, before any output exists.
			gzip = new GZIPInputStream(new ByteArrayInputStream(data));
			// The compressed length is only the starting capacity; the buffer grows as the copy
			// writes more.
			out = new ByteArrayOutputStream(data.length);
			StreamUtils.copy(gzip, out);
			out.flush();
			return out.toByteArray();
		} finally {
			IoUtils.closeQuietly(out);
			IoUtils.closeQuietly(gzip);
		}
	}

	/**
	 * gzip压缩一个byte数组
	 * 
	 * @param data
	 *            将被gzip压缩的数组
	 * @return 压缩后的数据
	 */
	public static byte[] compress(byte[] data) throws IOException {
		GZIPOutputStream gzip = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(out);
			gzip.write(data, 0, data.length);
			// finish writes the remaining compressed data and the gzip trailer into out. Without
			// it, toByteArray would return an incomplete stream.
			gzip.finish();
			gzip.flush();
			out.flush();
			return out.toByteArray();
		} finally {
			IoUtils.closeQuietly(gzip);
		}
	}

	/**
	 * gzip压缩一个文件。如果目标文件已经存在则会覆盖它
	 *
	 * @param source
	 *            将被gzip压缩的文件
	 * @param target
	 *            压缩后的文件
	 */
	public static void compressFile(@NonNull File source, @NonNull File target) throws IOException {
		// The source must already exist; the check rejects a missing file before any stream is
		// opened.
		Preconditions.checkArgument(source.exists());
		FileInputStream inputStream = null;
		GZIPOutputStream gzipOutputStream = null;
		try {
			inputStream = new FileInputStream(source);
			// This file stream has no variable of its own; closing the gzip stream in finally
			// closes it too.
			gzipOutputStream = new GZIPOutputStream(new FileOutputStream(target));
			StreamUtils.copy(inputStream, gzipOutputStream);
			gzipOutputStream.finish();
			gzipOutputStream.flush();
		} finally {
			IoUtils.closeQuietly(gzipOutputStream);
			IoUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * 解压一个文件。如果目标文件已经存在则会覆盖它
	 *
	 * @param source
	 *            将被解压的文件
	 * @param target
	 *            放置解压缩后的文件的路径
	 * @exception IOException
	 */
	public static void decompressFile(File source, File target) throws IOException {
		GZIPInputStream gzipInputStream = null;
		FileOutputStream outputStream = null;
		try {
			// Unlike compressFile, nothing checks the source first, so a missing file makes
			// FileInputStream throw FileNotFoundException.
			gzipInputStream = new GZIPInputStream(new FileInputStream(source));
			outputStream = new FileOutputStream(target);
			StreamUtils.copy(gzipInputStream, outputStream);
			outputStream.flush();
		} finally {
			IoUtils.closeQuietly(gzipInputStream);
			IoUtils.closeQuietly(outputStream);
		}
	}
}
