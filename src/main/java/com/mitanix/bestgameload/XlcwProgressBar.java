/*
 * A ProgressBar whose size is fixed by the app's loading background image and by the screen width
 * instead of its layout params. It always measures to 96.5% of the screen width and to the
 * background image's height, and it redraws when the same progress value is set again.
 */
package com.mitanix.bestgameload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class XlcwProgressBar extends ProgressBar {
    private final Context context;
	private final Drawable backgroundDrawable;

    private int tempProgress = 0;

    public XlcwProgressBar(Context context) {
        this(context, null);

    }

    public XlcwProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public XlcwProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // Used only for its intrinsic height in onMeasure.
        backgroundDrawable = LoadingClass.getDrawable(context, R.drawable.xlcw_best_loadingscroll_bg);//加载背景图

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = backgroundDrawable.getIntrinsicHeight();//返回背景图的高度

        int screenWidth = LoadingClass.getScreenWidth(context);//获取屏幕宽度
        // Example: a 1080 px screen gives floor(1080 - 37.8) = 1042. The context must be an
        // Activity, because getScreenWidth casts it.
        int width = (int) Math.floor(screenWidth - screenWidth * 0.035);//计算背景图宽度

        setMeasuredDimension(width, height);

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);

        // A repeated value, such as each 20 ms tick with no new progress, triggers an explicit
        // invalidate; a new value is only recorded.
        if (progress == tempProgress) {
            invalidate();

        } else {
            tempProgress = progress;

        }

    }

}
