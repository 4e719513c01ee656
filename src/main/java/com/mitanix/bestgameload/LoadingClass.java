/*
 * Shows a full-screen loading dialog with a progress bar and an animated light spot, and drives it
 * from a handler on the main looper. openLoading posts a show message, which builds the dialog
 * once and starts a 20 ms update loop. Each tick draws sCurrentProgress, moves the light spot and
 * lets executePreset creep the value toward a preset percent/time table. setTrueProgress can only
 * raise the value, and closeLoading stops the loop, dismisses the dialog and resets all progress
 * state. Progress is kept as an int from 0 to 10000, so 100 units equal one percent.
 */
package com.mitanix.bestgameload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * All UI work happens in sHandler, so the public methods only store input and post messages; the
 * view fields stay null until the first show message has been handled.
 */
public class LoadingClass {

	private final String TAG = "LoadingClass";

	private static final int HANDLER_WHAT_SHOW = 101;
	private static final int HANDLER_WHAT_UPDATE = 102;
	private static final int HANDLER_WHAT_CLOSE = 109;

	/**
	 * Also the divisor executePreset uses to turn the time left before a deadline into a number of
	 * remaining ticks.
	 */
	private static final long UPDATE_INTERVAL = 20;// ms

	private Context context;
	private Dialog mDialog = null;
	private ProgressBar mProgressBar;
	/**
	 * True from the handled show message until progress reaches 10000 or the dialog is closed; the
	 * update loop only reschedules itself while it is set.
	 */
	private boolean isThreadRun = false;

	/**
	 * 配置的最大值为10000
	 */
	private static final int PROGRESS_BAR_MAX = 10000;

	/**
	 * 更新进度(进度条最大值为10000，即：100*100)
	 */
	private int sCurrentProgress = 0;

	/**
	 * 配置的预设进度百分比表
	 */
	private float[] sPresetPercentArray = {};

	/**
	 * 配置的预设进度时间表
	 */
	private long[] sPresetTimeArray = {};

	/**
	 * 配置的预设当前表序索引
	 */
	private int sPresetArrayCurrentIndex = 0;

	/**
	 * 是否开始加载预设数据
	 */
	boolean isStartPreset = false;

	/**
	 * 加载图片(封装点光源与进度条图片)
	 */
	private ImageView shineImageView;// id:xlcw_best_loadingscroll_shine
	private static final String RES_NAME_DRAWABLE_SCROLL_SHINE = "xlcw_best_loadingscroll_shine";// 光源资源名前缀
	private static final int DRAWABLE_SCROLL_SHINE_INDEX_START = 1;//光源起始顺序id
	private static final int DRAWABLE_SCROLL_SHINE_INDEX_END = 12;
	private List<Drawable> shineImgList;//光源图片数据
	/**
	 * Index into shineImgList of the next frame; every setShineProgress call advances it, wrapping
	 * after the last frame.
	 */
	private int shineIndex = 0;//光源的显示顺序

	/**
	 * 开始动画
	 */
	public void openLoading(Context context) {
		this.context = context;
		// Posting instead of showing directly lets this be called from any thread, because the
		// dialog is only touched on the main looper.
		sHandler.sendEmptyMessage(HANDLER_WHAT_SHOW);

	}

	/**
	 * 关闭loading
	 */
	public void closeLoading(Context context) {
		this.context = context;
		sHandler.sendEmptyMessage(HANDLER_WHAT_CLOSE);

	}

	/**
	 * 设置预设进度百分比和对应的时间(时间单位为秒)
	 */
	public void setPercentAndTime(String percentArrayStr, String timeArrayStr) {
		// Percents must be strictly increasing or the whole table is rejected; times are seconds
		// per segment and are not checked for order.
		float[] percentArray = stringToFloats(percentArrayStr, true);
		long[] timeArray = stringToLongs(timeArrayStr, false);

		// A rejected or mismatched pair leaves the previously stored table in place.
		if (percentArray != null && timeArray != null && percentArray.length == timeArray.length && percentArray.length > 0) {
			this.sPresetPercentArray = percentArray;
			this.sPresetTimeArray = timeArray;
			sPresetArrayCurrentIndex = 0;

		}

	}

