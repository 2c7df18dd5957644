/*
 * A horizontally scrollable Android view that charts an hourly AQI forecast as a smoothed curve
 * with dots, value labels and hour ticks. updateData copies the list, then buildPicture records
 * the axes, the curve, the dots and the labels into a Picture once; onDraw only replays that
 * Picture shifted by mScrollX. The Picture is rebuilt on new data and on size change, and building
 * is skipped while the view has no size or no data, so data set before layout is drawn after
 * onSizeChanged. Touches go to a GestureDetector whose listener decides per gesture whether the
 * drag is horizontal, clamps mScrollX, and starts flings that computeScroll advances frame by
 * frame.
 */
package com.ixbevo.xianmlog.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixbevo.xianmlog.data.WeatherAqiHourData;

import java.util.ArrayList;
import java.util.List;

public class Weather24hAqiView extends View {

    public static final int AQI_1 = 50;
    public static final int AQI_2 = 100;
    public static final int AQI_3 = 150;
    public static final int AQI_4 = 200;
    public static final int AQI_5 = 300;
    public static final int AQI_6 = 400;

    /**
     * Gradient colors from the lowest to the highest AQI band, passed in this order to the
     * LinearGradient built in getShader.
     */
    public static final int AQI_COLOR_1 = 0xFFADFF55;
    public static final int AQI_COLOR_2 = 0xFFFDC543;
    public static final int AQI_COLOR_3 = 0xFFFB8045;
    public static final int AQI_COLOR_4 = 0xFFE8473F;
    public static final int AQI_COLOR_5 = 0xFFD20553;
    public static final int AQI_COLOR_6 = 0xFF792349;

    private int mPathTextSize;
    private int mAxisTextSize;

    private int mAxisTextPadding;
    private int mBottomHeight;

    private int mAxisColor;
    private int mPathTextColor;
    private int mAxisTextColor;
    private float mAxisWidth;
    private int mFixedPadding;

    private int mPathTextPadding;
    private int mPathTopPadding;
    private int mPathBottomPadding;
    private float dotWidth;

    /**
     * One Paint is shared by every drawing step, so each step sets its own style, color, stroke
     * and shader before drawing and relies on the steps before it having left nothing it does not
     * override.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Owned by the view; updateData replaces its contents, and index i is drawn at x = i * (view
     * width / 10).
     */
    private ArrayList<WeatherAqiHourData.ResultBean.AqiHourlyFcstBean> mWeather = new ArrayList<>();

    private GestureDetectorCompat mGesture;
    private ScrollerCompat mScroller;


    /**
     * Horizontal offset applied in onDraw; negative values move the chart left, and scrolling
     * keeps it between minScrollX and getPaddingLeft() + 2.
     */
    private float mScrollX = 0;


