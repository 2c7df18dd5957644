/*
 * Binds RiverCourseActivity's river list and refresh layout to views found in the source view, and
 * clears them in unbind(). Binding must follow setContentView, or the required lookups fail.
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
 * Fills the list and the refresh layout of RiverCourseActivity from the source view.
 */
public class RiverCourseActivity_ViewBinding<T extends RiverCourseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RiverCourseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvRiverCourse = Utils.findRequiredViewAsType(source, R.id.rv_river_course, "field 'rvRiverCourse'", RecyclerView.class);
    // This screen's refresh layout uses the id refresh_layout, with an underscore.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled first and then the target, so the views can be released with the
    // activity. A second call finds the target null and throws.
    target.rvRiverCourse = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
