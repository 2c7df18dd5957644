/*
 * Draws an hourly data series as a smooth, horizontally scrollable curve. The center column marks
 * the selected moment, and the view reports which hour is selected. setData and setShowType feed
 * rebuildView, which reads the value for the current SHOW_TYPE, finds its range, groups runs of
 * equal weather codes and builds the full curve. A background PathPointsCalculator then samples
 * that curve into an x-to-y map, which is handed back on the main thread. onDraw uses the scroll
 * offset mStartX to pick the visible hours, fills the area under the curve and marks the centered
 * point with its weather icon and a day/time label. Touch scrolling, flings and setHour all move
 * mStartX, and notifyHourChange tells the listener only when the selected hour index changes.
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
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixbevo.xianmlog.data.W_24h;
import com.ixbevo.xianmlog.data.WeekHourData;
import com.ixbevo.xianmlog.utils.LogUtil;
import com.ixbevo.xianmlog.utils.WeatherImageUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 按小时显示数据曲线, 左右滑动选择时间并显示对应的天气状态
 */
public class HourStatusView extends View {
    LogUtil log = new LogUtil("HourStatusView");

    /**
     * 数据
     */
    private WeekHourData mData;

    /**
     * X轴的刻度长度
     */
    private float AxisScaleHeight;

    /**
     * 底部区域的高度
     */
    private float bottomHeight;

    /**
     * 单位小时的宽度
     */
    private float hourWidth;

    /**
     * 路径画笔
     */
    private Paint mPaint;

    /**
     * 天气显示状态线的高度
     */
    private float topPathHeight;

    /**
     * 日期文字的字体大小
     **/
    private float statusTextSize;

    /**
     * 时间文字的字体大小
     **/
    private float timeTextSize;

    /**
     * 天气状态文字之间的间距
     */
    private float statusTextLineSpace;

    /**
     * 天气状态文字的高度(单行)
     */
    private float statusTextHeight;

    /**
     * 天气状态和日期距离整体背景图之间的距离
     */
    private float statusTextBottom;

    /**
     * 温度选中点的内外围半径
     */
    private float tSelOutR, tSelInnR;

    /**
     * 时间文字的高度
     */
    private float timeTextHeight;

    /**
     * 完整的数据曲线
     */
    private Path mPathLine;

    /**
     * 可见范围的曲线区域
     */
    private Path mPathArea;

    /**
     * 当天范围的曲线区域
     */
    private Path mPathTodayArea;

    /**
     * Stroke width of the translucent day divider lines in drawPathArea, derived from the status
     * line spacing: at density 2 it is 10 / 2.4, about 4.2 px.
     */
    private float mDayDividerWidth;

    /**
     * 用户手势滑动的
     */
    private GestureDetectorCompat mGesture;


    /**
     * 临时Path用来画一般线段
     */
    private Path mTempPath;

    /**
     * Scratch rectangle reused for icon placement so drawing allocates no Rect per frame; its
     * contents are only meaningful right after each set call.
     */
    private Rect mRect;

    /**
     * Chooses which W_24h value getPathValueByType feeds into the curve; changing it through
     * setShowType rebuilds the curve and its range.
     */
    private SHOW_TYPE mShowType = SHOW_TYPE.TEMP;
    /**
     * Main-looper handler through which the background point calculation publishes its result;
     * onDetachedFromWindow clears every pending post on it.
     */
    private Handler mHandler;

    /**
     * Weather segments built by rebuildView, in index order; neighbouring segments share their
     * boundary index, so the end of one equals the start of the next.
     */
    private ArrayList<MWeatherRes> mWeathers;
    /**
     * Segments of split tip text drawn by drawStatus; while the list is empty drawStatus returns
     * without drawing.
     */
    private ArrayList<MStatus> mStatus;

    /**
     * 曲线上各x坐标对应的y坐标, 以及计算它们的线程
     */
    private PathPointsCalculator mCalcThread;
    /**
     * Maps each integer x of the unscrolled curve to the first y sampled there; null while a new
     * curve is being sampled, which makes drawCenterTime draw nothing.
     */
    private SparseIntArray mPathPoints;
    /**
     * Dash pattern whose dash and gap are both AxisScaleHeight long, used for the vertical
     * separator lines.
     */
    private PathEffect mDashLineEffect;

    /**
     * 最大最小值
     */
    private float mMaxValue;
    /**
     * Both bounds come from rebuildView and are never equal, so getPoint can divide by their
     * difference.
     */
    private float mMinValue;

    /**
     * 当前的水平滚动偏移
     */
    private float mStartX;
    /**
     * Drives fling and animated setHour scrolling; computeScroll copies its current x into mStartX
     * each frame. mStartX stays at or below zero, and 0 puts the first hour at the center.
     */
    private ScrollerCompat mScroller;

    /**
     * 最后通知的小时
     */
    private int lastHour = -1;
    /**
     * Receives selected-hour changes; when it is null, notifyHourChange only updates lastHour.
     */
    private OnHourChangeListener mListener;

    /**
     * Labels for up to eight consecutive days counted from the first data hour, filled by
     * setDateTitle and indexed by whole 24-hour blocks in drawCenterTime.
     */
    private String[] mWeekTitles = new String[8];

    /**
     * Maps each hour's time string to its list index; rebuildView clears and refills it.
     */
    private HashMap<String, Integer> mIdxMap;

