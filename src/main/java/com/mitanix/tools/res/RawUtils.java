package com.mitanix.tools.res;

import android.content.Context;
import android.net.Uri;

import com.mitanix.tools.io.StreamUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Raw 工具类
 * 
 * R.raw
 * 
 */
public class RawUtils {

	/**
	 * raw 资源复制
	 * 
	 * @param ctx
	 * @param rawFileId
	 * @param target
	 * @return
	 */
	public static File copyRaw(Context ctx, int rawFileId, File target) throws IOException, NullPointerException {
		// A null target returns null without reading the resource.
		if (target == null) return null;

		// 删除资源存储文件
		if (target.exists()) {
			boolean isDelete = target.delete();
			XlcwLog.privateD("RawUtils - delete = " + isDelete);
		}

		// 资源存储
		if (isExistRaw(rawFileId)) {
			try (InputStream is = ctx.getResources().openRawResource(rawFileId);
				 OutputStream os = new FileOutputStream(target)) {
				StreamUtils.copyStream(is, os);
			}
		}

		return target;
	}

	/**
	 * 获取一份文件Uri
	 * 
	 * @param ctx
	 * @param rawFileId raw文件资源ID标记
	 * @return
	 */
	public static String getRawFileUri(Context ctx, int rawFileId) {
		// The stored file name defaults to the resource id written in decimal.
		return getRawFileUri(ctx, rawFileId, "" + rawFileId);
	}

	/**
	 * 获取一份文件Uri
	 * 
	 * @param ctx
	 * @param rawFileId raw文件资源ID标记
	 * @param rawFileName raw文件资存储名称
	 * @return
	 */
	public static String getRawFileUri(Context ctx, int rawFileId, String rawFileName) {
		// Files 保存
		File target = new File(ctx.getFilesDir(), "raw" + File.separator + rawFileName);
		if (target.exists()) {
			target.delete();
		} else {
			// mkdir creates only the "raw" folder directly under the app's files directory.
			target.getParentFile().mkdir();
		}

		try {
			target = copyRaw(ctx, rawFileId, target);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The URI is returned even after an IOException, when the file may be partial or missing.
		return Uri.fromFile(target).toString();
	}

	/**
	 * 获取一份文件Uri
	 * 
	 * @param ctx
	 * @param rawFileId raw文件资源ID标记
	 * @return
	 */
	public static String getRawCacheUri(Context ctx, int rawFileId) {
		return getRawCacheUri(ctx, rawFileId, "" + rawFileId);
	}

	/**
	 * 获取一份文件Uri
	 * 
	 * @param ctx
	 * @param rawFileId raw文件资源ID标记
	 * @param rawFileName raw文件资存储名称
	 * @return
	 */
	public static String getRawCacheUri(Context ctx, int rawFileId, String rawFileName) {
		// Cache 保存
		File target = new File(ctx.getCacheDir(), "raw" + File.separator + rawFileName);
		if (target.exists()) {
			target.delete();
		} else {
			target.getParentFile().mkdir();
		}

		try {
			target = copyRaw(ctx, rawFileId, target);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return Uri.fromFile(target).toString();
	}

	/**
	 * 检测是否存在该资源
	 * 
	 * @param rawFileId
	 * @return
	 */
	public static boolean isExistRaw(int rawFileId) {
		// Only checks that the id is positive. It does not look the resource up, so a positive id
		// that is not a raw resource makes openRawResource throw.
		return rawFileId > 0;
	}

}
