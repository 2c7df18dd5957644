/*
 * Binds GeologyGetUpdateActivity's RecyclerView and SwipeRefreshLayout fields from a source view
 * through ButterKnife, and nulls them on unbind. The binding keeps its target until unbind, so
 * unbind works once; a second call finds target null and throws.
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
 * Fills the bound views of GeologyGetUpdateActivity from the source view.
 */
public class GeologyGetUpdateActivity_ViewBinding<T extends GeologyGetUpdateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GeologyGetUpdateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or the view found
    // has another type, so the constructor either fills both fields or fails.
    target.earthquakeRightListView = Utils.findRequiredViewAsType(source, R.id.rv_earthquake_right, "field 'earthquakeRightListView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.earthquakeRightListView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
