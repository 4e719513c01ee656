/*
 * Copies plain text to the system clipboard and reads it back by joining every item of the current
 * clip into one string. Both methods catch any failure, print it, and report it only through their
 * return value: false for the setter and null for the getter.
 */
package com.mitanix.tools.data;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 系统复制粘贴板
 */
@SuppressWarnings("deprecation")
public class ClipBoardUtils {
	/**
	 * 设置ClipData剪贴板文字
	 * 
	 * @param text_clip
	 *            剪贴板内文本
	 */
	public static boolean setPrimaryClip(Context ctx, CharSequence label,
			String text_clip) {
		if (ctx == null || text_clip == null) {
			return false;
		}

		try {
			ClipboardManager clipboard = (ClipboardManager) ctx
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData data = ClipData.newPlainText(label, text_clip);
			clipboard.setPrimaryClip(data);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取ClipData剪贴板文字
	 * 
	 * @return 剪贴板内文本
	 */
	public static String getPrimaryClip(Context ctx) {
		try {
			ClipboardManager clipboard = (ClipboardManager) ctx
					.getSystemService(Context.CLIPBOARD_SERVICE);
			StringBuilder cliptext_cb = new StringBuilder();
			// When the clipboard holds nothing, getPrimaryClip returns null, so the next line
			// throws and the catch makes the method return null.
			ClipData cd = clipboard.getPrimaryClip();
			int count = cd.getItemCount();
			for (int i = 0; i < count; ++i) {
				// coerceToText turns non-text items such as URIs into text; items are joined with
				// no separator.
				CharSequence str = cd.getItemAt(i).coerceToText(ctx);
				cliptext_cb.append(str);
			}
			return cliptext_cb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
