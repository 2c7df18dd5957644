/*
 * Binds NewHazardActivity's list, refresh layout and header notice frame to views found in the
 * source view, and clears all three in unbind(). Construct it once the layout is in place; a
 * second unbind() throws instead of clearing again.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

/**
 * Fills the bound views of NewHazardActivity from the source view.
 */
public class NewHazardActivity_ViewBinding<T extends NewHazardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewHazardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description when its id is absent from the source or
    // the view has another type. All three ids, rv_hazard, refresh_layout and fl_header_notify,
    // must therefore be present.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_hazard, "field 'recyclerView'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SwipeRefreshLayout.class);
    target.fl_header_notify = Utils.findRequiredViewAsType(source, R.id.fl_header_notify, "field 'fl_header_notify'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refresh_layout = null;
    target.fl_header_notify = null;

    this.target = null;
  }
}
