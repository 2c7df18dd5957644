/*
 * Draws hourly forecast temperatures as a line chart that is wider than the view, at ten hours per
 * view width, and lets the user drag or fling it sideways. updateData copies the list, and
 * buildPicture records the grid, hour labels, the line, its dots and temperature labels into a
 * Picture. onDraw only replays that Picture shifted by mScrollX, so the chart is rebuilt on new
 * data or a size change but not on scrolling. Touches go through GestureDetectorCompat to the
 * anonymous listener, which clamps mScrollX directly while dragging or hands a fling to the
 * ScrollerCompat that computeScroll polls.
 */
package com.ixbevo.xianmlog.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixbevo.xianmlog.data.Weather24hourData;

import java.util.ArrayList;
import java.util.List;

/**
 * 温度折线图  有横向滚动效果
 */
public class Weather24hTempView extends View {

    /**
     * Shared by every drawing step, so each step sets the color, style and size it needs before
     * drawing; init centers text so labels sit centered on their x.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Null until buildPicture first succeeds; onDraw draws nothing until then.
     */
    private Picture mPicture;

    private GestureDetectorCompat mGesture;
    private ScrollerCompat mScroller;

    /**
     * Private copy of the forecast; entry i is drawn at x = i * width / 10.
     */
    private ArrayList<Weather24hourData.ResultBean.HourlyFcstsBean> mWeather = new ArrayList<>();
    /**
     * Horizontal offset applied in onDraw; onScroll clamps it and the fling is bounded to the
     * range minScroll to getPaddingLeft(), e.g. -1300 to 0 for width 1000, 24 hours and no
     * padding.
     */
    private float mScrollX = 0;

    public Weather24hTempView(Context context) {
        super(context);
        init(context);
    }

    public Weather24hTempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Weather24hTempView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts dp sizes to pixels by multiplying by density and rounding with +0.5, e.g. 12dp at
     * density 3 gives (int) 36.5 = 36; the software layer is set only on API levels 11 to 22.
     */
    void init(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGesture = new GestureDetectorCompat(context, onGestureListener);
        mScroller = ScrollerCompat.create(context);
        float density = context.getResources().getDisplayMetrics().density;
        mPathTextPadding = (int) (9 * density + 0.5f);
        mBottomHeight = (int) (30 * density + 0.5f);
        mAxisTextSize = mPathTextSize = (int) (12 * density + 0.5f);
        mAxisTextPadding = (int) (14 * density + 0.5f);
        mPathTextColor = 0xffffffff;
        mAxisTextColor = 0xffffffff;
        mAxisColor = 0x19ffffff;
        mAxisWidth = 2;
        mFixedPadding = (int) (15 * density + 0.5f);
        mPathTopPadding = (int) (24 * density + 0.5f);
        mPathBottomPadding = (int) (18 * density + 0.5f);
        dotWidth = 2 * density;
    }

    /**
     * If the view has no size yet, buildPicture returns early and onSizeChanged builds the chart
     * once the view is laid out.
     */
    public void updateData(List<Weather24hourData.ResultBean.HourlyFcstsBean> weatherDatas) {
        mWeather.clear();
        mWeather.addAll(weatherDatas);
        buildPicture();
    }

    /**
     * 图形最大最小值的范围
     *
     * @return [0]最大值, [1]最小值
     */
    private float[] getAqiRange() {
        // Start at opposite extremes so the first temperature sets both; buildPicture only calls
        // this with a non-empty list.
        float max = Integer.MIN_VALUE;
        float min = Integer.MAX_VALUE;
        for (int i = 0; i < mWeather.size(); i++) {
            float aqi = mWeather.get(i).getTemp_fc();
            if (aqi > max) {
                max = aqi;
            }
            if (aqi < min) {
                min = aqi;
            }
        }
        // A flat series still needs a span to scale by; it is drawn across the middle.
        if (max == min) {
            max++;
            min--;
        }
        return new float[]{max, min};
    }

