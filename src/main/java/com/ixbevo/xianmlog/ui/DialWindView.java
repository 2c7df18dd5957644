/*
 * Draws a wind dial: a blue ring, the wind speed in whole metres per second in the middle, a
 * direction label below, and an arrow drawable rotated around the centre. setProgress posts the
 * new values to the UI thread and starts a scroller toward an angle snapped to 45-degree steps.
 * computeScroll feeds the scroller's position into animWindDir and keeps asking for frames, and
 * onDraw rotates the canvas by that angle before drawing the arrow. onSizeChanged places the arrow
 * at the top centre, which is where the rotation starts from.
 */
package com.ixbevo.xianmlog.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixbevo.xianmlog.R;

/**
 * Description: 绘制风向和风力
 */
public class DialWindView extends View {
    private Paint mPaint;

    private Rect mRect = new Rect();
    /**
     * Raw direction in degrees; onDraw uses only its snapped sector, to pick the label.
     */
    private float mWindDir = 180;
    private float mWindSpeed = 23;
    private float mUnitTextSize;
    private int mProgressColor = 0xFF0ECAF8;
    private Drawable mDDir;
    private float mStrokeWidth;
    /**
     * Arrow rotation in degrees, animated from its current value toward getWindAngle's result.
     */
    private int animWindDir;
    private ScrollerCompat mAnimScroller;
    private String mTipText;
    private float mWindTextSize;
    private float mTipTextSize;

    public DialWindView(Context context) {
        super(context);
        init(context);
    }

    public DialWindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialWindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialWindView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        float scale = getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWindTextSize = 50 * scale * 2;
        mUnitTextSize = 16 * 2 * scale;
        mTipTextSize = 13 * scale;
        mStrokeWidth = 1 * scale;
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "numbers_mac.ttf");
        mPaint.setTypeface(typeface);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mDDir = ContextCompat.getDrawable(context, R.drawable.wind_dir_arr);
        mAnimScroller = ScrollerCompat.create(context);
    }

    public void setProgress(float windDir, float windSpeed, String windTxt) {
        // Posting runs the update on the UI thread's queue, so the fields and scroller are only
        // changed there.
        post(new Runnable() {
            @Override
            public void run() {
                mWindDir = windDir;
                // Speed is truncated to whole units before display.
                mWindSpeed = (int) windSpeed;
                mTipText = windTxt;
                if (!mAnimScroller.isFinished()) {
                    mAnimScroller.abortAnimation();
                }
                // Starting from the arrow's current angle means a new value arriving mid-animation
                // continues from there instead of jumping.
                mAnimScroller.startScroll(animWindDir, 0, getWindAngle(windDir) - animWindDir, 0);
                invalidate();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float density = getResources().getDisplayMetrics().density;
        float px = 16 * density;
        // This height keeps the drawable's aspect ratio at a 16 dp width; a 20x40 drawable at
        // density 2 becomes 32 px wide and 40 * 32 / 20 = 64 px tall.
        int i = (int) (mDDir.getIntrinsicHeight() * px / mDDir.getIntrinsicWidth());
        // The arrow is centred horizontally, with its top just inside the ring's stroke.
        mDDir.setBounds(w / 2 - (int) px / 2, (int) (mStrokeWidth * 2),
                w / 2 + (int) px / 2, (int) (mStrokeWidth * 2 + i));
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // Snaps the direction to one of eight 45-degree sectors, offset by 180
    private int getWindAngle(float dir) {
        // Adding 22.5 before dividing rounds to the nearest sector: 30 gives 52.5 / 45 = 1, so
        // 225; 350 gives 8, which % 8 wraps to 0, so 180. For dir 0..360 the result lies in
        // 180..495.
        int i = (int) ((dir + 22.5f) / 45);
        return 180 + i % 8 * 45;
    }

    private String getWindDirTxt(int dir) {
        String txt = null;
        // Only multiples of 45 match; any other value returns null, and onDraw then skips the
        // label.
        switch (dir % 360) {
            case 0:
                txt = "西风";
                break;
            case 45:
                txt = "西北风";
                break;
            case 90:
                txt = "北风";
                break;
            case 135:
                txt = "东北风";
                break;
            case 180:
                txt = "东风";
                break;
            case 225:
                txt = "东南风";
                break;
            case 270:
                txt = "南风";
                break;
            case 315:
                txt = "西南风";
                break;
        }
        return txt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - mStrokeWidth;
        mPaint.setColor(mProgressColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth * 2);
        canvas.drawCircle(cx, cy, r, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(mWindTextSize);
        mRect.set(0, 0, getWidth(), getHeight());
        drawText2Rect((int) mWindSpeed + "m/s", canvas, mRect, mPaint);


        // Subtracting 90 from the snapped 180..495 range gives 90..405, which % 360 reaches every
        // case; direction 0 snaps to 180, and 90 then selects its label.
        String windDirTxt = getWindDirTxt(getWindAngle(mWindDir) - 90);
        if (!TextUtils.isEmpty(windDirTxt)) {
            mPaint.setTextSize(mTipTextSize);
            // Only the label is dimmed; the next frame's setColor calls bring back full opacity.
            mPaint.setAlpha(75);
            canvas.drawText(windDirTxt, cx, 5 * cy / 3f, mPaint);
        }

        // The rotation comes last and is never undone, so only the arrow turns; anything drawn
        // after it would be rotated as well.
        canvas.rotate(animWindDir, cx, cy);
        mDDir.draw(canvas);
    }

    @Override
    public void computeScroll() {
        if (mAnimScroller.computeScrollOffset()) {
            // Each frame moves the arrow to the scroller's position until the scroller ends.
            animWindDir = mAnimScroller.getCurrX();
            postInvalidate();
        }
    }

    protected void drawText2Rect(String text, Canvas c, Rect r, Paint p) {
        if (TextUtils.isEmpty(text)) return;
        Paint.FontMetrics fm = p.getFontMetrics();
        float x = r.centerX();
        // The baseline is placed so the font's full height sits midway in r, and the clip inside
        // save/restore keeps text within r.
        float y = r.top + (r.bottom - r.top - fm.bottom + fm.top) / 2 - fm.top;
        c.save();
        c.clipRect(r);
        c.drawText(text, x, y, p);
        c.restore();
    }
}
