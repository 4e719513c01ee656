/*
 * Sends log text at the five Android levels through three tiers, and the only thing that differs
 * between tiers is how the debug switch is used. Public calls always reach logcat and the archive.
 * Protected calls are always archived and reach logcat only when debug is on. Private calls reach
 * logcat only under debug and are never archived. Debug is the OR of a runtime flag set by
 * setDebug and a flag fixed at class load from whether a marker file exists. Every overload ends
 * in log, which builds the tag, hands the text to LogArchive and prints it in 3000-character
 * chunks. Toasts use the same tiers, and a once-per-day tip keeps its state in shared preferences.
 */
package com.mitanix.tools.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.mitanix.tools.config.XConfig;
import com.mitanix.tools.data.SharedPreUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 日志工具
 * 
 */
public class XlcwLog {

	// 日志标记
	private static final String TAG_LOG = "Xlcw";

	// 调试提示, 重要的提示, 颜色格外醒目
	private static final String MARK_DEBUG_TIPS = "[DebugTips]";

	// 显示控制 - (外部控制)
	private static boolean SHOW_STATE = false;

	// 显示控制 - (SD卡控制)
	private static final boolean SHOW_STATE_SDCARD = isDebug();

	/**
	 * 根据SDCARD文件判断是否处于开发调试阶段
	 * 
	 * @return
	 */
	private static boolean isDebug() {
		// This runs once, while the class initialises, because its result fills a static final
		// field. Creating or deleting the marker file afterwards has no effect until the process
		// restarts.
		File file = new File(XConfig.SDCARD_FILE_TEST_LOG);
		if (file.exists()) {
			Log.d(TAG_LOG, "XLCW LOG = " + file.getName());
			return true;
		}

		Log.w(TAG_LOG, "XLCW LOG -> Formal Model ~");
		return false;
	}

	/**
	 * 允许开发者手动设置是否允许打印,(不建议单独使用,因两处权限同时开启只要任意一种打印权限被打开,打印就会被执行)
	 * 
	 * @param debug
	 */
	public static void setDebug(boolean debug) {
		Log.d(TAG_LOG, "XLCW LOG setDebug = " + debug);
		// Every gate ORs this flag with the marker-file flag. Passing false therefore cannot
		// silence protected or private output if the marker file existed at class load.
		SHOW_STATE = debug;
	}

	// =====================================[DebugTips]===================================

	/**
	 * {@link #protectedW(String, String)} 日志打印。<br/>
	 * <b>注意：</b>专门给开发人员使用的打印日志。<br/>
	 * 不能随便使用这个东西，重要的日志提示，极其容易阻断开发调试流程。<br/>
	 * 一个项目,开发期间最多出现两处。
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void markDebugTips(String TAG, String msg) {
		// This goes through the protected tier at WARN. The tip is always archived and reaches
		// logcat only when debug is on.
		protectedLog(Log.WARN, TAG, MARK_DEBUG_TIPS + " " + msg);
	}

	/**
	 * {@link #protectedI(String, String)} 日志打印。<br/>
	 * 专门给开发人员使用的打印日志。<br/>
	 * 一天内只显示一条。<br/>
	 * 
	 * @param ctx
	 * @param cat
	 * @param TAG
	 * @param msg
	 */
	public static void markDebugTipsByDay(Context ctx, String cat, String TAG, String msg) {
		// The key is DebugTipsByDay_ plus cat plus an underscore plus the eight-digit yyyyMMdd day
		// in the default locale. The first call of a day for a category logs at protected INFO.
		// Later calls that day fall to private VERBOSE.
		Date date = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String day = f.format(date);
		String prefix = "DebugTipsByDay_" + cat + "_";
		String prefixDay = prefix + day;
		if (!SharedPreUtils.getBoolean(ctx, prefixDay, false)) {
			protectedI(TAG, "[" + prefixDay + "] " + msg);
			Map<String, ?> all = SharedPreUtils.getAll(ctx);
			if (all != null) {
				// This cleanup removes earlier days' keys for the same category, so only one key
				// per category stays stored.
				Set<String> keysToDelete = all.keySet();
				if (keysToDelete.size() > 0) {
					for (String keyToDelete : keysToDelete) {
						// The length check keeps other categories safe. With cat "a", the prefix
						// also matches keys of cat "a_b", but those keys are longer than
						// "DebugTipsByDay_a_" plus eight digits, so they survive.
						if (keyToDelete.startsWith(prefix) && keyToDelete.length() == prefixDay.length()) {
							SharedPreUtils.removeKey(ctx, keyToDelete);
						}
					}
				}
			}
			// Today's key is written after the cleanup loop, because the loop's test would match
			// and remove it if it were already present.
			SharedPreUtils.putBoolean(ctx, prefixDay, true);
		} else {
			// A repeat of the same day's tip reaches logcat only under debug and is never
			// archived.
			privateV(TAG, "[" + prefixDay + "] " + msg);
		}
	}

