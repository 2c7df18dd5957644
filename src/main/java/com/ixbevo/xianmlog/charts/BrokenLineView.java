/*
 * Draws a line chart of values on a fixed 0 to 100 scale and reports taps on its points. onDraw
 * goes through drawData(Canvas) to drawBackground, which paints a dashed grid and the Y labels.
 * Once beans exist, it then draws base lines, ticks, the last six beans as joined dots, and X
 * labels for the first seven beans at most. Each drawn dot's center is written back into its bean,
 * and onTouchEvent hit-tests those stored centers, so a tap matches what the latest draw placed.
 * Column width comes from the width cached in onMeasure, split into sevenths.
 */
package com.ixbevo.xianmlog.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixbevo.xianmlog.R;
import com.phychan.mylibrary.util.UiUtils;

import java.util.ArrayList;

public class BrokenLineView extends View {

    public final static String TAG = "BrokenLineView";
    private int mViewHeight;
    private int mViewWidth;
    private Paint line_paint;//坐标线条画笔
    private Paint circle_paint;//节点小圆画笔
    private Paint circle_big_paint;//节点大圆画笔
    private Paint imaginary_line_paint;//虚线画笔
    private Paint text_paintY;//Y轴文字
    private TextPaint text_paintX;//X轴文字（x轴文字需要换行）
    // Y轴刻度值
    private ArrayList<Integer> YAxisList = new ArrayList<>();
    // X轴数据封装
    private ArrayList<BrokenLineBean> brokenLineBeanArrayList = new ArrayList<>();
    // 触摸监听距离
    private float touchDistance = UiUtils.dipToPxFloat(getContext(),15);

    private OnChartClickListener onChartClickListener;
    //y轴绘制区域的最大高度（像素）
    private int plotHeight;

    public ArrayList<BrokenLineBean> getBrokenLineBeanArrayList() {
        return brokenLineBeanArrayList;
    }

    public void setBrokenLineBeanArrayList(ArrayList<BrokenLineBean> brokenLineBeanArrayList) {
        // Keeps the caller's list itself, and drawing writes coordinates into its beans; the
        // setter does not redraw, drawData() requests that.
        this.brokenLineBeanArrayList = brokenLineBeanArrayList;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cached sizes feed getViewWidth and the axis lengths in drawBackground.
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
    }

    public BrokenLineView(Context context) {
        super(context);
        init();
    }

