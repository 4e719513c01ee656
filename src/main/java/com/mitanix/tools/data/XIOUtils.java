/*
 * Reads and writes small text files in three places: private app files through Context, bundled
 * assets, and any directory on disk. The private-file and disk reads size their buffer from
 * available() and fill it with a single read. Assets are read either as text lines or as raw bytes
 * passed through a repeating-key XOR. Because XOR is its own inverse, decrypt simply calls
 * encrypt. Every stream is closed through closeStream, which skips null and prints any error from
 * close.
 */
package com.mitanix.tools.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class XIOUtils {

	private static final String TAG = "XIOUtils";

	public static void save2Local(Context context, String filepath,
			String content) {
		FileOutputStream fos = null;
		try {
			// openFileOutput takes a bare file name in the app's private directory and replaces
			// any existing content.
			fos = context.openFileOutput(filepath, Context.MODE_PRIVATE);
			// Written as UTF-8 to match the UTF-8 decoding in getLocalData.
			byte[] buff = content.getBytes("utf-8");
			fos.write(buff);
		} catch (Exception e) {
			Log.e(TAG, "X/I save to local：" + e.getMessage());
		} finally {
			closeStream(fos);
		}
	}

	public static String getLocalData(Context context, String filepath) {
		InputStream in = null;
		try {
			in = context.openFileInput(filepath);
			if (in == null) {
				return "";
			}
			int size = in.available();
			if (0 >= size) {
				return "";
			}
			byte[] buffer = new byte[size];
			in.read(buffer);

			String result = new String(buffer, "utf-8");
			return result;
		} catch (Exception e) {
			Log.e(TAG, "X/I get from local：" + e.getMessage());
		} finally {
			closeStream(in);
		}
		return "";
	}

	public static String getFromAssets(Context mContext, String fileName) {
		String result = "";
		InputStream is = null;
		try {
			is = mContext.getResources().getAssets()
					.open(fileName);

			// Uses the default charset, and readLine drops line breaks, so the lines "a" and "b"
			// come back as "ab".
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader bufReader = new BufferedReader(isr);
			String inputLine = "";
			while ((inputLine = bufReader.readLine()) != null) {
				result += inputLine;
			}
		} catch (Exception e) {
			Log.e(TAG, "X/I get from assets：" + e.getMessage());
		} finally {
			closeStream(is);
		}
		// A missing or empty asset throws NullPointerException here, whereas the keyed overload
		// returns "" in the same case.
		if ("".equals(result)) {
			throw new NullPointerException("Can't find the defaultconfig.cfg files!");
		}
		return result.trim();
	}

	/**
	 * 从Assets中获取内容,并且经过解密方法解密返回
	 * 
	 * @param mActivity
	 *            上下文
	 * @param fileName
	 *            Assets中文件名称
	 * @param pubkey
	 *            解密密钥
	 */
	public static String getFromAssets(Context mActivity, String fileName,
			String pubkey) {
		String result = "";
		InputStream is = null;
		try {
			is = mActivity.getResources().getAssets().open(fileName);
			if (is == null) {
				return "";
			}

			// An empty asset and any read error both give "", which XArgsUtils treats as no
			// configuration.
			int length = is.available();
			if (0 >= length) {
				return "";
			}
			byte[] buffer = new byte[length];
			is.read(buffer);

			byte[] data = decrypt(buffer, pubkey);

			result = new String(data, "utf-8");
		} catch (Exception e) {
			Log.i(TAG, "getFromAssetsAndDecrypt");
		} finally {
			closeStream(is);
		}
		return result;
	}

	/**
	 * 解密，为加密的逆向算法
	 */
	private static byte[] decrypt(byte[] data, String pubkey) {
		return encrypt(data, pubkey);
	}

	/**
	 * 加密, 只是简单的”异或“算法
	 */
	private static byte[] encrypt(byte[] data, String pubkey) {
		// A null or empty key returns the input array itself, unmodified.
		if (null == pubkey || pubkey.equals("")) {
			return data;
		}

		byte[] ret;
		try {
			ret = pubkey.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return data;
		}

		byte[] result = new byte[data.length];
		int index = 0;
		// The key repeats: with a 3-byte key, data byte 4 is XORed with key byte 1 again. Applying
		// the same key twice restores the data, since (d ^ k) ^ k = d.
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ ret[index++]);
			if (index == ret.length) {
				index = 0;
			}
		}
		return result;
	}

	/**
	 * 写内存数据到磁盘
	 */
	public static void writeBuffDataToDisk(String filepath, String filename,
			String data) {
		if (TextUtils.isEmpty(filepath)) {
			return;
		}

		FileOutputStream fos = null;
		try {
			File mkdirFile = new File(filepath, filename);
			// Overwrites the file (append is false); the parent directory must already exist or
			// the exception is printed and nothing is written.
			fos = new FileOutputStream(mkdirFile, false);
			// Uses the platform default charset, matching the decoding in readBuffDataToDisk.
			fos.write(data.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(fos);
		}
	}

	/**
	 * 读磁盘数据到内存
	 */
	public static String readBuffDataToDisk(String filepath, String filename) {
		if (TextUtils.isEmpty(filepath)) {
			return "";
		}

		String result = "";
		FileInputStream fis = null;
		try {
			File mkdirFile = new File(filepath, filename);
			// A missing file gives "", the same result as an empty filepath or a read error.
			if (!mkdirFile.exists()) {
				return "";
			}

			fis = new FileInputStream(mkdirFile);

			byte[] buf = new byte[fis.available()];
			fis.read(buf);
			result = new String(buf);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(fis);
		}

		return result;
	}

	/*
	 * 用于关闭附带流参数,可关闭的流
	 */
	private static void closeStream(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
