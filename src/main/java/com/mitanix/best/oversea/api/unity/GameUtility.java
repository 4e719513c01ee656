/*
 * Runs device-level operations on behalf of the game against the Unity activity given to the
 * constructor. These cover device info, free storage, app restart, saving an image to the gallery,
 * toasts, the clipboard, album and avatar picking, notch info and QR-code login. The constructor
 * installs XLAndroidUtility with the activity and the Unity message handle, and the album and
 * avatar methods depend on that. UI work is posted with runOnUiThread, and the QR upload runs on
 * its own thread. Its outcomes are reported through XLSDK.onResult with code 36.
 */
package com.mitanix.best.oversea.api.unity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.best.oversea.api.unity.photo.XLAndroidUtility;
import com.mitanix.scancode.api.CodeScanner;
import com.mitanix.scancode.api.ScanResultCallback;
import com.mitanix.screenadapter.ScreenAdaptation;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.data.GameRoleInfo;
import com.mitanix.sdk.data.InitAllConfigInfo;
import com.mitanix.tools.data.ClipBoardUtils;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.runtime.ReflexUtils;
import com.mitanix.util.HttpUtil;
import com.mitanix.util.Md5Encrypt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUtility {
	private static final String TAG = "GameUtility";
	/**
	 * Only _getDeviceInfo and _showToast check this for null, and the other methods assume it is
	 * set.
	 */
	private final Activity currentActivity;

	public GameUtility(Activity activity,SendMsgUnity sendMsgUnityHandle)
	{
		currentActivity = activity;
		// Has to run before _showPhoneAlbum, _showOriginalPhoneAlbum or _selectAvatar are used.
		XLAndroidUtility.install(activity);
		XLAndroidUtility.setSendMsgUnity(sendMsgUnityHandle);
	}
	public String _getDeviceInfo()
	{
		XlcwLog.protectedD(TAG, "_getDeviceInfo >>");
		String jsonInfo = null;
		// Returns null when there is no activity.
		if(currentActivity!=null)
		{
			SystemInformation systemInformation = new SystemInformation(currentActivity.getApplicationContext());
			jsonInfo = systemInformation.getJSonString();
		}
		return jsonInfo;
	}

	public long _getSystemAvailSize()
	{
		XlcwLog.protectedD(TAG, "_getSystemAvailSize >>");
		// Measures the system root partition, not app storage.
		File root = Environment.getRootDirectory();
		StatFs sf = new StatFs(root.getPath());
		long blockSize = sf.getBlockSizeLong();
		long availCount = sf.getAvailableBlocksLong();
		// Free bytes are block size times available blocks, so 4096 × 1,000,000 gives
		// 4,096,000,000.
		return blockSize*availCount;
	}
	public long _getSDCardAvailSize()
	{
		XlcwLog.protectedD(TAG, "_getSDCardAvailSize >>");
		long size = 0;
		// Returns 0 when external storage is not mounted.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSizeLong();
			long availCount = sf.getAvailableBlocksLong();
			size = blockSize*availCount;
		}
		return size;
	}
	public long _getAvailSizeByPath(String filePath)
	{
		XlcwLog.protectedD(TAG, "_getAvailSizeByPath >> filePath:"+filePath);
		long availableSize = 0l;
		try {
			File file = new File(filePath);
			// A path that does not exist returns 0.
			if(file.exists()) {
				StatFs sf = new StatFs(file.getPath());
				try {
					availableSize = sf.getAvailableBytes();
				}catch (Exception | Error e) {
					// If getAvailableBytes fails, the same value is computed from block counts.
					long blockSize = sf.getBlockSizeLong();
					long availCount = sf.getAvailableBlocksLong();
					availableSize = blockSize*availCount;
				}
			}
		}catch (Exception | Error e) {
			e.printStackTrace();
		}
		XlcwLog.protectedD(TAG, "_getAvailSizeByPath >> availableBytes:"+availableSize);
		return availableSize;
	}
	public void _restartApp()
	{
		XlcwLog.protectedD(TAG, "_restartApp >>");
		// The thread starts the launch intent and then kills this process. finish runs right after
		// start, without waiting for the thread.
		new Thread() {
			public void run() {
				Intent intent = currentActivity.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(currentActivity.getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				currentActivity.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}.start();
		currentActivity.finish();
	}

	//保存图片
	public void _savePhoto(final String fileName){
		XlcwLog.protectedD(TAG, "_savePhoto >> fileName:"+fileName);
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(fileName);
					// decodeFile gives null for an unreadable file, and saveImageToGallery answers
					// that case with a toast.
					Bitmap thumb = BitmapFactory.decodeFile(fileName);
					saveImageToGallery(currentActivity, thumb,file.getName());
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * 保存图片到相册
	 * @param context
	 * @param bmp
	 */
	private void saveImageToGallery(Activity context, Bitmap bmp,String fileName) {
		if(bmp == null){
			Toast.makeText(context.getApplicationContext()," 照片读取失败 ",Toast.LENGTH_SHORT).show();
			return;
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果有SD卡
			// The copy is saved under DCIM/Camera with the source file's name, and it is always
			// PNG data whatever the extension.
			String cameraDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
			File cameraDir = new File(cameraDirPath);
			if (!cameraDir.exists()) {
				cameraDir.mkdirs();
			}
			File file = new File(cameraDirPath, fileName);
			XlcwLog.publicD("cameraDirPath: " + file.getAbsolutePath());

			try {
				// An existing file with that name is overwritten.
				if (!file.exists()) {
					file.createNewFile();
				}

				try (FileOutputStream out = new FileOutputStream(file)) {

					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

					out.flush();

				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			// The scan broadcast is sent even if writing the file threw.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)){
			// When storage is removed, the bitmap is inserted through MediaStore instead.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileName, null);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.parse("file://" + Environment.getExternalStorageDirectory())));

		}
	}

	public void _showToast(final String content,final boolean isLong){
		// Does nothing when there is no activity.
		if(currentActivity != null){
			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					XlcwLog.publicToast(currentActivity,content,isLong);
				}
			});
		}
	}
	public void _showToast(final String content){
		_showToast(content,false);
	}
	/**
	 * 复制内容
	 * @param copyInfo
	 */
	public void _doCopy(String copyInfo) {
		XlcwLog.protectedD(TAG, "_doCopy >> copyInfo:"+copyInfo);
		// Null or empty text leaves the clipboard unchanged.
		if (!TextUtils.isEmpty(copyInfo)) {
			ClipboardManager clipboard = (ClipboardManager) currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Label", copyInfo); // 创建ClipData对象
			clipboard.setPrimaryClip(clip);
		}
	}
	/**
	 * 打开公共相册
	 */
	public void _showPhoneAlbum(){
		XlcwLog.protectedD("PhotoUtility","_showPhoneAlbum");
		// Passes true, while _showOriginalPhoneAlbum passes false to the same call.
		XLAndroidUtility.ShowPhoneAlbum(true);
	}
	public void _showOriginalPhoneAlbum()
	{
		XlcwLog.protectedD("PhotoUtility","_showOriginalPhoneAlbum");
		XLAndroidUtility.ShowPhoneAlbum(false);
	}

	public void _selectAvatar(int type){
		XLAndroidUtility.SelectAvatar(type);
	}

	/**
	 * 获取刘海屏信息
	 * @return
	 */
	public String _getNotchInfo(){
		// Stays empty if ScreenAdaptation throws.
		String msg="";
		try {
			msg= ScreenAdaptation.getNotchInfo(currentActivity);
		}catch (Exception e){
			e.printStackTrace();
		}
		XlcwLog.protectedD(TAG,"_getNotchInfo >> "+msg);
		return msg;
	}

	/**
	 * 扫一扫登录
	 */
	public void _scanQRCode(){
		XlcwLog.privateD(TAG,"_scanQRCode >> ");
		try{
			// Each check below reports code 36 with a reason and stops before the scanner opens.
			if(!ReflexUtils.existsClass(CodeScanner.class)){
				XlcwLog.privateE(TAG,"_scanQRCode >> CodeScanner.class Not Found");
				XLSDK.getInstance().onResult(36, "扫码模块未支持");
				return;
			}
			final String qrcodeUrl = InitAllConfigInfo.getInstance().getQrcodeUploadUrl();
			if (TextUtils.isEmpty(qrcodeUrl)) {
				XLSDK.getInstance().onResult(36, "扫码模块未开放");
				return;
			}

			CodeScanner.scan(currentActivity, new ScanResultCallback() {
				@Override
				public void scanFinish(final String result) {
					XlcwLog.privateD(TAG, "scan result: " + result);
					// A null scan result is reported as no camera being found.
					if (null == result) {
						XLSDK.getInstance().onResult(36, "未发现摄像头，请检查");
						return;
					}
					// The signing and HTTP post run off the callback's thread.
					new Thread() {
						@Override
						public void run() {
							Map<String, String> params = new HashMap<>();
							params.put("token", GameRoleInfo.getInstance().getLoginData());
							params.put("code", result);
							params.put("timestamp", System.currentTimeMillis() + "");

							// The sign is computed over token, code and timestamp with the app
							// secret before it is added, so it is not part of its own input.
							String sign = Md5Encrypt.createSign(params, XLSDK.getInstance().getAppSecret());
							params.put("sign", sign);
							JSONObject json = new JSONObject(params);
							XlcwLog.privateD(TAG, "qrcodeUrl: " + qrcodeUrl + "-- qrcode: " + result);
							String upLoadResult = HttpUtil.HttpPostByJson(qrcodeUrl, json.toString());

							try {
								JSONObject resultJson = new JSONObject(upLoadResult);
								// A missing status defaults to 1, which counts as failure. Status
								// 0 means success and 2000 means an expired code.
								int status = resultJson.optInt("status", 1);
								String msg = resultJson.optString("msg", "Unknown");
								Bundle extras = new Bundle();
								extras.putInt("status", status);
								extras.putString("msg", msg);
								if (status == 0) {
									XLSDK.getInstance().onResult(36, "刷码登录成功", extras);
								}else if (status == 2000){
									XLSDK.getInstance().onResult(36, "二维码已过期", extras);
								}
								else {
									XLSDK.getInstance().onResult(36, "刷码登录失败 [状态码：" + status + " 消息：" + msg + "]", extras);
								}
							} catch (JSONException e) {
								// An unparsable response is reported as a failed scan login.
								XlcwLog.privateE(TAG, e.getMessage());
								XLSDK.getInstance().onResult(36, "刷码登录失败");
							}

							XlcwLog.privateD(TAG, "scan upload result: " + upLoadResult);
						}
					}.start();
				}
			  });
		}catch (Exception e){
			XlcwLog.privateE(TAG,"_scanQRCode >> 扫码功能未引入 "+e.toString());
		}
	}

	public String _getOs()
	{
		XlcwLog.protectedD(TAG, "_getOs >>");
		// Comes from the analytics singleton rather than from Build.
		String os = XlcwAnalytics.getInstance().getOS();
		XlcwLog.protectedD(TAG, "_getOs >> os:"+os);
		return os;
	}
	@Deprecated
	public void _writeClipBoard(String text) {
		XlcwLog.protectedD(TAG, "_writeClipBoard >> text:"+text);
		// Passes null as the clip label.
		ClipBoardUtils.setPrimaryClip(currentActivity,null,text);
	}
}