    /**
     * acceptScroll holds the direction decision for the current gesture: 0 is undecided, 1 is a
     * horizontal drag the view handles, and -1 is a vertical drag left to the parent.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        float minScale;
        int acceptScroll;

        @Override
        public boolean onDown(MotionEvent e) {
            // A finger going down stops a running fling so the chart holds its current offset.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
                postInvalidate();
            }
            minScale = -getWidth() / 10f;
            acceptScroll = 0;
            // Keeps the parent from taking the gesture until onScroll has seen which way the drag
            // goes.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (acceptScroll == -1) {
                return false;
            }

            // Content spans segment * (count - 1) pixels, so this is the offset that puts the last
            // point at the right edge; with width 1000, 24 entries and no padding it is -100 * 23
            // + 1000 = -1300.
            int minScrollX = (int) (-getWidth() / 10f * (mWeather.size() - 1) + getWidth() - getPaddingLeft());
            // The fling runs on x only, between minScrollX and the left padding, with y pinned to
            // 0.
            mScroller.fling((int) mScrollX, 0,
                    (int) velocityX, (int) velocityY, minScrollX,
                    getPaddingLeft(), 0, 0, 0, 0);
            postInvalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first scroll event of a gesture decides: if it moves more vertically than
            // horizontally, events go back to the parent and the rest of the gesture is ignored.
            if (acceptScroll == 0) {
                float x = Math.abs(distanceX);
                float y = Math.abs(distanceY);
                if (x < y) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    acceptScroll = -1;
                    return false;
                } else {
                    acceptScroll = 1;
                }
            } else if (acceptScroll == -1) {
                return false;
            }

            // 左移
            mScrollX = mScrollX - distanceX;
            int minScrollX = (int) (-getWidth() / 10f * (mWeather.size() - 1) + getWidth() - getPaddingLeft());
            // Clamps the new offset; with the numbers above a drag to -1500 stops at -1300, and
            // one to 40 stops at paddingLeft + 2.
            mScrollX = Math.min(getPaddingLeft() + 2, Math.max(minScrollX, mScrollX));
            postInvalidate();
            return true;
        }
    };

    public Weather24hAqiView(Context context) {
        super(context);
        init(context);
    }


    public Weather24hAqiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Weather24hAqiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context) {
        // API levels 11 through 22 get a software layer; other levels keep the default layer type.
        if (Build.VERSION.SDK_INT <= 22 && Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGesture = new GestureDetectorCompat(context, onGestureListener);
        mScroller = ScrollerCompat.create(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Converts dp to pixels rounded to nearest; at density 3, 9 dp gives (int) 27.5 = 27 px.
        mPathTextPadding = (int) (9 * density + 0.5f);
        mBottomHeight = (int) (30 * density + 0.5f);
        mPathTextSize = (int) (12 * density + 0.5f);
        mPathTextColor = 0xFFFFFFFF;
        mAxisColor = 0x19FFFFFF;
        // The stroke width is in raw pixels and is not scaled by density.
        mAxisWidth = 2;
        mAxisTextSize = (int) (12 * density + 0.5f);
        mAxisTextColor = 0xFFFFFFFF;
        mAxisTextPadding = (int) (14 * density + 0.5f);
        mFixedPadding = (int) (15 * density + 0.5f);
        mPathTopPadding = (int) (24 * density + 0.5f);
        mPathBottomPadding = (int) (18 * density + 0.5f);
        dotWidth = 2 * density;
    }

    /**
     * The entries are copied, so later changes to the caller's list do not reach the chart until
     * updateData is called again.
     */
    public void updateData(List<WeatherAqiHourData.ResultBean.AqiHourlyFcstBean> weatherAqiHourData) {
        mWeather.clear();
        mWeather.addAll(weatherAqiHourData);
        buildPicture();
    }

    /**
     * Returns {max, min} of the AQI values; callers always read range[0] as the top value and
     * range[1] as the bottom value.
     */
    private float[] getAqiRange() {
        float maxAQI = Integer.MIN_VALUE;
        float minAQI = Integer.MAX_VALUE;
        for (int i = 0; i < mWeather.size(); i++) {
            float aqi = mWeather.get(i).getAqi();
            if (aqi > maxAQI) {
                maxAQI = aqi;
            }
            if (aqi < minAQI) {
                minAQI = aqi;
            }
        }
        // A flat series still needs a span to scale by; it is drawn across the middle.
        if (maxAQI == minAQI) {
            maxAQI++;
            minAQI--;
        }

        return new float[]{maxAQI, minAQI};
    }

