/*
 * Launch screen that gates app start behind a storage permission and a user agreement. onCreate
 * builds the permission list and calls checkPermission. If nothing is missing,
 * onGetPrimaryPermissions runs at once; otherwise a system request is made and
 * onRequestPermissionsResult either continues the same way or sends the user to the app's settings
 * page. onGetPrimaryPermissions registers push and then goes straight to doConfirm or shows the
 * agreement dialog, whose confirm button also leads to doConfirm. The dialog field is shared so
 * that doConfirm can close it.
 */
package com.ixbevo.xianmlog.mlog;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.utils.LogUtil;
import com.ixbevo.xianmlog.utils.UserUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushServiceV3;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页面
 */
public class StartActivityMy extends MyBaseActivity {

    /**
     * Matched in onRequestPermissionsResult so that only this screen's own request is handled
     * there.
     */
    private final static int PERMISSION_REQUEST_CODE = 100;
    /**
     * Set only by createShowDialog, so it is still null when doConfirm is reached without the
     * dialog; that is why doConfirm checks it.
     */
    private Dialog dialog;

    /**
     * Each pair is a permission name and whether it is required. It stays null below API 23, where
     * checkPermission returns before reading it.
     */
    private List<Pair<String, Boolean>> permissions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permissions exist only above API 22, so older devices never build the list. From
        // API 33 on the system gives this permission to no app of this target, so it is not required.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            permissions = new ArrayList<>();
            permissions.add(new Pair<>(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU));
        }

        // Without a required permission, the start goes on from onRequestPermissionsResult.
        if (checkPermission(permissions)) {
            onGetPrimaryPermissions();
        }
    }

    /**
     * Push registration comes before the agreement check, so it starts even while the agreement
     * dialog is still waiting for an answer.
     */
    private void onGetPrimaryPermissions() {
        initXGPush();
        if (UserUtil.isAgreementAgree()) {
            doConfirm();
        } else {
            createShowDialog();
        }
    }

    /**
     * The dialog cannot be closed with back because it is not cancelable, so the user must pick
     * one of the two buttons: cancel ends the process and confirm goes to doConfirm.
     */
    private void createShowDialog() {
        dialog = new Dialog(this, R.style.DialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_agreement, null);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_notify);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the whole process rather than only finishing this activity.
                System.exit(0);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doConfirm();
            }
        });
        tvContent.setText(createNotify());
        // A ClickableSpan only receives taps when LinkMovementMethod is set; the transparent
        // highlight hides the colored box drawn on tap.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        dialog.show();
    }

    /**
     * Agreement is recorded first so the next launch skips the dialog. The user then goes to main
     * or login by login state. finish() keeps this screen off the back stack, and the dialog is
     * dismissed with it.
     */
    private void doConfirm() {
        UserUtil.agreementAgree();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (UserUtil.isLogin()) {
            MainActivityMy.start(this);
        } else {
            LoginActivity.start(this);
        }
        finish();
    }

    /**
     * Both spans share the same look, blue text without underline, and differ only in which
     * WebActivityMy page they open.
     */
    private SpannableString createNotify() {
        String notify = getResources().getString(R.string.agreement);
        SpannableString ss = new SpannableString(notify);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                WebActivityMy.launchAgreement(StartActivityMy.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(StartActivityMy.this, R.color.blue));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }

        };
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                WebActivityMy.launchPrivacyPolicy(StartActivityMy.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(StartActivityMy.this, R.color.blue));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }

        };
        // These are fixed character positions in R.string.agreement: 100–105 opens the agreement
        // and 107–112 calls launchPrivacyPolicy. Editing the string text means moving them. A string
        // shorter than 113 characters makes setSpan throw.
        ss.setSpan(clickableSpan, 100, 106, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpanPrivacy, 107, 113, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Uses the application context so the registration is not tied to this activity. Both
     * callbacks are empty, so success or failure of registration is ignored. The push service is
     * then started explicitly.
     */
    private void initXGPush() {
        log.d("initXGPush");

        Context context = getApplicationContext();

        XGPushConfig.enableDebug(context, false);
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });

        Intent service = new Intent(context, XGPushServiceV3.class);
        context.startService(service);
    }

    /**
     * 检查权限
     */
    public boolean checkPermission(List<Pair<String, Boolean>> permissions) {

        // Returns true when every required pair is granted. At the first failing pair it stops,
        // requests the whole list, and returns false. For example, on API 30 with storage not
        // granted the pair (READ_EXTERNAL_STORAGE, true) fails, a request is made, and false is
        // returned. On API 33+ the same pair is (…, false), so it passes and no request is made.
        // An empty list stays true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            boolean checked = true;
            for (Pair<String, Boolean> ep : permissions) {
                boolean granted = ContextCompat.checkSelfPermission(this, ep.first) == PackageManager.PERMISSION_GRANTED;
                // A pair passes when it is optional or granted. Because of the break below, the
                // first failure is final even though checked is reset on each pass.
                if (!((ep.second && granted) || !ep.second)) {
                    checked = false;
                } else {
                    checked = true;
                }
                if (!checked) {
                    break;
                }
            }
            if (!checked) {

                // Every name in the list is requested, optional and already-granted ones included,
                // not only the one that failed.
                String[] arPermission = new String[permissions.size()];
                int index = 0;
                for (Pair<String, Boolean> ep : permissions) {
                    arPermission[index] = ep.first;
                    index++;
                }

                ActivityCompat.requestPermissions(this, arPermission, PERMISSION_REQUEST_CODE);
            }

            return checked;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PERMISSION_REQUEST_CODE == requestCode) {
            // res stays true only when every result is granted. An empty grantResults array leaves
            // it true, so the start goes on.
            boolean res = true;
            for (int ep : grantResults) {
                log.d("res:" + ep);
                boolean ret = ep == PackageManager.PERMISSION_GRANTED;
                log.d("res:" + ret);

                res = ret && res;
            }

            if (!res) {

                // On any denial the start does not go on: the button opens this app's system
                // details page and finishes this screen.
                new AlertDialog.Builder(this).setMessage("必须授手机读取文件权限!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StartActivityMy.startInstalledAppDetailsActivity(StartActivityMy.this.getActivity());
                        StartActivityMy.this.finish();
                    }
                }).show();
            } else {
                onGetPrimaryPermissions();
            }
        }
    }

    /**
     * Opens the system app-details page for this package so the user can grant the permission
     * there. A null activity is ignored and a launch failure is only logged. NO_HISTORY keeps the
     * settings page off the back stack once the user leaves it, and EXCLUDE_FROM_RECENTS keeps it
     * out of the recents list.
     */
    @TargetApi(23)
    public static void startInstalledAppDetailsActivity(final Activity context) {
        if (context == null) {
            return;
        }


        final Intent i = new Intent();
        i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + context.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);//如果用户主动结束，则不要再回到结束的界面;
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(i);
        } catch (Exception e) {
            new LogUtil().e("无法打开应用安装详情页面！");
        }
    }

}
