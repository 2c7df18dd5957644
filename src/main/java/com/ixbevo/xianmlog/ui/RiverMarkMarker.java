/*
 * Renders a marker image with the given icon on the left, vertically centred, and to its right a
 * light box with a red border holding two lines of grey text. The constructor fixes the text size
 * and spacing from dp values; buildBitmap sizes a new bitmap to fit the icon and the wider line,
 * and draw paints into it.
 */
package com.ixbevo.xianmlog.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.ixbevo.xianmlog.utils.Utility;

public class RiverMarkMarker {
    private Paint mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect rect=new Rect();
    private Paint.FontMetrics fm=new Paint.FontMetrics();
    private float lineTextHeight;
    private float textPadding;
    private float lineSpace;

    public RiverMarkMarker(Context context){
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(Utility.dip2px(context,13));
        mPaint.getFontMetrics(fm);
        lineTextHeight=fm.bottom-fm.top;
        textPadding= Utility.dip2px(context,5);
        lineSpace=Utility.dip2px(context,3);
    }

    public Bitmap buildBitmap(@NonNull Bitmap bitmap, @NonNull String line1, @NonNull String line2){
        float stWidth=Math.max(mPaint.measureText(line1),mPaint.measureText(line2));
        // Example: a 40 px icon, a 100 px widest line and 10 px padding give 40 + 100 + 30 = 170;
        // the box starts at 51 and the text at 61, ending at 161.
        int width= (int) (bitmap.getWidth()+stWidth+textPadding*3);
        int height= (int)(textPadding*2+lineTextHeight*2+lineSpace);
        // ARGB_4444 keeps an alpha channel, so pixels outside the icon and the box stay
        // transparent.
        Bitmap resultBitmap=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_4444);
        Canvas canvas=new Canvas(resultBitmap);
        draw(canvas,width,height,bitmap,line1,line2);
        return resultBitmap;
    }

    private void draw(Canvas canvas,int width,int height,Bitmap bitmap,String line1,String line2){
        canvas.drawBitmap(bitmap,0,(height-bitmap.getHeight())/2,null);
        int startX= (int) (bitmap.getWidth()+textPadding+1);
        rect.set(startX,1,width-1,height-1);
        // Colour and style are set again before each step, because the previous call left the
        // shared paint in its text state.
        mPaint.setColor(0xffcfeaf8);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect,mPaint);
        mPaint.setColor(0xfff84745);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        canvas.drawRect(rect,mPaint);
        mPaint.setColor(0xff666666);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // The first baseline sits one padding plus the full ascent-to-descent height down; the
        // second is one line height and lineSpace lower.
        float line1Y= textPadding+fm.descent-fm.ascent;
        float line2Y= line1Y+lineTextHeight+lineSpace;
        canvas.drawText(line1,startX+textPadding,line1Y,mPaint);
        canvas.drawText(line2,startX+textPadding,line2Y,mPaint);
    }
}
