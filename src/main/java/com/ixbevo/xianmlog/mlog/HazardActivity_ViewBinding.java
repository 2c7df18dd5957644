/*
 * Binds HazardActivity's refresh layout and precipitation list from a source view through
 * ButterKnife; on unbind it nulls both fields and drops its reference to the activity.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

/**
 * Fills the bound views of HazardActivity from the source view.
 */
public class HazardActivity_ViewBinding<T extends HazardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HazardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rvPrecipitation = Utils.findRequiredViewAsType(source, R.id.rv_precipitation, "field 'rvPrecipitation'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the owner must call it exactly
    // once; after it, refreshLayout and rvPrecipitation read null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.rvPrecipitation = null;

    this.target = null;
  }
}