	// =====================================[public]===================================

	public static void publicV(String value) {
		// Overload resolution picks the (String, String) form here, so value becomes the message
		// and no tag is used. The same holds for every level and tier.
		publicV(null, value);
	}

	public static void publicV(String TAG, Object value) {
		// TAG is passed as the text, not as the tag. For example, publicV("count", 3) logs "count
		// 3 " under the plain Xlcw tag. The same holds for every level and tier.
		publicV(null, TAG, value);
	}

	/**
	 * 公共 V 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void publicV(String TAG, String msg) {
		publicLog(Log.VERBOSE, TAG, msg);
	}

	public static void publicV(String TAG, String text, Object value) {
		// The value is wrapped in spaces by getObjectToString, so text "n=" with a null value
		// gives "n= null ".
		publicLog(Log.VERBOSE, TAG, text + getObjectToString(value));
	}

	public static void publicD(String value) {
		publicD(null, value);
	}

	public static void publicD(String TAG, Object value) {
		publicD(null, TAG, value);
	}

	/**
	 * 公共 D 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void publicD(String TAG, String msg) {
		publicLog(Log.DEBUG, TAG, msg);
	}

	public static void publicD(String TAG, String text, Object value) {
		publicLog(Log.DEBUG, TAG, text + getObjectToString(value));
	}

	public static void publicI(String value) {
		publicI(null, value);
	}

	public static void publicI(String TAG, Object value) {
		publicI(null, TAG, value);
	}

	/**
	 * 公共 I 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void publicI(String TAG, String msg) {
		publicLog(Log.INFO, TAG, msg);
	}

	public static void publicI(String TAG, String text, Object value) {
		publicLog(Log.INFO, TAG, text + getObjectToString(value));
	}

	public static void publicW(String value) {
		publicW(null, value);
	}

	public static void publicW(String TAG, Object value) {
		publicW(null, TAG, value);
	}

	/**
	 * 公共 W 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void publicW(String TAG, String msg) {
		publicLog(Log.WARN, TAG, msg);
	}

	public static void publicW(String TAG, String text, Object value) {
		publicLog(Log.WARN, TAG, text + getObjectToString(value));
	}

	public static void publicE(String value) {
		publicE(null, value);
	}

	public static void publicE(String TAG, Object value) {
		publicE(null, TAG, value);
	}

	/**
	 * 公共 E 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void publicE(String TAG, String msg) {
		publicLog(Log.ERROR, TAG, msg);
	}

	public static void publicE(String TAG, String text, Object value) {
		publicLog(Log.ERROR, TAG, text + getObjectToString(value));
	}

	// =====================================[protected]===================================

	public static void protectedV(String value) {
		protectedV(null, value);
	}

	public static void protectedV(String TAG, Object value) {
		protectedV(null, TAG, value);
	}

	/**
	 * 保护 V 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void protectedV(String TAG, String msg) {
		protectedLog(Log.VERBOSE, TAG, msg);
	}

	public static void protectedV(String TAG, String text, Object value) {
		protectedLog(Log.VERBOSE, TAG, text + getObjectToString(value));
	}

	public static void protectedD(String value) {
		protectedD(null, value);
	}

	public static void protectedD(String TAG, Object value) {
		protectedD(null, TAG, value);
	}

	/**
	 * 保护 D 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void protectedD(String TAG, String msg) {
		protectedLog(Log.DEBUG, TAG, msg);
	}

	public static void protectedD(String TAG, String text, Object value) {
		protectedLog(Log.DEBUG, TAG, text + getObjectToString(value));
	}

	public static void protectedI(String value) {
		protectedI(null, value);
	}

	public static void protectedI(String TAG, Object value) {
		protectedI(null, TAG, value);
	}

	/**
	 * 保护 I 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void protectedI(String TAG, String msg) {
		protectedLog(Log.INFO, TAG, msg);
	}

	public static void protectedI(String TAG, String text, Object value) {
		protectedLog(Log.INFO, TAG, text + getObjectToString(value));
	}

	public static void protectedW(String value) {
		protectedW(null, value);
	}

	public static void protectedW(String TAG, Object value) {
		protectedW(null, TAG, value);
	}

	/**
	 * 保护 W 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void protectedW(String TAG, String msg) {
		protectedLog(Log.WARN, TAG, msg);
	}

	public static void protectedW(String TAG, String text, Object value) {
		protectedLog(Log.WARN, TAG, text + getObjectToString(value));
	}

	public static void protectedE(String value) {
		protectedE(null, value);
	}

	public static void protectedE(String TAG, Object value) {
		protectedE(null, TAG, value);
	}

	/**
	 * 保护 E 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void protectedE(String TAG, String msg) {
		protectedLog(Log.ERROR, TAG, msg);
	}

	public static void protectedE(String TAG, String text, Object value) {
		protectedLog(Log.ERROR, TAG, text + getObjectToString(value));
	}

	// =====================================[private]===================================

	public static void privateV(String value) {
		privateV(null, value);
	}

	public static void privateV(String TAG, Object value) {
		privateV(null, TAG, value);
	}

	/**
	 * 私有 V 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void privateV(String TAG, String msg) {
		privateLog(Log.VERBOSE, TAG, msg);
	}

	public static void privateV(String TAG, String text, Object value) {
		privateLog(Log.VERBOSE, TAG, text + getObjectToString(value));
	}

	public static void privateD(String value) {
		privateD(null, value);
	}

	public static void privateD(String TAG, Object value) {
		privateD(null, TAG, value);
	}

	/**
	 * 私有 D 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void privateD(String TAG, String msg) {
		privateLog(Log.DEBUG, TAG, msg);
	}

	public static void privateD(String TAG, String text, Object value) {
		privateLog(Log.DEBUG, TAG, text + getObjectToString(value));
	}

	public static void privateI(String value) {
		privateI(null, value);
	}

	public static void privateI(String TAG, Object value) {
		privateI(null, TAG, value);
	}

	/**
	 * 私有 I 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void privateI(String TAG, String msg) {
		privateLog(Log.INFO, TAG, msg);
	}

	public static void privateI(String TAG, String text, Object value) {
		privateLog(Log.INFO, TAG, text + getObjectToString(value));
	}

	public static void privateW(String value) {
		privateW(null, value);
	}

	public static void privateW(String TAG, Object value) {
		privateW(null, TAG, value);
	}

	/**
	 * 私有 W 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void privateW(String TAG, String msg) {
		privateLog(Log.WARN, TAG, msg);
	}

	public static void privateW(String TAG, String text, Object value) {
		privateLog(Log.WARN, TAG, text + getObjectToString(value));
	}

	public static void privateE(String value) {
		privateE(null, value);
	}

	public static void privateE(String TAG, Object value) {
		privateE(null, TAG, value);
	}

	/**
	 * 私有 E 日志打印
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void privateE(String TAG, String msg) {
		privateLog(Log.ERROR, TAG, msg);
	}

	public static void privateE(String TAG, String text, Object value) {
		privateLog(Log.ERROR, TAG, text + getObjectToString(value));
	}

	// =====================================[logic]===================================

	protected static void publicLog(int level, String TAG, String msg) {
		// Both outputs are forced on, so the debug switch has no effect here.
		log(level, TAG, msg, true, true);
	}

	protected static void protectedLog(int level, String TAG, String msg) {
		// Archived regardless of debug; only the logcat output is gated.
		log(level, TAG, msg, (SHOW_STATE || SHOW_STATE_SDCARD), true);
	}

	protected static void privateLog(int level, String TAG, String msg) {
		// Never archived, so with debug off the call is dropped in log.
		log(level, TAG, msg, (SHOW_STATE || SHOW_STATE_SDCARD), false);
	}

	/**
	 * 日志打印提取方法
	 * 
	 * @param level
	 * @param TAG
	 * @param msg
	 * @param showLogcat
	 *            是否允许终端打印
	 * @param saveFile
	 *            是否允许文件记录
	 */
	private static void log(int level, String TAG, String msg, boolean showLogcat, boolean saveFile) {
		// Only private calls with debug off get here, and they return before any string work.
		if (!showLogcat && !saveFile) {
			return;
		}

		String content;
		// A null or empty message becomes the literal "null". This gives the archive non-empty
		// text and makes the print loop run at least once.
		if (TextUtils.isEmpty(msg)) {
			content = "null";
		} else {
			content = msg;
		}

		final String TAGS;
		final int LENGTH = 3000;
		// The caller's tag is also written into the content, because LogArchive receives only the
		// level and the content. For example, TAG "Net" with msg "ok" gives tag "Xlcw_Net" and
		// content "Net : ok".
		if (!TextUtils.isEmpty(TAG)) {
			TAGS = TAG_LOG + "_" + TAG;
			content = TAG + " : " + content;
		} else {
			TAGS = TAG_LOG;
		}

		if (saveFile) {
			// The archive receives the whole content once, before chunking, whether or not logcat
			// output is on.
			LogArchive.logger(level, content);
		}

		if (showLogcat) {
			// 分段打印, 避免单条日志过长被截断
			while (!TextUtils.isEmpty(content)) {
				// For 7000 characters the chunks are 3000, 3000 and 1000. After the last chunk,
				// substring returns an empty string and the loop ends.
				int currentLength = LENGTH;
				if (content.length() < currentLength) {
					currentLength = content.length();
				}
				String newString = content.substring(0, currentLength);
				switch (level) {
					case Log.VERBOSE:
						Log.v(TAGS, newString);
						break;
					case Log.DEBUG:
						Log.d(TAGS, newString);
						break;
					case Log.INFO:
						Log.i(TAGS, newString);
						break;
					case Log.WARN:
						Log.w(TAGS, newString);
						break;
					case Log.ERROR:
						Log.e(TAGS, newString);
						break;
					case Log.ASSERT:
						Log.wtf(TAGS, newString);
						break;
					// A level outside these cases prints nothing, but the loop still advances. The
					// archive has already received the text.
					default:
						break;
				}

				try {
					content = content.substring(currentLength);
				} catch (Exception e) {
					content = null;
				}
			}
		}
	}