    private void buildPicture() {
        // Without a size there is nothing to scale to, and without data there is nothing to plot;
        // onSizeChanged or the next updateData builds the picture later.
        if (getWidth() <= 0 || getHeight() <= 0 || mWeather.size() == 0) {
            return;
        }

        Picture picture = new Picture();
        int width = getWidth();
        int height = getHeight();
        float[] range = getAqiRange();
        float axisPadding = 0;
        // When the values span fewer than 35 AQI units, extra padding is added at top and bottom
        // so small swings do not stretch over the full height.
        if (range[0] - range[1] < 35) {
            axisPadding = mFixedPadding;
        }
        // Canvas y grows downward, so bottom is the larger y and is where the minimum AQI is
        // drawn; top is where the maximum is drawn.
        float bottom = getHeight() - mPathBottomPadding - mBottomHeight - axisPadding;
        float top = mPathTopPadding + axisPadding;
        Canvas canvas = picture.beginRecording(width, height);
        drawAxis(canvas); // 画 X 轴

        Path path = new Path();
        Path fillPath = new Path();

        // buildPath reads entries 0 and 1 directly, so it depends on having at least two entries.
        ArrayList<Point> points = buildPath(path, fillPath, bottom, top, range);

        mPaint.setAlpha(255);
        mPaint.setShader(getShader(bottom, top, range));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mAxisWidth);
        // The curve is stroked and the dot circles are then filled with the same gradient shader,
        // so dots take the color of their AQI band.
        canvas.drawPath(path, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(fillPath, mPaint);

        // The shader is cleared before the labels so they use the plain text color rather than the
        // gradient.
        mPaint.setShader(null);

        mPaint.setColor(mPathTextColor);
        mPaint.setTextSize(mPathTextSize);
        // The first and last points get no value label.
        for (int i = 1; i < points.size() - 1; i++) {
            // The AQI is truncated toward zero for display, so 87.9 shows as 87.
            String text = String.valueOf((int) Float.valueOf(mWeather.get(i).getAqi()).floatValue());
            Point point = points.get(i);
            canvas.drawText(text, point.x, point.y - mPathTextPadding, mPaint);
        }

        picture.endRecording();
        mPicture = picture;
        invalidate();
    }

    private Shader getShader(float bottom, float top, float[] range) {
        // percent is pixels per AQI unit and is negative because higher AQI sits higher; with
        // bottom 300, top 100 and range {200, 0} it is -1, moving bottom to 275 (where AQI 25
        // sits) and top to -50 (where AQI 350 sits).
        float percent = (bottom - top) / (range[1] - range[0]);
        bottom = bottom + (25f - range[1]) * percent;
        top = top + (350f - range[0]) * percent;

        // Stops are fractions of the 25 to 350 AQI span, so the colors sit at fixed AQI values
        // whatever the data range; CLAMP repeats the end colors beyond it.
        float[] size = new float[]{.125f, .25f, .375f, .5f, .75f, 1};

        Shader shader = new LinearGradient(0, bottom, 0,
                top, new int[]{AQI_COLOR_1, AQI_COLOR_2, AQI_COLOR_3, AQI_COLOR_4, AQI_COLOR_5, AQI_COLOR_6},
                size, Shader.TileMode.CLAMP);
        return shader;
    }

    private Picture mPicture;

    private void drawAxis(Canvas canvas) {

        // Ten segments fit in one view width, so about ten hourly intervals are visible at once.
        float SEGMENT = getWidth() / 10.0f;

        int width = (int) (SEGMENT * (mWeather.size() - 1));
        int height = getHeight();
        mPaint.setColor(mAxisColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(mAxisTextSize);
        mPaint.setStrokeWidth(mAxisWidth);

        // 上
        canvas.drawLine(0, 0 + mAxisWidth / 2, width, mAxisWidth / 2, mPaint);
        // 下
        int bottom = (int) (height - mBottomHeight - mAxisWidth / 2);
        canvas.drawLine(0, bottom, width, bottom, mPaint);


        for (int i = 0; i < mWeather.size(); i++) {
            // Each tick is shifted left by half the stroke width.
            float x = i * SEGMENT - mAxisWidth / 2;
            mPaint.setColor(mAxisColor);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(x, 0, x, bottom, mPaint);
            // Only odd-indexed hours get a time label, giving one label every two segments.
            if(i % 2 == 1) {
                String tips = formatTime(mWeather.get(i).getData_time());
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mAxisTextColor);
                canvas.drawText(tips, x, height - mAxisTextPadding, mPaint);
            }
        }

        float x = width - mAxisWidth / 2;
        mPaint.setColor(mAxisColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x, 0, x, bottom, mPaint);

    }

