/*
 * Shows the screen that appears after a post is sent: a name, a review-status text, an address and
 * an uploaded image, all read from Intent extras. The start method is what fills those extras. It
 * also posts RefreshSeasonEvent on the default EventBus and finishes the calling activity, so
 * leaving this screen with back or the title's right button does not return to the caller.
 */
package com.ixbevo.xianmlog.mlog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.busEvents.RefreshSeasonEvent;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.ImageUtil;

import org.greenrobot.eventbus.EventBus;

public class SendSuccessActivity extends BaseActivity {


    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_notify)
    TextView tvNotify;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.imageView)
    ImageView imageView;
    /**
     * Filled in init from the extras "imagePath", "tv_address", "name" and "tv_notify", which must
     * match the keys written in start.
     */
    String imagePath;
    String address;
    String name;
    String notify;

    public static void start(Activity activity,String name,String path,String notify,String address){
        Intent intent = new Intent(activity,SendSuccessActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("imagePath",path);
        intent.putExtra("tv_notify",notify);
        intent.putExtra("tv_address",address);
        activity.startActivity(intent);
        // Posted before the caller finishes, so subscribers can reload their lists while this
        // screen opens.
        EventBus.getDefault().post(new RefreshSeasonEvent());
        activity.finish();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_send_success;
    }

    @Override
    protected void init() {
        setTitleText("发布成功  审核中...");
        setTitleRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        name = getIntent().getStringExtra("name");
        imagePath = getIntent().getStringExtra("imagePath");
        notify = getIntent().getStringExtra("tv_notify");
        address = getIntent().getStringExtra("tv_address");

        tvName.setText("" + name);
        // Colours the status text by an exact match against three review states: orange, red or
        // green. Any other text, such as an empty string, falls through to gray.
        switch(notify){
            case "审核中":
                tvNotify.setTextColor(ContextCompat.getColor(this,R.color.orange));
                break;
            case "审核未通过":
                tvNotify.setTextColor(ContextCompat.getColor(this,R.color.text_red));
                break;
            case "审核已通过":
                tvNotify.setTextColor(ContextCompat.getColor(this,R.color.text_green));
                break;
            default:
                tvNotify.setTextColor(ContextCompat.getColor(this,R.color.ui_text_color_gray));
                break;
        }
        tvNotify.setText(""+notify);

        // Uses a fixed fallback message when the address is null or empty, and the address itself
        // otherwise.
        tvAddress.setText( TextUtils.isEmpty(address) ?"未获取到地理位置数据" :address );
        // imagePath is treated as a path relative to the service base URL and appended to it as
        // is, so a value like "a/b.jpg" loads from the base URL followed by "a/b.jpg".
        ImageUtil.loadImage(this, "http://203.0.113.1:8080/xianService/" + imagePath, imageView);
    }
}
