/*
 * Connects ReservoirDetailActivity's view fields to its layout. The constructor looks up each id
 * in the source view and stores the typed result in the matching field, and unbind later sets
 * every one of those fields back to null. The target is kept between the two calls and doubles as
 * a guard: unbind clears it, so a second unbind fails.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.ui.NewWaterStateView;

public class ReservoirDetailActivity_ViewBinding<T extends ReservoirDetailActivity> implements Unbinder {

  /**
   * The activity whose fields are filled; null after unbind.
   */
  protected T target;

  @UiThread
  public ReservoirDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBelongTo = Utils.findRequiredViewAsType(source, R.id.tv_belong_to, "field 'tvBelongTo'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvFlowArea = Utils.findRequiredViewAsType(source, R.id.tv_flow_area, "field 'tvFlowArea'", TextView.class);
    target.tvDesignWaterLevel = Utils.findRequiredViewAsType(source, R.id.tv_design_water_level, "field 'tvDesignWaterLevel'", TextView.class);
    target.tvFloodLimit = Utils.findRequiredViewAsType(source, R.id.tv_flood_limit, "field 'tvFloodLimit'", TextView.class);
    target.tvProjectLevel = Utils.findRequiredViewAsType(source, R.id.tv_project_level, "field 'tvProjectLevel'", TextView.class);
    target.tvFlowArea2 = Utils.findRequiredViewAsType(source, R.id.tv_flow_area2, "field 'tvFlowArea2'", TextView.class);
    target.tvNormalWaterLimit = Utils.findRequiredViewAsType(source, R.id.tv_normal_water_limit, "field 'tvNormalWaterLimit'", TextView.class);
    target.tvHistoryWaterLimitMax = Utils.findRequiredViewAsType(source, R.id.tv_history_water_limit_max, "field 'tvHistoryWaterLimitMax'", TextView.class);
    target.tvTestingResult = Utils.findRequiredViewAsType(source, R.id.tv_testing_result, "field 'tvTestingResult'", TextView.class);
    target.tvWaterLimitTesting = Utils.findRequiredViewAsType(source, R.id.tv_water_limit_testing, "field 'tvWaterLimitTesting'", TextView.class);
    target.tvOutTreasury = Utils.findRequiredViewAsType(source, R.id.tv_out_treasury, "field 'tvOutTreasury'", TextView.class);
    target.tvStockTesting = Utils.findRequiredViewAsType(source, R.id.tv_stock_testing, "field 'tvStockTesting'", TextView.class);
    target.tvInTreasury = Utils.findRequiredViewAsType(source, R.id.tv_in_treasury, "field 'tvInTreasury'", TextView.class);
    target.lineView = Utils.findRequiredViewAsType(source, R.id.lineView, "field 'lineView'", NewWaterStateView.class);
    target.tvDataTime = Utils.findRequiredViewAsType(source, R.id.tv_data_time, "field 'tvDataTime'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copies the field to a local and checks it, so calling unbind twice throws
    // IllegalStateException instead of passing silently.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvBelongTo = null;
    target.tvAddress = null;
    target.tvFlowArea = null;
    target.tvDesignWaterLevel = null;
    target.tvFloodLimit = null;
    target.tvProjectLevel = null;
    target.tvFlowArea2 = null;
    target.tvNormalWaterLimit = null;
    target.tvHistoryWaterLimitMax = null;
    target.tvTestingResult = null;
    target.tvWaterLimitTesting = null;
    target.tvOutTreasury = null;
    target.tvStockTesting = null;
    target.tvInTreasury = null;
    target.lineView = null;
    target.tvDataTime = null;

    // Dropping the target last makes the next unbind hit the check above.
    this.target = null;
  }
}
