/*
 * Controls four push notification switches. Each switch's state is stored as an int under "s1" to
 * "s4" in private preferences named after TAG, and a missing key counts as 1, shown as on. A tap
 * sends the opposite of the stored value to the server together with the XG push token, and the
 * new value is saved only after the server replies. If the request fails, the checkboxes are
 * reloaded from the preferences. The screen also opens the push records screen and closes through
 * layout_left.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.UploadLocInfo;
import com.tencent.android.tpush.XGPushConfig;

import rx.Subscriber;

public class PushSettingsActivityMy extends MyBaseActivity implements View.OnClickListener {

    private static final String TAG = "PushSettingsActivityMy";

    /**
     * Both are set in initView before refreshSwitches reads from them, so nothing may touch them
     * before onCreate.
     */
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    /**
     * A CheckBox flips its own checked state before onClick runs, so the box shows the requested
     * state while the request is still pending.
     */
    private CheckBox mSwitchZaowan, mSwitchWeek, mSwitchWarning, mSwitchNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_settings);

        initView();
    }

    private void initView() {
        mSp = getSharedPreferences(TAG, Context.MODE_PRIVATE);
        mEditor = mSp.edit();

        findViewById(R.id.push_records).setOnClickListener(this);
        mSwitchZaowan = (CheckBox) findViewById(R.id.push_zaowan_switch);
        mSwitchZaowan.setOnClickListener(this);
        mSwitchWeek = (CheckBox) findViewById(R.id.push_week_switch);
        mSwitchWeek.setOnClickListener(this);
        mSwitchWarning = (CheckBox) findViewById(R.id.push_warning_switch);
        mSwitchWarning.setOnClickListener(this);
        mSwitchNight = (CheckBox) findViewById(R.id.push_night_switch);
        mSwitchNight.setOnClickListener(this);

        findViewById(R.id.layout_left).setOnClickListener(this);

        refreshSwitches();
    }

    /**
     * 刷新开关界面显示
     */
    private void refreshSwitches() {
        // Only a stored 1, or a missing key, shows as checked; any other stored number shows as
        // unchecked.
        if (mSp.getInt("s1", 1) == 1)
            mSwitchZaowan.setChecked(true);
        else
            mSwitchZaowan.setChecked(false);

        if (mSp.getInt("s2", 1) == 1)
            mSwitchWeek.setChecked(true);
        else
            mSwitchWeek.setChecked(false);

        if (mSp.getInt("s3", 1) == 1)
            mSwitchWarning.setChecked(true);
        else
            mSwitchWarning.setChecked(false);

        if (mSp.getInt("s4", 1) == 1)
            mSwitchNight.setChecked(true);
        else
            mSwitchNight.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.push_records:
                Intent intent = new Intent(this, PushRecordsActivityMy.class);
                // FLAG_ACTIVITY_NEW_TASK is set here, unlike startPushSettings, even though this
                // activity is the context starting it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // The numbers 1 to 4 passed to switchPush select both the preference key "s" + type
            // and which config argument is sent.
            case R.id.push_zaowan_switch:
                switchPush(1);
                break;
            case R.id.push_week_switch:
                switchPush(2);
                break;
            case R.id.push_warning_switch:
                switchPush(3);
                break;
            case R.id.push_night_switch:
                switchPush(4);
                break;
            case R.id.layout_left:
                finish();
                break;
        }
    }

    private void switchPush(final int type) {
        // The value sent is the inverse of the stored one, and is stored once the server accepts
        // it. If "s3" is absent it reads as 1, so state becomes 0; a stored 0 gives 1.
        final int state = mSp.getInt("s" + type, 1) == 0 ? 1 : 0;

        // Only the slot for this type gets a value and the other three stay null. For example,
        // type 2 with a stored 1 sends config2 = "0" and null for config1, config3 and config4.
        String config1 = null, config2 = null, config3 = null, config4 = null;
        switch (type) {
            case 1:
                config1 = "" + state;
                break;
            case 2:
                config2 = "" + state;
                break;
            case 3:
                config3 = "" + state;
                break;
            case 4:
                config4 = "" + state;
                break;
        }

        log.d("switch control");

        // The token from XGPushConfig is sent with every change; it is only logged here and not
        // checked.
        String token = XGPushConfig.getToken(getApplicationContext());
        log.d("token:" + token);
        addSubscription(Mlog.defaultApi().getPushControl(config1, config2, config3, config4, token, "xinge", "false")
                .compose(Mlog.<UploadLocInfo>workerThreadChange())
                .subscribe(new Subscriber<UploadLocInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        log.e("config failed.", e);
                        // 设置失败，开关恢复为保存的状态
                        refreshSwitches();
                    }

                    @Override
                    public void onNext(UploadLocInfo uploadLocInfo) {
                        log.d(uploadLocInfo.toString());
                        // commit writes synchronously. No refresh is needed on success because the
                        // tapped checkbox already shows the new state.
                        mEditor.putInt("s" + type, state).commit();
                    }
                })
        );
    }

    /**
     * 开始该Activity
     */
    public static void startPushSettings(Context from) {
        // No flags are set, so the screen opens in the caller's task when the caller is an
        // activity.
        Intent intent = new Intent(from, PushSettingsActivityMy.class);
        from.startActivity(intent);
    }

}
