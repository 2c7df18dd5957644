/*
 * Paged list of the signed-in user's uploaded photos built on BaseListActivity. doGetDataListener
 * triggers http, which requests page pageIndex with ten items using the user token and hands the
 * returned list to okGetData. Each row shows the photo, upload date, address and a colored review
 * status, and tapping a row opens SendSuccessActivity with the same status text.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.data.GetUserPhotoListData;
import com.ixbevo.xianmlog.utils.UserUtil;
import com.phychan.mylibrary.base.BaseListActivity;
import com.phychan.mylibrary.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;

public class MyPhotoListActivity extends BaseListActivity<GetUserPhotoListData.DataBean> {
	public static void start(Context context) {
		Intent intent = new Intent(context, MyPhotoListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void doGetDataListener() {
		http();
	}

	@Override
	protected void handleAdapterHelper(BaseViewHolder helper, GetUserPhotoListData.DataBean item) {
		// The item only carries a relative picture path; it is appended to the fixed server prefix
		// to build the image URL.
		String url = "http://203.0.113.20:8080/xianService/" + item.getScenepicture();
		ImageUtil.loadImage(this, url, (ImageView) helper.getView(R.id.iv_my_photo));
		String examine = "";
		// Status 0, 1 and 2 map to in review, passed and rejected with orange, green and red text;
		// any other value leaves the text empty and sets no color.
		switch (item.getStatus()){
			case 0:
				examine = "审核中";
				helper.setTextColor(R.id.tv_examine, ContextCompat.getColor(this,R.color.orange));
				break;
			case 1:
				examine = "审核已通过";
				helper.setTextColor(R.id.tv_examine, ContextCompat.getColor(this,R.color.text_green));
				break;
			case 2:
				examine = "审核未通过";
				helper.setTextColor(R.id.tv_examine, ContextCompat.getColor(this,R.color.text_red));
				break;
		}
		// An empty or null address is replaced by a "no location data" placeholder.
		helper.setText(R.id.tv_time,"上传时间：" + stampToDate(item.getUploadtime()))
				.setText(R.id.tv_address,"地点：" + (TextUtils.isEmpty(item.getAddress())?"未获取到地理位置数据":item.getAddress()))
				.setText(R.id.tv_examine,examine);
	}

	/**
	 * 时间戳转换时间
	 */
	public static String stampToDate(long lt){
		// lt is milliseconds since the epoch, formatted in the device's default time zone; in UTC,
		// 86400000 gives 1970-01-02.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(lt);
		return simpleDateFormat.format(date);
	}

	@Override
	protected void onItemClickLisntener(BaseQuickAdapter adapter, View view, int position, GetUserPhotoListData.DataBean itemBean) {
		super.onItemClickLisntener(adapter, view, position, itemBean);
		String examine = "";
		// Same status-to-text mapping as handleAdapterHelper, so both must be changed together.
		switch (itemBean.getStatus()){
			case 0:
				examine = "审核中";
				break;
			case 1:
				examine = "审核已通过";
				break;
			case 2:
				examine = "审核未通过";
				break;
		}
		SendSuccessActivity.start(this,itemBean.getUsername(),itemBean.getScenepicture(),examine,itemBean.getAddress());
	}

	@Override
	protected boolean canLoadMore() {
		return true;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_my_photo;
	}

	@Override
	protected String getMyTitle() {
		return "我的图片";
	}

	@Override
	protected int setPageInitialValue() {
		return 1;
	}

	@Override
	protected int setPageMaxEveryPage() {
		// http passes a literal 10 as the page size, so it has to stay equal to this value.
		return 10;
	}

	private void http() {
		Mlog.xianApi().getUserPhotoList(UserUtil.getToken(),pageIndex,10)
				.compose(Mlog.workerThreadChange()).subscribe(new Subscriber<GetUserPhotoListData>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// A failure on the first page ends the refresh; a failure on a later page marks
				// load-more as failed instead.
				if(pageIndex == 1){
					refreshComplete();
				}else {
					loadMoreError();
				}
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNext(GetUserPhotoListData getUserPhotoListData) {
				okGetData(getUserPhotoListData.getData());
			}
		});
	}

}
