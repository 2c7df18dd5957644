/*
 * Draws a time-value chart of water or rain readings on a fixed axis grid and floats an inflated
 * info window above one selected point. Each public update method maps its own record type to
 * WaterStateData and finds the largest value. updateData then scales the Y range, fixes a time
 * window ending at the next noon or midnight, stores each point's position as fractions of the
 * axes and focuses the last point. onDraw draws both axes, then either a dot-and-line curve or
 * vertical bars, saving each point's pixel position; a confirmed tap picks the nearest saved point
 * and onLayout moves the window onto it.
 */
package com.ixbevo.xianmlog.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.RainAllData;
import com.ixbevo.xianmlog.data.RainGraphData;
import com.ixbevo.xianmlog.data.RainPositionDetailData;
import com.ixbevo.xianmlog.data.WaterRiverResData;
import com.ixbevo.xianmlog.data.WaterRsvrResData;
import com.phychan.mylibrary.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NewWaterStateView extends FrameLayout {

    /**
     * Points of the current chart, replaced as a whole by updateData; the gesture listener and the
     * drawing methods read it, and drawing writes dotX/dotY back into each point.
     */
    private List<WaterStateData> data = new ArrayList<>();
    /**
     * Index into data of the point the window sits on; it is -1 when the last update had no
     * points.
     */
    private int currentFocusDotIdx;
    private float curveDotr;
    private float axisTextSize;
    private float textYDelta;
    private float textXDelta;
    private float axisScaleHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Plot area as fractions of the view size: x runs from 15% to 90% of the width and y from 12%
     * to 80% of the height, with values growing upward from the 80% line.
     */
    final float startYPercent = 0.12f;
    final float endYPercent = 0.8f;//起始Y值和结束Y值占view的百分比
    final float startXPercent = 0.15f;
    final float endXPercent = 0.9f;
    private GestureDetectorCompat mGestureDetector;
    private View showView;
    private long startTime;
    private long endTime;
    private TextView topText;
    private TextView bottomText;
    private String unit = "mm";
    /**
     * Top of the Y scale, set by updateData; each point is drawn at value / maxYValue of the plot
     * height.
     */
    private float maxYValue;
    /**
     * Width of the time window in hours, read only by updateData.
     */
    private int xTimeRange = 48;
    /**
     * Pixel x of the Y axis, set in drawYAxis; drawCurve hides dots and segments at or left of it.
     */
    private float x0;
    private boolean useBarGraph = false;//是否用长条状画线
    private int barStroke;
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public NewWaterStateView(Context context) {
        this(context, null);
    }

    public NewWaterStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewWaterStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        float DENSITY = context.getResources().getDisplayMetrics().density;
        axisScaleHeight = 8 * DENSITY;//轴短线标记线的长度
        axisTextSize = 10 * DENSITY;//轴文字标记大小
        barStroke = (int) (3 * DENSITY);
        paint.setTextSize(axisTextSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Offsets used to place label text: textYDelta is subtracted from a Y tick's y, and
        // textXDelta is added to the baselines of the stacked X-axis labels.
        textYDelta = -(fontMetrics.bottom + fontMetrics.top) / 4 + fontMetrics.ascent / 2;
        textXDelta = (fontMetrics.bottom - fontMetrics.top) / 2 - textYDelta;
        curveDotr = 5 * DENSITY;
        mGestureDetector = new GestureDetectorCompat(context, mGesListener);
        // FrameLayout skips onDraw by default, so this is needed for the chart to be drawn at all.
        setWillNotDraw(false);
        // showView, topText and bottomText are created here for every constructor; onLayout
        // dereferences them once data is present.
        showView = LayoutInflater.from(getContext()).inflate(R.layout.window_river_course, this, false);
        showView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topText = (TextView) showView.findViewById(R.id.tv_time);
        bottomText = (TextView) showView.findViewById(R.id.tv_speed);
        this.addView(showView);
        // In the layout editor, sample reservoir data is shown.
        if (this.isInEditMode()) {
            test();
        }
    }

    public void setUnit(String unit) {
        this.unit = unit;
        // The window shows the unit, and onLayout writes it.
        requestLayout();
        postInvalidate();
    }

    /**
     * Only stored and redrawn: startTime, endTime and every point's timePercent are computed in
     * updateData, so a new range takes effect at the next update call.
     */
    public void setTimeRange(int xTimeRange) {
        this.xTimeRange = xTimeRange;
        postInvalidate();
    }

    /**
     * Two reservoir readings, 3 and 9 hours before now, for the editor preview.
     */
    private void test() {
        List<WaterRsvrResData.Records> t = new ArrayList<>();

        Calendar c = Calendar.getInstance();
        WaterRsvrResData.Records dt = new WaterRsvrResData.Records();
        c.add(Calendar.HOUR, -3);
        dt.setTimestamp(c.getTimeInMillis());
        dt.setStage(312.1f);
        t.add(dt);
        WaterRsvrResData.Records dt1 = new WaterRsvrResData.Records();
        c.add(Calendar.HOUR, -6);
        dt1.setTimestamp(c.getTimeInMillis());
        dt1.setStage(62.7f);
        t.add(dt1);
        updateRsvrData(t);
    }


    /**
     * Maps each record's stage; a null list leaves the chart as it was. max starts at 0, so if no
     * value is positive the scale falls back to 100 in updateData.
     */
    public void updateRsvrData(List<WaterRsvrResData.Records> resData) {
        if (resData == null) {
            return;
        }
        List<WaterStateData> data = new ArrayList<>(resData.size());
        float max = 0;
        for (WaterRsvrResData.Records dt : resData) {
            WaterStateData waterStateData = new WaterStateData();
            waterStateData.data = waterStateData;
            waterStateData.time = dt.getTimestamp();
            waterStateData.value = dt.getStage();
            if (waterStateData.value > max) {
                max = waterStateData.value;
            }
            data.add(waterStateData);
        }
        updateData(data, max, false);
    }

    /**
     * Same mapping as updateRsvrData, but using discharge as the value.
     */
    public void updateRiverData(List<WaterRiverResData.Records> resData) {
        if (resData == null) {
            return;
        }
        List<WaterStateData> data = new ArrayList<>(resData.size());
        float max = 0;
        for (WaterRiverResData.Records dt : resData) {
            WaterStateData waterStateData = new WaterStateData();
            waterStateData.data = waterStateData;
            waterStateData.time = dt.getTimestamp();
            waterStateData.value = dt.getDischarge();
            if (waterStateData.value > max) {
                max = waterStateData.value;
            }
            data.add(waterStateData);
        }
        updateData(data, max, false);
    }

    /**
     * Same mapping, using the precipitation for the time slot.
     */
    public void updateRainCountryData(List<RainPositionDetailData.Records> resData) {
        if (resData == null) {
            return;
        }
        List<WaterStateData> data = new ArrayList<>(resData.size());
        float max = 0;
        for (RainPositionDetailData.Records dt : resData) {
            WaterStateData waterStateData = new WaterStateData();
            waterStateData.data = waterStateData;
            waterStateData.time = dt.getTimestamp();
            waterStateData.value = dt.getPrecipitationOfTime();
            if (waterStateData.value > max) {
                max = waterStateData.value;
            }
            data.add(waterStateData);
        }
        updateData(data, max, false);
    }

    public void updateRainCityDetailData(List<RainAllData.Records> resData) {
        if (resData == null) {
            return;
        }
        List<WaterStateData> data = new ArrayList<>(resData.size());
        float max = 0;
        for (RainAllData.Records dt : resData) {
            WaterStateData waterStateData = new WaterStateData();
            waterStateData.data = waterStateData;
            waterStateData.time = dt.getTimestamp();
            waterStateData.value = dt.getPrecipitationOfTime();
            if (waterStateData.value > max) {
                max = waterStateData.value;
            }
            data.add(waterStateData);
        }
        updateData(data, max, false);
    }

    /**
     * Rain readings whose time and value are text; a missing or blank value counts as 0, and bars
     * are drawn instead of a curve. A time not matching yyyy-MM-dd HH:mm:ss or a non-numeric value
     * throws, and because updateData is then never reached, the previous chart stays.
     */
    public void updateRainGraphData(List<RainGraphData> resData) throws Exception {
        if (resData == null) {
            return;
        }
        List<WaterStateData> data = new ArrayList<>(resData.size());
        float max = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (RainGraphData dt : resData) {
            WaterStateData waterStateData = new WaterStateData();
            waterStateData.data = waterStateData;
            waterStateData.time = simpleDateFormat.parse(dt.getTM()).getTime();
            String val = dt.getVAL() == null ? null : dt.getVAL().trim();
            waterStateData.value = TextUtils.isEmpty(val) ? 0 : Float.valueOf(val);
            if (waterStateData.value > max) {
                max = waterStateData.value;
            }
            data.add(waterStateData);
        }
        updateData(data, max, true);
    }

    /**
     * Scales the Y axis, fixes the time window and converts every point to axis fractions.
     * Example: max 10 gives 10 * 1.3 = 13, ceil(13 / 4) = 4, so maxYValue is 16 and each of the
     * four labelled steps is a whole multiple of 4.
     */
    private void updateData(List<WaterStateData> data, float max, boolean isByMillimeter) {
        if (max == 0) {
            this.maxYValue = 100;
        } else {
            float val = max * 1.3f;
            this.maxYValue = (int) Math.ceil(val / 4f) * 4;
        }
        // The window ends at the next noon or midnight on the hour: at 09:40 the time becomes
        // 09:00 and 3 hours are added, giving 12:00 today; at 15:40, 9 hours are added, giving
        // 00:00 tomorrow.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (currentHour < 12) {
            calendar.add(Calendar.HOUR_OF_DAY, 12 - currentHour);
        } else {
            calendar.add(Calendar.HOUR_OF_DAY, 24 - currentHour);
        }
        endTime = calendar.getTimeInMillis();
        // With the default 48 hours, startTime is two days before endTime.
        calendar.add(Calendar.HOUR_OF_DAY, -xTimeRange);
        startTime = calendar.getTimeInMillis();
        long timeRange = endTime - startTime;
        for (WaterStateData dt : data) {
            // A reading 24 hours before endTime in a 48-hour window gets 0.5; readings outside the
            // window get fractions below 0 or above 1, which are not clamped.
            dt.timePercent = (float) ((dt.time - startTime) / (double) (timeRange));
            dt.valuePercent = dt.value / maxYValue;
        }
        this.data.clear();
        this.data.addAll(data);
        this.useBarGraph = isByMillimeter;
        // The last list item is focused.
        currentFocusDotIdx = data.size() - 1;
        // onLayout moves the window to the newest point and writes its text.
        requestLayout();
        postInvalidate();
    }

    /**
     * Places showView by hand rather than through FrameLayout's own child layout. Its text is set,
     * it is measured unconstrained, then it is centred horizontally on the focused point's x with
     * its bottom 2 * curveDotr above the point's y.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (currentFocusDotIdx >= 0 || currentFocusDotIdx < data.size()) {
            // With no data the window keeps whatever position it already had.
            if (this.data == null || this.data.size() == 0) {
                return;
            }
            WaterStateData dt = this.data.get(currentFocusDotIdx);
            String timeVal = TimeUtil.stampToDateLine(dt.time);
            String tVal = String.format(Locale.getDefault(), "%s %.1f%s", timeVal, dt.value, unit);
            topText.setText(timeVal);
            bottomText.setText(dt.value + unit);
            showView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    , MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int width = getWidth();
            int height = getHeight();
            float startX = width * startXPercent;
            float axisBottom = height * endYPercent;
            int wid = showView.getMeasuredWidth();
            int hei = showView.getMeasuredHeight();
            int l = (int) ((width * endXPercent - startX) * dt.timePercent + startX) - wid / 2;
            // For valuePercent 0.5 in a 1000 px tall view: axisBottom is 800 and the plot height
            // is 800 - 120 = 680, so the point is at y 460 and the window's top is 460 - 2 *
            // curveDotr - hei.
            int t = (int) (axisBottom - (axisBottom - height * startYPercent) * dt.valuePercent - curveDotr * 2 - hei);
            showView.layout(l, t, l + wid, t + hei);
        }
    }

    /**
     * dotX and dotY come from the last draw, so the chart must have been drawn for a tap to hit a
     * point.
     */
    private GestureDetector.OnGestureListener mGesListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // The down event is claimed only with two or more points, so taps on an empty or
            // single-point chart are not handled and the window cannot be moved then.
            return data.size() > 1;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            // Squared hit radius: sqrt(90) is about 9.5, so with curveDotr at 10 px a tap within
            // about 95 px of a point counts, and comparing squared distances avoids a square root
            // per point.
            float r = curveDotr * curveDotr * 90;
            int dx = data.size();
            int markIdx = -1;
            float distance = Float.MAX_VALUE;
            for (int i = 0; i < dx; i++) {
                WaterStateData dt = data.get(i);
                float sD = getSquareDistance(dt.dotX, dt.dotY, x, y);
                // Among the points inside the radius the nearest wins; on a tie the earlier index
                // is kept.
                if (sD < r && sD < distance) {
                    markIdx = i;
                    distance = sD;
                }
            }
            if (markIdx != -1) {
                currentFocusDotIdx = markIdx;
                // Only a relayout is needed, because the window moves but the chart itself is
                // unchanged.
                requestLayout();
            }
            return markIdx != -1;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the detector, whose return value decides whether this view
        // keeps receiving the rest of the gesture.
        return this.mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawYAxis must run before drawCurve, because it sets x0, which the curve uses to hide
        // points left of the Y axis.
        super.onDraw(canvas);
        //Y轴
        drawYAxis(canvas);
        //x轴
        drawXAxis(canvas);
        int w = getWidth();
        if (w > 0 && data.size() > 0) {
            // Bars are drawn only for rain graph data; every other update method produces a curve.
            if (useBarGraph) {
                drawHBar(canvas);
            } else {
                drawCurve(canvas);
            }
        }
    }

    /**
     * Draws the Y axis line with 20 ticks between the 12% and 80% heights; every fifth tick is
     * thicker and labelled.
     */
    private void drawYAxis(Canvas canvas) {
        Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setTextSize(axisTextSize);
        dashPaint.setColor(Color.parseColor("#333333"));
        dashPaint.setStyle(Paint.Style.FILL);
        dashPaint.setStrokeWidth(2);
        dashPaint.setTextSize(axisTextSize);
        dashPaint.setTextAlign(Paint.Align.CENTER);


        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        int w = getWidth();
        int h = getHeight();
        float sX = w * startXPercent;
        float sY = h * startYPercent;
        float eY = h * endYPercent;
        canvas.drawLine(sX, sY, sX, eY, paint);
        x0 = sX;
        float leftMost = sX - axisScaleHeight;
        int n = 20;
        // In a 1000 px tall view the axis runs from 120 to 800, so ticks are 34 px apart.
        float h0 = (eY - sY) / n;
        paint.setTextSize(axisTextSize);
        float leftTxtW = paint.measureText(String.valueOf(maxYValue));
        paint.setTextAlign(Paint.Align.CENTER);
        // i stops at 19, so no tick sits at eY itself, where the X axis line is drawn.
        for (int i = 0; i < n; i++) {
            float y = sY + h0 * i;
            if (i % 5 == 0) {
                paint.setStrokeWidth(2);
            } else {
                paint.setStrokeWidth(1);
            }
            canvas.drawLine(leftMost, y, sX, y, paint);
            if (i % 5 == 0) {
                // Labels step down in quarters of maxYValue: with 16, i = 0, 5, 10 and 15 give 16,
                // 12, 8 and 4.
                String num = String.valueOf((int) (maxYValue * (4 - i / 5) / 4f));
                paint.setStyle(Paint.Style.FILL);
                // Each label is centred half the width of the maxYValue text to the left of the
                // tick's outer end.
                canvas.drawText(num, leftMost - leftTxtW / 2, y - textYDelta, dashPaint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
    }


    /**
     * Draws the X axis along the 80% height, widened on each side by half the width of a sample
     * date label, with a tick every 12 hours from startTime to endTime.
     */
    private void drawXAxis(Canvas canvas) {
        this.paint.setColor(Color.parseColor("#E5E5E5"));
        Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setTextSize(axisTextSize);
        dashPaint.setColor(Color.parseColor("#333333"));
        dashPaint.setStyle(Paint.Style.FILL);
        dashPaint.setStrokeWidth(2);
        dashPaint.setTextSize(axisTextSize);
        dashPaint.setTextAlign(Paint.Align.CENTER);

        int w = getWidth();
        int h = getHeight();
        float sW = this.paint.measureText("12月20日") / 2;
        float sX = w * startXPercent;
        float sY = h * endYPercent;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(4);
        canvas.drawLine(sX - sW, sY, w * endXPercent + sW, sY, this.paint);
        //画标记小线段
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        SimpleDateFormat dateFormatD = new SimpleDateFormat("M月d", Locale.getDefault());
        SimpleDateFormat dateFormatDT = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // With the default 48-hour window, count is 4, giving 5 ticks a quarter of the axis apart.
        // Because endTime falls on noon or midnight, the tick times alternate between 00:00 and
        // 12:00.
        int count = (int) ((endTime - startTime) / (12 * 3600 * 1000));
        float vSpace = w * (endXPercent - startXPercent) / count;
        for (int i = 0; i < count + 1; i++) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(2);
            float x = sX + i * vSpace;
            canvas.drawLine(x, sY, x, sY + axisScaleHeight, this.paint);
            if (i > 0) {
                // The first tick shows startTime itself, and each later one is 12 hours on.
                calendar.add(Calendar.HOUR_OF_DAY, 12);
            }
            this.paint.setStyle(Paint.Style.FILL);
            String line = dateFormatD.format(calendar.getTime());
            float baseX = x;
            // Date and time are stacked below the tick, each placed half a tick length plus
            // textXDelta further down.
            float baseY = sY + axisScaleHeight + axisScaleHeight / 2 + textXDelta;
            canvas.drawText(line, baseX, baseY, dashPaint);
            line = dateFormatDT.format(calendar.getTime());
            baseY += axisScaleHeight / 2 + textXDelta;
            canvas.drawText(line, baseX, baseY, dashPaint);
        }
    }

    /**
     * Plots each point as a dot joined to the previous one, storing its pixel position for tap
     * hit-testing.
     */
    private void drawCurve(Canvas canvas) {
        Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setTextSize(axisTextSize);
        dashPaint.setColor(Color.parseColor("#28BAF3"));
        dashPaint.setStyle(Paint.Style.FILL);
        dashPaint.setTextSize(axisTextSize);
        dashPaint.setTextAlign(Paint.Align.CENTER);

        int w = getWidth();
        int h = getHeight();
        float sX = w * startXPercent;
        float sY = h * startYPercent;
        float eX = w * endXPercent;
        float eY = h * endYPercent;
        float lastX = -1;
        float lastY = -1;
        int n = data.size();
        for (int i = 0; i < n; i++) {
            WaterStateData dt = data.get(i);
            float x = sX + (eX - sX) * dt.timePercent;
            float y = eY - (eY - sY) * dt.valuePercent;
            dt.dotX = x;
            dt.dotY = y;

            dashPaint.setStyle(Paint.Style.FILL);
            dashPaint.setStrokeWidth(4 * 2);
            // Points at or left of x0, such as readings older than startTime, are not drawn, and
            // neither is any segment touching them.
            if (x > x0) {
                canvas.drawCircle(x, y, curveDotr, dashPaint);
            }

            // The first point has no previous point, so no segment is drawn for it.
            if (lastX != -1) {
                dashPaint.setStyle(Paint.Style.STROKE);
                dashPaint.setStrokeWidth(4);
                if (lastX > x0 && x > x0) {
                    canvas.drawLine(lastX, lastY, x, y, dashPaint);
                }
            }
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Draws each point as a black vertical bar from its value down to the X axis, storing its
     * pixel position as drawCurve does.
     */
    private void drawHBar(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float sX = w * startXPercent;
        float sY = h * startYPercent;
        float eX = w * endXPercent;
        float eY = h * endYPercent;
        int n = data.size();
        for (int i = 0; i < n; i++) {
            WaterStateData dt = data.get(i);
            float x = sX + (eX - sX) * dt.timePercent;
            float y = eY - (eY - sY) * dt.valuePercent;
            dt.dotX = x;
            dt.dotY = y;
            // The shared paint is set again for every bar, since the axis methods leave it with
            // other colours and widths.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(barStroke);
            paint.setColor(Color.BLACK);
            canvas.drawLine(x, y, x, eY, paint);
        }
    }

    private float getSquareDistance(float x0, float y0, float x1, float y1) {
        float dx = x0 - x1;
        float dy = y0 - y1;
        return dx * dx + dy * dy;
    }

    /**
     * One chart point: its reading, its position as axis fractions from updateData, and its pixel
     * position from the last draw.
     */
    private static class WaterStateData {
        /*
        数据起点x x轴所占百分比
         */
        float timePercent;
        /*
        数据起点y y轴所占百分比
         */
        float valuePercent;
        /*
         数据起点x y
         */
        float dotX;
        float dotY;
        float value;
        long time;
        Object data;
    }
}