    /**
     * Builds a smoothed curve through each point: each cubic's control points step 0.2 of the way
     * along the line between the neighbors of its end points, and the returned points are used to
     * place the labels.
     */
    private ArrayList<Point> buildPath(Path path, Path fillPath, float bottom, float top, float[] range) {
        ArrayList<Point> points = new ArrayList<Point>(mWeather.size());

        path.reset();
        fillPath.reset();

        float SEGMENT = getWidth() / 10.0f;

        int len = mWeather.size();
        Point p0 = getPoint(0, SEGMENT, bottom, top, range);
        Point p1 = getPoint(1, SEGMENT, bottom, top, range);
        float dx = (p1.x - p0.x) * 0.2f;
        float dy = (p1.y - p0.y) * 0.2f;
        path.moveTo(p0.x, p0.y);
        // This cubic starts and ends at p0, so it adds no visible length before the first real
        // segment.
        path.cubicTo(p0.x, p0.y, p0.x - dx, p0.y - dy, p0.x, p0.y);
        fillPath.addCircle(p0.x, p0.y, dotWidth, Path.Direction.CCW);
        points.add(p0);

        for (int i = 1; i < len - 1; i++) {
            // For the segment into point 1 there is no point before point 0, so point 0 stands in
            // as its own previous neighbor.
            Point f0 = i == 1 ? getPoint(0, SEGMENT, bottom, top, range) : getPoint(i - 2, SEGMENT, bottom, top, range);
            Point f1 = getPoint(i - 1, SEGMENT, bottom, top, range);
            Point t0 = getPoint(i, SEGMENT, bottom, top, range);
            Point t1 = getPoint(i + 1, SEGMENT, bottom, top, range);

            float fdx = (t0.x - f0.x) * 0.2f;
            float fdy = (t0.y - f0.y) * 0.2f;
            float tdx = (t1.x - f1.x) * 0.2f;
            float tdy = (t1.y - f1.y) * 0.2f;
            path.cubicTo(f1.x + fdx, f1.y + fdy, t0.x - tdx, t0.y - tdy, t0.x, t0.y);

            fillPath.addCircle(t0.x, t0.y, dotWidth, Path.Direction.CCW);
            points.add(t0);
        }

        // The last segment has no point after it, so t0 serves as its own next neighbor; with
        // three entries, point len-2 is also used as the previous neighbor.
        Point f0 = len > 3 ? getPoint(len - 3, SEGMENT, bottom, top, range) : getPoint(len - 2, SEGMENT, bottom, top, range);
        Point f1 = getPoint(len - 2, SEGMENT, bottom, top, range);
        Point t0 = getPoint(len - 1, SEGMENT, bottom, top, range);
        float fdx = (t0.x - f0.x) * 0.2f;
        float fdy = (t0.y - f0.y) * 0.2f;
        float tdx = (t0.x - f1.x) * 0.2f;
        float tdy = (t0.y - f1.y) * 0.2f;
        path.cubicTo(f1.x + fdx, f1.y + fdy, t0.x - tdx, t0.y - tdy, t0.x, t0.y);

        fillPath.addCircle(t0.x, t0.y, dotWidth, Path.Direction.CCW);
        points.add(t0);

        return points;
    }

    private Point getPoint(int index, float SEGMENT, float bottom, float top, float[] range) {
        Float v = Float.valueOf(mWeather.get(index).getAqi());
        // Linear map from AQI to y: min lands on bottom and max on top; with range {200, 0},
        // bottom 300 and top 100, AQI 50 gives 50 * -200 / 200 + 300 = 250.
        float y = (v - range[1]) * (top - bottom) / (range[0] - range[1]) + bottom;
        Point point = new Point((int) (index * SEGMENT), (int) y);
        return point;
    }

    /**
     * Takes the two characters eighth and seventh from the end as the hour, so a 12-character
     * value gives characters at indexes 4 and 5 followed by ":00"; null or shorter values give an
     * empty label.
     */
    private String formatTime(String s) {
        if (s == null || s.length() < 8) {
            return "";
        }
        return s.substring(s.length() - 8, s.length() - 6) + ":00";
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Segment width and vertical scale both come from the view size, so the picture has to be
        // recorded again.
        buildPicture();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPicture != null) {
            canvas.translate(mScrollX, 0);
            mPicture.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is not consumed, so the parent receives the gesture.
        if (mWeather.size() == 0) {
            return false;
        }
        return mGesture.onTouchEvent(event);
    }

    public void computeScroll() {
        // While a fling runs, each frame takes the scroller's x as the offset and schedules
        // another draw, until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
            postInvalidate();
        }
        super.computeScroll();
    }

}
