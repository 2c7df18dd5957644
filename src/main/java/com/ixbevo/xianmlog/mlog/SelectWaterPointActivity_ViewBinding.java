/*
 * Binds the views of a SelectWaterPointActivity to its fields and sends clicks on the confirm view
 * to onViewClicked, then undoes both in unbind. The constructor runs on the UI thread against the
 * inflated layout. unbind works only once: a second call finds target null and throws.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class SelectWaterPointActivity_ViewBinding<T extends SelectWaterPointActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener after the tvSure field on the target is
   * cleared.
   */
  private View tvSureView;

  @UiThread
  public SelectWaterPointActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvSelectWaterPoint = Utils.findRequiredViewAsType(source, R.id.tv_select_water_point, "field 'tvSelectWaterPoint'", TextView.class);
    target.rvWaterPoint = Utils.findRequiredViewAsType(source, R.id.rv_water_point, "field 'rvWaterPoint'", RecyclerView.class);
    View view;
    // One lookup serves both the tvSure field and the click source, so the error text names both
    // uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSelectWaterPoint = null;
    target.rvWaterPoint = null;
    target.tvSure = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;

    this.target = null;
  }
}