	/**
	 * 设置进度条的最大等待时间(空实现)
	 */
	public void setMaxWaitingTime(String maxTime) {

	}

	/**
	 * 设置真实的进度
	 */
	public synchronized void setTrueProgress(String progress) {
		try {
			// Calls made before the show message is handled, after 100% or after close are
			// ignored.
			if (isThreadRun) {
				float tempNumber = Float.parseFloat(progress);
				// Taking the max keeps progress from moving backward: with the value at 5000, an
				// input of "42.5" maps to 4250 and changes nothing.
				sCurrentProgress = Math.max(sCurrentProgress, getProgressValue(tempNumber));

				// Forces an immediate redraw; the update handler removes pending updates first, so
				// this does not start a second loop.
				sHandler.sendEmptyMessage(HANDLER_WHAT_UPDATE);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 创建一个Dialog
	 */
	private Dialog createProgress() {
		// The dialog is built only once and reused by later opens and closes, keeping the context
		// stored at the first build.
		if (mDialog == null) {
			mDialog = new Dialog(context, R.style.xlcw_best_loadingscroll_FullScreen);

			RelativeLayout rootLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(rootLayoutParams);

			// 获取view视图
			final View view = LayoutInflater.from(context).inflate(R.layout.xlcw_best_loadingscroll_ui, null);
			// 设置view视图参数
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//底部对齐
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//水平居中

			rootLayout.addView(view, layoutParams);

			mDialog.setContentView(rootLayout);
			mDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

			Window window = mDialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams windowLayoutParams = window.getAttributes();

				windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(windowLayoutParams);
				// The window does not take key focus, so key input stays with the window
				// underneath.
				window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			}

			mProgressBar = view.findViewById(R.id.xlcw_loading_best_progressbar);
			mProgressBar.setMax(PROGRESS_BAR_MAX);

			shineImageView = view.findViewById(R.id.xlcw_best_loadingscroll_shine);

			// Stays hidden until the first setShineProgress call places it.
			shineImageView.setVisibility(View.GONE);

			//光源数据加载
			if(shineImgList == null){
				shineImgList = new ArrayList<>();
				// Loads frames 1 to 12 by name; each drawable resource must exist, since a missing
				// one yields id 0 and getDrawable cannot return a usable image.
				for(int i = DRAWABLE_SCROLL_SHINE_INDEX_START; i <= DRAWABLE_SCROLL_SHINE_INDEX_END; i ++ ){
					int imgRes = getResourceId(context, RES_NAME_DRAWABLE_SCROLL_SHINE + i, "drawable");
					Drawable img = getDrawable(context,imgRes);
					img.setBounds(new Rect(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight()));
					shineImgList.add(img);
				}
			}

		}

		return mDialog;

	}

	/**
	 * 还原当前变量
	 */
	private void revertUpdateProgress() {
		sCurrentProgress = 0;
		sPresetArrayCurrentIndex = 0;
		sPresetPercentArray = new float[] {};
		sPresetTimeArray = new long[] {};
		isStartPreset = false;
		isThreadRun = false;
	}

	/**
	 * 执行预计算
	 */
	private synchronized void executePreset() {
		// Does nothing when no table is set or every entry has been used.
		if (sPresetArrayCurrentIndex < sPresetPercentArray.length && sPresetPercentArray.length > 0) {
			if (!isStartPreset) {

				// The preset only starts once real progress reaches the first percent; until then
				// every tick returns here.
				if (sCurrentProgress >= getProgressValue(sPresetPercentArray[0])) {
					isStartPreset = true;

					// 先计算时间表里面存储的时间,存储的数据单位是秒
					long benchMarkTime = System.currentTimeMillis();
					// Turns per-segment seconds into absolute deadlines: at start time T, times
					// {2,3} become {T+2000, T+5000}. It runs once because isStartPreset is now
					// true.
					for (int i = 0; i < sPresetTimeArray.length; i++) {

						// 转换为毫秒
						sPresetTimeArray[i] *= 1000;
						benchMarkTime += sPresetTimeArray[i];
						sPresetTimeArray[i] = benchMarkTime;

					}

				} else {
					// 打桩点,不继续进行
					return;

				}

			}
			long currentTime = System.currentTimeMillis();

			// Once a deadline passes, this tick only moves to the next entry and adds no progress.
			if (currentTime > sPresetTimeArray[sPresetArrayCurrentIndex]) {
				// 如果 到达时间预设值,进入下一个time锚点,不执行进度
				sPresetArrayCurrentIndex += 1;

			} else {
				int predictProgressValue = getProgressValue(sPresetPercentArray[sPresetArrayCurrentIndex]);

				// 如果还未到达预设时间
				if (sCurrentProgress < predictProgressValue) {
					int offsetProgress = predictProgressValue - sCurrentProgress;
					// 还需要重复执行多少次曲线的移动算法
					int repeatCount = (int) ((sPresetTimeArray[sPresetArrayCurrentIndex] - currentTime) / UPDATE_INTERVAL);

					if (repeatCount > 0) {
						int offsetAugment = offsetProgress / repeatCount;
						sCurrentProgress += offsetAugment;

					} else {
						// Less than one tick remains, so the value jumps straight to the target.
						sCurrentProgress += offsetProgress;

					}

				}

			}

		}

	}

	/**
	 * 设置点光源进度
	 */
	private void setShineProgress(int progress){
		shineImageView.setVisibility(View.VISIBLE);
		float shineRadius = getShineImageWidth();
		float progressBarScaleW = (int) Math.ceil(shineRadius / 7);//缩放尺寸，适配原图
		float progressbarStartX = (getScreenWidth(context) - mProgressBar.getWidth()) / 2.0F;//计算进度条的起始X坐标
		// Worked example: screen 1000, bar 965 and shine 70 give start 17.5, scale 10, shineLeft
		// ceil(-42.5) = -42 and shineRight ceil(922.5) = 923.
		int shineLeft = (int)Math.ceil(progressbarStartX - shineRadius + progressBarScaleW);//确定点光源起始位置
		int shineRight = (int)Math.ceil(getScreenWidth(context) - progressbarStartX - shineRadius + progressBarScaleW);//确定点光源结束位置

		if(shineIndex >= shineImgList.size())
			shineIndex = 0;

		Drawable img = shineImgList.get(shineIndex);//得到目前显示的图片
		shineIndex++;
		if(img != null)
			shineImageView.setBackground(img);

		float p = (float)progress / (float)PROGRESS_BAR_MAX;//获取当前进度的占比
		// Continuing the example at 50%: ceil(965 * 0.5 - 42) = 441, and the result is capped at
		// shineRight so the spot never passes the bar end.
		int leftPadding = (int)Math.ceil(mProgressBar.getWidth() * p + shineLeft);//确定光点的显示位置
		if(leftPadding > shineRight)
			leftPadding = shineRight;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shineImageView.getLayoutParams();
		layoutParams.leftMargin = leftPadding;
		shineImageView.setLayoutParams(layoutParams);
	}

	/**
	 * 获取光源图片宽度(首次解码后缓存)
	 * @return 光源图片的宽度
	 */
	private int shineImgWidth = 0;
	/**
	 * Zero means not measured yet, so the first frame is decoded only once and its width is
	 * cached.
	 */
	private int getShineImageWidth(){
		if(shineImgWidth != 0)
			return shineImgWidth;

		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),getResourceId(context, RES_NAME_DRAWABLE_SCROLL_SHINE + DRAWABLE_SCROLL_SHINE_INDEX_START, "drawable"), options);
		shineImgWidth = bitmap.getWidth();
		return shineImgWidth;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context){
		// The context must be an Activity or the cast fails; the real metrics measure the full
		// display.
		DisplayMetrics outMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 获取当前对应的资源ID
	 *
	 * @param name 资源名称
	 * @param type 资源所在文件夹名称
	 * @return 资源对应的ID
	 */
	public static int getResourceId(Context context, String name, String type) {
		// Looks the resource up by name in the app package; an unknown name returns 0.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static Drawable getDrawable(Context context, int id) {
		return context.getDrawable(id);
	}

	private int[] stringToInts(String ints, boolean isCheckIncrease) {
		int[] intArray = null;

		try {
			String[] strArray = ints.split(",");
			intArray = new int[strArray.length];

			for (int i = 0; i < strArray.length; i++) {
				intArray[i] = Integer.parseInt(strArray[i]);

				if (isCheckIncrease && i > 0) {
					if (intArray[i] <= intArray[i - 1]) {
						return null;

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// A table that does not parse in full is not used.
			intArray = null;

		}

		return intArray;

	}

	private float[] stringToFloats(String floats, boolean isCheckIncrease) {
		float[] floatArray = null;

		try {
			// Any unparsable part, a null input or an empty string makes the method return null;
			// with the check on, a value not above its predecessor does too, so "10,10" is
			// rejected.
			String[] strArray = floats.split(",");
			floatArray = new float[strArray.length];

			for (int i = 0; i < strArray.length; i++) {
				floatArray[i] = Float.parseFloat(strArray[i]);

				if (isCheckIncrease && i > 0) {
					if (floatArray[i] <= floatArray[i - 1]) {
						return null;

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// A table that does not parse in full is not used.
			floatArray = null;

		}

		return floatArray;

	}

	private long[] stringToLongs(String longs, boolean isCheckIncrease) {
		long[] longArray = null;

		try {
			// Same rules as stringToFloats; Long.parseLong does not trim spaces, so "2, 3" fails,
			// while the float parser accepts it.
			String[] strArray = longs.split(",");
			longArray = new long[strArray.length];

			for (int i = 0; i < strArray.length; i++) {
				longArray[i] = Long.parseLong(strArray[i]);

				if (isCheckIncrease && i > 0) {
					if (longArray[i] <= longArray[i - 1]) {
						return null;

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// A table that does not parse in full is not used.
			longArray = null;

		}

		return longArray;

	}

	/**
	 * 从进度值取得实际百分比
	 */
	private float getPercentValue(int pValue) {
		return pValue > PROGRESS_BAR_MAX ? PROGRESS_BAR_MAX / 100f : ((float) pValue) / 100f;

	}

	/**
	 * 从百分比取得进度实验值
	 */
	private int getProgressValue(float pValue) {
		// Caps the percent at 100 before scaling: 37.5 gives 3750 and 120 gives 10000.
		return (int) ((pValue > 100f ? 100f : pValue) * (PROGRESS_BAR_MAX / 100f));

	}

	/**
	 * Bound to the main looper so every view change runs on the UI thread no matter who posts.
	 */
	private final Handler sHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case HANDLER_WHAT_SHOW:
					// Builds the dialog on the first show, then parks the light spot at the left
					// end before the loop starts.
					createProgress().show();

					setShineProgress(0);

					isThreadRun = true;

					sHandler.sendEmptyMessageDelayed(HANDLER_WHAT_UPDATE, UPDATE_INTERVAL);

					break;

				case HANDLER_WHAT_UPDATE:

					// setTrueProgress posts extra updates, so clearing pending ones keeps only one
					// 20 ms chain alive.
					sHandler.removeMessages(HANDLER_WHAT_UPDATE);

					mProgressBar.setProgress(sCurrentProgress);

					setShineProgress(sCurrentProgress);//更新点光源进度

					// At 100% the loop ends, but executePreset still runs once more below.
					if (sCurrentProgress >= PROGRESS_BAR_MAX) {
						// 当进度变成100%时,就停止将消息发回队列

						isThreadRun = false;

					}

					executePreset();

					if (isThreadRun) {
						sHandler.sendEmptyMessageDelayed(HANDLER_WHAT_UPDATE, UPDATE_INTERVAL);

					}

					break;

				case HANDLER_WHAT_CLOSE:
					// 关闭时，将消息队列中的消息移除
					sHandler.removeMessages(HANDLER_WHAT_UPDATE);
					// Goes through createProgress, so closing before any open builds the dialog
					// just to dismiss it.
					createProgress().dismiss();
					//还原参数
					revertUpdateProgress();
					break;

			}

		}

	};

}
