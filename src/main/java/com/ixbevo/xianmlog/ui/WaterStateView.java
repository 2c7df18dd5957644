/*
 * Draws a time-series chart of water or rain readings, as a line graph or as bars, with a floating
 * tip that shows the time and value of one selected point. Each public update method turns its own
 * record type into WaterStateData and finds the largest value. updateData then sets the y scale
 * and a time window that ends at the next noon or midnight, converts each point to fractions of
 * that window and scale, replaces the shared list and selects the newest point. onDraw paints the
 * axes and then the series, and stores each point's screen position; a confirmed tap uses those
 * positions to pick a point, and onLayout places the tip above it.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.RainAllData;
import com.ixbevo.xianmlog.data.RainGraphData;
import com.ixbevo.xianmlog.data.RainPositionDetailData;
import com.ixbevo.xianmlog.data.WaterRiverResData;
import com.ixbevo.xianmlog.data.WaterRsvrResData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 折线图数据
 */
public class WaterStateView extends FrameLayout {
    /**
     * One Paint is shared by every draw method, so each method sets the style and width it needs;
     * drawCurve sets no colour and draws in the white left by the axis methods.
     */
    private Paint paint;
    /**
     * time and value are raw inputs, the two percent fields are set by updateData, and dotX/dotY
     * are written only while drawing and then read by the tap handler, so they stay 0 until the
     * first draw.
     */
    private static class WaterStateData {
        Object data;
        long time;
        float value;
        float timePercent;
        float valuePercent;

        /**
         * Pixel centre of the point from the last draw; for bars this is the top of the bar.
         */
        float dotX;
        float dotY;
    }
    /**
     * Replaced as a whole by updateData; its order is the order in which the curve joins points.
     */
    private List<WaterStateData> data = new ArrayList<>();

    //纵轴刻度长度
    private float axisScaleHeight;

    //文本大小
    private float axisTextSize;

    /**
     * Dot radius (3dp), also used for the tap hit radius and for the gap between a point and the
     * tip.
     */
    private float curveDotr;

    //画笔的偏移量， 微调文本位置
    private float textYDelta;
    /**
     * Used as the vertical step between the date row and the time row of the x-axis labels.
     */
    private float textXDelta;

    //y轴起始点和末尾点的百分比
    final float startYPercent = 0.12f;
    final float endYPercent = 0.8f;
    /**
     * The plot spans 15% to 90% of the width, so the x-axis ticks in drawXAxis are spread over the
     * 0.75 width between them.
     */
    final float startXPercent = 0.15f;
    final float endXPercent = 0.9f;

    /**
     * Appended to the value in the tip text.
     */
    private String unit = "mm";

    //横轴时间范围, 默认48
    private int xTimeRange = 48;

    //时间格式
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    //起始时间和结束时间, 方便绘制坐标轴
    private long startTime;
    private long endTime;

    //是否使用柱状图来绘制
    private boolean useBarGraph = false;

    //柱状图的宽度
    private int barStroke;

    //当前选中的点数索引  默认选中最后一个
    private int currentFocusDotIdx;

    /**
     * Value at the top of the y-axis: 100 when no value is above zero, otherwise a multiple of 4 a
     * little above the largest value.
     */
    private float maxYValue;
    /**
     * Inflated once and laid out by hand in onLayout, not by FrameLayout.
     */
    private TextView tipText;

    public WaterStateView(Context context) {
        this(context, null);
    }

    public WaterStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisScaleHeight = density * 8;
        axisTextSize = density * 10;

        barStroke = (int) (density * 3);

