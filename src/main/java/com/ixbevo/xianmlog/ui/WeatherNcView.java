/*
 * Draws a horizontally scrollable precipitation chart. updateData copies the series, stamps the
 * current time as the axis origin and runs calcData to record the peak value; onDraw shifts the
 * canvas by mScrollX, fills a smoothed blue area under the series, then draws a ten-minute time
 * axis and four labelled intensity bands. A gesture detector turns horizontal drags into clamped
 * changes of mScrollX and turns flings into ScrollerCompat animation, which computeScroll copies
 * back each frame; mostly vertical drags are handed to the parent. mIsRain is read only when
 * choosing the rain or snow band labels.
 */
package com.ixbevo.xianmlog.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixbevo.xianmlog.data.NcData;
import com.ixbevo.xianmlog.mlog.Mlog;
import com.phychan.mylibrary.util.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherNcView extends View {

    /**
     * Runs fling animations; computeScroll copies its current x into mScrollX on each frame until
     * it finishes.
     */
    private ScrollerCompat mScroller;
    private GestureDetectorCompat mGesture;
    /**
     * Horizontal canvas offset, kept between -width + mGraphStartX and 0 by both drag and fling; 0
     * shows the start of the timeline.
     */
    private float mScrollX;
    private ArrayList<NcData.NcSeries> mRainData = new ArrayList<>();
    private boolean mIsRain = true;
    /**
     * Largest rain value in the current series; getRainY scales values above 16 against it so the
     * peak lands a quarter band below the top of the view.
     */
    private float mMaxData;
    /**
     * Highest level from getLevelByRain across the series, or -1 when the series is empty.
     */
    private int mMaxRainLevel = -1;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private Path mTempPath = new Path();

    /**
     * Length of a minor axis tick; major ticks are 1.3 times this, and it also serves as the label
     * padding.
     */
    private float mAxisHeight;
    private float mAxisMaxWidth;
    private float mLineTextSize;

    //画布坐标
    private float mGraphStartX;
    /**
     * Set to 0 in init and copied into mGraphStartX, so the graph and the band labels both start
     * at the left edge.
     */
    private float mRainStartX;
    /**
     * Width of a two-character band label, used to centre the label column.
     */
    private float mRainTextWidth;
    private float mTextPadding;
    /**
     * Wall-clock time taken when non-null data arrives; each axis label adds a multiple of ten
     * minutes to it. Passing null to updateData keeps the previous value.
     */
    private long mNcStartTime;
    private PathEffect mDashLineEffect;

    public WeatherNcView(Context context) {
        super(context);
        init(context);
    }

    public WeatherNcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherNcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public WeatherNcView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @SuppressLint("NewApi")
    private void init(Context context) {
        // setLayerType exists only from API 11, so the software layer is requested only on API 11
        // to 17.
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
        }

        mGesture = new GestureDetectorCompat(context, onGestureListener);
        mScroller = ScrollerCompat.create(context);

        float mDensity = context.getResources().getDisplayMetrics().density;
        float mLineDp = 2.5f * mDensity;

        mRainStartX = 0.0F;

        mAxisMaxWidth = 2.4f * mDensity;
        mLineTextSize = 12.0f * mDensity;
        mAxisHeight = 5.0f * mDensity;

        mTextPadding = mAxisHeight;

        mPaint.setTextAlign(Paint.Align.CENTER);
        // Dash and gap are each 2.5dp, used for every band divider except the baseline.
        mDashLineEffect = new DashPathEffect(new float[]{mLineDp, mLineDp}, 0.0F);

        mPaint.setTextSize(mLineTextSize);
        // Measured at the label text size set on the line above, so the width matches what
        // drawRainAxis draws.
        mRainTextWidth = mPaint.measureText("小雨");
        mGraphStartX = mRainStartX;
    }

    public void clear() {
        mRainData.clear();
        invalidate();
    }

    /**
     * A null list empties the chart. calcData then leaves mMaxRainLevel at -1 and mMaxData at
     * Integer.MIN_VALUE.
     */
    public void updateData(List<NcData.NcSeries> data) {
        mRainData.clear();
        if(data != null) {
            mRainData.addAll(data);
            mNcStartTime = System.currentTimeMillis();
        }

        calcData();
        invalidate();
    }

    public void setShowRainData(boolean isRain) {
        mIsRain = isRain;
        // Scroll returns to the start; the redraw is posted 50 ms later rather than drawn at once.
        mScrollX = 0.0F;
        calcData();
        postInvalidateDelayed(50);
    }


    /**
     * Maps a rain value to a band: 16 or more gives 3, 8 up to 16 gives 2, 2.6 up to 8 gives 1, 0
     * up to 2.6 gives 0, and a negative value gives -1. For example, 5.0 gives 1.
     */
    private int getLevelByRain(NcData.NcSeries seriesData) {
        int rainLevel = -1;
        final double rain = seriesData.getRain();

        if (rain >= 16) {
            rainLevel = 3;
        } else if (rain >= 8) {
            rainLevel = 2;
        } else if (rain >= 2.6) {
            rainLevel = 1;
        } else if (rain >= 0) {
            rainLevel = 0;
        } else {
            rainLevel = -1;
        }
        return rainLevel;
    }

    private void calcData() {
        float minRain = Integer.MAX_VALUE;
        float maxRain = Integer.MIN_VALUE;
        int maxRainLevel = -1;
        int rainLevel;
        for (int i = 0; i < mRainData.size(); i++) {
            NcData.NcSeries data = mRainData.get(i);
            rainLevel = getLevelByRain(data);
            if (rainLevel > maxRainLevel) {
                maxRainLevel = rainLevel;
            }
            float rain = (float) data.getRain();
            if (rain > maxRain) {
                maxRain = rain;
            }
            if (rain < minRain) {
                minRain = rain;
            }
        }
        mMaxRainLevel = maxRainLevel;
        mMaxData = maxRain;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The translate comes first so the series and the axis move together; drawRainAxis
        // subtracts mScrollX from the label x so the band labels stay in place.
        canvas.translate(mScrollX, 0);
        if (!(mRainData == null || mRainData.size() <= 0)) {
            drawRainData(canvas, false);
        }
        drawRainAxis(canvas);
    }

    private String getHourMinute(Calendar calendar) {
        return (toTwoNums(calendar.get(Calendar.HOUR_OF_DAY)) + ":") + toTwoNums(calendar.get(Calendar.MINUTE));
    }

    private String toTwoNums(int min) {
        return min > 9 ? min + "" : "0" + min;
    }

    Calendar mCalendar = Calendar.getInstance();

    private void drawRainAxis(Canvas canvas) {
        int i;
        float x, y;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(mLineTextSize);
        mPaint.setStrokeWidth(1.0f);
        float height = getHeight();
        int width = getWidth();
        // Baseline at four fifths of the height, shared with the series area so bars and ticks
        // meet there.
        int y0 = (4 * getHeight()) / 5;
        float xAxisWidth = (float)width - mGraphStartX;
        // One step covers ten minutes, so six steps, one hour, fill the view. The twelve ticks
        // reach 11 steps, nearly two widths, matching the scroll range of one width. With a width
        // of 1080, the step is 180 and i = 3 sits at x = 540.
        float step = xAxisWidth / 6.0f;

        mPaint.setStyle(Paint.Style.STROKE);
        float mTextHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;
        for (i = 0; i < 12; i++) {
            int nMinute = i * 10;
            x = ((float) i * step) + mGraphStartX;
            // Odd indices get a thick tick and a label at start + i * 10 minutes; for example, i =
            // 3 is labelled 30 minutes after mNcStartTime.
            if ((i + 1) % 2 == 0) {
                // top
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mAxisMaxWidth);
                canvas.drawLine(x, (float) y0, x, (float) y0 - 1.3f * mAxisHeight, mPaint);

                // bottom
                mPaint.setStyle(Paint.Style.FILL);
                mCalendar.setTimeInMillis(mNcStartTime);
                mCalendar.add(Calendar.MINUTE, nMinute);
                canvas.drawText(getHourMinute(mCalendar), x, ((float) y0) + mTextHeight, mPaint);

            } else {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(1.0f);
                canvas.drawLine(x, (float) y0, x, (float) y0 - mAxisHeight, mPaint);
            }
        }

        String[] rainLevelTexts;
        if (mIsRain) {
            rainLevelTexts = new String[]{"暴雨", "大雨", "中雨", "小雨"};
        } else {
            rainLevelTexts = new String[]{"暴雪", "大雪", "中雪", "小雪"};
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);

        x = (mRainStartX + (mRainTextWidth / 2.0f)) - mScrollX + (getPaddingLeft() * 2);
        // Dividers run to twice the width so they still cover the view when scrolled fully left.
        float lineEndX = (float) (width * 2) - mGraphStartX;
        mPaint.setStrokeWidth(1.0f);
        for (i = 0; i < rainLevelTexts.length; i++) {
            // Divider i sits at (i + 1) / 5 of the height, so the last one at 4/5 is the solid
            // baseline.
            y = (height * ((float) (i + 1) / 5.0f));

            //雨量分割线
            mPaint.setColor(0x7FFFFFFF);
            mPaint.setStyle(Paint.Style.STROKE);
            if (i == rainLevelTexts.length - 1) {
                canvas.drawLine(UiUtils.dipToPx(Mlog.getInstance(),47), y, lineEndX, y, mPaint);
            } else {
                mPaint.setPathEffect(mDashLineEffect);
                drawDashLine(UiUtils.dipToPx(Mlog.getInstance(),47), y, lineEndX, y, canvas, mPaint);
                mPaint.setPathEffect(null);
            }

            //雨级
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);


            // The label sits half a band below its divider, offset 0.1 of the height, raised by
            // mTextPadding.
            canvas.drawText(rainLevelTexts[i], x, (y - mTextPadding + height * 0.1f), mPaint);
        }
    }

    /**
     * With straight set, points are placed one per minute across a 60-minute width (width 600 and
     * time "5" put the first point at x = 50) and joined by vertical steps with an outline;
     * otherwise createRainPath builds the smoothed outline. Either way the path is then filled in
     * blue.
     */
    private void drawRainData(Canvas canvas, boolean straight) {
        int i;
        int startX;
        if (straight) {
            mPath.reset();
            int timeInterval = 60;// minute
            float stepX = ((float) (getWidth())-mGraphStartX) / ((float) timeInterval);

            // getTime must parse as an integer minute offset; parseInt throws otherwise.
            startX = (int) (((float) Integer.parseInt(mRainData.get(0).getTime())) * stepX);

            int size = mRainData.size();

            int y;
            int rainBottomY = (4 * getHeight()) / 5;

            for (i = 0; i < size; i++) {
                y = getRainY(mRainData.get(i));
                if (i == 0) {
                    this.mPath.moveTo((float) startX, (float) rainBottomY);
                }
                this.mPath.lineTo((float) startX, (float) y);
                if (i == size - 1) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(1.0f);
                    mPaint.setColor(Color.parseColor("#00C8FF"));
                    canvas.drawPath(this.mPath, this.mPaint);
                    this.mPath.lineTo((float) startX, (float) rainBottomY);
                }
                startX = (int) (((float) startX) + stepX);
            }
            this.mPath.close();
        } else {
            createRainPath();
        }
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(Color.parseColor("#00C8FF"));
        canvas.drawPath(this.mPath, this.mPaint);
    }

    // Smoothed area through the rain points, built from cubic segments
    private void createRainPath() {
        Point d;
        Point c;
        this.mPath.reset();
        int size = this.mRainData.size();
        if (size >= 2) {
            int rainBottomY = (4 * getHeight()) / 5;
            float stepX = ((float)getWidth()-mGraphStartX)/60f ;

            float startX = mGraphStartX+((float) Integer.parseInt(mRainData.get(0).getTime())) * stepX;
            Point a = new Point((int) startX, getRainY(mRainData.get(0)));
            Point b = new Point((int) startX, getRainY(mRainData.get(1)));
            float a0_dx = (a.x - a.x) * 0.1f;
            float a0_dy = (a.y - a.y) * 0.1f;
            float ak_dx = (b.x - a.x) * 0.1f;
            float ak_dy = (b.y - a.y) * 0.1f;
            this.mPath.moveTo(startX, (float) rainBottomY);
            this.mPath.lineTo((float) a.x, (float) a.y);
            this.mPath.cubicTo(((float) a.x) + a0_dx, ((float) a.y) + a0_dy, ((float) a.x) - ak_dx, ((float) a.y) - ak_dy, (float) a.x, (float) a.y);
            float x = startX + stepX;
            // Each pass draws the segment from point i - 1 to point i, using points i - 2 and i +
            // 1 for the tangents; with three points, only i = 1 runs here.
            for (int i = 1; i < size - 1; i++) {
                if (i == 1) {
                    a = new Point((int) (x - stepX), getRainY(mRainData.get(0)));
                } else {
                    a = new Point((int) (x - (2.0f * stepX)), getRainY(mRainData.get(i - 2)));
                }
                b = new Point((int) (x - stepX), getRainY(mRainData.get(i - 1)));
                Point c2 = new Point((int) x, getRainY(mRainData.get(i)));
                x += stepX;
                d = new Point((int) x, getRainY(mRainData.get(i + 1)));
                float a1_dx = (c2.x - a.x) * 0.1f;
                float a1_dy = (c2.y - a.y) * 0.1f;
                float bk_dx = (d.x - b.x) * 0.1f;
                float bk_dy = (d.y - b.y) * 0.1f;
                this.mPath.cubicTo(((float) b.x) + a1_dx, ((float) b.y) + a1_dy, ((float) c2.x) - bk_dx, ((float) c2.y) - bk_dy, (float) c2.x, (float) c2.y);
            }
            // The final segment ends at the last point; with three or fewer points its leading
            // tangent uses the second-to-last point.
            d = size > 3 ? new Point((int) (x - (2.0f * stepX)), getRainY(mRainData.get(size - 3))) : new Point((int) (x - stepX), getRainY(mRainData.get(size - 2)));
            b =  new Point((int) (x - stepX), getRainY(mRainData.get(size - 2)));
            c = new Point((int) x, getRainY(mRainData.get(size - 1)));
            float an_bn_dx = (c.x - d.x) * 0.1f;
            float an_bn_dy = (c.y - d.y) * 0.1f;
            float cn_dx = (c.x - b.x) * 0.1f;
            float cn_dy = (c.y - b.y) * 0.1f;
            this.mPath.cubicTo(((float) b.x) + an_bn_dx, ((float) b.y) + an_bn_dy, ((float) c.x) - cn_dx, ((float) c.y) - cn_dy, (float) c.x, (float) c.y);
            this.mPath.lineTo(x, (float) rainBottomY);
            this.mPath.close();
        }
    }

    /**
     * Piecewise linear: each intensity range fills one fifth of the height, shifted down a quarter
     * band. With a height of 500 (band 100), rain 0 maps to 425, 2.6 to 325, 5.3 to 275, 8 to 225,
     * 16 to 125, and mMaxData to 25.
     */
    private int getRainY(NcData.NcSeries ncSeries) {
        float rain = (float) ncSeries.getRain();
        float rainNum = getHeight() / 5.0f;
        double dRain = rain;
        if (dRain <= 2.6) {
            return (int) (((rainNum * 4.0f) - ((rain / 2.6f) * rainNum)) + (rainNum / 4.0f));
        }
        if (dRain > 2.6 && rain <= 8.0f) {
            return (int) (((rainNum * 3.0f) - (((rain - 2.6f) / 5.4f) * rainNum)) + (rainNum / 4.0f));
        }
        if (rain > 8.0f && rain <= 16.0f) {
            return (int) (((rainNum * 2.0f) - (((rain - 8.0f) / 8.0f) * rainNum)) + (rainNum / 4.0f));
        }
        return (int) (((rainNum * 1.0f) - (((rain - 16.0f) / (this.mMaxData - 16.0f)) * rainNum)) + (rainNum / 4.0f));
    }

    /**
     * The segment is drawn as a reusable path so the dash effect set on the paint applies to it.
     */
    private void drawDashLine(float startX, float startY, float stopX, float stopY, Canvas canvas, Paint paint) {
        mTempPath.reset();
        mTempPath.moveTo(startX, startY);
        mTempPath.lineTo(stopX, stopY);
        canvas.drawPath(mTempPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so the detector keeps receiving the rest of each gesture.
        return mGesture.onTouchEvent(event);
    }

    private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // 0 means the direction is not yet known after a down event, 1 means horizontal drag is
        // accepted, and -1 means the gesture was handed to the parent.
        int acceptScroll;

        @Override
        public boolean onDown(MotionEvent e) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
                postInvalidate();
            }
            acceptScroll = 0;
            // The parent may not intercept until onScroll decides the direction.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A gesture already handed to the parent does not fling the chart.
            if (acceptScroll == -1) return false;

            float minX = -getWidth() + mGraphStartX;
            // Only x is flung, between -width + mGraphStartX and 0, as a drag is clamped. y is
            // pinned to 0.
            mScroller.fling((int) mScrollX, 0, (int) velocityX, (int) velocityY, (int) minX, 0, 0, 0, 0, 0);
            postInvalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (acceptScroll == 0) {
                // A mostly vertical first movement gives the gesture back to the parent for the
                // rest of its run.
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    acceptScroll = -1;
                    return false;
                }
                acceptScroll = 1;
            } else if (acceptScroll == -1) {
                return false;
            }

            // distanceX is positive when the finger moves left, so subtracting it moves the
            // content left. With a width of 1080, the result is clamped to between -1080 and 0.
            mScrollX -= distanceX;
            float minX = -getWidth() + mGraphStartX;

            mScrollX = Math.min(0, Math.max(minX, mScrollX));
            postInvalidate();
            return true;
        }
    };

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the fling ends, which stops the redraw loop.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
            invalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
