/*
 * A ListView meant to sit inside a MyScrollView: it measures tall enough to lay out every item,
 * and it coordinates touch handling with the parent so the list scrolls first and hands the
 * gesture back at its ends. setParent must be called before any touch reaches the list, since
 * setParentScrollAble dereferences mParent.
 */
package com.ixbevo.xianmlog.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 解决ListView 在 ScrollView中显示不全的问题
 */

public class WrapContentListView extends ListView {

    private MyScrollView mParent;
    private float mDownY;

    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParent(MyScrollView parent) {
        mParent = parent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit lets the list size itself to all its items instead of one
        // screen; the value is shifted right by two because the top two bits of a measure spec
        // hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking the touch stops the parent from intercepting, so the list scrolls on its
                // own.
                setParentScrollAble(false);
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture lets the parent intercept again.
                setParentScrollAble(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Control goes back to the parent only when dragging down at the top or up at the
                // bottom, measured from the down position.
                if (isListViewReachTop() && ev.getY() - mDownY > 0) {
                    setParentScrollAble(true);
                } else if (isListViewReachBottom() && ev.getY() - mDownY < 0) {
                    setParentScrollAble(true);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        mParent.requestDisallowInterceptTouchEvent(!flag);
    }

    public boolean isListViewReachTop() {
        boolean result = false;
        if (getFirstVisiblePosition() == 0) {
            final View topChildView = getChildAt(0);
            result = topChildView != null && topChildView.getTop() == 0;
        }
        return result;
    }

    public boolean isListViewReachBottom() {
        boolean result = false;
        if ((getLastVisiblePosition() == (getCount() - 1))) {
            // Converts the adapter position to a child index, since only visible rows are
            // children.
            final View bottomChildView = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            result = bottomChildView != null && getHeight() >= bottomChildView.getBottom();
        }
        return result;
    }
}