	public static void publicToast(Context ctx, int rId) {
		publicToast(ctx, rId, false);
	}

	public static void publicToast(Context ctx, int rId, boolean isLong) {
		// The resource id is resolved before any tier check, so a protected toast still looks up
		// its string even when debug is off.
		publicToast(ctx, ctx.getString(rId), isLong);
	}

	public static void publicToast(Context ctx, String msg) {
		publicToast(ctx, msg, false);
	}

	public static void publicToast(Context ctx, String msg, boolean isLong) {
		toast(ctx, msg, isLong, true);
	}

	public static void protectedToast(Context ctx, int rId) {
		protectedToast(ctx, rId, false);
	}

	public static void protectedToast(Context ctx, int rId, boolean isLong) {
		protectedToast(ctx, ctx.getString(rId), isLong);
	}

	public static void protectedToast(Context ctx, String msg) {
		protectedToast(ctx, msg, false);
	}

	public static void protectedToast(Context ctx, String msg, boolean isLong) {
		// Same gate as protectedLog, so protected toasts appear only when debug is on.
		toast(ctx, msg, isLong, (SHOW_STATE || SHOW_STATE_SDCARD));
	}

	private static void toast(final Context ctx, final String msg, final boolean isLong, final boolean isShow) {
		if (!isShow) return;

		// A thread without a looper cannot make a toast, so it is shown from the main thread.
		if (Looper.myLooper() == null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// On the main thread myLooper is non-null, so this re-entry shows the toast
					// and does not post again.
					toast(ctx, msg, isLong, isShow);
				}
			});
			return;
		}

		// This follows the looper check, so a toast posted from a background thread is logged
		// once, not twice. The log is archived and reaches logcat only under debug.
		XlcwLog.protectedI("Toast", msg);
		Toast toast = Toast.makeText(ctx, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private static String getObjectToString(Object obj) {
		// Returns " null " for null, otherwise the value's toString() with one space on each side.
		return obj == null ? " null " : " " + obj.toString() + " ";
	}

}
