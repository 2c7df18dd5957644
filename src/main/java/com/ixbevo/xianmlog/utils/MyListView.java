/*
 * A ListView whose measured height covers all of its rows rather than the height its parent
 * offers.
 */
package com.ixbevo.xianmlog.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {


    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MyListView(Context context) {
        super(context);
    }


    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // AT_MOST with a very large size makes ListView measure and sum every child's height; the
        // size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
        int yspec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

                MeasureSpec.AT_MOST
        );

        super.onMeasure(widthMeasureSpec, yspec);

    }
}
