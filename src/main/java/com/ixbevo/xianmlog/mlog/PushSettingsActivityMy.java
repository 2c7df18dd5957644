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

/**
 * Four push switches. Keys "s1" to "s4" in the preferences file named by TAG hold 1 for on and 0
 * for off; a missing key counts as on.
 */
public class PushSettingsActivityMy extends MyBaseActivity implements View.OnClickListener {

    private static final String TAG = "PushSettingsActivityMy";

    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    private CheckBox mSwitchZaowan, mSwitchWeek, mSwitchWarning, mSwitchNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_settings);

        initView();
    }

    private void initView() {
        // The file name is TAG, so these keys are shared with any other reader of that file.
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

        refeshSwitches();
    }

    /**
     * 刷新开关界面显示
     */
    private void refeshSwitches() {
        // The default is 1, so on a fresh install every switch shows as checked.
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
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.push_zaowan_switch:
                // The number picks key "s" + type and the request parameter with the same index;
                // this method serves all four switches.
                switchZaoWan(1);
                break;
            case R.id.push_week_switch:
                switchZaoWan(2);
                break;
            case R.id.push_warning_switch:
                switchZaoWan(3);
                break;
            case R.id.push_night_switch:
                switchZaoWan(4);
                break;
            case R.id.layout_left:
                finish();
                break;
        }
    }

    private void switchZaoWan(final int type) {
        // The value sent is the inverse of the stored one, and is stored once the server accepts
        // it. If "s3" is absent it reads as 1, so i becomes 0; a stored 0 gives 1.
        final int i = mSp.getInt("s" + type, 1) == 0 ? 1 : 0;

        // Only the tapped switch's parameter gets a value; the other three are passed as null.
        String s1 = null, s2 = null, s3 = null, s4 = null;
        switch (type) {
            case 1:
                s1 = "" + i;
                break;
            case 2:
                s2 = "" + i;
                break;
            case 3:
                s3 = "" + i;
                break;
            case 4:
                s4 = "" + i;
                break;
        }

        log.d("switch control");

        // The push token from XGPushConfig is sent with the change, together with the fixed
        // arguments "xinge" and "false".
        String tk = XGPushConfig.getToken(getApplicationContext());
        log.d("token:" + tk);
        addSubscription(Mlog.defaultApi().getPushControl(s1, s2, s3, s4, tk, "xinge", "false")
                .compose(Mlog.<UploadLocInfo>workerThreadChange())
                .subscribe(new Subscriber<UploadLocInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        log.e("config failed.", e);
                        // 设置失败，开关恢复为保存的状态
                        refeshSwitches();
                    }

                    @Override
                    public void onNext(UploadLocInfo uploadLocInfo) {
                        log.d(uploadLocInfo.toString());
                        mEditor.putInt("s" + type, i).commit();
                    }
                })
        );
    }

    /**
     * 开始该Activity
     */
    public static void startPushSettings(Context from) {
        Intent intent = new Intent(from, PushSettingsActivityMy.class);
        from.startActivity(intent);
    }

}
