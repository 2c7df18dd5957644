/*
 * Shows one photo together with its place, times, equipment, phone and description. start puts
 * nine values into the Intent, and init reads them back under the same keys. init then posts a
 * task that sizes the image view to the screen width and the photo's aspect ratio, and loads the
 * image from the server path. The text labels are filled straight away.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbevo.xianmlog.R;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.ImageUtil;
import com.phychan.mylibrary.util.StringUtils;
import com.phychan.mylibrary.util.UiUtils;

import java.math.BigDecimal;

public class SeasonalDetailActivity extends BaseActivity {

    @BindView(R.id.iv_seasonal)
    ImageView ivSeasonal;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_upload_time)
    TextView tvUploadTime;
    @BindView(R.id.tv_equipment)
    TextView tvEquipment;
    @BindView(R.id.tv_detail)
    TextView tvDetail;

    /**
     * Copied from the Intent in init; they are not updated after that.
     */
    String imagePath;
    String address;
    String time;
    String uploadTime;
    String equipment;
    String content;
    String phone;
    int height;
    int width;

    /**
     * Each extra key here must match the one read in init.
     */
    public static void start(Context starter, String imagePath, String address, String time, String uploadTime, String equipment, String content, String phone, int height, int width) {
        Intent intent = new Intent(starter, SeasonalDetailActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("address", address);
        intent.putExtra("time", time);
        intent.putExtra("uploadTime", uploadTime);
        intent.putExtra("equipment", equipment);
        intent.putExtra("content", content);
        intent.putExtra("phone", phone);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        starter.startActivity(intent);
    }

    @Override
    protected void init() {
        setTitleText("时景图片");
        imagePath = getIntent().getStringExtra("imagePath");
        address = getIntent().getStringExtra("address");
        time = getIntent().getStringExtra("time");
        uploadTime = getIntent().getStringExtra("uploadTime");
        equipment = getIntent().getStringExtra("equipment");
        content = getIntent().getStringExtra("content");
        phone = getIntent().getStringExtra("phone");
        // A missing height or width defaults to 0.
        height = getIntent().getIntExtra("height", 0);
        width = getIntent().getIntExtra("width", 0);

        // post queues the sizing and loading on the UI thread, after init returns.
        ivSeasonal.post(new Runnable() {
            @Override
            public void run() {
                // ratio = height / width rounded half-up to two places. For example, 1080 / 1920 =
                // 0.5625, which rounds to 0.56; on a 1080px-wide screen the view becomes 604px
                // tall. A width of 0 gives NaN or Infinity, which the BigDecimal constructor
                // rejects with NumberFormatException.
                double ratio = new BigDecimal((float) height / (float) width)
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                ivSeasonal.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.getScreenWidth(context),
                        (int) (UiUtils.getScreenWidth(context) * ratio)));// 设置ImageView控件宽高
                // A null imagePath is concatenated as the text "null".
                ImageUtil.loadImage(SeasonalDetailActivity.this, "http://203.0.113.10:8080/xianService/" + imagePath, ivSeasonal);
            }
        });
        // Phone, address and equipment go through stringCleanNull. Time and upload time are
        // concatenated directly, so a null one shows as "null". Content is set as it arrives.
        tvPhone.setText(StringUtils.stringCleanNull(phone));
        tvAddress.setText("拍摄地址：" + StringUtils.stringCleanNull(address));
        tvTime.setText("拍摄时间：" + time);
        tvUploadTime.setText("上传时间：" + uploadTime);
        tvEquipment.setText("拍摄器材：" + StringUtils.stringCleanNull(equipment));
        tvDetail.setText(content);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_seasonal_detail;
    }
}