    /**
     * Null is ignored so the previous data stays shown; otherwise setShowType rebuilds with the
     * current type and re-notifies the selected hour.
     */
    public void setData(WeekHourData data) {
        if (data == null) {
            return;
        }
        mData = data;
        setShowType(mShowType);
    }

    public WeekHourData getData() {
        return mData;
    }

    public SHOW_TYPE getShowType() {
        return mShowType;
    }

    /**
     * Before the first layout the width is 0, so the rebuild is left to onSizeChanged.
     */
    public void setShowType(SHOW_TYPE type) {
        mShowType = type;
        if (getWidth() > 0) {
            rebuildView();
        }
        // Forgetting the last hour makes the next notifyHourChange call the listener even if the
        // index is unchanged, so the listener hears again after every data or type change.
        lastHour = -1;
        notifyHourChange();
    }

    public void setHour(float hour) {
        setHour(hour, true);
    }

    /**
     * Scrolls so the given fractional hour sits under the center, with the hour clamped to
     * 0..size. The target offset is -hour*hourWidth - 1: hour 3 at a 30 px hourWidth gives -91,
     * which truncates back to hour 3 in notifyHourChange. Animated moves take 600 ms through
     * mScroller and computeScroll; otherwise mStartX jumps at once.
     */
    public void setHour(float hour, boolean animate) {
        if (mData == null) {
            return;
        }
        float size = mData.getW_24h().size();
        hour = Math.max(0, hour);
        hour = Math.min(size, hour);
        int toX = (int) (-hour * hourWidth - 1);
        if (animate) {
            mScroller.startScroll((int) mStartX, 0, toX - (int) mStartX, 0, 600);
        } else {
            mStartX = toX;
        }
        invalidate();
        notifyHourChange();
    }

    public HourStatusView(Context context) {
        super(context);
        init(context, null);
    }

