/*
 * Draws an animated AQI dial: a faint dashed ring, a gradient arc whose sweep grows with the value
 * on a 0 to 300 scale, the value in large centred digits and an optional short tip below.
 * setProgress sets the value and starts a scroller from the current sweep angle to the target.
 * computeScroll copies the scroller position into angle and redraws until it stops, and onDraw
 * paints from angle, mProgress and mProgressTip. The gradient is rebuilt on each size change so it
 * stays centred.
 */
package com.ixbevo.xianmlog.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * AQI表盘
 * 
 */
public class DialAqiView extends View {
	/** 画笔样式: 灰色遮罩  画笔粗细 */
	private float mStrokeWidth;
	/** AQI字体大小 */
	private float mAqiTextSize;
	/** Tip字体大小 */
	private float mTipTextSize;
	/** 值 (0-300) */
	private int mProgress = 55;
	/** Tip */
	private String mProgressTip;
	
	/**
	 * Dashes of 4 px drawn and 3 px gap, used only on the background ring.
	 */
	private PathEffect mDashLineEffect;
	/** 渐变*/
	private Shader mGradient;
	/** 画笔 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRectF = new RectF();
	private Rect mRect = new Rect();
	
	/** 动画:扫过角度 */
	private int angle;
	/** 动画:AQI */
	private ScrollerCompat mAnimScroller;
	
	public DialAqiView(Context context) {
		super(context);
		init(context);
	}
	
	public DialAqiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public DialAqiView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DialAqiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	/**
	 * 初始化参数
	 */
	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		// The value digits are 100 dp-equivalent pixels, and the ring stroke below is 16 / 2.4,
		// about 6.67 dp, wide.
		mAqiTextSize = 50 * density * 2;
		mTipTextSize = 13 * density;
		mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf"));
		mPaint.setTextAlign(Paint.Align.CENTER);
		
		mStrokeWidth = 16 * density / 2.4f;
		mDashLineEffect = new DashPathEffect(new float[]{4,3}, 0);
		mAnimScroller = ScrollerCompat.create(context);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Centred on the view, where the dial is drawn.
		mGradient = new SweepGradient(w / 2.0f, h / 2.0f, 
				new int[] {0xFF30BF30, 0xFF8CBF30, 0xFFF2F33D, 0xFFF2943D, 0xFFF2306C, 0xFF8B30F2}, 
				null);
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * 设置进度
	 * 
	 * @param progress
	 *            进度
	 */
	public void setProgress(float progress, String tip) {
		mProgress = (int) progress;
		// Drops the word 空气 from the tip and keeps null for an empty tip, so onDraw skips it.
		mProgressTip = TextUtils.isEmpty(tip) ? null : tip.replace("空气","");
		
		// Clamps to 0–300 and maps the value to degrees: 150 gives 180 and 450 gives 360. The text
		// still shows the unclamped value, and a fractional progress such as 55.9 is cut to 55.
		int finalDegree = (int) (Math.min(300, Math.max(mProgress, 0)) * 360f / 300f);
		
		if (!mAnimScroller.isFinished()) {
			mAnimScroller.abortAnimation();
		}
		// Starts from the current angle, so a value set mid-animation continues from where the arc
		// is instead of jumping back to 0.
		mAnimScroller.startScroll(angle, 0, finalDegree - angle, 0);
		
		postInvalidate();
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
		// Insetting by half the stroke keeps the whole ring inside the view's shorter side.
		float radius = Math.min(cx, cy) - mStrokeWidth / 2f;
		
		//灰色遮罩
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setPathEffect(mDashLineEffect);
		mPaint.setColor(0x19ffffff);
		canvas.drawCircle(cx, cy, radius, mPaint);
		
		canvas.save();
		// Rotating the canvas also turns the sweep gradient, so both the arc and the gradient's
		// first colour start at 12 o'clock and run clockwise.
		canvas.rotate(-90f, cx, cy);
		
		// The grey ring left the paint alpha at 0x19, and shader colours are scaled by the paint
		// alpha, so it must be reset to full.
		mPaint.setAlpha(255);
		mPaint.setShader(mGradient);
		mRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(mRectF, 0, angle, false, mPaint);
		
		canvas.restore();
		
		// Clears the shader and the dash so the text is drawn solid.
		mPaint.setShader(null);
		mPaint.setPathEffect(null);
		mPaint.setStyle(Paint.Style.FILL);
		
		//AQI
		String text = String.valueOf(mProgress);
		mPaint.setTextSize(mAqiTextSize);
		mPaint.setColor(0xffffffff);
		mRect.set(0, 0, getWidth(), getHeight());
		drawText2Rect(text, canvas, mRect, mPaint);
		
		//Tip详情
		if (!TextUtils.isEmpty(mProgressTip)) {
			mPaint.setTextSize(mTipTextSize);
			mPaint.setAlpha(75);
			// cy * 5 / 3 is five sixths of the view height, so the tip sits low in the dial at
			// alpha 75 of 255.
			canvas.drawText(mProgressTip, cx, cy * 5f / 3f, mPaint);
		}
	}

	protected void drawText2Rect(String text, Canvas canvas, Rect rect, Paint paint) {
		if (TextUtils.isEmpty(text)) return;
		// 垂直居中，baseline的计算
		FontMetrics fmi = paint.getFontMetrics();
		// Y轴
		float startY = rect.top + ((rect.bottom - rect.top) - fmi.bottom + fmi.top) / 2 - fmi.top;

		canvas.save();
		// Clipping keeps large digits from spilling outside the rect.
		canvas.clipRect(rect);
		canvas.drawText(text, rect.centerX(), startY, paint);
		canvas.restore();
	}
}
