/*
 * Shows one reservoir's details. The static start method packs a BaseWaterBean into the intent,
 * init unpacks it with its reservoir data, and setDetailData writes labelled values into the bound
 * TextViews, with the label prefix in dark grey and the value part in a per-field colour. The
 * record list feeds the NewWaterStateView chart, and the last record supplies inflow and outflow.
 * Tapping a chart point reaches onClick, which opens a small popup whose horizontal position
 * depends on the chart's screen coordinates cached in onWindowFocusChanged. The three format
 * helpers turn NaN into a placeholder and otherwise append a unit.
 */
package com.ixbevo.xianmlog.mlog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.charts.BrokenLineBean;
import com.ixbevo.xianmlog.charts.BrokenLineView;
import com.ixbevo.xianmlog.data.BaseWaterBean;
import com.ixbevo.xianmlog.data.WaterRsvrResData;
import com.ixbevo.xianmlog.ui.NewWaterStateView;
import com.phychan.mylibrary.base.BaseActivity;
import com.phychan.mylibrary.util.StringUtils;
import com.phychan.mylibrary.util.TimeUtil;
import com.phychan.mylibrary.util.UiUtils;

import java.util.List;
import java.util.Locale;

/**
 * Implements BrokenLineView.OnChartClickListener so chart point taps arrive in onClick.
 */
