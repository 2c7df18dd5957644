/*
 * Hosts five tabbed web pages (rain, river, reservoir, earthquake, air) in one bridge WebView and
 * turns what those pages report back into native screens. Each tab switch reloads the WebView
 * through initWebview, with the current coordinates appended to the page URL. That call also
 * re-registers the JavaScript handlers, which write the latest type and codes into shared fields.
 * The left title button later reads those fields through doIntent to choose an activity. Map
 * selections arriving over EventBus switch the tab and ask the page to focus a station.
 * File-chooser requests from the page go to a system image picker and are answered in
 * onActivityResult.
 */
package com.ixbevo.xianmlog.mlog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.quabevo.photolib.activity.PicturesActivity;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.SelectMapEvent2;
import com.ixbevo.xianmlog.data.BaseWaterBean;
import com.ixbevo.xianmlog.data.CheckNewWeaData;
import com.ixbevo.xianmlog.data.WaterRiverResData;
import com.ixbevo.xianmlog.data.WaterRsvrResData;
import com.ixbevo.xianmlog.ui.SelectPicPopup;
import com.ixbevo.xianmlog.utils.UserUtil;
import com.ixbevo.xianmlog.utils.WVJBWebViewClient;
import com.phychan.mylibrary.base.BaseFragment;
import com.phychan.mylibrary.util.JsonUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class RecentlyWeatherFragment extends BaseFragment implements OnTabSelectListener, SelectPicPopup.OnSelectPicListener {

    /**
     * Every page URL is this shared base plus one page file; urlWithPosition later appends the
     * coordinates as query parameters.
     */
    private static final String BASE_URL = "http://203.0.113.10:8080/xianService/webHtml/";
    private static final String URL_RAIN = BASE_URL + "index.html";
    private static final String URL_SHUIKU = BASE_URL + "shuiku.html";
    private static final String URL_EARTHQUAKE = BASE_URL + "dizhen.html";
    private static final String URL_KONGQI = BASE_URL + "kongqi.html";
    private static final String URL_HEDAO = BASE_URL + "hedao.html";

    /**
     * Static, so the value is shared by every instance and outlives the fragment. It is written by
     * the getDataByCode handler and passed to the geology and hazard screens in doIntent.
     */
    private static String codeData = "123456";
    /**
     * Type codes either come from the page's "type" fields or are set by onTabSelect; doIntent
     * maps them to screens.
     */
    private static final int TYPE_NONE = -1000;
    private static final int TYPE_1H = 1;//1小时
    private static final int TYPE_2H_PREDICTION = 6;//2小时
    private static final int TYPE_3DAY_PREDICTION = 7;//3天
    private static final int TYPE_24H = 2;//24小时
    private static final int TYPE_WATER_POINT = 3;
    private static final int TYPE_MOUNTAIN_WARN = 5;
    private static final int TYPE_EARTHQUAKE = 4;
    private static final int TYPE_EARTHQUAKE_LIST = 101;
    private static final int TYPE_AIRLIST =102;
    private static final int TYPE_WIND =105;
    private static final int TYPE_RIVER_COURSE_LIST =103;
    private static final int TYPE_TANK_LIST =104;
    private static final int TYPE_RESERVOIR =11;
    private static final int TYPE_HYDRONEPHROSIS=12;
    private static final int TYPE_RIVER_COURSE =13;
    /**
     * TYPE_UPLOAD_WATERPOINT and TYPE_DEFAULT share the value 1000, so in doIntent the upload case
     * is also the case for TYPE_DEFAULT.
     */
    private static final int TYPE_UPLOAD_WATERPOINT = 1000;
    private static final int TYPE_DEFAULT = 1000;

    @BindView(R.id.layout_left)
    ImageView layoutLeft;

    @BindView(R.id.tv_title_address)
    TextView tvTitleAddress;

    @BindView(R.id.fl_content)
    FrameLayout flContent;

    @BindView(R.id.tablayout)
    CommonTabLayout tablayout;

    @BindView(R.id.iv_title_right)
    ImageView ivMessage;

    @BindView(R.id.webview_weather)
    BridgeWebView mBridgeWebView;

    @BindView(R.id.refresh)
    View refresh;

    @BindView(R.id.title_alarm_dot)
    View mWarningTopdot;
    Unbinder unbinder;
    /**
     * Radar code from the getYBWebViewData handler, passed to PrecipitationActivity; it stays
     * empty until the page sends one.
     */
    private String rainCode = "";

    /**
     * intentType holds the most recent type reported by the page or set by a tab. intentListType
     * changes only on a tab switch and is the fallback the title button uses when intentType is
     * TYPE_DEFAULT or 0.
     */
    private int intentType = TYPE_DEFAULT, intentListType = TYPE_DEFAULT;

    /**
     * Order matters: the array index is the tab position used by onTabSelect and by the type
     * switch in getMapData.
     */
    private final String[] mTitles = {
            "降雨", "河道", "水库", "地震", "空气"
    };


    /**
     * Request code for pickFile; onActivityResult uses it to recognise the picker's reply.
     */
    int RESULT_CODE = 0;
    /**
     * 文件选择委托，回调需要在不用的地方设置为null
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * 文件选择委托(Android 5.0及以上)，回调后设置为null
     */
    ValueCallback<Uri[]> mUploadMessages;

    /**
     * Shown when the page asks to upload a water point; its choices come back through takePhoto
     * and selectFromAlbum.
     */
    SelectPicPopup pop;

    ArrayList<CustomTabEntity> entities = new ArrayList<>();

    @Override
    protected void init() {
        // Paired with the unregister in onDestroyView; while registered, getMapData receives
        // SelectMapEvent2 posts.
        EventBus.getDefault().register(this);

        pop = new SelectPicPopup(getActivity());
        pop.setListener(this);
        tvTitleAddress.setText(DataStore.instance().getCurrentPos().getShowAddress());

        tablayout.setOnTabSelectListener(this);
        // Clearing first keeps the tabs from doubling if init runs again on the same instance.
        entities.clear();
        for (final String title : mTitles) {

            // Each title gets a text-only entry, with 0 for both icons; the loop variable is final
            // so the anonymous class can capture it.
            CustomTabEntity customTabEntity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            entities.add(customTabEntity);
        }
        tablayout.setTabData(entities);
            refresh.setVisibility(View.GONE);

        // Starts on the rain page with the same type values that onTabSelect sets for position 0.
        initWebview(urlWithPosition(URL_RAIN));
        intentType = TYPE_1H;
        intentListType = TYPE_1H;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the warning status on every resume so the title dot stays current.
        isReaded();
    }

    /**
     * Runs on every tab switch, so the chrome client, bridge client and all handlers are installed
     * again on the same WebView before the new URL loads.
     */
    private void initWebview(String url) {

        mBridgeWebView.getSettings().setJavaScriptEnabled(true);
        mBridgeWebView.setWebChromeClient(new WebChromeClient() {
            // None of these overloads is an override. All three store the single-Uri callback and
            // open the same picker, and onActivityResult answers it later.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                pickFile();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadMessages = filePathCallback;
                pickFile();
                return true;
            }
        });
        client = new WVJBWebViewClient(mBridgeWebView);
        mBridgeWebView.setWebViewClient(new MyWebViewClient(mBridgeWebView));
        mBridgeWebView.setDefaultHandler(new DefaultHandler());
        // Acknowledges the page, then stores its "code". A code of "0" falls back to the fixed
        // default. Because of the "" + prefix, a missing code is stored as the text "null".
        mBridgeWebView.registerHandler("getDataByCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("BridgeWebView", "指定Handler接收来自web的数据：" + data);
                function.onCallBack("指定Handler收到Web发来的数据，回传数据给你");
                String code = JsonUtil.GetStringByLevel(data, "code");
                codeData = ("" + code).equals("0") ? "123456" : code;
            }
        });

        // A type that is missing or not numeric becomes TYPE_DEFAULT, and so does a literal 1000.
        // In that case the host activity, which must be a MainActivityMy for the cast, is flagged
        // for water-point upload and the picture popup is shown.
        mBridgeWebView.registerHandler("getWebViewData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("BridgeWebView", "指定Handler接收来自web的数据：" + data);
                function.onCallBack("指定Handler收到Web发来的数据，回传数据给你");
                String type = JsonUtil.GetStringByLevel(data, "type");
                try {
                    intentType = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    intentType = TYPE_DEFAULT;
                }
                Log.e("WebView", "intentType = " + intentType);
                if (intentType == TYPE_DEFAULT) {
                    ((MainActivityMy) getActivity()).isUploadWaterPoint = true;
                    pop.showPopupWindow();
                }
            }
        });

        // Type 11 (reservoir) or 13 (river course) immediately turns the page's "detail" object
        // into the matching Items entity and opens its detail screen. Any other type only updates
        // intentType for a later title-button click.
        mBridgeWebView.registerHandler("intentDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("BridgeWebView", "指定Handler接收来自web的数据：" + data);
                function.onCallBack("指定Handler收到Web发来的数据，回传数据给你");
                String type = JsonUtil.GetStringByLevel(data, "type");
                try {
                    intentType = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    intentType = TYPE_DEFAULT;
                }

                switch (intentType) {
                    case TYPE_RESERVOIR:
                       WaterRsvrResData.Items items= JsonUtil.GetEntity
                               (JsonUtil.GetJsonObjByLevel(data, "detail"),
                                       WaterRsvrResData.Items.class);
                        ReservoirDetailActivity.start(mContext,new BaseWaterBean(items));
                        break;
                    case TYPE_RIVER_COURSE:
                        WaterRiverResData.Items items1= JsonUtil.GetEntity
                                (JsonUtil.GetJsonObjByLevel(data, "detail"),
                                        WaterRiverResData.Items.class);
                        RiverCourseDetailActivity.start(mContext,new BaseWaterBean(items1));
                        break;
                }
            }
        });

        // Stores the radar code without replying through function.
        mBridgeWebView.registerHandler("getYBWebViewData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //降雨雷达
                rainCode = JsonUtil.GetStringByLevel(data, "code");
                Log.e("RainCode", rainCode);
            }
        });

        // A type of "3" selects the wind screen. Every other value, including a missing one,
        // selects the air-quality list.
        mBridgeWebView.registerHandler("getFXWebViewData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //风向
                String type = JsonUtil.GetStringByLevel(data, "type");
                Log.e("WindCode", type);
                if("3".equals(type)){
                    intentType=TYPE_WIND;
                }else{
                    intentType=TYPE_AIRLIST;
                }
            }
        });

        // A fixed 100% zoom keeps the page text at its own size whatever the system font scale.
        mBridgeWebView.getSettings().setTextZoom(100);

        mBridgeWebView.loadUrl(url);
    }

    /**
     * All five *StationInfo methods call the page handler of the same name with the station id as
     * a JSON payload; the page's reply is only logged.
     */
    private void JYStationInfo(final String id) {
        mBridgeWebView.callHandler("JYStationInfo", JsonUtil.toJson(new IdObject(id)), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("response", JsonUtil.toJson(new IdObject(id)) + "   " + data);
            }
        });
    }

    private void HDStationInfo(final String id) {
        mBridgeWebView.callHandler("HDStationInfo", JsonUtil.toJson(new IdObject(id)), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("response", JsonUtil.toJson(new IdObject(id)) + "   " + data);
            }
        });
    }

    private void SKStationInfo(final String id) {
        mBridgeWebView.callHandler("SKStationInfo", JsonUtil.toJson(new IdObject(id)), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("response", JsonUtil.toJson(new IdObject(id)) + "   " + data);
            }
        });
    }

    private void KQStationInfo(final String id) {
        mBridgeWebView.callHandler("KQStationInfo", JsonUtil.toJson(new IdObject(id)), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("response", JsonUtil.toJson(new IdObject(id)) + "   " + data);
            }
        });
    }

    private void DZStationInfo(final String id) {
        mBridgeWebView.callHandler("DZStationInfo", JsonUtil.toJson(new IdObject(id)), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("response", JsonUtil.toJson(new IdObject(id)) + "   " + data);
            }
        });
    }

    /**
     * Holds the station id so JsonUtil.toJson can build the payload for the page's station
     * handlers.
     */
    private class IdObject {
        private String id;

        public IdObject(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * 选择文件
     */
    public void pickFile() {
        // Lets the user pick one image of any image type; the reply returns to onActivityResult
        // under RESULT_CODE.
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, RESULT_CODE);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_recently_weather;
    }

    /**
     * Reloads the tab's page and sets both type fields to that tab's list type. For example,
     * position 1 loads the river page with 103, so the title button opens RiverCourseActivity in
     * flow mode.
     */
    @Override
    public void onTabSelect(int position) {
        switch (position) {
            case 0:
                //降雨
                initWebview(urlWithPosition(URL_RAIN));
                intentType = TYPE_1H;
                intentListType = TYPE_1H;
                break;

            case 1:
                //河道
                initWebview(urlWithPosition(URL_HEDAO));
                intentType = TYPE_RIVER_COURSE_LIST;
                intentListType = TYPE_RIVER_COURSE_LIST;
                break;
            case 2:
                //水库
                initWebview(urlWithPosition(URL_SHUIKU));
                intentType = TYPE_TANK_LIST;
                intentListType = TYPE_TANK_LIST;
                break;
            case 3:
                //地震
                initWebview(urlWithPosition(URL_EARTHQUAKE));
                intentType = TYPE_EARTHQUAKE_LIST;
                intentListType = TYPE_EARTHQUAKE_LIST;
                break;
            case 4:
                //空气
                initWebview(urlWithPosition(URL_KONGQI));
                intentType = TYPE_AIRLIST;
                intentListType = TYPE_AIRLIST;
                break;
            default:
                break;
        }
    }

    /**
     * Adds logging only; the bridge's own URL handling and page-finished handling still run
     * through super.
     */
    private class MyWebViewClient extends BridgeWebViewClient {
        boolean isLoadUrl;

        public MyWebViewClient(BridgeWebView webview) {
            super(webview);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("BrokenLineView", url);

            // Calling super is required because BridgeWebViewClient intercepts the bridge's
            // message URLs here.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * For example, with lng 1.5 and lat 2.5, "index.html" becomes "index.html?lng=1.5&lat=2.5".
     */
    private String urlWithPosition(String url) {
        return url + "?lng=" + DataStore.instance().getCurrentPos().getLng() +
                "&lat=" + DataStore.instance().getCurrentPos().getLat();
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Runs on the main thread because it changes the tab and calls into the WebView. The event's
     * type is a tab position, and it also picks the station handler: type 2 with some id calls
     * SKStationInfo with that id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMapData(SelectMapEvent2 data) {
        tablayout.setCurrentTab(data.getType());
        //调取webview的js方法加载指定位置的数据
        switch (data.getType()) {
            //由type的顺序决定
            case 0:
                JYStationInfo(data.getId());
                break;

            case 1:
                HDStationInfo(data.getId());
                break;

            case 2:
                SKStationInfo(data.getId());
                break;
            case 3:
                DZStationInfo(data.getId());
                break;
            case 4:
                KQStationInfo(data.getId());
                break;
        }
    }

    private void isReaded() {
        // Fetches the unread-warning status with the user token; workerThreadChange is applied
        // before subscribing, and onNext updates the view. Status "0" hides the dot with
        // INVISIBLE, so the title layout keeps its space. Any other status shows it. Errors are
        // ignored, so the dot keeps its last state.
        Mlog.xianApi().checkNewWea(UserUtil.getToken())
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<CheckNewWeaData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CheckNewWeaData checkNewWeaData) {
                        if ("0".equals(checkNewWeaData.getStatus())) {
                            mWarningTopdot.setVisibility(View.INVISIBLE);
                        } else {
                            mWarningTopdot.setVisibility(View.VISIBLE);
                        }
                    }
                });


    }

    @OnClick({R.id.layout_left, R.id.refresh ,R.id.fl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the detail list screen regardless of the current tab or type.
            case R.id.fl_right:
                DetailListActivity.start(getActivity());
                break;
            case R.id.layout_left:
                // Example: on the reservoir tab, an intentDetail of type 11 leaves intentType at
                // 11, and this opens RiverCourseActivity in reservoir mode. If the page instead
                // sent a non-numeric type, intentType is 1000 and the tab's 104 is used.
                if(intentType==TYPE_DEFAULT||intentType==0){
                    doIntent(intentListType);
                }else {
                    doIntent(intentType);
                }
            break;
            case R.id.refresh:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends HDStationInfo with the fixed id "123"; the reply is only logged.
                        mBridgeWebView.callHandler("HDStationInfo", JsonUtil.toJson(new IdObject("123")), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                Log.e("response", JsonUtil.toJson(new IdObject("123")) + "   " + data);
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void takePhoto() {
        PicturesActivity.Start(getActivity(), 1, 17, 1, false);
    }

    @Override
    public void selectFromAlbum() {
        PicturesActivity.Start(getActivity(), 2, 18, 1, false);
    }

    @Override
    public void onDestroyView() {

        // Unregistered before super so no event reaches getMapData once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // result is null when the user cancels or no intent comes back. Both callback kinds are
        // answered, null included, and then cleared, so the page can open the chooser again and
        // each request gets exactly one answer.
        if (requestCode == RESULT_CODE) {
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (null != mUploadMessages) {
                mUploadMessages.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadMessages = null;
            }
            if (null == mUploadMessage)
                return;
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
    }

    WVJBWebViewClient client;

    /**
     * Maps a type code to a screen. TYPE_HYDRONEPHROSIS, and any value not listed, opens nothing.
     * Rain codes 1 and 2 open the same RainActivity. Both the river and reservoir codes open
     * RiverCourseActivity, in flow or reservoir mode.
     */
    private void doIntent(int type){

        switch (type){

            case TYPE_1H:
                RainActivity.start(mContext);
                break;

            case TYPE_24H:
                RainActivity.start(mContext);

                break;
            case TYPE_WATER_POINT:
                //病险山塘
                WaterPointActivity.start(mContext);
                break;
            case TYPE_EARTHQUAKE:
                //地质灾害
                GeologyGetUpdateActivity.start(mContext,codeData);
                break;
            case TYPE_MOUNTAIN_WARN:
                //山洪灾害
                NewHazardActivity.start(mContext,codeData);
                break;
            case TYPE_2H_PREDICTION:
                //降水两小时天预报
                PrecipitationActivity.start(mContext,PrecipitationActivity.STATUS_REQUEST_TWOH,rainCode);
                break;
            case TYPE_3DAY_PREDICTION:
                //降水三天预报
                PrecipitationActivity.start(mContext,PrecipitationActivity.STATUS_REQUEST_THREEDAY,rainCode);
                break;
            case TYPE_EARTHQUAKE_LIST:
                NewEarthQuakeActivity.start(getActivity());
                break;
            case TYPE_RESERVOIR:
                RiverCourseActivity.start(mContext, RiverCourseActivity.STATUS_COURSE_RESERVOIR);
                break;
            case TYPE_HYDRONEPHROSIS:
                break;
            case TYPE_RIVER_COURSE:
                RiverCourseActivity.start(mContext, RiverCourseActivity.STATUS_COURSE_FLOW);
                break;
            case TYPE_RIVER_COURSE_LIST:
                RiverCourseActivity.start(mContext, RiverCourseActivity.STATUS_COURSE_FLOW);
                break;
            case TYPE_TANK_LIST:
                RiverCourseActivity.start(mContext, RiverCourseActivity.STATUS_COURSE_RESERVOIR);
                break;
            case TYPE_UPLOAD_WATERPOINT:
                PreviewActivity.start(getActivity(),"","",true);
                break;
            case TYPE_AIRLIST:
                //空气质量详情
                WeatherAqiDetailActivityMy.start(mContext);
                break;
            case TYPE_WIND:
                // The wind screen is started with a plain Intent; every other case goes through
                // the target activity's own start method.
                startActivity(new Intent(mContext, WeatherWindDetailActivityMy.class));
                break;
        }

    }
}
