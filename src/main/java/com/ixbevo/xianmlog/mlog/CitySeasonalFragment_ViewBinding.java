/*
 * Connects CitySeasonalFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's field, and routes clicks on the head and camera icons to
 * onViewClicked through debouncing listeners. unbind undoes this by nulling the fields and
 * detaching the listeners, and may run only once.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class CitySeasonalFragment_ViewBinding<T extends CitySeasonalFragment> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View ivHeadView;

  private View ivCameraView;

  @UiThread
  public CitySeasonalFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.srlRecyclerview = Utils.findRequiredViewAsType(source, R.id.srl_recyclerview, "field 'srlRecyclerview'", SwipeRefreshLayout.class);
    // A required lookup fails with an exception naming the field and method when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onViewClicked'");
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    ivCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already cleared by the first and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.srlRecyclerview = null;
    target.ivHead = null;
    target.ivCamera = null;
    target.toolbar_title = null;

    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    ivCameraView.setOnClickListener(null);
    ivCameraView = null;

    this.target = null;
  }
}
