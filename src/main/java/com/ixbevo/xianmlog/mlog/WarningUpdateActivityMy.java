/*
 * Activity whose only purpose is to show an update dialog with the message passed in its intent.
 * "升级" opens a store page in a browser or viewer and "取消" just closes the dialog. Any dismissal
 * finishes the activity.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * 版本升级
 */
public class WarningUpdateActivityMy extends MyBaseActivity {
    public static final String PARAM_UPDATE_MESSAGE = "PARAM_UPDATE_MESSAGE";

    /**
     * NEW_TASK lets callers start this from a non-activity context such as a service or the
     * application.
     */
    public static void startShowUpdateMessage(Context ctx, String message) {
        Intent intent = new Intent(ctx, WarningUpdateActivityMy.class);
        intent.putExtra(PARAM_UPDATE_MESSAGE, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty view gives the window content, and posting on it delays the dialog until the
        // view is attached, after onCreate has returned.
        View contentView = new View(this);
        setContentView(contentView);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                showUpdateDialog(getIntent().getStringExtra(PARAM_UPDATE_MESSAGE));
            }
        });
    }

    private void showUpdateDialog(String message) {
        // The dialog is not cancelable, so back cannot close it. Both buttons dismiss it, and the
        // dismiss listener then finishes the activity, so neither choice leaves a blank screen
        // behind.
        new AlertDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage(message)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMarket();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }


    /**
     * If no app can handle the view intent, startActivity throws; the error is caught, a toast is
     * shown, and the dialog still closes.
     */
    private void openMarket() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.ixbevo.xianmlog"));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "您的手机上没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            Log.e("---", "openMarket failed!", e);
        }
    }
}
