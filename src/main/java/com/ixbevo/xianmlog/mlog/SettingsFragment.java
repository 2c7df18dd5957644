/*
 * A settings fragment. Four CheckBoxes turn push categories on or off on the server, one row logs
 * in or out depending on UserUtil, two rows open the agreement and privacy pages with red dots for
 * unread changes, and one row opens a source dialog. onCreateView binds the views, registers on
 * the greenrobot EventBus and runs initView, and onDestroyView undoes the registration and the
 * binding. Switch states are cached in preferences under the keys s1 to s4, where 0 means off.
 * RefreshStatusEvent refreshes the login row, and a ReadStatusEvent on Mlog's own bus fetches the
 * unread flags again.
 */
package com.ixbevo.xianmlog.mlog;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.ReadStatusEvent;
import com.ixbevo.xianmlog.busEvents.RefreshStatusEvent;
import com.ixbevo.xianmlog.data.CheckPolicyData;
import com.ixbevo.xianmlog.data.UploadLocInfo;
import com.ixbevo.xianmlog.utils.UserUtil;
import com.phychan.mylibrary.util.JsonUtil;
import com.tencent.android.tpush.XGPushConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.functions.Action1;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key for the single argument set by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String TAG = "SettingsFragment";
    private LinearLayout llAgreement;
    private LinearLayout llPersonal;
    private View redPointAgreement;
    private View redPointPersonal;
    @BindView(R.id.copyright)
    TextView mCopyRight;
    private String mParam1;

    /**
     * Switches map to push types 1 to 4 in this order: zaowan, week, warning, night. The type
     * picks the preference key and which config slot switchPush fills.
     */
    private CheckBox mSwitchZaowan;
    private CheckBox mSwitchWeek;
    private CheckBox mSwitchWarning;
    private CheckBox mSwitchNight;

    /**
     * The preferences file "SettingsFragment" is opened in initView in private mode (0). Every
     * switch commit reuses the one editor.
     */
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    private Unbinder unbinder;
    private TextView tvLoginOrLogout;

    public static SettingsFragment newInstance(String param1) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    private void initView(View view) {
        mSp = getContext().getSharedPreferences("SettingsFragment", 0);
        mEditor = mSp.edit();
        view.findViewById(R.id.push_records).setOnClickListener(this);
        mSwitchZaowan = (CheckBox) view.findViewById(R.id.push_zaowan_switch);
        mSwitchZaowan.setOnClickListener(this);
        mSwitchWeek = (CheckBox) view.findViewById(R.id.push_week_switch);
        mSwitchWeek.setOnClickListener(this);
        mSwitchWarning = (CheckBox) view.findViewById(R.id.push_warning_switch);
        mSwitchWarning.setOnClickListener(this);
        mSwitchNight = (CheckBox) view.findViewById(R.id.push_night_switch);
        mSwitchNight.setOnClickListener(this);
        tvLoginOrLogout = view.findViewById(R.id.tv_logout);
        tvLoginOrLogout.setOnClickListener(this);

        llAgreement = view.findViewById(R.id.layout_agreenment);
        llPersonal = view.findViewById(R.id.layout_personal);
        redPointAgreement = view.findViewById(R.id.view_red_point_agreement);
        llAgreement.setOnClickListener(this);

        redPointPersonal = view.findViewById(R.id.view_red_point_personal);
        llPersonal.setOnClickListener(this);


        // These three calls come after all the lookups above, because each writes to views found
        // there. refreshSwitches also needs mSp to be set.
        dealLoginEvent();

        refreshSwitches();

        getUnReadStatus();

        // Only ReadStatusEvent triggers a reload, and any other object on this bus is ignored. The
        // subscription is handed to addSubscription.
        addSubscription(Mlog.eBus()
                .toUIObserverable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof ReadStatusEvent) {
                            getUnReadStatus();
                        }
                    }
                }));
    }

    /**
     * Holds the latest dialog from onLaiYuan so that a tap on its content can dismiss it. Each
     * call replaces it with a new Dialog.
     */
    Dialog mDialog;

    @OnClick(R.id.layout_laiyuan)
    void onLaiYuan() {
        // Inflated with no parent, so layout params on the root element in the XML are not
        // applied.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_laiyuan, null);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });
        mDialog = new Dialog(getContext(), R.style.dialog);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Only updates the text and colour of the login row. It is called from initView and on every
     * RefreshStatusEvent.
     */
    private void dealLoginEvent() {
        boolean isLogin = UserUtil.isLogin();
        if (isLogin){
            tvLoginOrLogout.setTextColor(ContextCompat.getColor(getActivity(), R.color.btn_red));
            tvLoginOrLogout.setText("退出登录");
        }else {
            tvLoginOrLogout.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            tvLoginOrLogout.setText("点击登录");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Pairs with the unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        mCopyRight.setText(String.format(getString(R.string.copyright), "2.1.3"));
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLoginStatus(RefreshStatusEvent event) {
        dealLoginEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_agreenment://用户协议
                WebActivityMy.launchAgreement(getActivity());
                break;
            case R.id.layout_personal://隐私政策
                WebActivityMy.launchPrivacyPolicy(getActivity());
                break;
            // A CheckBox has already flipped its checked state by the time this runs. switchPush
            // ignores that state and toggles the stored preference instead, so the box and the
            // preference agree again once the request succeeds.
            case R.id.push_night_switch:
                switchPush(4);
                break;
            case R.id.push_records:
                Intent intent = new Intent(getContext(), PushRecordsActivityMy.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.push_warning_switch:
                switchPush(3);
                break;
            case R.id.push_week_switch:
                switchPush(2);
                break;
            case R.id.push_zaowan_switch:
                switchPush(1);
                break;
            // The same row logs out when logged in, and opens LoginActivity with true when logged
            // out.
            case R.id.tv_logout:
                boolean login = UserUtil.isLogin();
                if (login){
                    logout();
                }else {
                    LoginActivity.start(getActivity(),true);
                }
                break;
        }
    }

    /**
     * Asks for confirmation first. On confirm it clears the login through UserUtil and backs out
     * of the host activity. Cancel does nothing.
     */
    private void logout() {
        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content("是否退出登录？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        UserUtil.logout();
                        getActivity().onBackPressed();
                    }
                }).show();
    }

    /**
     * Flips one push type on the server. Only the matching config slot is non-null; the other
     * three go as null. Example: "s2" absent → treated as 1 → state 0 → the request carries
     * config2 = "0". The preference is written only in onNext. On error the stored value stays as
     * it was, and the CheckBox, already toggled on click, is set back from it.
     */
    private void switchPush(final int type) {
        int i = mSp.getInt("s" + type, 1);
        // Any stored value except 0 counts as on and flips to 0. For example, 1 becomes 0, 5
        // becomes 0, and 0 becomes 1.
        final int state = 0 == i ? 1 : 0;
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
            default:
                break;
        }
        log.d("switch control");
        // The push token is read from XGPushConfig for the application context and sent with the
        // channel name "xinge".
        String token = XGPushConfig.getToken(getContext().getApplicationContext());
        log.d("token:" + token);
        addSubscription(Mlog.defaultApi()
                .getPushControl(config1, config2, config3, config4, token, "xinge", "false")
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<UploadLocInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        log.e("config failed.", e);
                        refreshSwitches();
                    }

                    @Override
                    public void onNext(UploadLocInfo uploadLocInfo) {
                        log.d(uploadLocInfo.toString());
                        // The CheckBox is not changed here because the click already set it to the
                        // new state.
                        mEditor.putInt("s" + type, state).commit();
                    }
                }));
    }

    /**
     * Asks the policy service, using the user's mobile number, whether the privacy policy and user
     * agreement have unread versions, then shows or hides each red dot. Errors are only logged,
     * and the dots stay as they were.
     */
    private void getUnReadStatus() {
        addSubscription(Mlog.xianApi().checkPolicy(UserUtil.getMobile())
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<CheckPolicyData>() {
                    @Override
                    public void onCompleted() {
                        Log.d("resultBeanJson", "complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("resultBeanJson", "error");
                    }

                    @Override
                    public void onNext(CheckPolicyData resultBeans) {
                        Log.d("resultBeanJson", JsonUtil.toJson(resultBeans));
                        if (resultBeans.getData().getUserPolicy().isPrivacyPolicyUnread()) {
                            redPointPersonal.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the space for the dot, so the row
                            // layout does not shift.
                            redPointPersonal.setVisibility(View.INVISIBLE);
                        }
                        if (resultBeans.getData().getUserPolicy().isUserAgreementUnread()) {
                            redPointAgreement.setVisibility(View.VISIBLE);
                        } else {
                            redPointAgreement.setVisibility(View.INVISIBLE);
                        }
                    }
                }));
    }

    /**
     * A missing key reads as 1, so each switch shows checked until the user turns it off and the
     * server accepts the change.
     */
    private void refreshSwitches() {
        if (mSp.getInt("s1", 1) == 1) {
            mSwitchZaowan.setChecked(true);
        } else {
            mSwitchZaowan.setChecked(false);
        }
        if (mSp.getInt("s2", 1) == 1) {
            mSwitchWeek.setChecked(true);
        } else {
            mSwitchWeek.setChecked(false);
        }
        if (mSp.getInt("s3", 1) == 1) {
            mSwitchWarning.setChecked(true);
        } else {
            mSwitchWarning.setChecked(false);
        }
        if (mSp.getInt("s4", 1) == 1) {
            mSwitchNight.setChecked(true);
        } else {
            mSwitchNight.setChecked(false);
        }
    }
}
