/*
 * Draws a seven-day temperature band: setData stores the forecasts, finds the highest high and
 * lowest low, and requests a redraw, and onDraw maps days to evenly spaced x positions and
 * temperatures to y positions between those extremes. Highs run along the top and lows along the
 * bottom, each with a circle and a degree label, and one reused Path joins them into a closed
 * outline that is filled translucently.
 */
package com.ixbevo.xianmlog.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixbevo.xianmlog.data.WeekOverViewResultData;

import java.util.List;

/**
 * 显示一周趋势的view
 */

public class WeekTempView extends View{
    /**
     * Every draw call shares this paint, so color, alpha and style are set again before each
     * circle, label and fill.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<WeekOverViewResultData.ResultBean.DailyFcstsBean> mData;
    private float mTextSize;//显示温度大小
    private float mTextPadding;//显示文字和点的距离
    private int mTextRectHeight;//显示文字的区域高度
    private int mTextMaxColor;//最高温度颜色
    private int mTextMinColor;//最低温度颜色
    private int mCircleColor;//底部圆颜色
    private int mAreaColor;//边框区域颜色
    private float mAreaPadding;//边框距离左右两边内边距
    private float mCircleR;//底部小圆半径
    /**
     * Highest high and lowest low, computed in setData; they bound the vertical scale.
     */
    private int mMaxTemp;
    private int mMinTemp;
    private Path mPath=new Path();

    public WeekTempView(Context context) {
        super(context);
        init(context,null);
    }

    public WeekTempView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public WeekTempView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @TargetApi(21)
    public WeekTempView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    /**
     * Sizes are dp values times the display density, e.g. at density 2 the text band is (int)33.4
     * = 33 px. Center alignment makes drawText's x the middle of each label.
     */
    private void init(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        mTextRectHeight = (int) (16.7f*density);
        mTextSize=11.7f*density;
        mTextMaxColor=0xFFF6CC28;
        mTextMinColor=0xFF0ECAF8;
        mCircleColor=0x80FFFFFF;
        mAreaColor=0x22FFFFFF;
        mAreaPadding=6.25f*density;
        mCircleR=3.75f*density;
        mTextPadding=3*density;

        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<WeekOverViewResultData.ResultBean.DailyFcstsBean> dailyFcstsBeans){
        mData = dailyFcstsBeans;
        if(mData == null){
            postInvalidate();
            return;
        }
        // Start at the opposite extremes so the first entry replaces both.
        mMinTemp = Integer.MAX_VALUE;
        mMaxTemp = Integer.MIN_VALUE;
        for(WeekOverViewResultData.ResultBean.DailyFcstsBean dailyFcstsBean : dailyFcstsBeans){
            int high = dailyFcstsBean.getHigh();
            int low = dailyFcstsBean.getLow();
            if(low<mMinTemp){
                mMinTemp = low;
            }
            if(high > mMaxTemp){
                mMaxTemp = high;
            }
        }
        postInvalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Needs a laid-out view and exactly seven days, since the loops below index 0 to 6
        // directly.
        if(getWidth()<=0||mData==null||mData.size()!=7){
            return;
        }
        // Example: width 700, no padding and mAreaPadding 12.5 give (700 - 25) / 6 = 112.5 px
        // between days. Height 200 with a 33 px band at top and bottom leaves 134 px, so max 30
        // and min 20 give 13.4 px per degree; equal extremes use 134 itself to avoid dividing by
        // zero.
        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        //7天点横坐标间距
        float perScreenScale = (width-mAreaPadding*2-paddingLeft-paddingRight)/6;
        //点纵坐标比例尺
        float perPointScaler = mMaxTemp==mMinTemp?height-mTextRectHeight*2:(height-mTextRectHeight*2)/(float)(mMaxTemp-mMinTemp);
        mPath.reset();
        for (int i = 0;i<7;i++){
            WeekOverViewResultData.ResultBean.DailyFcstsBean dailyFcstsBean = mData.get(i);
            float x = mAreaPadding+paddingLeft+perScreenScale*i;
            // With those numbers, a high of 25 lands at 33 + 5 * 13.4 = 100.
            float y = mTextRectHeight+(mMaxTemp-dailyFcstsBean.getHigh())*perPointScaler;
            mPaint.setColor(mCircleColor);
            // Day 0 is drawn faded; setAlpha after setColor overrides the color's own alpha.
            mPaint.setAlpha(i==0?60:128);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x,y,mCircleR,mPaint);
            if(i==0){
                mPath.moveTo(x,y);
            }else {
                mPath.lineTo(x, y);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTextMaxColor);
            mPaint.setAlpha(i==0?60:255);
            canvas.drawText(String.valueOf(dailyFcstsBean.getHigh())+"°",x,y-mTextPadding-mCircleR,mPaint);
        }
        // Lows run right to left, so the path continues from day 6's high to day 6's low and back,
        // closing without crossing itself.
        for (int i = 6;i>=0;i--){
            WeekOverViewResultData.ResultBean.DailyFcstsBean dailyFcstsBean = mData.get(i);
            float x = mAreaPadding+paddingLeft+perScreenScale*i;
            float y = height-mTextRectHeight-(dailyFcstsBean.getLow()-mMinTemp)*perPointScaler;
            mPaint.setColor(mCircleColor);
            mPaint.setAlpha(i==0?60:128);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x,y,mCircleR,mPaint);
            mPath.lineTo(x,y);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mTextMinColor);
            mPaint.setAlpha(i==0?60:255);
            canvas.drawText(String.valueOf(dailyFcstsBean.getLow())+"°",x,y+mTextSize+mTextPadding,mPaint);
        }
        //填充高低温之间的区域
        mPath.close();
        mPaint.setColor(mAreaColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mPath,mPaint);
    }
}
