/*
 * A ScrollView that passes each scroll position change to one optional ScrollListener after the
 * base class has handled it. The listener sits in a single field, so setting a new one replaces
 * the old one and null stops the reports.
 */
package com.ixbevo.xianmlog.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MlogScrollView extends ScrollView {

    private ScrollListener mScrollListener;

    public MlogScrollView(Context context) {
        super(context);
    }

    public MlogScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MlogScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This four-argument constructor exists only from Lollipop, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MlogScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ScrollListener getScrollListener() {
        return mScrollListener;
    }

    public void setScrollListener(ScrollListener listener) {
        this.mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the view's own scroll handling is done before the listener hears of
        // it. l and t are the new horizontal and vertical offsets, and oldl and oldt are the
        // previous ones.
        super.onScrollChanged(l, t, oldl, oldt);

        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {

        public void onScrollChanged(int l, int t, int oldl, int oldt);

    }
}
