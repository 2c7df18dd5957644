/*
 * Binds WeatherFragment's three view fields. The constructor looks up each id in the source view
 * and fails when a required view is absent, or when one of the two typed fields finds a view of
 * another type. unbind nulls all three fields and the stored target.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class WeatherFragment_ViewBinding<T extends WeatherFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WeatherFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_location, "field 'mTitle'", TextView.class);
    target.mWarningTopdot = Utils.findRequiredViewAsType(source, R.id.title_alarm_dot, "field 'mWarningTopdot'", ImageView.class);
    target.redPoint = Utils.findRequiredView(source, R.id.view_red_point, "field 'redPoint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mWarningTopdot = null;
    target.redPoint = null;

    this.target = null;
  }
}
