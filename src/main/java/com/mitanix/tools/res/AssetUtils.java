/*
 * Copies single assets from the app's assets into a directory on disk and reads text assets into
 * strings. getAssetFilePath and getAssetFile both go through readAssetFile, which copies only when
 * the target file is absent, so an existing file is returned unchanged. readAssetTextFile loads
 * the whole asset into memory, decodes it as UTF-8, and returns null on any failure.
 */
package com.mitanix.tools.res;

import android.content.Context;
import android.content.res.AssetManager;

import com.mitanix.tools.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 资源文件读取
 * 
 * 
 */
public class AssetUtils {

	public static InputStream getAssetFileStream(Context context, String assetPath) throws IOException, NullPointerException {
		// The caller owns the returned stream and must close it.
		return context.getAssets().open(assetPath);
	}

	public static String getAssetFilePath(Context context, String assetPath, File outDir) throws IOException, NullPointerException {
		return getAssetFile(context, assetPath, outDir).getAbsolutePath();
	}

	public static File getAssetFile(Context context, String assetPath, File outDir) throws IOException, NullPointerException {
		return readAssetFile(context, assetPath, outDir);
	}

	/**
	 * Asset中读取文件到系统目录(outDir)中
	 * 
	 * @param context
	 *            上下文
	 * @param assetPath
	 *            资源文件名
	 * @param outDir
	 *            目标位置
	 * @return 目标文件
	 */
	private static File readAssetFile(Context context, String assetPath, File outDir) throws IOException, NullPointerException {
		// A null outDir gives null. getAssetFilePath then throws NullPointerException at
		// getAbsolutePath.
		if (outDir != null) {
			// 检测目录
			if (!outDir.exists()) {
				// mkdir creates only the last directory level, so outDir's parent must already
				// exist.
				outDir.mkdir();
			}

			int startIndex = assetPath.lastIndexOf(File.separator);
			String fileName;
			if (startIndex != -1) {
				// The leading separator is kept: "fonts/a.ttf" gives "/a.ttf". File(outDir,
				// "/a.ttf") still resolves to outDir/a.ttf.
				fileName = assetPath.substring(startIndex);
			} else {
				fileName = assetPath;
			}

			File outFile = new File(outDir, fileName);
			// An existing file is reused as-is, even if the asset has changed since it was copied.
			if (!outFile.exists()) {
				try (InputStream is = context.getAssets().open(assetPath);
					 OutputStream os = new FileOutputStream(outFile)) {
					StreamUtils.copyStream(is, os);
				} catch (IOException e) {
					// A partly written copy is removed, so a later call copies the asset again.
					outFile.delete();
					throw e;
				}
			}

			return outFile;
		} else {
			return null;
		}
	}

	/**
	 * 读取asset目录下文件。
	 * 
	 * @return content
	 */
	public static String readAssetTextFile(Context context, String fileName) {

		// A null context gives null instead of throwing.
		if (context == null) {
			return null;
		}

		AssetManager am = null;
		InputStream inputStream = null;
		try {
			am = context.getAssets();
			inputStream = am.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		if (inputStream == null) {
			return null;
		}

		try {
			byte[] bytes = new byte[1024];
			// The bytes are decoded once at the end, so a character split across two reads stays whole.
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			int len = 0;
			// read returns -1 at end of stream. A zero-length read writes nothing and the loop
			// continues.
			while ((len = inputStream.read(bytes)) > -1) {
				content.write(bytes, 0, len);
			}
			return content.toString("utf-8");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when reading or decoding threw.
		return null;
	}

}
