/*
 * Binds the activity's views. The constructor looks up each annotated view in source by id and
 * writes it straight into the target's package-private fields. It also wires the back button to
 * onBack through a debouncing listener. unbind reverses this by clearing those fields and the
 * listener.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class RainCountyDetailActivityMy_ViewBinding<T extends RainCountyDetailActivityMy> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View headerBackView;

  @UiThread
  public RainCountyDetailActivityMy_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted description if the id is absent from the layout,
    // so dropping one of these ids breaks binding in onCreate.
    target.vDateTime = Utils.findRequiredViewAsType(source, R.id.datetime_range, "field 'vDateTime'", TextView.class);
    target.vAvgRain1h = Utils.findRequiredViewAsType(source, R.id.avg_rain_1h, "field 'vAvgRain1h'", TextView.class);
    target.vMaxRain1h = Utils.findRequiredViewAsType(source, R.id.max_rain_1h, "field 'vMaxRain1h'", TextView.class);
    target.vAvgRain24h = Utils.findRequiredViewAsType(source, R.id.avg_rain_24h, "field 'vAvgRain24h'", TextView.class);
    target.vMaxRain24h = Utils.findRequiredViewAsType(source, R.id.max_rain_24h, "field 'vMaxRain24h'", TextView.class);
    target.vListView = Utils.findRequiredViewAsType(source, R.id.list_rain_county_detail, "field 'vListView'", ListView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'vTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onBack'");
    headerBackView = view;
    // The debouncing listener ignores repeated taps in quick succession, so a double tap calls
    // onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vDateTime = null;
    target.vAvgRain1h = null;
    target.vMaxRain1h = null;
    target.vAvgRain24h = null;
    target.vMaxRain24h = null;
    target.vListView = null;
    target.vTitle = null;
    target.refreshLayout = null;

    headerBackView.setOnClickListener(null);
    headerBackView = null;

    this.target = null;
  }
}