    public HourStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HourStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(21)
    public HourStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Sets up paints, paths and helpers, computes every size in dp scaled by screen density, then
     * measures text heights from font metrics.
     */
    @SuppressLint("NewApi")
    private void init(Context c, AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // On API 11 to 17 the view is drawn in software, because hardware-accelerated canvases
        // there do not support clipPath, which the drawing code uses.
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, mPaint);
        }
        mPathLine = new Path();
        mPathArea = new Path();
        mPathTodayArea = new Path();
        mTempPath = new Path();
        mGesture = new GestureDetectorCompat(c, onGestureListener);
        mPathPoints = null;
        mHandler = new Handler(Looper.getMainLooper());
        mScroller = ScrollerCompat.create(c);
        mWeathers = new ArrayList<>();
        mStatus = new ArrayList<>();
        mRect = new Rect();
        mIdxMap = new HashMap<>(72);

        float density = c.getResources().getDisplayMetrics().density;
        // Every horizontal position is index * hourWidth, so this value sets the scale of the
        // whole chart; at density 2 one hour is 30 px wide.
        hourWidth = 15 * density;
        AxisScaleHeight = 2.5f * density;
        // bottomHeight is a raw 1 px and is not scaled by density.
        bottomHeight = 1;
        topPathHeight = 77 * density;
        statusTextSize = density * 14;
        timeTextSize = density * 10;
        statusTextLineSpace = 5 * density;
        statusTextBottom = density * 28;

        tSelOutR = 9 * density;
        tSelInnR = 6 * density;
        mDayDividerWidth = statusTextLineSpace / 2.4f;

        mPaint.setTextAlign(Paint.Align.CENTER);

        mPaint.setTextSize(timeTextSize);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Text heights span from top to bottom of the font metrics, so they include the full
        // ascent and descent.
        timeTextHeight = fontMetrics.bottom - fontMetrics.top;

        mPaint.setTextSize(statusTextSize);
        Paint.FontMetrics fontMetrics2 = mPaint.getFontMetrics();
        statusTextHeight = fontMetrics2.bottom - fontMetrics2.top;

        mDashLineEffect = new DashPathEffect(new float[]{AxisScaleHeight, AxisScaleHeight}, 0);
    }

    /**
     * Parses the first hour's yyyyMMddHH time and fills mWeekTitles with one label per day
     * starting at that date: slot 0 is yesterday, slot 1 today, and later slots are weekday names.
     * The calendar advances one day on every pass, including the first two, so slot i always names
     * the date i days after the first hour. On a parse error the titles keep their previous
     * values.
     */
    private void setDateTitle(String firstTime) {
        try {
            String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH", Locale.CHINA);
            Date date = sdf.parse(firstTime);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            for (int i = 0; i < mWeekTitles.length; i++) {
                if (i == 0) {
                    mWeekTitles[0] = "昨天";
                } else if (i == 1) {
                    mWeekTitles[1] = "今天";
                } else {
                    // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the
                    // Sunday-first array.
                    mWeekTitles[i] = weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
                }

                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException e) {
            log.e("parse date error->" + firstTime, e);
        }
    }

    /**
     * 重新构造显示
     */
    private void rebuildView() {
        if (mData == null) {
            return;
        }
        mIdxMap.clear();
        List<W_24h> hours = mData.getW_24h();
        int size = hours.size();
        if (size == 0) {
            return;
        }
        setDateTitle(mData.getW_24h().get(0).getTime());
        // 按天气代码分段, 同时寻找最大值, 最小值
        String lastWCode = hours.get(0).getWcode();
        mWeathers.clear();
        int lastIdx = 0;
        float maxV = -Float.MAX_VALUE;
        float minV = Float.MAX_VALUE;
        String lastStatus = hours.get(0).getWcn();
        int from = 0;
        float temp;
        for (W_24h hour : hours) {
            // from doubles as the current index while walking the list.
            mIdxMap.put(hour.getTime(), from);

            temp = getPathValueByType(hour);
            if (temp > maxV) {
                maxV = temp;
            }

            if (temp < minV) {
                minV = temp;
            }

            // A change of weather code closes the running segment at the current index, so a run
            // A,A,B,B,B gives segments 0..2 and 2..4 that share index 2.
            if (!hour.getWcode().equals(lastWCode)) {
                mWeathers.add(new MWeatherRes(lastIdx, from, getWeatherDrawableByCode(lastWCode), lastStatus));
                lastWCode = hour.getWcode();
                lastStatus = hour.getWcn();
                lastIdx = from;
            }

            from++;
        }

        // The last run is closed here at the final index, because the loop only closes a run when
        // the code changes.
        mWeathers.add(new MWeatherRes(lastIdx, size - 1, getWeatherDrawableByCode(lastWCode), lastStatus));
        // A flat series still needs a span to scale by; it is drawn across the middle.
        if (maxV == minV) {
            maxV++;
            minV--;
        }

        mMinValue = minV;
        mMaxValue = maxV;
        // The full curve spans every hour and feeds only the point sampling; the visible area is
        // rebuilt on each draw.
        createPath(mPathLine, minV, maxV, 0, size);
        // Old samples are dropped before the new sampling starts, so the selection marker
        // disappears until the new map arrives instead of using positions from the previous curve.
        mPathPoints = null;
        startCalcPoints(mPathLine);
    }

    /**
     * Looks up the icon resource for a weather code through WeatherImageUtil and loads it.
     */
    private Drawable getWeatherDrawableByCode(String code) {
        int id = WeatherImageUtil.getWeatherIconByCode(getContext(), code, "");
        return getResources().getDrawable(id);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getW_24h() == null || mData.getW_24h().size() == 0) {
            return;
        }
        int mWidth = getWidth();

        // from is the index whose point sits at the left edge: screen x of index i is width/2 +
        // i*hourWidth + mStartX, which is 0 at i = (-mStartX - width/2)/hourWidth. With width
        // 1080, hourWidth 30 and mStartX -300 this is negative and clamps to 0.
        int from = Math.max(0, (int) ((-mStartX - mWidth / 2) / hourWidth));
        int to = mData.getW_24h().size();

        // Unless the view is scrolled to within one width of the end, to is cut to (width -
        // mStartX)/hourWidth. In the same example that is (1080+300)/30 = 46, beyond index 28 at
        // the right edge, so the drawn curve extends past the view.
        if (-mStartX < (to * hourWidth - mWidth)) {
            to = (int) ((mWidth - mStartX) / hourWidth);
        }

        // The area is drawn first so the marker, icon and label from drawCenterTime end up on top.
        drawPathArea(canvas, from, to);
        drawCenterTime(canvas);
    }

    /**
     * 绘制当前选中的温度数据
     *
     * @param canvas
     */
    private void drawCenterTime(Canvas canvas) {
        if (mPathPoints == null) {
            return;
        }

        int centerX = getWidth() / 2;
        // x is the center column in unscrolled curve coordinates, the same space as the keys of
        // mPathPoints.
        int x = (int) (centerX - mStartX);
        // Samples exist only at integer x values the path walk touched, so the scan below walks
        // left to the nearest sampled column.
        int y = -1;
        // 寻找一个最近的点
        for (int i = x; i >= 0; i--) {
            y = mPathPoints.get(i, -1);
            if (y != -1) {
                break;
            }
        }

        if (y == -1) {
            Log.e("---", "no path point found!!!!! x=" + x);
            return;
        }

        // The marker is drawn in screen coordinates at the center column: a translucent outer
        // circle under an opaque inner dot.
        mPaint.setColor(0x4c0ecaf8);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, y, tSelOutR, mPaint);
        mPaint.setColor(0xff0ecaf8);
        canvas.drawCircle(centerX, y, tSelInnR, mPaint);

        int bSize = (int) hourWidth;
        // The icon box is two hours wide and sits between three and one hourWidth above the point.
        mRect.set(centerX - bSize, y - bSize * 3, centerX + bSize, y - bSize);

        // idx is the whole hour under the center. The first segment whose inclusive range holds it
        // wins, so at a shared boundary index the earlier segment is used.
        int idx = Math.max(0, Math.min((int) (-mStartX / hourWidth), mData.getW_24h().size()));
        Drawable d = null;
        String statusStr = "";
        for (MWeatherRes mWeather : mWeathers) {
            if (mWeather.startIdx <= idx && mWeather.endIdx >= idx) {
                d = mWeather.drawable;
                statusStr = mWeather.weatherDesc;
                break;
            }
        }
        if (d != null) {
            drawWeatherDrawable2Rect(canvas, mRect, d, false);
        } else {
            log.e("weather drawable not found!");
        }

        // Day, hour and minute are counted from the first data point in 24-hour blocks, not read
        // from the time strings. For example mStartX -105 with hourWidth 30 gives 3.5 hours: day
        // 0, hour 3, minute 30, shown as the day-0 title, then 3:30 and the weather text. The day
        // index is capped at the last title.
        int day = Math.min((int) (-mStartX / hourWidth / 24), mWeekTitles.length - 1);
        int hour = (int) (-mStartX / hourWidth % 24);
        float num = -mStartX / hourWidth;
        int minute = (int) ((num -(int)num)*60);

        mPaint.setTextSize(statusTextSize);
        StringBuilder timeStr = new StringBuilder();
        timeStr.append(mWeekTitles[day]).append(" ").append(hour).append(":");
        // Minutes below 10 get a leading zero, so 5 minutes reads :05.
        if (minute < 10) {
            timeStr.append("0");
        }
        timeStr.append(minute).append(" ").append(statusStr);
        mPaint.setColor(Color.WHITE);
        // The baseline is 2.5 hourWidth plus one status text height above the point, which places
        // the label above the icon box.
        canvas.drawText(timeStr.toString(), centerX, y - bSize * 2.5f - statusTextHeight, mPaint);
    }

    /**
     * One run of consecutive hours with the same weather code: its inclusive index range, the icon
     * for that code and the description of the run's first hour.
     */
    private static class MWeatherRes {
        int startIdx;
        int endIdx;
        Drawable drawable;
        String weatherDesc;

        public MWeatherRes() {
        }

        public MWeatherRes(int startIdx, int endIdx, Drawable drawable, String weatherDesc) {
            this.startIdx = startIdx;
            this.endIdx = endIdx;
            this.drawable = drawable;
            this.weatherDesc = weatherDesc;
        }

        @Override
        public String toString() {
            return "MWeatherRes{" +
                    "startIdx=" + startIdx +
                    ", endIdx=" + endIdx +
                    '}';
        }
    }

    /**
     * A tip text over an index range; the constructor splits the tip for two-line display.
     */
    private static class MStatus {
        int startIdx;
        int endIdx;
        String tip;

        public MStatus(int startIdx, int endIdx, String tip) {
            this.startIdx = startIdx;
            this.endIdx = endIdx;
            // Tips longer than two characters break after two, or after three when the third is a
            // digit; a two-character tip becomes one character per line; shorter or empty tips are
            // kept. For example AB12 becomes AB1 and 2, ABC becomes AB and C, and AB becomes A and
            // B.
            if (!TextUtils.isEmpty(tip)) {
                if (tip.length() > 2) {
                    if (tip.length() > 3 && ('0' <= tip.charAt(2) && tip.charAt(2) <= '9')) {
                        this.tip = tip.substring(0, 3) + "\n" + tip.substring(3);
                    } else {
                        this.tip = tip.substring(0, 2) + "\n" + tip.substring(2);
                    }
                } else if (tip.length() == 2) {
                    this.tip = tip.charAt(0) + "\n" + tip.charAt(1);
                } else {
                    this.tip = tip;
                }
            } else {
                this.tip = tip;
            }
        }

        public MStatus() {
        }

        @Override
        public String toString() {
            return "MStatus{" +
                    "startIdx=" + startIdx +
                    ", endIdx=" + endIdx +
                    ", tip='" + tip + '\'' +
                    '}';
        }
    }

    /**
     * Draws status tips and dashed separators for the segments that overlap the visible range,
     * clipped to the filled area under the curve. It first finds the segment holding from and an
     * exclusive end for the drawing loop. That end is i+1 when to lies in the same segment as
     * from, i when to lies in a later segment i, and the list size when to equals the hour count
     * and no segment holds it.
     */
    private void drawStatus(Canvas canvas, int from, int to) {
        if (mStatus == null || mStatus.size() == 0) {
            return;
        }

        int mWidth = getWidth();
        int mHeight = getHeight();
        int total = mData.getW_24h().size();
        int startIdx = -1;
        int endIdx = -1;
        for (int i = 0; i < mStatus.size(); i++) {
            MStatus s = mStatus.get(i);
            if (startIdx == -1 && from >= s.startIdx && from <= s.endIdx) {
                startIdx = i;
            }

            if (to >= s.startIdx && to <= s.endIdx) {
                endIdx = (startIdx == i) ? i + 1 : i;
                break;
            }

            // 绘制到了末尾
            if (to == total) {
                endIdx = i + 1;
            }
        }
        // Nothing is drawn if from or to falls outside every segment.
        if (startIdx == -1 || endIdx == -1) {
            Log.e("---", "status pos not found");
            return;
        }
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(statusTextSize);
        mPaint.setStrokeWidth(1);

        int baseOffsetIdx = mStatus.get(startIdx).startIdx;
        float startX = mWidth / 2 + baseOffsetIdx * hourWidth;
        canvas.save();
        // Drawing happens in unscrolled coordinates under a translate by mStartX, the same space
        // mPathArea was built in, so the clipPath lines up with the visible area.
        canvas.translate(mStartX, 0);
        canvas.clipPath(mPathArea);
        float statusHeight = mHeight - bottomHeight - statusTextBottom;
        // Only when the first segment is visible does its left edge get its own separator; every
        // other edge is drawn as the end of the segment before it.
        if (startIdx == 0) {
            // 最开始的时间点定位需要一条线
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(mDashLineEffect);
            drawDashLine(startX, 0, startX, mHeight - bottomHeight, canvas, mPaint);
            mPaint.setPathEffect(null);
        }
        for (int i = startIdx; i < endIdx; i++) {
            MStatus status = mStatus.get(i);
            String[] strs = status.tip.split("\n");
            // Text is centered midway between the segment's start and end indexes, and its lines
            // stack upward so the last line sits on statusHeight.
            float charX = mWidth / 2 + (status.endIdx + status.startIdx) * hourWidth / 2;
            int strCount = strs.length;
            for (int j = 0; j < strCount; j++) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(strs[j], charX, statusHeight - (strCount - j - 1) * (statusTextHeight + statusTextLineSpace), mPaint);
            }
            // lineX equals width/2 + status.endIdx*hourWidth, written relative to the first drawn
            // segment.
            float lineX = startX + (status.endIdx - baseOffsetIdx) * hourWidth;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(mDashLineEffect);
            drawDashLine(lineX, 0, lineX, mHeight - bottomHeight, canvas, mPaint);
            mPaint.setPathEffect(null);
        }
        canvas.restore();
    }

    /**
     * Draws a straight line as a path so the paint's current path effect, the dash pattern here,
     * applies; mTempPath is reused to avoid allocation.
     */
    private void drawDashLine(float startX, float startY, float stopX, float stopY, Canvas c, Paint mPaint) {
        mTempPath.reset();
        mTempPath.moveTo(startX, startY);
        mTempPath.lineTo(stopX, stopY);
        c.drawPath(mTempPath, mPaint);
    }

    /**
     * Draws the baseline, tick marks every two hours and hour labels across the visible range, in
     * screen coordinates with mStartX added directly.
     */
    private void drawXAxis(Canvas canvas, int from, int to) {
        List<W_24h> hours = mData.getW_24h();

        int mWidth = getWidth();
        // Starts two hours earlier and rounds up to an even index so ticks stay on even hours:
        // from 7 becomes 6, and from 1 becomes 0.
        from -= 2;
        from = from % 2 == 0 ? from : from + 1;
        from = Math.max(0, from);
        int total = mData.getW_24h().size() - 1;
        to = Math.min(to, total);

        float startX = mWidth / 2 + mStartX + from * hourWidth;
        float startY = getHeight() - bottomHeight;
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(1);

        mPaint.setTextSize(timeTextSize);

        // When the range reaches the last index, the baseline runs to that point's x.
        if (to == total) {
            canvas.drawLine(startX, startY, total * hourWidth + mStartX + mWidth / 2, startY, mPaint);
        } else {
            canvas.drawLine(startX, startY, (to - from - 1) * hourWidth, startY, mPaint);
        }
        for (int i = from; i <= to; i += 2) {
            float x = startX + (i - from) * hourWidth;
            // Indexes divisible by four get double-length ticks.
            float scaleBottom;
            // 画刻度
            if (i % 4 == 0) {
                // 画长刻度
                scaleBottom = startY - (AxisScaleHeight * 2);
            } else {
                scaleBottom = startY - AxisScaleHeight;
            }

            // Only even indexes arrive here, so labels appear where i+1 is a multiple of three: at
            // 2, 8, 14, 20 and so on, one every six hours.
            if ((i + 1) % 3 == 0) {
                String testStr = formatTime(hours.get(i).getTime());
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(testStr, x, startY - timeTextHeight + AxisScaleHeight, mPaint);
            }
            // 画刻度线
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(x, startY, x, scaleBottom, mPaint);
        }
    }

    /**
     * Turns the last two characters of a time string into a 12-hour label with a period prefix: 20
     * gives 晚上8时, 15 gives 下午3时, 3 gives 凌晨3时 and 12 gives 上午12时. Any failure, such as a short or
     * non-numeric ending, yields an empty string.
     */
    private String formatTime(String time) {
        try {
            StringBuilder sb = new StringBuilder();
            int hour = Integer.valueOf(time.substring(time.length() - 2));
            if (hour > 18) {
                sb.append("晚上").append(hour - 12).append("时");
            } else if (hour > 12) {
                sb.append("下午").append(hour - 12).append("时");
            } else if (hour < 6) {
                sb.append("凌晨").append(hour).append("时");
            } else {
                sb.append("上午").append(hour).append("时");
            }


            return sb.toString();
        } catch (Exception e) {
            Log.e("---", "time not correct");
            return "";
        }
    }

    /**
     * 绘制一块的区域
     *
     * @param canvas
     * @param from   开始的索引
     * @param to     结束的索引
     */
    private void drawPathArea(Canvas canvas, int from, int to) {
        // At least two points are needed to form a curve.
        int total = mData.getW_24h().size();
        if (total < 2) {
            return;
        }
        // Widens the range to span at least two indexes, first by pushing to toward the end, then
        // by pulling from back.
        while ((to - from) < 2 && to < total) {
            to++;
        }
        while ((to - from) < 2 && from >= 0) {
            from--;
        }

        // dayIdx is the 24-hour block that holds the hour at the center.
        int dayIdx = (int) (-mStartX / hourWidth / 24);
        createPath(mPathArea, mMinValue, mMaxValue, from, to);
        boolean isContainToday = false;
        // The range shares hours with that block when it starts at or before the block start and
        // ends after it, or when it starts inside the block. The block's curve then runs to the
        // next day's first point.
        if ((from <= dayIdx * 24 && to > dayIdx * 24)
                || (from >= dayIdx * 24 && from < (dayIdx + 1) * 24)) {
            isContainToday = true;
            createPath(mPathTodayArea, mMinValue, mMaxValue, Math.max(from, dayIdx * 24), Math.min(to, (dayIdx + 1) * 24 + 1));
        }

        // The curve is stroked before the path is closed, so the vertical edges and bottom added
        // below are filled but never stroked.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(0xff24e0ff);
        canvas.save();
        canvas.translate(mStartX, 0);
        canvas.drawPath(mPathArea, mPaint);

        List<W_24h> hours = mData.getW_24h();
        Point p1 = getPoint(from, hours.get(from), mMinValue, mMaxValue);
        Point p2 = getPoint(to - 1, hours.get(to - 1), mMinValue, mMaxValue);

        // Closing down to the view bottom under the last and first points turns the curve into a
        // fillable area.
        mPathArea.lineTo(p2.x, getHeight());
        mPathArea.lineTo(p1.x, getHeight());
        mPathArea.close();

        if (isContainToday) {
            // tFrom and tTo pick the block's first and last points for closing its area, clamped
            // to the last index.
            int tFrom = Math.min(Math.max(from, dayIdx * 24), hours.size() - 1);
            int tTo = Math.min(Math.min(to, (dayIdx + 1) * 24), hours.size() - 1);
            Point tP1 = getPoint(tFrom, hours.get(tFrom), mMinValue, mMaxValue);
            Point tP2 = getPoint(tTo, hours.get(tTo), mMinValue, mMaxValue);

            mPathTodayArea.lineTo(tP2.x, getHeight());
            mPathTodayArea.lineTo(tP1.x, getHeight());
            mPathTodayArea.close();
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x800ecaf8);
        // Both fills use the same translucent color, so the current day's stretch, painted twice,
        // shows darker than the rest.
        canvas.drawPath(mPathArea, mPaint);
        if (isContainToday) {
            canvas.drawPath(mPathTodayArea, mPaint);
        }
        mPaint.setShader(null);

        // From here on everything is clipped to the filled area, so the day dividers stop at the
        // curve.
        canvas.clipPath(mPathArea);

        float startX = getWidth() / 2 + from * hourWidth;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDayDividerWidth);
        mPaint.setTextSize(timeTextSize);
        for (int i = from; i < to - 1; i++) {
            // Dividers go only at whole-day indexes, and none are drawn while the range starts at
            // index 0.
            if (i % 24 != 0 || from == 0 || i == total) {
                continue;
            }

            float x = startX + (i - from) * hourWidth;

            mPaint.setColor(0x4c0ecaf8);
            canvas.drawLine(x, 0, x, getHeight() - bottomHeight, mPaint);
        }
        canvas.restore();
    }

    /**
     * 根据hour参数绘制一个path
     *
     * @param path
     * @param minValue
     * @param maxValue
     * @param from
     * @param to
     */
    private void createPath(Path path, float minValue, float maxValue, int from, int to) {
        // Builds a smooth curve through points from..to-1 in unscrolled coordinates, resetting the
        // path first.
        path.reset();
        List<W_24h> hours = mData.getW_24h();
        int count = hours.size();
        // With fewer than two points the path holds only a moveTo, which draws nothing.
        if (count < 2 || to - from < 2) {
            path.moveTo(from, getHeight());
            return;
        }

        boolean isFirst = true;
        Point p1, p2;
        // 控制拐点的大小
        float split = hourWidth * 0.35f;
        for (int i = from; i < to; i++) {
            W_24h h = hours.get(i);
            p1 = getPoint(i, h, minValue, maxValue);
            if (isFirst) {
                path.moveTo(p1.x, p1.y);
                isFirst = false;
            } else {
                W_24h preH = hours.get(i - 1);
                p2 = getPoint(i - 1, preH, minValue, maxValue);
                // Each control point sits level with its end point, 0.35 hourWidth inward (10.5 px
                // at a 30 px hourWidth). The curve is therefore flat at every data point and never
                // rises or dips beyond its two neighbours.
                path.cubicTo(p2.x + split, p2.y, p1.x - split, p1.y, p1.x, p1.y);
            }
        }
    }

    /**
     * 绘制天气状态
     *
     * @param canvas
     * @param from
     * @param to
     */
    private void drawWeather(Canvas canvas, int from, int to) {
        // Draws each visible weather segment's icon over its index range in the strip between
        // mHeight - bottomHeight and the view bottom, with dashed separators at segment edges. The
        // segment search uses the same exclusive-end rule as drawStatus, except that a segment
        // holds an index only when the index is below the segment's end. Coordinates are on
        // screen, with mStartX added directly.
        if (mWeathers == null || mWeathers.size() == 0) {
            return;
        }

        int mWidth = getWidth();
        int mHeight = getHeight();

        int total = mData.getW_24h().size();

        int startIdx = -1;
        int endIdx = -1;
        for (int i = 0; i < mWeathers.size(); i++) {
            MWeatherRes mWeather = mWeathers.get(i);
            if (startIdx == -1 && from >= mWeather.startIdx && from < mWeather.endIdx) {
                startIdx = i;
            }

            if (to >= mWeather.startIdx && to < mWeather.endIdx) {
                endIdx = (startIdx == i) ? i + 1 : i;
                break;
            }

            // 绘制到了末尾
            if (to == total) {
                endIdx = i + 1;
            }
        }
        if (startIdx == -1 || endIdx == -1) {
            Log.e("---", "drawWeather pos not found");
            return;
        }

        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setPathEffect(mDashLineEffect);

        int baseOffsetIdx = mWeathers.get(startIdx).startIdx;
        // Only when the first segment is visible does its left edge get a separator.
        float startX = mStartX + mWidth / 2 + baseOffsetIdx * hourWidth;
        if (startIdx == 0) {
            // 第一个点
            drawDashLine(startX, mHeight - bottomHeight, startX, mHeight, canvas, mPaint);
        }
        for (int i = startIdx; i < endIdx; i++) {
            MWeatherRes weather = mWeathers.get(i);
            if (weather.drawable != null) {
                Drawable iconDrawable = weather.drawable;
                mRect.set((int) (mStartX + mWidth / 2 + weather.startIdx * hourWidth), (int) (mHeight - bottomHeight), (int) (mStartX + mWidth / 2 + weather.endIdx * hourWidth), mHeight);
                // Single-hour segments get a one-hour-wide icon, and longer ones a two-hour-wide
                // icon.
                drawWeatherDrawable2Rect(canvas, mRect, iconDrawable, weather.endIdx - weather.startIdx == 1);
            }

            float dashX = startX + (weather.endIdx - baseOffsetIdx) * hourWidth;
            drawDashLine(dashX, mHeight - bottomHeight, dashX, mHeight, canvas, mPaint);
        }

        mPaint.setPathEffect(null);
    }

    /**
     * Only the rectangle's center is used. The icon is hourWidth or twice that wide, keeps the
     * drawable's intrinsic aspect ratio and is centered on that point: a two-hour icon at
     * hourWidth 30 from a 100 by 80 drawable is 60 by 48 px.
     */
    private void drawWeatherDrawable2Rect(Canvas canvas, Rect rect, Drawable drawable, boolean isSingle) {
        float iconWidth = isSingle ? hourWidth : hourWidth * 2;
        float iconHeight = drawable.getIntrinsicHeight() * iconWidth / drawable.getIntrinsicWidth();

        float left = rect.centerX() - iconWidth / 2;
        float top = rect.centerY() - iconHeight / 2;
        float right = rect.centerX() + iconWidth / 2;
        float bottom = rect.centerY() + iconHeight / 2;
        drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
        drawable.draw(canvas);
    }

    /**
     * AQI, 温度, 湿度几种枚举
     */
    public enum SHOW_TYPE {
        /**
         * getPathValueByType maps these to getAqi, getHum, getSt and getWs of W_24h.
         */
        AQI, HUM, TEMP, WIND
    }

    @Override
    protected void onAttachedToWindow() {
        // mPathPoints is discarded on detach, so reattaching samples the curve again unless a
        // calculation is still running.
        if (mCalcThread == null || !mCalcThread.isCalculating) {
            startCalcPoints(mPathLine);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending result post so that a finished calculation cannot set points after
        // detach.
        mHandler.removeCallbacksAndMessages(null);
        if (mPathPoints != null) {
            mPathPoints.clear();
            mPathPoints = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Samples a path on a background thread into a map from integer x to y, then publishes the map
     * on the main thread. end() sets a flag that the sampling loop checks at every step, and a
     * stopped run never publishes.
     */
    private class PathPointsCalculator extends Thread {
        Path mPath;
        boolean isStop = false;

        /**
         * 是否正在计算中
         */
        boolean isCalculating = false;

        PathPointsCalculator(Path path) {
            mPath = path;
        }

        void end() {
            isStop = true;
        }

        @Override
        public void run() {
            if (mData == null || mData.getW_24h() == null || mData.getW_24h().size() == 0) {
                return;
            }
            isCalculating = true;
            try {
                long startTime = SystemClock.elapsedRealtime();
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // The capacity covers the widest x the curve can reach: the width plus one
                // hourWidth per data point.
                final SparseIntArray points = new SparseIntArray((int) (getWidth() + hourWidth * mData.getW_24h().size()));
                PathMeasure mPathMeasure = new PathMeasure(mPath, false);
                float len = mPathMeasure.getLength();
                float index = 0;
                float[] pos = new float[2];
                // Walks the path by arc length in 1 px steps; steep stretches hit the same x many
                // times, and only the first y found for each x is kept.
                while (!isStop && index < len) {
                    mPathMeasure.getPosTan(index, pos, null);
                    int x = (int) pos[0];
                    int y = (int) pos[1];

                    if (points.get(x, -1) == -1) {
                        points.put(x, y);
                    }
                    index++;
                }
                long endTime = SystemClock.elapsedRealtime();
                Log.d("---", "calc Path point cost time -> " + (endTime - startTime) + "ms");
                if (!isStop) {
                    // 表示没有被停止
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.removeCallbacks(this);
                            // mPathPoints is replaced only on the main thread, where drawing reads
                            // it.
                            mPathPoints = points;
                            postInvalidate();
                        }
                    });
                }
            } finally {
                isCalculating = false;
            }
        }
    }

    /**
     * 根据index获得指定的点
     *
     * @param index
     * @param w24h
     * @param minValue
     * @param maxValue
     * @return
     */
    private Point getPoint(int index, W_24h w24h, float minValue, float maxValue) {
        // Maps a data index and value to unscrolled coordinates: x = width/2 + index*hourWidth,
        // and y runs from 4/5 of the height at minValue up to topPathHeight at maxValue. With
        // height 500, topPathHeight 154 and a value halfway through the range, y = 400 - 0.5*246 =
        // 277.
        int mWidth = getWidth();
        int mHeight = getHeight();

        float len = getPathValueByType(w24h);
        int x = (int) (mWidth / 2 + index * hourWidth);
        int y = (int) (mHeight * 4 / 5 - (len - minValue) * (mHeight * 4 / 5 - topPathHeight) / (maxValue - minValue));
        return new Point(x, y);
    }

    /**
     * Reads the field chosen by mShowType; the result is both the curve value and the input to the
     * min/max search in rebuildView.
     */
    private float getPathValueByType(W_24h w24h) {
        switch (mShowType) {
            case AQI:
                return w24h.getAqi();
            case HUM:
                return w24h.getHum();
            case TEMP:
                return w24h.getSt();
            case WIND:
                return w24h.getWs();
            default:
                return 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Curve coordinates depend on width and height, so every size change rebuilds them and
        // restarts sampling.
        rebuildView();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data, touches are not consumed.
        if (mData == null || mData.getW_24h() == null) {
            return false;
        }
        return mGesture.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Copies the scroller position into mStartX for this frame of a fling or animated
            // setHour.
            mStartX = mScroller.getCurrX();
            // Keep on drawing until the animation has finished.
            postInvalidate();
            // This runs every frame, but notifyHourChange only reports index changes.
            notifyHourChange();
        }
        super.computeScroll();
    }

    private void notifyHourChange() {
        if (mData == null) {
            return;
        }
        // The selected hour is the whole hour under the center, clamped to the list: mStartX -95
        // at hourWidth 30 selects hour 3.
        int hour = Math.max(0, Math.min((int) (-mStartX / hourWidth), mData.getW_24h().size() - 1));
        if (hour == lastHour) {
            return;
        }
        lastHour = hour;
        if (mListener != null) {
            mListener.onHourChange(lastHour, mData.getW_24h().get(hour));
        }
    }

    /**
     * A running calculation is told to stop so its stale result is never published, and a new
     * thread always starts for the given path.
     */
    private void startCalcPoints(Path path) {
        if (mCalcThread != null && mCalcThread.isCalculating) {
            Log.d("---", "cancel calc Points");
            mCalcThread.end();
        }
        Log.d("---", "startCalcPoints");
        mCalcThread = new PathPointsCalculator(path);
        mCalcThread.start();
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Direction lock for the current gesture: 0 undecided, 1 horizontal, -1 vertical and
        // handed to the parent.
        int acceptScroll;

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any fling already in progress.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
                postInvalidate();
            }
            acceptScroll = 0;
            // The parent is asked not to intercept until the first scroll shows the direction.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Vertical gestures were handed to the parent, so their flings are ignored.
            if (acceptScroll == -1) {
                return false;
            }

            // Flings only horizontally, between the last hour's offset and 0, with the y range
            // fixed at 0.
            mScroller.fling((int) mStartX, 0, (int) velocityX, (int) velocityY, -(int) ((mData.getW_24h().size() - 1) * hourWidth), 0, 0, 0);
            notifyHourChange();
            postInvalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (acceptScroll == 0) {
                // The first scroll event decides: mostly vertical movement releases the gesture to
                // the parent for the rest of this touch.
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    acceptScroll = -1;
                    return false;
                }
                acceptScroll = 1;
            } else if (acceptScroll == -1) {
                return false;
            }

            // distanceX is positive when the finger moves left, which lowers mStartX and brings
            // later hours to the center. The result is clamped to -(size-1)*hourWidth..0, for
            // example -2130..0 for 72 hours at 30 px.
            mStartX = mStartX - distanceX;
            mStartX = Math.min(0, Math.max(-(int) ((mData.getW_24h().size() - 1) * hourWidth), mStartX));
            postInvalidate();
            return true;
        }

    };

    /**
     * Draws text at the rectangle's horizontal center and vertically centered in it, clipped to
     * the rectangle. The baseline is the top plus half the spare height minus fontMetrics.top: for
     * r from 100 to 160 with metrics top -30 and bottom 8, it is 100 + 11 + 30 = 141.
     */
    protected void drawText2Rect(String content, Canvas canvas, Rect r, Paint paint) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float x = r.centerX();
        float y = r.top + (r.bottom - r.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        canvas.save();
        canvas.clipRect(r);
        canvas.drawText(content, x, y, paint);
        canvas.restore();
    }

    /**
     * Receives the selected index and its W_24h row whenever that index changes, and again after
     * every data or type change.
     */
    public interface OnHourChangeListener {
        void onHourChange(int hour, W_24h w24h);
    }

    public void setOnHourChangeListener(OnHourChangeListener listener) {
        mListener = listener;
    }
}
