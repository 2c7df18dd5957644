/*
 * A horizontal scroll view that reports every scroll-position change to one optional listener,
 * after the base class has handled the change.
 */
package com.ixbevo.xianmlog.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class HScrollView extends HorizontalScrollView {
    private OnScrollChangeListener mListener;

    public HScrollView(Context context) {
        super(context);
    }

    public HScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        // Replaces any earlier listener; null turns reporting off.
        mListener = listener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The base class runs first, so the listener sees the position already applied.
        if (mListener != null)
            mListener.onScrollChange(this, l, t, oldl, oldt);
    }

    /**
     * Receives the scrolling view, then its new left and top offsets, then the old ones.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(View view, int l, int t, int ol, int ot);
    }

}
