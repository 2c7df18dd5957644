/*
 * Binds WaterFragment's two tab views, tab indicator and pager from an inflated view into the
 * fragment's fields when constructed, and nulls them again on unbind. The constructor must run
 * before the fragment touches those fields, and unbind works once per instance.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class WaterFragment_ViewBinding<T extends WaterFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WaterFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredView throws, with a message naming the field, when the id is missing from
    // source, so a layout without these ids fails at binding rather than later.
    target.vTabRiver = Utils.findRequiredView(source, R.id.tab_river, "field 'vTabRiver'");
    target.vTabRsvr = Utils.findRequiredView(source, R.id.tab_rsvr, "field 'vTabRsvr'");
    target.vTabIndicator = Utils.findRequiredView(source, R.id.tab_indicator, "field 'vTabIndicator'");
    // The typed lookup also checks that the view is a ViewPager before assigning it.
    target.vViewPager = Utils.findRequiredViewAsType(source, R.id.river_pager, "field 'vViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTabRiver = null;
    target.vTabRsvr = null;
    target.vTabIndicator = null;
    target.vViewPager = null;

    // Dropping the reference lets the fragment be collected and marks this binding as used up.
    this.target = null;
  }
}
