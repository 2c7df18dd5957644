/*
 * Signs a user in by phone number in two stages. Tapping the code button fetches an image captcha
 * for the number, shows it in the llVercode overlay and keeps the returned session id. Finishing
 * the captcha in NewVerificationCodeView calls onComplete, which sends the number and captcha with
 * that session as a cookie and, on status 200, starts the countdown on the code button. The login
 * button then sends the number and SMS code. On status 200 the user is stored through UserUtil,
 * the screen either returns RESULT_OK to its caller or opens MainActivityMy, and a
 * RefreshStatusEvent is posted. Back closes the overlay before it closes the screen.
 */
package com.ixbevo.xianmlog.mlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.RefreshStatusEvent;
import com.ixbevo.xianmlog.data.ImgCodeResData;
import com.ixbevo.xianmlog.data.LoginData;
import com.ixbevo.xianmlog.data.SendCodeData;
import com.ixbevo.xianmlog.utils.NewVerificationCodeView;
import com.ixbevo.xianmlog.utils.UserUtil;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.ImageUtil;
import com.phychan.mylibrary.util.MyCount;
import com.phychan.mylibrary.util.UiUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class LoginActivity extends BaseActivity implements NewVerificationCodeView.OnCodeFinishListener{
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.iv_refreshVerCode)
    ImageView ivRefreshVerCode;
    @BindView(R.id.iv_verCode)
    ImageView ivVerCode;
    @BindView(R.id.tv_delete)
    ImageView tvDelete;
    @BindView(R.id.et_verCode)
    NewVerificationCodeView etVerCode;
    @BindView(R.id.ll_vercode)
    LinearLayout llVercode;
    /**
     * Countdown bound to tvCode. It is created in init, started only after sendCode answers 200,
     * and cancelled in onDestroy.
     */
    MyCount myCount;
    String verCode = null;
    /**
     * Session id from the most recently received captcha image; every fetch overwrites it, and
     * onComplete sends whichever value is current.
     */
    String sessionId;
    /**
     * Read from the intent in init; false unless the caller used start(Activity, boolean).
     */
    boolean isBackOriginal;
    /**
     * Horizontal margin of the overlay, an eighth of the screen width. calMargin sets it and
     * resetCodeView reuses it in its width sum.
     */
    private int codeViewMargin;

    /**
     * isBackOriginal: 登陆成功后不跳到地图主页，回到原始调用activity
     **/
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens for a result with request code 10010, which the caller's onActivityResult must match.
     * With true, a successful login ends with RESULT_OK instead of opening MainActivityMy.
     */
    public static void start(Activity activity, boolean isBackOriginal) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isBackOriginal", isBackOriginal);
        activity.startActivityForResult(intent, 10010);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }

    @Override
    protected void init() {
        setTitleText(null);
        isBackOriginal = getIntent().getBooleanExtra("isBackOriginal", false);
        myCount = new MyCount(60000, 1000, tvCode);
        calMargin();
    }

    private void calMargin() {
        // E.g. a 1080 px wide screen gives 135 px on each side.
        codeViewMargin = UiUtils.getScreenWidth(this) / 8;
        // The cast requires llVercode's parent to be a FrameLayout; any other parent would throw
        // ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llVercode.getLayoutParams();
        params.setMargins(codeViewMargin, 0, codeViewMargin, 0);
        llVercode.setLayoutParams(params);
    }

    private void resetCodeView() {
        // Subtracts both margins, 20 dp twice and 50 dp four times, then divides by three. E.g.
        // 1080 px wide at 3x density gives (1080 - 270 - 120 - 600) / 3 = 30 px.
        int codeViewWidth = (UiUtils.getScreenWidth(this) - codeViewMargin * 2 - UiUtils.dipToPx(this, 20) * 2 - UiUtils.dipToPx(this, 50) * 4) / 3;
        etVerCode.initView(codeViewWidth);
        etVerCode.setOnCodeFinishListener(this);
    }

    /**
     * tv_code and iv_refreshVerCode both refuse an empty phone field and request a captcha image.
     * Only tv_code also sizes the code view and shows the overlay; the refresh just reloads the
     * image and session.
     */
    @OnClick({R.id.tv_code, R.id.btn_login, R.id.iv_refreshVerCode, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                if(TextUtils.isEmpty(etPhone.getText().toString())){
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("mobile",etPhone.getText().toString());
                // The phone number travels as a multipart part built by generateRequestBody.
                Mlog.xianApi().getImgCode(generateRequestBody(params))
                        .compose(Mlog.workerThreadChange())
                        .subscribe(new Subscriber<ImgCodeResData>() {
                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(ImgCodeResData data) {
                                // The code view is sized and given its listener before the overlay
                                // becomes visible, so onComplete can fire once the captcha is
                                // entered.
                                resetCodeView();
                                llVercode.setVisibility(View.VISIBLE);
                                Log.d("imgPathData", "" + data.getUrl());
                                ImageUtil.loadImageNoCache(LoginActivity.this, data.getUrl(), ivVerCode);
                                sessionId = data.getSessionid();
                            }
                        });


                break;
            // Login checks only that both fields are non-empty; it does not depend on the captcha
            // step having run in this session.
            case R.id.btn_login:
                String phone = etPhone.getText().toString();
                String smsCode = etCode.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                Mlog.xianApi().login(phone,smsCode)
                    .compose(Mlog.workerThreadChange())
                    .subscribe(new Subscriber<LoginData>() {
                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(context, "获取登录数据失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(LoginData s) {
                            // Any status other than 200 leaves the user logged out and shows the
                            // server's message instead.
                            if (s.getStatus() == 200) {
                                // The numeric id is turned into a string by concatenation before
                                // it is stored with the token, mobile and name.
                                UserUtil.login(s.getData().getUser().getId()+"", s.getData().getUser().getToken(),s.getData().getUser().getMobile(),s.getData().getUser().getUsername());
                                if (isBackOriginal) {
                                    setResult(Activity.RESULT_OK);
                                    // This calls the override below, which finishes the screen
                                    // only when the overlay is hidden.
                                    onBackPressed();
                                } else {
                                    startActivity(new Intent(LoginActivity.this, MainActivityMy.class));
                                    finish();
                                }
                                // Posted on both navigation paths, once the user has been stored.
                                EventBus.getDefault().post(new RefreshStatusEvent());
                            } else {
                                Toast.makeText(context, s.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                break;
            case R.id.iv_refreshVerCode:
                if(TextUtils.isEmpty(etPhone.getText().toString())){
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params2 = new HashMap<>();
                params2.put("mobile",etPhone.getText().toString());
                Mlog.xianApi().getImgCode(generateRequestBody(params2))
                        .compose(Mlog.workerThreadChange())
                        .subscribe(new Subscriber<ImgCodeResData>() {
                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(ImgCodeResData data) {
                                Log.d("imgPathData", "" + data.getUrl());
                                ImageUtil.loadImageNoCache(LoginActivity.this, data.getUrl(), ivVerCode);
                                sessionId = data.getSessionid();
                            }
                        });
                break;
            case R.id.tv_delete:
                // Only hides the overlay; the stored session id and loaded image are kept.
                llVercode.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay is showing, back just hides it and the screen stays open.
        if (llVercode.getVisibility() == View.GONE)
            super.onBackPressed();
        else
            llVercode.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise run on with this screen's button after it is gone.
        myCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onComplete(String code) {
        llVercode.setVisibility(View.GONE);
        Map<String, String> body = new HashMap<>();
        body.put("mobile", etPhone.getText().toString());
        body.put("code", code);
        Map<String, String> headers = new HashMap<>();
        // The JSESSIONID cookie ties this captcha answer to the session that produced the image.
        // If no image was ever fetched, sessionId is null and the header reads "JSESSIONID=null".
        headers.put("Cookie", "JSESSIONID=" + sessionId);
        Mlog.xianApi().sendCode(headers,etPhone.getText().toString(),code)
                .compose(Mlog.workerThreadChange())
                .subscribe(new Subscriber<SendCodeData>() {
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(SendCodeData s) {
                        if (s.getStatus() == 200) {
                            // The countdown starts only after the server accepts the captcha; a
                            // wrong entry gets a toast and leaves tvCode untouched by the
                            // countdown.
                            myCount.start();
                        } else {
                            Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Wraps each value as a multipart/form-data RequestBody under the same key and turns null
     * values into empty text. E.g. {"mobile" → number} gives one part named mobile, and an empty
     * map gives an empty map.
     */
    public static Map<String, RequestBody> generateRequestBody(Map<String, String> mapData) {
        Map<String, RequestBody> originMap = new HashMap<>();

        for (String key : mapData.keySet()) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), mapData.get(key) == null ? "" : mapData.get(key));
            originMap.put(key, body);
        }
        return originMap;
    }

    /**
     * Plain holder pairing a mobile number with a code, with a getter and setter for each.
     */
    public static class SendData {

        String mobile;
        String code;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

}
