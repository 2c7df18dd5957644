/*
 * A ScrollView that reports every scroll position change to one optional listener and never
 * scrolls by itself to bring a child rectangle on screen.
 */
package com.ixbevo.xianmlog.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    /**
     * Null means no callback; setOnScrollChangedListener replaces any earlier listener.
     */
    private OnScrollChangedListener onScrollChangedListener = null;

    public MyScrollView(Context context) {
        super(context);
    }
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs after the superclass update and receives the new offsets, then the old
        // ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    /**
     * 滚动的回调接口
     */
    public interface OnScrollChangedListener {
        /**
         * 回调方法，返回MyScrollView当前和之前的滚动位置
         */
        public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
