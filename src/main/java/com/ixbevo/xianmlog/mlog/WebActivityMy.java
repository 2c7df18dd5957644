/*
 * Shows a web page in a WebView, taking the title and address from the launching Intent; static
 * helpers build that Intent. dealIntent runs in onCreate and onNewIntent. When the address exactly
 * matches the user agreement or privacy policy page, it reports that page as read to the server
 * and, on success, posts a ReadStatusEvent. Links clicked inside the page stay in the WebView for
 * http and https, while other schemes go to an ACTION_VIEW Intent. Resume, pause and destroy are
 * forwarded to the WebView, and Back walks its history before leaving.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.ReadStatusEvent;
import com.ixbevo.xianmlog.data.UpdateReadData;
import com.ixbevo.xianmlog.utils.UserUtil;

import rx.Subscriber;

public class WebActivityMy extends MyBaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "WebActivityMy";
    /**
     * Set by dealIntent; onCreate uses them once for the header text and first load, and
     * onNewIntent updates them without reloading the view.
     */
    private String title;
    private String url;
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.title)
    TextView mTitle;
    private String type_num;
    /**
     * Holds the ButterKnife binding until onDestroy releases it.
     */
    Unbinder unbinder;

    @OnClick(R.id.header_back)
    void back() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dealIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding must precede any use of mWebview or mTitle, which stay null until then.
        unbinder = ButterKnife.bind(this);


        // Runs before setText and loadUrl below, which read the title and url it stores.
        dealIntent(getIntent());


        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // File access is turned off, while DOM storage and database storage are turned on for the
        // page scripts.
        webSettings.setAllowFileAccess(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        mTitle.setText(title);
        mWebview.setWebChromeClient(new WebChromeClient() {

        });
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    log.d("url:"+url);
                    if (!handleUri(Uri.parse(url))) {
                        mWebview.loadUrl(url);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every page load, calls a JavaScript function named onPageFinished that the
                // page is expected to define.
                view.loadUrl("javascript:onPageFinished();");
            }

        });

        mWebview.loadUrl(url);
    }

    /**
     * Scheme matching ignores case, so "HTTPS" stays in the WebView, while a link such as tel: or
     * mailto: starts an external viewer and returns true.
     */
    private boolean handleUri(Uri uri) {
        Log.i(TAG, "Uri =" + uri);
        if (uri.getScheme().equalsIgnoreCase("http")
                || uri.getScheme().equalsIgnoreCase("https")) {
            // Let WebView handle the URL
            return false;
        }

        // Otherwise allow the OS to handle it
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        return true;
    }

    /**
     * The url extra must be present, because a switch on a null String throws
     * NullPointerException.
     */
    private void dealIntent(@NonNull Intent intent) {
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");

        // Matching is on the exact string, so any other address triggers no read report.
        switch (url) {
            case "http://203.0.113.23:8080/xianService//webHtml/privacyPolicy.html":
                readPrivacyPolicy();
                break;
            case "http://203.0.113.23:8080/xianService//webHtml/userAgreement.html":
                readAgreement();
                break;
        }
    }

    /**
     * 跳转这个页面，只需要title和url两个参数即可
     *
     * @param context
     * @param title
     * @param url
     */
    public static void launchWeb(@NonNull Context context, @NonNull String title, @NonNull String url) {
        // Passing one of the two agreement addresses here also triggers the read report, the same
        // as the dedicated helpers.
        Intent intent = new Intent(context, WebActivityMy.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 启动《用户协议》
     *
     * @param context
     */
    public static void launchAgreement(@NonNull Context context) {
        Intent intent = new Intent(context, WebActivityMy.class);
        intent.putExtra("title", "用户协议");
        // Must stay identical to the matching case in dealIntent, or opening the page no longer
        // reports it as read.
        intent.putExtra("url", "http://203.0.113.23:8080/xianService//webHtml/userAgreement.html");
        context.startActivity(intent);
    }

    /**
     * 启动《隐私政策》
     *
     * @param context
     */
    public static void launchPrivacyPolicy(@NonNull Context context) {
        Intent intent = new Intent(context, WebActivityMy.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", "http://203.0.113.23:8080/xianService//webHtml/privacyPolicy.html");
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed while the field still refers to it; unbind afterwards nulls the
        // bound fields.
        mWebview.destroy();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 视频播放完毕监听
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        log.d("error:" + what);
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call
        // onCompletion.
        return false;
    }

    private void readAgreement() {
        // Errors are ignored; only a successful update posts ReadStatusEvent to bus subscribers.
        Mlog.xianApi().updateRead(UserUtil.getMobile(), "userAgreementUnread")
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<UpdateReadData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(UpdateReadData data) {
                        Mlog.eBus().post(new ReadStatusEvent());
                    }
                });
    }

    private void readPrivacyPolicy() {
        // Same flow as readAgreement, but clears the privacy policy flag.
        Mlog.xianApi().updateRead(UserUtil.getMobile(), "privacyPolicyUnread")
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<UpdateReadData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(UpdateReadData data) {
                        Mlog.eBus().post(new ReadStatusEvent());
                    }
                });
    }
}
