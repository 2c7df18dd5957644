/*
 * Connects NewEarthQuakeActivity's annotated fields to the views with matching ids inside the
 * given source view, and clears them again. The constructor looks up each id with Butter Knife's
 * Utils.findRequiredViewAsType, which throws if a view is missing or of another type. unbind nulls
 * every bound field and then the stored target.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.ui.HScrollView;

public class NewEarthQuakeActivity_ViewBinding<T extends NewEarthQuakeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewEarthQuakeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is what appears in the error raised if this lookup fails.
    target.tvMap = Utils.findRequiredViewAsType(source, R.id.tv_map, "field 'tvMap'", TextView.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'ivMap'", ImageView.class);
    target.earthQuakeLeftListView = Utils.findRequiredViewAsType(source, R.id.earth_quake_left, "field 'earthQuakeLeftListView'", ListView.class);
    target.earthquakeRightListView = Utils.findRequiredViewAsType(source, R.id.rv_earthquake_right, "field 'earthquakeRightListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.scrollViewTop = Utils.findRequiredViewAsType(source, R.id.scrollView_top, "field 'scrollViewTop'", HScrollView.class);
    target.scrollViewBottom = Utils.findRequiredViewAsType(source, R.id.scrollView_bottom, "field 'scrollViewBottom'", HScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMap = null;
    target.ivMap = null;
    target.earthQuakeLeftListView = null;
    target.earthquakeRightListView = null;
    target.refreshLayout = null;
    target.scrollViewTop = null;
    target.scrollViewBottom = null;

    this.target = null;
  }
}