    private void buildPicture() {
        // Needs a laid-out size and data, otherwise the existing picture (or null) stays.
        if (getWidth() <= 0 || getHeight() <= 0 || mWeather.size() == 0) {
            return;
        }
        Picture picture = new Picture();
        int width = getWidth();
        int height = getHeight();
        float[] range = getAqiRange();
        int fixedPadding = 0;
        // When the span is under 35 degrees the line area shrinks by mFixedPadding at top and
        // bottom, e.g. a range of 10 to 30 (span 20) gets the extra padding.
        if (range[0] - range[1] < 35) {
            fixedPadding = mFixedPadding;
        }
        // bottom is the y for the minimum temperature and top the y for the maximum; bottom is
        // larger because y grows downward.
        int bottom = height - mPathBottomPadding - mBottomHeight - fixedPadding;
        int top = mPathTopPadding + fixedPadding;
        Canvas canvas = picture.beginRecording(width, height);
        drawAxis(canvas);
        Path path = new Path();
        Path fillPath = new Path();
        // buildPath fills both Paths and returns the point positions, which are reused for the
        // labels below.
        ArrayList<Point> points = buildPath(path, fillPath, bottom, top, range);
        mPaint.setColor(mPathTextColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mAxisWidth);
        canvas.drawPath(path, mPaint);
        // fillPath holds only the dot circles, so filling it draws solid dots in the line color.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(fillPath, mPaint);
        mPaint.setColor(mPathTextColor);
        mPaint.setTextSize(mPathTextSize);
        // The first and last points get no temperature label.
        for (int i = 1; i < points.size() - 1; i++) {
            String text = mWeather.get(i).getTemp_fc() + "°";
            Point p = points.get(i);
            canvas.drawText(text, p.x, p.y - mPathTextPadding, mPaint);
        }
        picture.endRecording();
        mPicture = picture;
        invalidate();
    }

    /**
     * Radius of each dot in pixels, 2dp.
     */
    private float dotWidth;

    /**
     * @param path     空白的Path对象, 用于路径生成
     * @param fillPath 空白的Path对象, 用于填充路径生成
     * @return 返回根据比例尺生成的点坐标的集合
     */
    private ArrayList<Point> buildPath(Path path, Path fillPath, float bottom, float top, float[] range) {
        ArrayList<Point> points = new ArrayList<>(mWeather.size());
        path.reset();
        fillPath.reset();
        // Same dx as drawAxis, so each point lies on its hour's vertical grid line.
        float dx = getWidth() / 10f;
        Point p;
        for (int i = 0, size = mWeather.size(); i < size; i++) {
            p = getPoint(i, dx, bottom, top, range);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
            fillPath.addCircle(p.x, p.y, dotWidth, Path.Direction.CCW);
            points.add(p);
        }

        return points;
    }

    private Point getPoint(int i, float dx, float bottom, float top, float[] range) {
        // Linear map from temperature to y: the minimum lands on bottom, the maximum on top, e.g.
        // bottom 400, top 100, range 30 to 10 and temperature 20 gives 400 + 10 * (-300) / 20 =
        // 250.
        int y = (int) (bottom + (mWeather.get(i).getTemp_fc() - range[1]) * (top - bottom) / (range[0] - range[1]));
        return new Point((int) (dx * i), y);
    }

    private String formatTime(String time) {
        // 取时间字符串倒数第8到第6位作为小时
        if (time != null && time.length() >= 8) {
            // Takes the two characters starting eight from the end, e.g. "ab12cdefgh" gives
            // "12:00"; strings shorter than 8 give an empty label.
            String hourText = time.substring(time.length() - 8, time.length() - 6);
            return hourText + ":00";
        }
        return "";
    }

