/*
 * Butter Knife binding for ThreeDayWeatherFragment. The constructor looks up twelve TextViews in
 * the inflated view by id and writes them into the fragment's fields. unbind later sets those
 * fields back to null and drops the fragment reference.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class ThreeDayWeatherFragment_ViewBinding<T extends ThreeDayWeatherFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ThreeDayWeatherFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day1, "field 'tvDay1'", TextView.class);
    target.tvDegree1 = Utils.findRequiredViewAsType(source, R.id.tv_degree1, "field 'tvDegree1'", TextView.class);
    target.tvDay1T = Utils.findRequiredViewAsType(source, R.id.tv_day1_t, "field 'tvDay1T'", TextView.class);
    target.tvDay1Weather = Utils.findRequiredViewAsType(source, R.id.tv_day1_weather, "field 'tvDay1Weather'", TextView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day2, "field 'tvDay2'", TextView.class);
    target.tvDegree2 = Utils.findRequiredViewAsType(source, R.id.tv_degree2, "field 'tvDegree2'", TextView.class);
    target.tvDay2T = Utils.findRequiredViewAsType(source, R.id.tv_day2_t, "field 'tvDay2T'", TextView.class);
    target.tvDay2Weather = Utils.findRequiredViewAsType(source, R.id.tv_day2_weather, "field 'tvDay2Weather'", TextView.class);
    target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tv_day3, "field 'tvDay3'", TextView.class);
    target.tvDegree3 = Utils.findRequiredViewAsType(source, R.id.tv_degree3, "field 'tvDegree3'", TextView.class);
    target.tvDay3T = Utils.findRequiredViewAsType(source, R.id.tv_day3_t, "field 'tvDay3T'", TextView.class);
    target.tvDay3Weather = Utils.findRequiredViewAsType(source, R.id.tv_day3_weather, "field 'tvDay3Weather'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDay1 = null;
    target.tvDegree1 = null;
    target.tvDay1T = null;
    target.tvDay1Weather = null;
    target.tvDay2 = null;
    target.tvDegree2 = null;
    target.tvDay2T = null;
    target.tvDay2Weather = null;
    target.tvDay3 = null;
    target.tvDegree3 = null;
    target.tvDay3T = null;
    target.tvDay3Weather = null;

    this.target = null;
  }
}