        paint.setTextSize(axisTextSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The axis text is drawn at yPos - textYDelta, which uses these font metrics to move the
        // baseline so that the label sits roughly centred on its tick.
        textYDelta = fontMetrics.ascent / 2 - (fontMetrics.bottom + fontMetrics.top) / 4;
        textXDelta = (fontMetrics.bottom - fontMetrics.top) / 2 - textYDelta;
        curveDotr = 3  * density;

        // mGesListener is already set here, because field initialisers run after the super
        // constructor and before initView.
        mGestureDetector = new GestureDetectorCompat(context, mGesListener);
        // Without this, FrameLayout skips onDraw and neither the axes nor the series would appear.
        setWillNotDraw(false);
        // Created here for every constructor; onLayout relies on it being set.
        tipText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_water_state_view_tip, this, false);
        // Inflated with attachToRoot false and then added, so the tip is a child whose position
        // onLayout sets.
        addView(tipText);
        // Gives the layout editor two sample points to preview.
        if (isInEditMode()) {
            test();
        }
    }

    /**
     * The tip text is only rebuilt in onLayout, so a relayout is needed for the new unit to show.
     */
    public void setUnit(String unit) {
        this.unit = unit;
        // The tip shows the unit, and onLayout writes it.
        requestLayout();
        postInvalidate();
    }

    /**
     * Only stored here; startTime and endTime are recomputed from it on the next updateData call,
     * so the current points keep their old percentages until then.
     */
    public void setTimeRange(int xTimeRange) {
        this.xTimeRange = xTimeRange;
        postInvalidate();
    }

    private void test() {
        List<WaterRsvrResData.Records> data = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        WaterRsvrResData.Records datab = new WaterRsvrResData.Records();
        c.add(Calendar.HOUR, -3);
        datab.setTimestamp(c.getTimeInMillis());
        datab.setStage(312.1f);
        data.add(datab);

        WaterRsvrResData.Records datac = new WaterRsvrResData.Records();
        // Calendar.add is cumulative, so this second record lies 9 hours back (3 + 6), not 6.
        c.add(Calendar.HOUR, -6);
        datac.setTimestamp(c.getTimeInMillis());
        datac.setStage(62.7f);
        data.add(datac);

        updateRsvrData(data);
    }

    /**
     * Charts reservoir stage as a line. A null list leaves the current chart unchanged; an empty
     * list clears it. Because max starts at 0, values at or below zero never raise it.
     */
    public void updateRsvrData(List<WaterRsvrResData.Records> data) {
        if (data == null) {
            return;
        }
        List<WaterStateData> dataList = new ArrayList<>(data.size());
        float max = 0;
        for (WaterRsvrResData.Records records : data) {
            WaterStateData wsData = new WaterStateData();
            wsData.data = wsData;
            wsData.time = records.getTimestamp();
            wsData.value = records.getStage();
            if (wsData.value > max) {
                max = wsData.value;
            }
            dataList.add(wsData);
        }
        updateData(dataList,max,false);
    }

    /**
     * Same conversion as updateRsvrData, but it charts river discharge.
     */
    public void updateRiverData(List<WaterRiverResData.Records> data) {
        if (data == null) {
            return;
        }
        List<WaterStateData> dataList = new ArrayList<>(data.size());
        float max = 0;
        for (WaterRiverResData.Records records : data) {
            WaterStateData wsData = new WaterStateData();
            wsData.data = wsData;
            wsData.time = records.getTimestamp();
            wsData.value = records.getDischarge();
            if (wsData.value > max) {
                max = wsData.value;
            }
            dataList.add(wsData);
        }
        updateData(dataList,max,false);
    }

    /**
     * Same conversion, charting precipitation for the given time from the country detail records.
     */
    public void updateRainCountryData(List<RainPositionDetailData.Records> data) {
        if (data == null) {
            return;
        }
        List<WaterStateData> dataList = new ArrayList<>(data.size());
        float max = 0;
        for (RainPositionDetailData.Records records : data) {
            WaterStateData wsData = new WaterStateData();
            wsData.data = wsData;
            wsData.time = records.getTimestamp();
            wsData.value = records.getPrecipitationOfTime();
            if (wsData.value > max) {
                max = wsData.value;
            }
            dataList.add(wsData);
        }
        updateData(dataList, max, false);
    }

    /**
     * Same conversion, charting precipitation for the given time from the city records.
     */
    public void updateRainCityDetailData(List<RainAllData.Records> data) {
        if (data == null) {
            return;
        }
        List<WaterStateData> dataList = new ArrayList<>(data.size());
        float max = 0;
        for (RainAllData.Records records : data) {
            WaterStateData wsData = new WaterStateData();
            wsData.data = wsData;
            wsData.time = records.getTimestamp();
            wsData.value = records.getPrecipitationOfTime();
            if (wsData.value > max) {
                max = wsData.value;
            }
            dataList.add(wsData);
        }
        updateData(dataList,max,false);
    }

    /**
     * The only input that selects the bar graph. Each time string is parsed with the yyyy-MM-dd
     * HH:mm:ss pattern; a parse or number error is thrown before updateData runs, so the chart
     * keeps its previous data.
     */
    public void updateRainGraphData(List<RainGraphData> data) throws Exception {
        if (data == null) {
            return;
        }
        List<WaterStateData> dataList = new ArrayList<>(data.size());
        float max = 0;
        SimpleDateFormat timeSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (RainGraphData rainGraphData : data) {
            WaterStateData wsData = new WaterStateData();
            wsData.data = wsData;
            wsData.time = timeSDF.parse(rainGraphData.getTM()).getTime();
            String val = rainGraphData.getVAL() != null ? rainGraphData.getVAL().trim() : null;
            // A null, empty or all-blank value counts as 0 instead of failing in Float.valueOf.
            wsData.value = TextUtils.isEmpty(val) ? 0 : Float.valueOf(val);
            if (wsData.value > max) {
                max = wsData.value;
            }
            dataList.add(wsData);
        }
        updateData(dataList,max,true);
    }

    /**
     * Shared by every update method: it sets the scale and the window, fills in each point's
     * fractions, swaps in the list and selects the last element as the focus.
     */
    private void updateData(List<WaterStateData> dataList, float maxValue, boolean useBarGraph) {
        if (maxValue == 0) {
            maxYValue = 100;
        } else {
            // Adds 10% headroom and rounds up to a multiple of 4 so that the four labelled y ticks
            // are whole numbers; for example 62.7 becomes 68.97, then 17.24, rounded up to 18,
            // giving 72.
            maxYValue = (int) Math.ceil(maxValue * 1.1f / 4.0f) * 4;
        }

        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Moves to the next noon or midnight on the hour: at 09:xx it adds 3 hours to reach 12:00,
        // and at 15:xx it adds 9 hours to reach 24:00. At exactly hour 12 it adds 12 hours and
        // lands on midnight.
        c.add(Calendar.HOUR_OF_DAY, hour < 12 ? (12 - hour) : (24 - hour));
        endTime = c.getTimeInMillis();
        c.add(Calendar.HOUR_OF_DAY, -xTimeRange);
        startTime = c.getTimeInMillis();
        //更新时间百分比和值百分比
        for (WaterStateData d: dataList) {
            // The result is not clamped, so a point outside the window gets a fraction below 0 or
            // above 1. With a 48-hour window, a point 9 hours before endTime gets (48-9)/48 =
            // 0.8125.
            d.timePercent = (float) ((d.time - startTime) / (double)(endTime - startTime));
            d.valuePercent = d.value / maxYValue;
        }
        // Clears first because dataList is a separate list built by the caller.
        this.data.clear();
        this.data.addAll(dataList);
        this.useBarGraph = useBarGraph;
        //更新当前的选中索引
        currentFocusDotIdx = dataList.size() - 1;
        // onLayout moves the tip to the newest point and writes its text.
        requestLayout();
        postInvalidate();
    }

    /**
     * Positions only the tip, using the focused point's percent fields rather than dotX/dotY, so
     * it works before the first draw. With no valid focus (an empty list) it returns early and the
     * tip keeps its last text and place.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (currentFocusDotIdx < 0 || currentFocusDotIdx >= data.size()) {
            return;
        }

        WaterStateData waterStateData = data.get(currentFocusDotIdx);
        String timeStr = timeFormat.format(waterStateData.time);
        String tipStr = String.format(Locale.getDefault(), "%s %.1f%s", timeStr, waterStateData.value, unit);
        tipText.setText(tipStr);
        // The tip is measured unconstrained, so its size comes only from its text.
        tipText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int width = getWidth();
        int height = getHeight();
        float leftOffset = width * startXPercent;
        float bottomOffset = height * endYPercent;

        int textWidth = tipText.getMeasuredWidth();
        int textHeight = tipText.getMeasuredHeight();

        // Centres the tip horizontally on the point's x position inside the plot area.
        int leftPos = (int) (leftOffset + (width * endXPercent - leftOffset) * waterStateData.timePercent) - textWidth / 2;
        // Puts the tip's bottom edge two dot radii above the point.
        int topPos = (int) (bottomOffset - (bottomOffset - height * startYPercent) * waterStateData.valuePercent - curveDotr * 2 - textHeight);
        tipText.layout(leftPos, topPos, leftPos + textWidth, topPos + textHeight);
    }

    private GestureDetectorCompat mGestureDetector;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    private GestureDetector.OnGestureListener mGesListener = new GestureDetector.SimpleOnGestureListener() {
        // Returning true only when there are at least two points makes the detector follow the
        // rest of the gesture; with zero or one point, taps are ignored.
        @Override
        public boolean onDown(MotionEvent e) {
            return data.size() > 1;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Picks the nearest stored dot whose squared distance is below r²·90, which is a
            // radius of about 9.5 dot radii. For r = 6px the limit is 3240, about 57px. The strict
            // < means that on a tie the earlier index is kept.
            float downX = e.getX();
            float downY = e.getY();
            //拿按下的点到各点的距离计算
            float curDotr = curveDotr * curveDotr * 3 * 3 * 10;
            float distance = 0;
            int selectIdx = -1;
            float minDistance = Float.MAX_VALUE;
            WaterStateData waterStateData;
            for (int i = 0, len = data.size(); i < len; i++) {
                waterStateData = data.get(i);
                distance = getSquareDistance(waterStateData.dotX, waterStateData.dotY, downX, downY);
                if (distance < curDotr && distance < minDistance) {
                    selectIdx = i;
                    minDistance = distance;
                }
            }
            if (selectIdx != -1) {
                currentFocusDotIdx = selectIdx;
                // Only the tip moves, and onLayout does that, so the chart itself is not redrawn.
                requestLayout();
            }
            return selectIdx != -1;
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawYAxis(canvas);
        drawXAxis(canvas);

        // The axes are drawn even without data, and the series is drawn only when the view has a
        // width and the list has points.
        if (getWidth() > 0 && data.size() > 0) {
            if (useBarGraph) {
                drawHBar(canvas);
            } else {
                drawCurve(canvas);
            }
        }
    }

    /**
     * 画y 坐标轴
     * @param canvas
     */
    private void drawYAxis(Canvas canvas) {
        // Twenty tick slots are spaced evenly from the top of the plot down toward the x-axis.
        // Every fifth tick is thicker and labelled, at i = 0, 5, 10 and 15, with maxYValue times
        // 4/4, 3/4, 2/4 and 1/4; for 72 the labels are 72, 54, 36 and 18. The zero position is the
        // x-axis line itself.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        int width = getWidth();
        int height = getHeight();
        float startX = width * startXPercent;
        float startY = height * startYPercent;
        float endY = height * endYPercent;
        //4个刻度值
        int scaleSize = 20;
        float subY = (endY - startY) / scaleSize;
        float scaleEndX = startX - axisScaleHeight;
        paint.setTextSize(axisTextSize);
        // Measures the float text of maxYValue (such as "72.0"), and the labels are centred half
        // this width to the left of the tick.
        float textWidth = paint.measureText(String.valueOf(maxYValue));
        // This CENTER alignment is still set when drawXAxis runs next and centres its labels.
        paint.setTextAlign(Paint.Align.CENTER);
        int offset;
        float yPos;
        for (int i = 0; i < scaleSize; i++) {
            //宽度1表示普通刻度，宽度2表示大刻度
            offset = i % 5;
            if (offset == 0) {
                paint.setStrokeWidth(2f);
            } else {
                paint.setStrokeWidth(1f);
            }
            yPos = startY + i * subY;
            canvas.drawLine(scaleEndX, yPos, startX, yPos, paint);
            if (offset == 0) {
                String yValue = String.valueOf((int)(maxYValue * (4 - i / 5)/ 4.0f));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(yValue, scaleEndX - textWidth / 2, yPos - textYDelta, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        paint.setColor(Color.WHITE);
        int width = getWidth();
        int height = getHeight();
        float textWidth = paint.measureText("12月20日") / 2;
        float startX = width * startXPercent ;
        float endY = height * endYPercent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        // The axis line extends half a label width past each end of the plot so that the first and
        // last labels sit over it.
        canvas.drawLine(startX - textWidth, endY, endXPercent * width + textWidth, endY, paint);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startTime);
        SimpleDateFormat dsdf = new SimpleDateFormat("M月d", Locale.getDefault());
        SimpleDateFormat hsdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        float subX = width * 0.75f;
        //分成多少个时间段
        int size = (int) ((endTime - startTime) / (1000 * 3600 * 12));
        // One tick per 12 hours: with the default 48-hour window this gives 4 intervals and 5
        // ticks. The first tick is at startTime, and each later tick adds 12 hours to the calendar
        // and is labelled with its date above its time.
        subX = subX / size;
        float xPos;
        for (int i = 0; i < size + 1; i++) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            xPos = startX + i * subX;
            canvas.drawLine(xPos, endY, xPos, endY + axisScaleHeight, paint);

            if (i > 0) {
                c.add(Calendar.HOUR_OF_DAY, 12);
            }
            paint.setStyle(Paint.Style.FILL);
            String strInfoD =  dsdf.format(c.getTime());
            canvas.drawText(strInfoD, xPos, endY + axisScaleHeight * 0.5f + axisScaleHeight + textXDelta, paint);
            String strInfoH =  hsdf.format(c.getTime());
            canvas.drawText(strInfoH, xPos, endY + axisScaleHeight * 0.5f + axisScaleHeight + textXDelta + axisScaleHeight * 0.5f + textXDelta, paint);
        }
    }

    /**
     * Maps each point's fractions to pixels, saves them for hit testing, draws a dot and joins
     * each point to the previous one in list order.
     */
    private void drawCurve(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float startX = width * startXPercent ;
        float startY = height * startYPercent;
        float endX = width * endXPercent;
        float endY = height * endYPercent;

        float fx;
        float fy;
        int size = data.size();
        WaterStateData waterStateData;
        float lastX = -1, lastY = -1;
        for (int i = 0; i < size; i++) {
            waterStateData = data.get(i);
            fx = startX + (endX - startX) * waterStateData.timePercent;
            fy = endY - (endY - startY) * waterStateData.valuePercent;
            waterStateData.dotX = fx;
            waterStateData.dotY = fy;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(fx, fy, curveDotr, paint);
            // -1 marks the first point, which has no line coming into it.
            if (lastX != -1) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2f);
                canvas.drawLine(lastX, lastY, fx, fy, paint);
            }
            lastX = fx;
            lastY = fy;
        }
    }

    /**
     * Draws each point as a vertical line barStroke wide, from its value down to the x-axis.
     */
    private void drawHBar(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float startX = width * startXPercent ;
        float startY = height * startYPercent;
        float endX = width * endXPercent;
        float endY = height * endYPercent;

        float fx;
        float fy;
        int size = data.size();
        WaterStateData waterStateData;
        for (int i = 0; i < size; i++) {
            waterStateData = data.get(i);
            fx = startX + (endX - startX) * waterStateData.timePercent;
            fy = endY - (endY - startY) * waterStateData.valuePercent;
            waterStateData.dotX = fx;
            waterStateData.dotY = fy;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(barStroke);
            paint.setColor(Color.WHITE);
            canvas.drawLine(fx, fy, fx, endY, paint);
        }
    }

    /**
     * Returns the squared distance so that no square root is needed; callers compare it with a
     * squared radius.
     */
    private float getSquareDistance(float x1, float y1, float x2, float y2) {
        float deltaX = x1 - x2;
        float deltaY = y1 - y2;
        return deltaX * deltaX + deltaY * deltaY;
    }
}