public class ReservoirDetailActivity extends BaseActivity implements
    BrokenLineView.OnChartClickListener {
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_belong_to) TextView tvBelongTo;
  @BindView(R.id.tv_address) TextView tvAddress;
  @BindView(R.id.tv_flow_area) TextView tvFlowArea;
  @BindView(R.id.tv_design_water_level) TextView tvDesignWaterLevel;
  @BindView(R.id.tv_flood_limit) TextView tvFloodLimit;
  @BindView(R.id.tv_project_level) TextView tvProjectLevel;
  @BindView(R.id.tv_flow_area2) TextView tvFlowArea2;
  @BindView(R.id.tv_normal_water_limit) TextView tvNormalWaterLimit;
  @BindView(R.id.tv_history_water_limit_max) TextView tvHistoryWaterLimitMax;
  @BindView(R.id.tv_testing_result) TextView tvTestingResult;
  @BindView(R.id.tv_water_limit_testing) TextView tvWaterLimitTesting;
  @BindView(R.id.tv_out_treasury) TextView tvOutTreasury;
  @BindView(R.id.tv_stock_testing) TextView tvStockTesting;
  @BindView(R.id.tv_in_treasury) TextView tvInTreasury;
  @BindView(R.id.lineView) NewWaterStateView lineView;
  @BindView(R.id.tv_data_time) TextView tvDataTime;

  /**
   * The bean from the launching intent. The data field below is its reservoir payload; when that
   * payload is null, setDetailData and the data-time line leave the views as laid out.
   */
  BaseWaterBean bean;
  WaterRsvrResData.Items data;
  /**
   * The popup currently on screen, or null once it has been dismissed.
   */
  PopupWindow popupWindow;
  /**
   * Screen x and y of lineView, filled by onWindowFocusChanged; showPopup reads only the x at
   * index 0.
   */
  int[] location = new int[2];


  /**
   * 启动水库详情页面
   * @param context
   * @param bean
   */
  public static void start(Context context, BaseWaterBean bean){
    // The key "Data" must match the one init reads with getSerializableExtra.
    Intent starter = new Intent(context, ReservoirDetailActivity.class);
    starter.putExtra("Data", bean);
    context.startActivity(starter);
  }

  @Override protected int getContentViewId() {
    return R.layout.activity_reservoir_detail;
  }

  @Override protected void init() {
    setTitleText("水库详情");

    // Reads back the bean stored by start; bean must be non-null here because getResData is called
    // on it at once.
    bean = (BaseWaterBean) getIntent().getSerializableExtra("Data");
    data = bean.getResData();

    // Colours: dark grey for labels, blue for water level, red for storage, orange for inflow and
    // outflow.
    ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor
            ("#333333"));
    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor
            ("#018BE1"));

    ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor
            ("#FF3800"));

    ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor
            ("#FEA020"));
    // Colours the layout's own text before any data arrives: the first 3 characters in grey and
    // the rest in blue. setSpan throws if an end index is past the text length, so this text must
    // be at least 3 characters long, and the flow texts below at least 5.
    SpannableString spannableString =
        new SpannableString(tvWaterLimitTesting.getText().toString());
    spannableString.setSpan(span1, 0, 3,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(span2, 3, tvWaterLimitTesting.getText().toString().length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvWaterLimitTesting.setText(spannableString);

    SpannableString spannableString2 =
        new SpannableString(tvStockTesting.getText().toString());
    spannableString2.setSpan(span1, 0, 3,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString2.setSpan(span3, 3, tvStockTesting.getText().toString().length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    tvStockTesting.setText(spannableString2);
    SpannableString spannableString3 =
        new SpannableString(tvOutTreasury.getText().toString());
    spannableString3.setSpan(span1, 0, 5,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString3.setSpan(span4, 5, tvOutTreasury.getText().toString().length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvOutTreasury.setText(spannableString3);
    SpannableString spannableString4 =
        new SpannableString(tvInTreasury.getText().toString());
    spannableString4.setSpan(span1, 0, 5,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString4.setSpan(span4, 5, tvInTreasury.getText().toString().length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvInTreasury.setText(spannableString4);

    // Runs after the span setup above, so any field it fills replaces the layout text and has to
    // be recoloured inside it.
    setDetailData();

    if (data != null) {
      tvDataTime.setText("数据时间：" +TimeUtil.stampToDate(data.getCurrentStamp()));
    }

  }

  /**
   * Fills every detail field from data and does nothing when data is null. A setText with a plain
   * String drops earlier spans, so each coloured field is rebuilt as a SpannableString after its
   * text is set.
   */
  private void setDetailData() {

    // Fresh span objects with the same four colours as in init.
    ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor
        ("#333333"));
    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor
        ("#018BE1"));

    ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor
        ("#FF3800"));

    ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor
        ("#FEA020"));

    if (data != null) {

      List<WaterRsvrResData.Records> records = data.getRecords();
      if (records != null && records.size() != 0){
        //图表数据装载
        setMapData(records);
        // The last element of the list gives the flows shown; for example 12.3456 and 8.0 give
        // "入库流量： 12.35m³/s" and "出库流量： 8.00m³/s".
        WaterRsvrResData.Records record = records.get(records.size() - 1);
        tvInTreasury.setText("入库流量： " +getFloatVal2(record.getInflowDischarge(),false, "m³/s"));
        tvOutTreasury.setText("出库流量： " +getFloatVal2(record.getOutflowDischarge(),false, "m³/s"));
      } else {
        // With no records the chart is not updated and only the labels are shown.
        tvInTreasury.setText("入库流量： ");
        tvOutTreasury.setText("出库流量： ");
      }
        tvFlowArea.setText("流域面积： " +StringUtils.stringCleanNull(data.getBasinarea())+"km²");
        // An empty or null string shows as "0", so a missing design flood level reads "0m".
        tvDesignWaterLevel.setText("设计洪水位： " + (TextUtils.isEmpty(data.getDesignflood()) ? "0" : data.getDesignflood()) + "m");
        tvFlowArea2.setText("总库容： " + (TextUtils.isEmpty(data.getTotalstorage()) ? "0" : data.getTotalstorage()) + "Wm³");
        tvNormalWaterLimit.setText("正常蓄水位： " + (TextUtils.isEmpty(data.getNormalhigh()) ? "0" : data.getNormalhigh()) + "m");
      tvWaterLimitTesting.setText("水位： " +getFloatVal2(data.getCurrentStage(),false,"m"));
      tvProjectLevel.setText("工程等级： " + data.getGrade() + " 级");



      SpannableString spannableString =
          new SpannableString(tvWaterLimitTesting.getText().toString());
      // Offsets 0–3 cover the three-character label "水位：", and 0–5 below cover five-character
      // labels such as "入库流量："; changing a label's length means changing these indexes.
      spannableString.setSpan(span1, 0, 3,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(span2, 3, tvWaterLimitTesting.getText().toString().length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvWaterLimitTesting.setText(spannableString);

      tvTitle.setText("水库名称：" + StringUtils.stringCleanNull(data.getName()));
      tvBelongTo.setText("所在河流："+StringUtils.stringCleanNull(data.getToriver()));
      tvAddress.setText("地点：" +  StringUtils.stringCleanNull(data.getAddr()));

      SpannableString spannableString4 =
          new SpannableString(tvInTreasury.getText().toString());
      spannableString4.setSpan(span1, 0, 5,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString4.setSpan(span4, 5, tvInTreasury.getText().toString().length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvInTreasury.setText(spannableString4);

      SpannableString spannableString3 =
          new SpannableString(tvOutTreasury.getText().toString());
      spannableString3.setSpan(span1, 0, 5,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString3.setSpan(span4, 5, tvOutTreasury.getText().toString().length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvOutTreasury.setText(spannableString3);

      // Storage is multiplied by 100, and whole-number display starts at 1000; getFloatValWithRate
      // has a worked example.
      tvStockTesting.setText("库容： " + getFloatValWithRate(data.getCurrentStorage(), false, 100F, 1000F));
      SpannableString spannableString2 =
          new SpannableString(tvStockTesting.getText().toString());
      spannableString2.setSpan(span1, 0, 3,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString2.setSpan(span3, 3, tvStockTesting.getText().toString().length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      tvStockTesting.setText(spannableString2);

      // Flood limit and historical maximum use one decimal and take their "m" from getFloatVal.
      tvFloodLimit.setText("汛限水位：" + getFloatVal(data.getStageLimit(), false));
      tvHistoryWaterLimitMax.setText("历史最高水位：" + getFloatVal(data.getMaxStage(), false));




    }
  }

  /**
   * Sets the chart unit to metres, then hands the whole record list to the chart.
   */
  private void setMapData(List<WaterRsvrResData.Records> data) {
    lineView.setUnit("m");
    lineView.updateRsvrData(data);
  }


  /**
   * Formats a level in metres. NaN gives "暂无"; with isWhole set the int cast truncates toward
   * zero, so 12.9 gives "12m"; otherwise one decimal, so 123.456 gives "123.5m". Locale.CHINA
   * keeps the decimal separator a dot.
   */
  private String getFloatVal(float origin, boolean isWhole) {
    if (Float.isNaN(origin)) {
      return "暂无";
    }
    if (isWhole) {
      return String.valueOf((int) origin) + "m";
    } else {
      return String.format(Locale.CHINA, "%.1f", origin) + "m";
    }
  }

  /**
   * Scales origin by rate, then drops the decimals once the scaled value reaches condition. With
   * rate 100 and condition 1000, 12.345 becomes 1234.5, which is at least 1000, so "1234Wm³";
   * 5.678 becomes 567.8, so "567.8Wm³". NaN gives "暂无" before any scaling.
   */
  private String getFloatValWithRate(float origin, boolean isWhole,
                                     float rate, float condition) {
    if (Float.isNaN(origin)) {
      return "暂无";
    }
    float val = origin * rate;
    // The single | evaluates both sides; with plain booleans the result equals that of ||.
    if (isWhole | (val >= condition)) {
      return String.valueOf((int) val) + "Wm³";
    } else {
      return String.format(Locale.CHINA, "%.1f", val) + "Wm³";
    }
  }

  /**
   * Works like getFloatVal but with two decimals and a caller-given unit, so 3.14159 with "m³/s"
   * gives "3.14m³/s".
   */
  private String getFloatVal2(float origin, boolean isWhole, String unit) {
    if (Float.isNaN(origin)) {
      return "暂无";
    }
    if (isWhole) {
      return String.valueOf((int) origin) + unit;
    } else {
      return String.format(Locale.CHINA, "%.2f", origin) + unit;
    }
  }

  /**
   * 在点击位置附近显示popup
   * @param point 选中的点
   * @param x x
   * @param y y
   */
  private void showPopup(final BrokenLineBean point, int x, int y) {
    // A new window is built on every tap, and the field is overwritten with it.
    View contentView = LayoutInflater.from(this).inflate(R.layout.window_river_course, null);
    contentView.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    TextView tvTime = (TextView) contentView.findViewById(R.id.tv_time);
    TextView tvSpeed = (TextView) contentView.findViewById(R.id.tv_speed);

    tvTime.setText(point.getXName());
    // The y value is always labelled in metres, matching the unit set in setMapData.
    String speed = point.getYAxis() + "m";
    tvSpeed.setText(speed);
    // Passing true makes the popup focusable, so it takes focus while it is shown.
    popupWindow = new PopupWindow(contentView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setTouchable(true);
    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;
        // 这里如果返回true的话，touch事件将被拦截
        // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
      }
    });
    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Clears the field so it only points at a popup that is still showing.
        popupWindow = null;
      }
    });
    // The x offset is the tap x minus lineView's left screen edge minus 30dp; for example x 500,
    // location[0] 40 and a density of 2 give 500 − 40 − 60 = 400 px. The y offset is the tap y
    // minus 60dp.
    popupWindow.showAtLocation(lineView, Gravity.LEFT,
        x - location[0] - UiUtils.dipToPx(this, 30),
        y - UiUtils.dipToPx(this, 60));
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      lineView.getLocationOnScreen(location);
    }
  }

  @Override
  public void onClick(BrokenLineBean point, float x, float y) {
    showPopup(point, (int) x, (int) y);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

}
