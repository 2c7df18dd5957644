/*
 * Paints a linear color gradient and then draws a wrapped Drawable over it, shifted down by
 * scrollY. The gradient rectangle keeps the given width and the screen height, while setScrollY
 * moves only the wrapped drawable and requests a redraw.
 */
package com.ixbevo.xianmlog.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.ixbevo.xianmlog.mlog.Mlog;
import com.phychan.mylibrary.util.UiUtils;

public class WeatherBgDrawable extends Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ;
    private Drawable mDrawable;

    private int width, tHeight;
    private int scrollY = 0;

    public WeatherBgDrawable(Drawable drawable, int startColor, int endColor, int width, int height, int tHeight, int scrollY) {
        // The gradient runs from the top-left corner to (width, tHeight) using the tHeight
        // argument; beyond that point CLAMP continues endColor.
        Shader mShader = new LinearGradient(0, 0, width, tHeight, startColor, endColor, Shader.TileMode.CLAMP);
        this.mDrawable = drawable;
        mDrawable.getIntrinsicHeight();
        mDrawable.getIntrinsicWidth();
        // The wrapped drawable gets its bounds of width by height once here; draw only translates
        // it.
        mDrawable.setBounds(0, 0, width, height);

        Log.e("tHeimDrawableght", "" + height);
        Log.e("tHeimDrawableght", "" + UiUtils.getScreenHeight(Mlog.getInstance()));
        this.width = width;
        // The field takes the screen height, not the tHeight argument, so the painted rectangle
        // covers the screen height.
        this.tHeight = UiUtils.getScreenHeight(Mlog.getInstance());
        Log.e("tHeight", "" + this.tHeight);
        this.scrollY = scrollY;
        Log.e("ScrollY1", "" + this.scrollY);
        paint.setShader(mShader);
        //告诉系统需要重新绘制出来
        invalidateSelf();
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
        Log.e("ScrollY3", "" + this.scrollY);
        //告诉系统需要重新绘制出来
        invalidateSelf();
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {

    }

    public void setColorFilter(ColorFilter colorFilter) {

    }

    public void draw(Canvas canvas) {
        // The gradient is painted first so the wrapped drawable covers it.
        canvas.drawRect(0, 0, width, tHeight, paint);

        Log.e("ScrollY2", "" + scrollY);
        // save and restore keep the scroll translation from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(0, scrollY);
        mDrawable.draw(canvas);
        canvas.restore();
    }


}