    private void drawAxis(Canvas canvas) {
        float dx = getWidth() / 10f;
        // The grid spans from the first to the last hour, e.g. width 1000 and 24 hours gives 100 *
        // 23 = 2300 pixels, wider than the view.
        int xAxisWidth = (int) (dx * (mWeather.size() - 1));
        int height = getHeight();

        mPaint.setColor(mAxisColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(mAxisTextSize);
        mPaint.setStrokeWidth(mAxisWidth);
        // 顶部线
        float y = 0 + mAxisWidth / 2;
        // Lines are offset by half the stroke width (1 pixel for width 2) so the stroke is not
        // clipped at the edge.
        canvas.drawLine(0, y, xAxisWidth, y, mPaint);
        // 底部线
        y = (int) (height - mBottomHeight - mAxisWidth / 2);
        canvas.drawLine(0, y, xAxisWidth, y, mPaint);
        // In this loop y holds the x position of each vertical grid line.
        for (int i = 0; i < mWeather.size(); i++) {
            y = i * dx - mAxisWidth / 2;
            mPaint.setColor(mAxisColor);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(y, 0, y, (int) (height - mBottomHeight - mAxisWidth / 2), mPaint);
            // Only odd indices get an hour label, so every second hour is labeled, with its
            // baseline mAxisTextPadding above the view bottom.
            if (i % 2 == 1) {
                // 文字
                String text = formatTime(mWeather.get(i).getData_time());
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mAxisTextColor);
                canvas.drawText(text, y, height - mAxisTextPadding, mPaint);
            }
        }
        // 封闭的线
        y = xAxisWidth - mAxisWidth / 2;
        // Right border at the last hour's x position.
        mPaint.setColor(mAxisColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(y, 0, y, (int) (height - mBottomHeight - mAxisWidth / 2), mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The picture is recorded at a fixed size and dx depends on width, so a size change needs
        // a rebuild.
        buildPicture();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPicture != null) {
            // The picture is recorded once at the origin; scrolling only changes this translation.
            canvas.translate(mScrollX, 0);
            mPicture.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is not consumed and stays with the parent.
        if (mWeather.size() == 0) {
            return false;
        }

        return mGesture.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // During a fling, each frame copies the scroller's x into mScrollX and redraws until the
        // scroller finishes.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
            postInvalidate();
        }
        super.computeScroll();
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // 0 while undecided, 1 for a horizontal drag owned by this view, -1 for a vertical gesture
        // handed back to the parent; reset on each down.
        int acceptScroll;
        float hourWidth;

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops a running fling where it is.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
                Weather24hTempView.this.postInvalidate();
            }
            hourWidth = -Weather24hTempView.this.getWidth() / 10f;
            acceptScroll = 0;
            // Claims the gesture before the parent can intercept it; onScroll releases it if the
            // first movement is mostly vertical.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (acceptScroll == -1) {
                return false;
            }
            // Same lower bound as onScroll; the fling's x stays between minScroll and
            // getPaddingLeft() and y stays 0.
            int minScroll = (int) (-getWidth() / 10f * (mWeather.size() - 1) + getWidth() - getPaddingLeft());
            mScroller.fling((int) mScrollX, 0, (int) velocityX, (int) velocityY, minScroll, getPaddingLeft(), 0, 0, 0, 0);
            postInvalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (acceptScroll == 0) {
                // The direction is decided once per gesture, from the first scroll event.
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    acceptScroll = -1;
                    return false;
                } else {
                    acceptScroll = 1;
                }
            } else if (acceptScroll == -1) {
                return false;
            }

            // distanceX is positive when the finger moves left, so subtracting it moves the chart
            // left.
            mScrollX -= distanceX;
            int minScroll = (int) (-getWidth() / 10f * (mWeather.size() - 1) + getWidth() - getPaddingLeft());
            // E.g. width 1000, 24 hours and no padding: minScroll = -100 * 23 + 1000 = -1300, so
            // mScrollX stays between -1300 and 0.
            mScrollX = Math.min(getPaddingLeft(), Math.max(minScroll, mScrollX));

            postInvalidate();
            return true;
        }
    };

    // 文字颜色
    private int mAxisTextColor;
    // 曲线文字颜色
    private int mPathTextColor;
    // 底部坐标轴线条颜色
    private int mAxisColor;
    // 底部坐标轴线条宽度
    private float mAxisWidth;
    // 文字大小
    private int mAxisTextSize;
    /**
     * Text size of the temperature labels; init sets it equal to the axis text size.
     */
    private int mPathTextSize;
    // 温度文字到折线点的距离
    private int mPathTextPadding;
    // 日期等文字距离底部的距离
    private int mAxisTextPadding;

    // 底部固定高度
    private int mBottomHeight;

    //上下阈值的padding
    private int mFixedPadding;

    //上阈值的padding
    private int mPathTopPadding;

    // 下阈值的padding
    private int mPathBottomPadding;

}
