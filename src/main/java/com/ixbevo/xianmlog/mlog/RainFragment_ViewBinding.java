/*
 * Binds the fragment's tab labels, indicator and pager. For each of the three tabs it stores the
 * view in its field and attaches a debounced listener that forwards the clicked view to
 * onTitleClick. The tab views are also kept in private fields so unbind can detach those listeners
 * after clearing the target's fields.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class RainFragment_ViewBinding<T extends RainFragment> implements Unbinder {
  protected T target;

  private View tabCountyView;

  private View tabCityView;

  private View tabValleyView;

  @UiThread
  public RainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each tab view is both a field and a click target, so it is found once and then cast, and the
    // description names both uses in any lookup error.
    view = Utils.findRequiredView(source, R.id.tab_county, "field 'vTabCounty' and method 'onTitleClick'");
    target.vTabCounty = Utils.castView(view, R.id.tab_county, "field 'vTabCounty'", TextView.class);
    tabCountyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, which onTitleClick compares against the fields to pick
        // the page.
        target.onTitleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_city, "field 'vTabCity' and method 'onTitleClick'");
    target.vTabCity = Utils.castView(view, R.id.tab_city, "field 'vTabCity'", TextView.class);
    tabCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_valley, "field 'vTabValley' and method 'onTitleClick'");
    target.vTabValley = Utils.castView(view, R.id.tab_valley, "field 'vTabValley'", TextView.class);
    tabValleyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
    // Matches the field's plain View type, so no cast is needed.
    target.vTabIndicator = Utils.findRequiredView(source, R.id.tab_indicator, "field 'vTabIndicator'");
    target.vViewPager = Utils.findRequiredViewAsType(source, R.id.rain_pager, "field 'vViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTabCounty = null;
    target.vTabCity = null;
    target.vTabValley = null;
    target.vTabIndicator = null;
    target.vViewPager = null;

    // Listeners are removed through the views kept for that purpose, after the target's fields are
    // cleared.
    tabCountyView.setOnClickListener(null);
    tabCountyView = null;
    tabCityView.setOnClickListener(null);
    tabCityView = null;
    tabValleyView.setOnClickListener(null);
    tabValleyView = null;

    this.target = null;
  }
}
