/*
 * Base activity that records every created instance in a static list, adding in onCreate and
 * removing in onDestroy, so static helpers can reach the most recent one or finish groups of them.
 * It reports resume and pause to Umeng analytics, tracks stop and destroy flags, and owns a
 * CompositeSubscription that is released in onDestroy. addSubscription therefore only works
 * between onCreate and onDestroy.
 */
package com.ixbevo.xianmlog.mlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.ixbevo.xianmlog.utils.LogUtil;
import com.ixbevo.xianmlog.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 该MyBaseActivity 为纯数据处理与逻辑控制的Activity
 */
public class MyBaseActivity extends AppCompatActivity {

    // 所有已启动Activity的堆栈
    private static LinkedList<Activity> mActivityStack = new LinkedList<Activity>();
    // Log 帮助类
    LogUtil log = new LogUtil();

    // 当前界面是否已经不可见(onStart、onStop会改变)
    private boolean mIsStop = false;
    // 当前Activity是否已经销毁(onDestroy会改变)
    private boolean mIsDestroyed = false;
    // 创建统一本activity内统一管理的订阅者集合
    private CompositeSubscription subscriptions;

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟sdk统计activity界面
        MobclickAgent.onResume(this);

    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Any toolbar set here gets the up arrow; onOptionsItemSelected turns that home tap into
        // onBackPressed.
        final ActionBar ab = getSupportActionBar();
        if (ab == null) {
            return;
        }
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void setTitle(CharSequence title) {
        // With no action bar the title is silently dropped; super.setTitle is never called, so the
        // window title is not set either.
        if (getSupportActionBar() == null)
            return;

        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 界面重新可见
        mIsStop = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟sdk页面退出，记录时间
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStop = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, so calling addSubscription before onCreate would hit a null field.
        subscriptions = new CompositeSubscription();
        mIsDestroyed = false;
        // addToTask removes before adding, so an activity appears at most once and moves to the
        // end of the list.
        addToTask(this);
    }


    @Override
    protected void onDestroy() {
        mIsDestroyed = true;
        removeFromTask(this);

        // RxJava 1 CompositeSubscription stays unsubscribed; anything added after this point is
        // unsubscribed immediately.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    protected void addSubscription(Subscription s) {
        this.subscriptions.add(s);
    }

    public static Activity getTopActivity() {
        // Returns the most recently created instance still in the list, not necessarily the
        // visible one; getLast throws NoSuchElementException when the list is empty.
        return mActivityStack.getLast();
    }

    public static synchronized void addToTask(Activity activity) {
        mActivityStack.remove(activity);
        mActivityStack.add(activity);
    }

    public static int getTaskActivities() {
        return mActivityStack.size();
    }

    public boolean hasActivity(String activityName) {
        // Matches a substring of the list's toString, which joins each activity's own toString, so
        // a short name can match any activity whose text contains it.
        return mActivityStack.toString().contains(activityName);
    }

    public static synchronized void removeFromTask(Activity activity) {
        mActivityStack.remove(activity);
    }

    public static synchronized void clearTaskExceptMain() {
        // finish only schedules destruction; each entry leaves the list later in its own
        // onDestroy, so the loop does not change the list while iterating.
        for (Activity activity : mActivityStack) {
            // Instances of MainActivityMy, including subclasses, are kept alive.
            if (activity instanceof MainActivityMy) {
                // NOTHING TO DO
            } else {
                activity.finish();
            }
        }
    }

    public static synchronized void clearTask() {
        for (Activity activity : mActivityStack) {
            activity.finish();
        }
    }

    public static synchronized void clearTaskExcept(Activity except) {
        for (Activity activity : mActivityStack) {
            if (activity != except) {
                activity.finish();
            }
        }
    }

    /**
     * 退出APP
     */
    protected void exit() {
        for (int i = 0; i < mActivityStack.size(); i++) {
            log.v("finish activity:" + mActivityStack.get(i).getClass().getName());
            mActivityStack.get(i).finish();
        }
    }

    /**
     * 判断当前是否处于不可见状态
     */
    public boolean isStop() {
        return mIsStop;
    }

    /**
     * 判断当前Activity是否处于销毁状态
     */
    @Override
    public boolean isDestroyed() {
        // Also reports true once the activity is finishing, earlier than the platform's
        // isDestroyed would.
        return mIsDestroyed || isFinishing();
    }

    /**
     * 显示Toast前先判断文本是否为空
     */
    protected void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast
     */
    protected void showToast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断网络是否连接
     */
    protected boolean isNetConnected() {
        if (Utility.isNetworkConnected(this)) {
            return true;
        }
        return false;
    }

    /**
     * @作用 获得当前activity
     */
    public MyBaseActivity getActivity() {
        return MyBaseActivity.this;
    }

    /**
     * @作用 获得当前context
     */
    public Context getContext() {
        return MyBaseActivity.this;
    }
}
