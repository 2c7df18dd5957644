/*
 * Draws an animated humidity dial: a faint full circle, a coloured round-ended arc from 12 o'clock
 * whose sweep is the humidity's share of 360 degrees, the value with a percent sign and an
 * optional tip. setProgress queues its update on the view's thread. From there the scroller
 * animates angle, computeScroll redraws each step, and onDraw paints from angle, mProgress and
 * mTipText.
 */
package com.ixbevo.xianmlog.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 湿度表盘
 * 
 */
public class DialHumidityView extends View {
	/** 画笔样式: 灰色遮罩  画笔粗细 */
	private float mStrokeWidth;
	/** 湿度字体大小 */
	private float mHumTextSize;
	/** 湿度后缀%大小 */
	private float mUnitTextSize;
	/** Tip字体大小 */
	private float mTipTextSize;
	/** 值 (0-100) */
	private int mProgress = 70;
	private int mProgressColor = 0xff0ecaf8;
	/** Tip */
	private String mTipText;
	
	/** 画笔 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRectF = new RectF();
	private Rect mRect = new Rect();
	
	/** 动画:扫过角度 */
	private int angle;
	/** 动画:湿度 */
	private ScrollerCompat mAnimScroller;
	
	public DialHumidityView(Context context) {
		super(context);
		init(context);
	}
	
	public DialHumidityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public DialHumidityView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DialHumidityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	/**
	 * 初始化参数
	 */
	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		mHumTextSize = 50 * density * 2;
		mUnitTextSize = 32 * density;
		mTipTextSize = 13 * density;
		mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		
		mStrokeWidth = 1 * density;
		mAnimScroller = ScrollerCompat.create(context);
	}
	
	/**
	 * 设置进度
	 * 
	 * @param progress
	 *            进度
	 */
	public void setProgress(final int progress, final String tip) {
		// The update runs later on the UI thread, so callers on any thread can use it while the
		// fields change only there; hence invalidate rather than postInvalidate below.
		post(new Runnable() {
			@Override public void run() {
				// Clamps to 0–100 and, unlike the AQI dial, shows the clamped value: 130 displays
				// as 100%.
				mProgress = Math.max(0, Math.min(100, progress));
				mTipText = TextUtils.isEmpty(tip) ? null : tip.replace("湿度","");
				
				// 70 maps to 252 degrees and 100 to a full circle.
				int finalDegree = (int) (mProgress * 360f / 100f);
				
				if (!mAnimScroller.isFinished()) {
					mAnimScroller.abortAnimation();
				}
				// Animates from the current angle, so a change mid-animation continues from where
				// the arc is.
				mAnimScroller.startScroll(angle, 0, finalDegree - angle, 0);
				
				invalidate();
			}
		});
	}
	
	@Override
	public void computeScroll() {
		if (mAnimScroller.computeScrollOffset()) {
			angle = mAnimScroller.getCurrX();
			postInvalidate();
		}
	}

	@Override protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		//灰色遮罩
		mPaint.setColor(0xffffffff);
		// setAlpha must follow setColor, because each later setColor call resets alpha to the
		// colour's own full value.
		mPaint.setAlpha(75);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
		// Insets by a full stroke because the arc is drawn at twice this width, and its half still
		// fits inside the view.
		float radius = Math.min(cx, cy) - mStrokeWidth;
		canvas.drawCircle(cx, cy, radius, mPaint);
		
		mRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
		mPaint.setStrokeWidth(mStrokeWidth * 2);
		mPaint.setColor(mProgressColor);
		canvas.drawArc(mRectF, -90, angle, false, mPaint);
		
		mPaint.setColor(0xffffffff);
		mPaint.setTextSize(mHumTextSize);
		mPaint.setStyle(Paint.Style.FILL);
		mRect.set(0, 0, getWidth(), getHeight());
		drawText2Rect(mProgress + "%", canvas, mRect, mPaint);
		
		//Tip详情
		if (!TextUtils.isEmpty(mTipText)) {
			mPaint.setTextSize(mTipTextSize);
			mPaint.setAlpha(75);
			canvas.drawText(mTipText, cx, cy * 5f / 3f, mPaint);
		}
	}

	protected void drawText2Rect(CharSequence text, Canvas canvas, Rect rect, Paint paint) {
		if (TextUtils.isEmpty(text)) return;
		// 垂直居中，baseline的计算
		FontMetrics fmi = paint.getFontMetrics();
		// Y轴
		float startY = rect.top + ((rect.bottom - rect.top) - fmi.bottom + fmi.top) / 2 - fmi.top;
		// Unlike the AQI dial there is no clip here; the baseline uses the same centring formula.
		canvas.drawText(text, 0, text.length(), rect.centerX(), startY, paint);
	}
}
