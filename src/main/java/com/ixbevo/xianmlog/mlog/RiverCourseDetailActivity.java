/*
 * Shows the details of one river monitoring station that arrives as a serialized bean in the
 * starting Intent. init reads the bean, then setDetailData fills the labels and passes the
 * station's records to the chart view. setDetailData stops early, and leaves the layout's default
 * text in place, when there is no data or no records. onWindowFocusChanged stores the chart's
 * on-screen position in location. The chart click callback passes the tapped point to showPopup,
 * which subtracts that position from the tap coordinates to place a small popup showing the
 * point's name and value.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.charts.BrokenLineBean;
import com.ixbevo.xianmlog.charts.BrokenLineView;
import com.ixbevo.xianmlog.data.BaseWaterBean;
import com.ixbevo.xianmlog.data.WaterRiverResData;
import com.ixbevo.xianmlog.ui.NewWaterStateView;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.StringUtils;
import com.phychan.mylibrary.util.TimeUtil;
import com.phychan.mylibrary.util.UiUtils;

import java.util.List;
import java.util.Locale;

public class RiverCourseDetailActivity extends BaseActivity implements BrokenLineView.OnChartClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_belong_to)
    TextView tvBelongTo;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_warn_area)
    TextView tvWarnArea;
    @BindView(R.id.tv_history_flow_max)
    TextView tvHistoryFlowMax;
    @BindView(R.id.tv_testing_result)
    TextView tvTestingResult;
    @BindView(R.id.lineView)
    NewWaterStateView lineView;
    /**
     * Refers to the popup currently on screen; the dismiss listener sets it back to null.
     */
    PopupWindow popupWindow;
    BaseWaterBean bean;
    WaterRiverResData.Items data;
    /**
     * Screen x and y of lineView, refreshed whenever the window gains focus; until then it stays
     * {0, 0}.
     */
    int[] location = new int[2];
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_flow)
    TextView tvFlow;
    @BindView(R.id.tv_water_level)
    TextView tvWaterLevel;

    /**
     * The extra key "Data" must match the one init reads, and the bean is read back with
     * getSerializableExtra, so it must be Serializable.
     */
    public static void start(Context context, BaseWaterBean baseWaterBean) {
        Intent starter = new Intent(context, RiverCourseDetailActivity.class);
        starter.putExtra("Data", baseWaterBean);
        context.startActivity(starter);
    }

    @Override
    protected void init() {
        setTitleText("河道详情");
        // If the extra is missing, bean is null, data stays null and setDetailData returns without
        // changing any view.
        bean = (BaseWaterBean) getIntent().getSerializableExtra("Data");
        if (bean != null) {
            data = bean.getRiverResData();
        }
        setDetailData();
    }

    private void setDetailData() {
        if (data == null)
            return;
        List<WaterRiverResData.Records> list = data.getRecords();
        // A null or empty record list shows a toast and skips every label below, not only the
        // chart.
        if (list == null || list.size() == 0) {
            Toast.makeText(getApplicationContext(), "没有最新数据", Toast.LENGTH_SHORT).show();
            return;
        }

        setMapData(list);
        tvFlow.setText("流量：" + getFloatVal(data.getCurrentDischarge(), false, "m³/s"));
        // The span text is taken from the label just set, so the indexes below match the final
        // string exactly.
        SpannableString ss = new SpannableString(tvFlow.getText().toString());
        ForegroundColorSpan labelSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan flowSpan = new ForegroundColorSpan(Color.parseColor("#018BE1"));
        ForegroundColorSpan levelSpan = new ForegroundColorSpan(Color.parseColor("#FF3800"));
        // Both labels, "流量：" and "水位：", are three characters long, so 0..3 colours the label. For
        // example, a flow of 12.5 gives "流量：12.5m³/s", which has 11 characters, and the value span
        // covers 3..11.
        ss.setSpan(labelSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(flowSpan, 3, tvFlow.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFlow.setText(ss);
        // With toInt set, the value is truncated and not rounded: 85.7 becomes "85m³/s". NaN
        // becomes "暂无".
        tvWarnArea.setText("警戒流量：" + getFloatVal(data.getWarnDischarge(), true, "m³/s"));
        tvHistoryFlowMax.setText("历史最大流量：" + getFloatVal(data.getMaxDischarge(), true, "m³/s"));
        tvBelongTo.setText("所在河流：" + StringUtils.stringCleanNull(data.getRiverName()));
        tvAddress.setText("地点：" + StringUtils.stringCleanNull(data.getAddr()));

        tvTitle.setText("监测站名称：" + StringUtils.stringCleanNull(data.getRiverName()) + "-"
                + StringUtils.stringCleanNull(data.getName()));
        tvTime.setText("数据时间：" + TimeUtil.stampToDate(data.getCurrentStamp()));
        // The water level is concatenated as-is and does not go through getFloatVal, so it gets no
        // "暂无" fallback.
        tvWaterLevel.setText("水位：" + data.getCurrentstage() + "m");

        SpannableString ss2 = new SpannableString(tvWaterLevel.getText().toString());
        ss2.setSpan(labelSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(levelSpan, 3, tvWaterLevel.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWaterLevel.setText(ss2);
    }

    /**
     * Returns "暂无" for NaN. Otherwise it scales val by rate and prints a truncated integer when
     * toIntIfLargerThan is set or the scaled value reaches divider, and one decimal otherwise. The
     * non-short-circuit | evaluates both sides. For example, val 0.123, rate 100 and divider 10
     * give 12.3, which prints as "12"; val 0.05 gives 5.0, which prints as "5.0".
     */
    private String getFloatValWithRate(float val, boolean toIntIfLargerThan, float rate, float divider, String unit) {
        if (Float.isNaN(val))
            return "暂无";
        float val1 = val * rate;
        if (toIntIfLargerThan | val1 >= divider) {
            return String.valueOf((int) val1) + unit;
        } else {
            return String.format(Locale.CHINA, "%.1f", val1) + unit;
        }
    }

    /**
     * Without toInt, the float's default string form is used: 12.5f gives "12.5m³/s". With toInt,
     * 99.9 gives "99".
     */
    private String getFloatVal(float val, boolean toInt, String unit) {
        if (Float.isNaN(val))
            return "暂无";
        else
            return (toInt ? String.valueOf((int) val) : String.valueOf(val)) + unit;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_river_course_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind为了在类中使用Butterknife注解
        ButterKnife.bind(this);
    }

    /**
     * The true argument to the PopupWindow constructor makes the popup focusable, so it can
     * receive the Back key and outside touches.
     */
    private void showPopup(BrokenLineBean lineBean, int x, int y) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.window_river_course, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvTime = (TextView) contentView.findViewById(R.id.tv_time);
        TextView tvSpeed = (TextView) contentView.findViewById(R.id.tv_speed);

        tvTime.setText(lineBean.getXName());
        tvSpeed.setText(lineBean.getYAxis() + "m³/s");

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

        // 设置好参数之后再show
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clears the field so it only ever refers to a popup that is still showing.
                popupWindow = null;
            }
        });

        // Horizontal offset: the tap x, minus the chart's screen x, minus 30dp (45 − 15). The y is
        // lifted by 60dp. For example, at density 2, x = 500, location[0] = 20 and y = 800 give an
        // offset of (420, 680).
        popupWindow.showAtLocation(lineView,
                Gravity.LEFT, x - location[0] - UiUtils.dipToPx(this, 45 - 15), y - UiUtils.dipToPx(this, 60));
    }

    private void setMapData(List<WaterRiverResData.Records> lineBeanList) {
        // The unit is set before the data so the chart is drawn with it.
        lineView.setUnit("m³/s");
        lineView.updateRiverData(lineBeanList);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            lineView.getLocationOnScreen(location);
        }
    }

    @Override
    public void onClick(BrokenLineBean lineBean, float x, float y) {
        // The float tap coordinates are truncated to whole pixels.
        showPopup(lineBean, (int) x, (int) y);
    }
}
