/*
 * Screen showing the activity_water layout under the title "水情"; start launches it.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;

import com.ixbevo.xianmlog.R;
import com.phychan.mylibrary.base.BaseActivity;

/**
 * 水情
 */

public class WaterActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_water;
    }

    public static void start(Context context){
        context.startActivity(new Intent(context,WaterActivity.class));
    }

    @Override
    protected void init() {
        setTitleText("水情");
    }
}
