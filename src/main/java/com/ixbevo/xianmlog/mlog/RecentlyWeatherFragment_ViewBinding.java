/*
 * Connects the fragment's annotated fields to views in the inflated layout and forwards clicks on
 * three views to onViewClicked. The constructor looks up each required id, casts where a typed
 * field needs it, and installs debounced click listeners. unbind reverses all of this and can run
 * only once.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixbevo.xianmlog.R;

public class RecentlyWeatherFragment_ViewBinding<T extends RecentlyWeatherFragment> implements Unbinder {
  protected T target;

  private View layoutLeftView;

  private View refreshView;

  private View flRightView;

  @UiThread
  public RecentlyWeatherFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onViewClicked'");
    target.layoutLeft = Utils.castView(view, R.id.layout_left, "field 'layoutLeft'", ImageView.class);
    layoutLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleAddress = Utils.findRequiredViewAsType(source, R.id.tv_title_address, "field 'tvTitleAddress'", TextView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", CommonTabLayout.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivMessage'", ImageView.class);
    target.mBridgeWebView = Utils.findRequiredViewAsType(source, R.id.webview_weather, "field 'mBridgeWebView'", BridgeWebView.class);
    view = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'onViewClicked'");
    target.refresh = view;
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWarningTopdot = Utils.findRequiredView(source, R.id.title_alarm_dot, "field 'mWarningTopdot'");
    // fl_right has no field and is bound only for its click, so only the listener view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.fl_right, "method 'onViewClicked'");
    flRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after construction failed to set target, throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutLeft = null;
    target.tvTitleAddress = null;
    target.flContent = null;
    target.tablayout = null;
    target.ivMessage = null;
    target.mBridgeWebView = null;
    target.refresh = null;
    target.mWarningTopdot = null;

    // Clearing the listeners stops these views from holding a reference back to the fragment after
    // unbind.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    flRightView.setOnClickListener(null);
    flRightView = null;

    this.target = null;
  }
}
