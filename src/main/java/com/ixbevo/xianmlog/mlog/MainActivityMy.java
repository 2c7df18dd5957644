package com.ixbevo.xianmlog.mlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent2;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.uitl.TConstant;
import com.jph.takephoto.uitl.TUriParse;
import com.jph.takephoto.uitl.TUtils;
import com.quabevo.photolib.activity.PicturesActivity;
import com.ixbevo.xianmlog.service.CheckUpdateService;
import com.ixbevo.xianmlog.service.LocationReportService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;

/**
 * 主页面: the bottom tab bar over the five main screens. Tabs are switched by show/hide, so each
 * screen keeps its view and subscriptions as long as this activity lives.
 */
public class MainActivityMy extends MyBaseActivity {
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_map, R.id.tab_seasonal, R.id.tab_science,
            R.id.tab_settings};
    /**
     * Set by the tab that asks for a picture: true when it is for a water point, false for a city
     * scene.
     */
    public boolean isUploadWaterPoint;
    /**
     * The picked picture, and the file its crop is written to.
     */
    private String originalImagePath;
    private Uri cropUri;
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    private int currentTab = -1;

    /**
     * Brings the running main screen forward (launchMode singleTask), closing the screens above it,
     * rather than stacking another.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivityMy.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            tabs[i] = fm.findFragmentByTag(tag(i));
            if (tabs[i] == null) {
                tabs[i] = newTab(i);
            } else if (!tabs[i].isHidden()) {
                currentTab = i;
            }
            View tab = findViewById(TAB_IDS[i]);
            tab.setVisibility(tabs[i] == null ? View.GONE : View.VISIBLE);
            tab.setSelected(i == currentTab);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        if (currentTab < 0) {
            selectTab(0);
        }
        LocationReportService.startLocService(this);
        startService(new Intent(this, CheckUpdateService.class));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A list asks to show a place on the map (posted sticky before it starts this screen): the map
     * tab is shown and given the place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSelectMap(SelectMapEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        selectTab(1);
        getSupportFragmentManager().executePendingTransactions();
        EventBus.getDefault().post(new SelectMapEvent2(event.getType(), event.getId(), event.getLat(), event.getLng()));
    }

    /**
     * A screen over another tab (the weather tab's AQI table) asks to show a place on the map: the
     * map tab is shown, and given the place again when it is created only now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMap2(SelectMapEvent2 event) {
        if (currentTab == 1) {
            return;
        }
        boolean created = tabs[1].isAdded();
        selectTab(1);
        if (!created) {
            getSupportFragmentManager().executePendingTransactions();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The screen of a tab, or null while that screen is not part of the app.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new WeatherFragment();
            case 1:
                return new RecentlyWeatherFragment();
            case 2:
                return new CitySeasonalFragment();
            case 3:
                return new ScienceFragment();
            case 4:
                return SettingsFragment.newInstance("");
            default:
                return null;
        }
    }

    private static String tag(int index) {
        return "tab" + index;
    }

    public void selectTab(int index) {
        if (tabs[index] == null || index == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            ft.hide(tabs[currentTab]);
            findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        if (tabs[index].isAdded()) {
            ft.show(tabs[index]);
        } else {
            ft.add(R.id.main_content, tabs[index], tag(index));
        }
        ft.commitAllowingStateLoss();
        findViewById(TAB_IDS[index]).setSelected(true);
        currentTab = index;
    }

    /**
     * A picture taken or picked for a tab (17 camera, 18 album) is cropped, then previewed for
     * publishing, as PreviewActivity does with its own picks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == 17 || requestCode == 18)) {
            ArrayList<TImage> images = (ArrayList<TImage>) data.getSerializableExtra("images");
            if (images != null && images.size() > 0) {
                originalImagePath = images.get(0).getOriginalPath();
                File crop = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                crop.getParentFile().mkdirs();
                cropUri = Uri.fromFile(crop);
                Uri input = FileProvider.getUriForFile(this, TConstant.getFileProviderName(this), new File(originalImagePath));
                TUtils.cropWithOwnApp(TContextWrap.of(this), input, cropUri, PicturesActivity.getCropOptions());
            }
        } else if (requestCode == 6709 && resultCode == RESULT_OK) {
            try {
                PreviewActivity.start(this, TUriParse.getFilePathWithUri(cropUri, this), originalImagePath, isUploadWaterPoint);
            } catch (TException e) {
                showToast("获取图片失败");
            }
        }
    }
}
