/*
 * An HScrollView that takes every touch gesture for itself, so its child views never receive touch
 * events.
 */
package com.ixbevo.xianmlog.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyHScrollView extends HScrollView {
    public MyHScrollView(Context context) {
        super(context);
    }
    public MyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning true for every event, including the first down, routes the whole gesture to this
     * view's onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
