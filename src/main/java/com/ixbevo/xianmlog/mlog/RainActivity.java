/*
 * A rain information screen titled "雨情". Its layout comes from getContentViewId, and init only
 * sets the title text.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;

import com.ixbevo.xianmlog.R;
import com.phychan.mylibrary.base.BaseActivity;

public class RainActivity extends BaseActivity {

    /**
     * Static launcher so callers need no Intent of their own; it adds no extras or flags.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, RainActivity.class));
    }

    @Override
    protected void init() {
        setTitleText("雨情");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_rain;
    }
}
