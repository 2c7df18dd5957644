/*
 * Shows the place settings screen with a back control that closes it and an edit control that
 * toggles delete mode. Each toggle flips a local flag, relabels the control and posts the new mode
 * on the app's event bus, so listeners of PlaceDeleteModeChangeEvent follow the label.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.PlaceDeleteModeChangeEvent;

/**
 * 地点管理: PlacesFragment under a title bar whose 编辑/完成 control switches the list's delete mode.
 */
public class PlaceSettingsActivityMy extends MyBaseActivity {
    /**
     * False on open, so the label starts at 编辑 and the first tap enters delete mode.
     */
    private boolean deleteMode;

    public static void startPSActivity(Context context) {
        context.startActivity(new Intent(context, PlaceSettingsActivityMy.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_settings);
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView edit = (TextView) findViewById(R.id.header_edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, the label and the event all come from the same new value, so tapping
                // twice returns to 编辑 and posts false.
                deleteMode = !deleteMode;
                edit.setText(deleteMode ? "完成" : "编辑");
                Mlog.eBus().post(new PlaceDeleteModeChangeEvent(deleteMode));
            }
        });
    }
}
