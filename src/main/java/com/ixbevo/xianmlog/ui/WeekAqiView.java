/*
 * Draws a seven-day air-quality strip. setData stores the daily list and records its lowest and
 * highest AQI; onDraw gives each of seven equal columns a rounded bar whose height is scaled
 * between a minimum and a maximum dp height by that range. The AQI value is drawn above each bar
 * and the day's tip text at the bottom. Nothing is drawn until the view has a width and exactly
 * seven entries, and the first column is faded.
 */
package com.ixbevo.xianmlog.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ixbevo.xianmlog.data.WeekOverViewResultData;

import java.util.List;

public class WeekAqiView extends View {

    private static final String TAG = "WeekAqiView";
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<WeekOverViewResultData.ResultBean.DailyFcstsBean> mData;
    private int mMinAqi;
    private int mMaxAqi;
    private float mBottomPadding;
    private int mTextRectHeight;
    /**
     * Half the bar width, also used as the corner radius so the bar ends are fully rounded.
     */
    private float mHalfAreaWidth;
    private float mAreaMaxHeight;
    private float mAreaMinHeight;

    private float mTextPadding;

    public WeekAqiView(Context context) {
        super(context);
        init(context, null);
    }

    public WeekAqiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WeekAqiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WeekAqiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {

        float density = context.getResources().getDisplayMetrics().density;
        mTextRectHeight = (int) (14.2f * density);
        mHalfAreaWidth = (8.3f * density) / 2;
        mTextPadding = (5f * density);
        mAreaMinHeight = (15.8f * density);
        mAreaMaxHeight = (55.9f * density);
        mBottomPadding =density*5.7f;


        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(11.7f * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A null list only triggers a redraw, which then draws nothing; otherwise the minimum and
     * maximum AQI found here drive the bar heights in onDraw.
     */
    public void setData(List<WeekOverViewResultData.ResultBean.DailyFcstsBean> data) {
        mData = data;
        if (mData == null) {
            postInvalidate();
            return;
        }

        int minAqi = Integer.MAX_VALUE;
        int maxAqi = Integer.MIN_VALUE;
        for (WeekOverViewResultData.ResultBean.DailyFcstsBean aqiBean : data) {
            int aqi = aqiBean.getAqi();
            if(aqi < minAqi){
                minAqi = aqi;
            }
            if(aqi > maxAqi){
                maxAqi = aqi;
            }
        }

        mMinAqi = minAqi;
        mMaxAqi = maxAqi;
        postInvalidate();
    }


   RectF mRect = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        //一进来还没数据，和没宽度的情况下，直接返回
        if (getWidth() <= 0 ||  mData == null || mData.size() != 7) return;

        int TYPE_COUNT = 7;

        int width = getWidth();
        int height = getHeight();
        // Integer division leaves any remainder of the width unused on the right.
        int nItemWidth = width / TYPE_COUNT;

        float halfItem = nItemWidth / 2f;
        //图形最小高度+百分比*（图形最大高度-图形最小高度）

        float aqiDiffPerDp = 0f;
        // When every AQI is equal, aqi - mMinAqi is 0, so each bar gets the minimum height
        // whatever this factor is.
        if(mMaxAqi == mMinAqi){
            aqiDiffPerDp = mAreaMinHeight;
        }else {
            // For example, with AQI from 40 to 140, each unit adds 40.1dp / 100; AQI 90 gives 15.8
            // + 50 * 0.401 = 35.85dp.
            aqiDiffPerDp = (mAreaMaxHeight-mAreaMinHeight) / (mMaxAqi-mMinAqi);
        }

        // Bars grow upward from this line, which sits above the bottom text box and its padding.
        float Y = height - mTextRectHeight - mBottomPadding;//提示文字盒子的顶部

        for (int i = 0; i < TYPE_COUNT; i++) {

            WeekOverViewResultData.ResultBean.DailyFcstsBean dailyFcstsBean = mData.get(i);
            int aqi = dailyFcstsBean.getAqi();
            float x = halfItem + nItemWidth * i;
            float areaHeight = mAreaMinHeight+(aqi-mMinAqi)*aqiDiffPerDp;

            // The first day is drawn at alpha 60 of 255; the others are fully opaque.
            mPaint.setAlpha(i==0 ? 60: 255);

            try {
                //空气图形
                mRect.set(x-mHalfAreaWidth,Y-areaHeight,x+mHalfAreaWidth,Y);
                canvas.drawRoundRect(mRect,mHalfAreaWidth,mHalfAreaWidth,mPaint);

                //提示文字
                canvas.drawText(dailyFcstsBean.getTip_aqi(),x,height-5,mPaint);
                //aqi值
                canvas.drawText(String.valueOf(aqi),x,Y-areaHeight-mTextPadding,mPaint);
            } catch (Exception e) {
                // A failure on one day is logged and the loop carries on with the remaining days.
                Log.e(TAG, e.toString());
            }
        }
    }
}
