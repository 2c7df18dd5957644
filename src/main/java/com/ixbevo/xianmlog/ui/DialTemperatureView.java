/*
 * Draws a temperature dial with four parts: a faint white ring, a blue arc whose sweep grows with
 * the temperature, the whole-degree value in large centred digits, and an optional small hint line
 * below. setTemperature maps the value to a sweep angle and starts a scroller from the current
 * angle. computeScroll copies the scroller's position into angle and asks for redraws until the
 * scroller finishes, and onDraw paints from that angle. One Paint is reconfigured for each
 * element, so the order of settings inside onDraw matters.
 */
package com.ixbevo.xianmlog.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class DialTemperatureView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The text shows this value unclamped; only the arc is limited to MIN_TEMP..MAX_TEMP.
     */
    private int mTemp = 20;
    private final int MAX_TEMP = 42;
    private final int MIN_TEMP = -40;

    private final int mTempColor = 0xFF0ECAF8;
    private float mStrokeWidth;
    /**
     * Current sweep in degrees, 0 to 360, advanced by computeScroll while the animation runs.
     */
    private int angle;
    private ScrollerCompat mAnimScroller;
    private String mHintText;
    private RectF mRectF = new RectF();
    private float mTipTextSize;
    private float mTempTextSize;
    private Rect mRect = new Rect();

    public DialTemperatureView(Context context) {
        super(context);
        init(context);
    }

    public DialTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialTemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialTemperatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        float scale = getResources().getDisplayMetrics().density;
        // Sizes are dp scaled by density; at density 2 the number is 200 px high and the hint 26
        // px.
        mTempTextSize = scale * 50 * 2;
        mTipTextSize = scale * 13;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf");
        mPaint.setTypeface(typeface);
        mStrokeWidth = scale * 1;
        mAnimScroller = ScrollerCompat.create(context);
    }

    public void setTemperature(float temp, String windSch) {
        mTemp = (int) temp;
        // An empty or null hint becomes null so onDraw skips it; otherwise two fixed words are
        // removed from it.
        mHintText = TextUtils.isEmpty(windSch) ? null : windSch.replace("体感", "").replace("气温", "");

        // Map the clamped temperature onto a full circle sweep
        int min = Math.min(MAX_TEMP, Math.max(MIN_TEMP, mTemp));
        // Example: 20 gives (20 + 40) * 360 / 82 = 263 degrees after truncation; 42 or more gives
        // 360, and -40 or less gives 0.
        int degrees = (int) ((min - MIN_TEMP) * 360.0f / (MAX_TEMP - MIN_TEMP));

        // Aborting first lets the new scroll begin from wherever angle currently is, not from the
        // old target.
        if (!mAnimScroller.isFinished()) {
            mAnimScroller.abortAnimation();
        }
        mAnimScroller.startScroll(angle, 0, degrees - angle, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; postInvalidate keeps frames coming until
        // computeScrollOffset reports the scroller is done.
        if (mAnimScroller.computeScrollOffset()) {
            angle = mAnimScroller.getCurrX();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(Color.WHITE);
        // Alpha 75 of 255 is for the background ring; the later setColor calls restore full
        // opacity because they replace alpha too.
        mPaint.setAlpha(75);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // The stroke width is subtracted so the doubled arc stroke still fits inside the view.
        int r = (int) (Math.min(width, height) / 2 - mStrokeWidth);
        canvas.drawCircle(width / 2f, height / 2f, r, mPaint);

        // The arc lies on the ring: a square around the centre with the ring's radius.
        mRectF.set(width / 2f - r, height / 2f - r, width / 2f + r, height / 2f + r);
        mPaint.setStrokeWidth(mStrokeWidth * 2);
        mPaint.setColor(mTempColor);
        // The arc starts at 12 o'clock (-90) and sweeps clockwise by angle.
        canvas.drawArc(mRectF, -90, angle, false, mPaint);

        mRect.set(0, 0, width, height);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(mTempTextSize);
        mPaint.setStyle(Paint.Style.FILL);
        String lowTxt = String.valueOf(mTemp);
        String txt = lowTxt + "*";
        float lowTxtWidth = mPaint.measureText(lowTxt);
        float txtWidth = mPaint.measureText(txt);
        // The rect starts where the bare number would start if centred and is as wide as number
        // plus suffix, so the digits stay centred and the suffix hangs right. Example: width 400,
        // number 100 px, with suffix 140 px: rect 150..290, text 150..290, digits 150..250 centred
        // on 200.
        mRect.set((int) (width / 2 - lowTxtWidth / 2), 0,
                (int) (width / 2 - lowTxtWidth / 2 + txtWidth), getHeight());
        drawText2Rect(txt, canvas, mRect, mPaint);

        if (!TextUtils.isEmpty(mHintText)) {
            mPaint.setTextSize(mTipTextSize);
            // setColor above reset alpha to full, so the hint is dimmed again here.
            mPaint.setAlpha(75);
            canvas.drawText(mHintText, width / 2f, height * 5 / 6f, mPaint);
        }
    }

    protected void drawText2Rect(String text, Canvas c, Rect r, Paint p) {
        if (TextUtils.isEmpty(text)) return;
        Paint.FontMetrics fm = p.getFontMetrics();
        float x = r.centerX();
        // This baseline centres the font's top-to-bottom extent in r; fm.top is negative, so
        // subtracting it moves the baseline down from the box top.
        float y = r.top + (r.bottom - r.top - fm.bottom + fm.top) / 2 - fm.top;
        c.save();
        // The clip sits between save and restore, so text cannot paint outside r and later draws
        // are unclipped.
        c.clipRect(r);
        c.drawText(text, x, y, p);
        c.restore();
    }
}