    public BrokenLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * plotHeight is 40dp × 5 = 200dp, the height the values 100 down to 0 span. At density 2 that is
     * 400px.
     */
    private void init(){
        //设置y轴绘制区域的最大高度
        plotHeight = UiUtils.dipToPx(getContext(),40)*5;

        // 初始化虚线
        imaginary_line_paint = new Paint();
        imaginary_line_paint.setColor(ContextCompat.getColor(getContext(), R.color.charts_gray));
        imaginary_line_paint.setStyle(Paint.Style.STROKE);
        imaginary_line_paint.setAntiAlias(true);
        imaginary_line_paint.setStrokeWidth(UiUtils.dipToPx(getContext(),1));
        // 文字
        text_paintY = new Paint();
        text_paintY.setColor(ContextCompat.getColor(getContext(), R.color.black));
        text_paintY.setTextSize(UiUtils.dipToPx(getContext(),12));
        text_paintY.setAntiAlias(true);
        text_paintY.setStyle(Paint.Style.FILL);
        text_paintY.setTextAlign(Paint.Align.LEFT);

        text_paintX = new TextPaint();
        text_paintX.setColor(Color.BLACK);
        text_paintX.setTextAlign(Paint.Align.CENTER);
        text_paintX.setTextSize(UiUtils.dipToPx(getContext(),12));

        // Y轴的数值
        YAxisList.add(100);
        YAxisList.add(80);
        YAxisList.add(60);
        YAxisList.add(40);
        YAxisList.add(20);
        YAxisList.add(0);
        //小圆点
        circle_paint = new Paint();
        circle_paint.setAntiAlias(true);
        circle_paint.setColor(ContextCompat.getColor(getContext(), R.color.charts_blue));
        circle_paint.setStyle(Paint.Style.FILL);
        circle_paint.setStrokeWidth(UiUtils.dipToPx(getContext(),5));

        //大圆点
        circle_big_paint = new Paint();
        circle_big_paint.setAntiAlias(true);
        circle_big_paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        circle_big_paint.setStyle(Paint.Style.FILL);
        circle_big_paint.setStrokeWidth(UiUtils.dipToPx(getContext(), 5));

        //线条
        line_paint = new Paint();
        line_paint.setAntiAlias(true);
        line_paint.setStyle(Paint.Style.STROKE);
        line_paint.setStrokeWidth(UiUtils.dipToPx(getContext(), 1));
        line_paint.setColor(ContextCompat.getColor(getContext(),R.color.blue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //数据与背景
        drawData(canvas);
    }

    private void drawData(Canvas canvas) {
        //绘制背景
        drawBackground(canvas);
    }

    private float getViewWidth(){
        // Integer division gives one seventh of the width less 6dp, one chart column: a width of
        // 700px at density 2 gives 100 − 12 = 88px.
        return mViewWidth/7-UiUtils.dipToPx(getContext(),6);
    }

    /**
     * 绘制背景
     */
    public void drawBackground(Canvas canvas) {

        //绘制横向网格线（虚线）
        for (int i = 0; i <= 10; i++) {
            // Eleven dashed lines at 20dp steps, from 0 to 200dp, running from x=80px to one
            // column width; the dash effect set here stays on imaginary_line_paint for the axis
            // and tick paths below.
            Path path = new Path();
            path.moveTo(80, UiUtils.dipToPx(getContext(),20) * (i));
            path.lineTo(getViewWidth(),UiUtils.dipToPx(getContext(),20) * (i));
            int height = UiUtils.dipToPx(getContext(),3);
            imaginary_line_paint.setPathEffect(new DashPathEffect(new float[]{height, height, height, height}, 1));
            canvas.drawPath(path, imaginary_line_paint);
        }

        //绘制Y轴数字
        for (int i = 0; i < YAxisList.size(); i++) {
            // Six labels 40dp apart from a 25dp baseline, so 100 sits at 25dp and 0 at 225dp, the
            // same heights getY gives those values.
            canvas.drawText(String.valueOf(YAxisList.get(i)), 0, UiUtils.dipToPx(getContext(),40) * (i)+UiUtils.dipToPx(getContext(),25), text_paintY);
        }

        // getY(0) reads the first bean, so the rest is drawn only once there is data.
        if (getBrokenLineBeanArrayList().isEmpty()) {
            return;
        }
        Path path = new Path();
        // The horizontal base line runs at the first bean's plotted height, from the first column
        // to the right edge; the vertical one stands at one column width, from the top down to
        // 60dp above the bottom.
        path.moveTo(getViewWidth(),getY(0));
        path.lineTo(mViewWidth,getY(0));
        canvas.drawPath(path, imaginary_line_paint);
        path.moveTo(getViewWidth(),0);
        path.lineTo(getViewWidth(),mViewHeight-UiUtils.dipToPx(getContext(),60));
        canvas.drawPath(path, imaginary_line_paint);



        // Ticks 10dp long hang below that base line at columns two to seven, getX(1) to getX(6).
        for (int i = 1; i < 7; i++) {
            path =new Path();
            path.moveTo(getX(i),getY(0));
            path.lineTo(getX(i),getY(0)+UiUtils.dipToPx(getContext(),10));
            canvas.drawPath(path, imaginary_line_paint);
        }


        // Starting at max(0, size−6) plots at most the last six beans: with nine beans i runs 3 to
        // 8, with four it runs 0 to 3. Each point's Y uses the same formula as getY.
        for (int i = Math.max(0,getBrokenLineBeanArrayList().size()-6); i < getBrokenLineBeanArrayList().size(); i++) {
            float coordinateX = (i + 1)*getViewWidth();
            float coordinateY = plotHeight - plotHeight * getBrokenLineBeanArrayList().get(i).getYAxis() / 100.0F + UiUtils.dipToPx(getContext(),25);
            // A line joins each dot to the next one; the last dot has none.
            if (i<6 && i + 1 < getBrokenLineBeanArrayList().size()){
                path = new Path();
                path.moveTo(coordinateX, coordinateY);
                // getX and getY for i+1 give the next dot's center before that dot is drawn.
                path.lineTo(getX(i+1), getY(i+1));
                canvas.drawPath(path, line_paint);
            }
            // These stored centers are what onTouchEvent matches; beans skipped by the start index
            // are not updated here.
            getBrokenLineBeanArrayList().get(i).setCoordinateX(coordinateX);
            getBrokenLineBeanArrayList().get(i).setCoordinateY(coordinateY);
            // Drawing the 6dp circle first leaves a 2dp rim of circle_big_paint around the 4dp
            // circle_paint dot.
            canvas.drawCircle(coordinateX, coordinateY, UiUtils.dipToPx(getContext(),6), circle_big_paint);
            canvas.drawCircle(coordinateX, coordinateY, UiUtils.dipToPx(getContext(),4), circle_paint);
        }
        if (getBrokenLineBeanArrayList()!=null&&getBrokenLineBeanArrayList().size()>0){
            // Labels use the first seven beans at most, while dots use the last six; with six
            // beans or fewer both cover the same indices.
            int minSize = Math.min(7,getBrokenLineBeanArrayList().size());
            int height = mViewWidth/7-UiUtils.dipToPx(getContext(),6);
            for (int i = 0; i < minSize; i++) {
                // StaticLayout wraps each name within 300px; save and restore stop each translate,
                // to column i+1 and 240dp down, from adding to the next.
                StaticLayout staticLayout = new StaticLayout(getBrokenLineBeanArrayList().get(i).getXName(), text_paintX, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                canvas.save();
                canvas.translate((i+1)*height,UiUtils.dipToPx(getContext(),40)*6);
                staticLayout.draw(canvas);
                canvas.restore();
            }
        }
    }

    public float getX(int i){
        // Puts bean i in column i+1, leaving the first column to the Y labels drawn at x=0.
        return (i + 1)*getViewWidth();
    }

    public float getY(int i){
        // Maps 0 to 100 onto plotHeight below a 25dp top offset: 100 gives 25dp and 0 gives 225dp.
        // It reads bean i, so i must be below the list size.
        return  plotHeight - plotHeight * getBrokenLineBeanArrayList().get(i).getYAxis() / 100.0F + UiUtils.dipToPx(getContext(),25);
    }

    /**
     * 开始绘制数据
     */
    public void drawData() {
        // Only schedules a redraw; the drawing itself happens in onDraw.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is hit-tested, but true is returned for every event, so the view keeps
        // receiving the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float touchX = event.getX();
            float touchY = event.getY();

            int index = -1;
            for (int i = 0; i < getBrokenLineBeanArrayList().size(); i++) {
                // A hit needs both offsets within touchDistance: at density 2 that is 30px, so a
                // dot at (176,200) matches a touch at (190,220), with offsets −14 and −20. The
                // first matching bean in list order wins.
                if (getBrokenLineBeanArrayList().get(i).getCoordinateX() - touchX >= -touchDistance && getBrokenLineBeanArrayList().get(i).getCoordinateX() - touchX <= touchDistance && getBrokenLineBeanArrayList().get(i).getCoordinateY() - touchY >= -touchDistance && getBrokenLineBeanArrayList().get(i).getCoordinateY() - touchY <= touchDistance) {
                    index = i;
                    break;
                }
            }

            // There is no callback without a listener or a hit; otherwise the listener gets the
            // bean and the center stored at the last draw.
            if (onChartClickListener != null && index != -1)
                onChartClickListener.onClick(getBrokenLineBeanArrayList().get(index), getBrokenLineBeanArrayList().get(index).getCoordinateX(), getBrokenLineBeanArrayList().get(index).getCoordinateY());
            return true;
        }

        return true;
    }

    public void setOnChartClickListener(OnChartClickListener onChartClickListener) {
        this.onChartClickListener = onChartClickListener;
    }

    /**
     * 点击事件
     */
    public interface OnChartClickListener {
        /**
         * Receives the tapped bean and its drawn center in view pixels.
         */
        void onClick(BrokenLineBean data, float rectX, float rectY);
    }
}
