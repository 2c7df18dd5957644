/*
 * Binds WeatherAlarmActivityMy's refresh layout, alarm list and back button from an inflated view
 * into its fields, and nulls them on unbind. Binding must precede any use of those fields, and
 * each instance unbinds only once.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class WeatherAlarmActivityMy_ViewBinding<T extends WeatherAlarmActivityMy> implements Unbinder {
  protected T target;

  @UiThread
  public WeatherAlarmActivityMy_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, with a message naming the field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mAlarmList = Utils.findRequiredViewAsType(source, R.id.alarm_list, "field 'mAlarmList'", ListView.class);
    target.mViewBack = Utils.findRequiredView(source, R.id.header_back, "field 'mViewBack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mAlarmList = null;
    target.mViewBack = null;

    // Releasing the activity reference marks this binding as used up.
    this.target = null;
  }
}
