package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener, because the fragment has no field for this
   * view.
   */
  private View layoutLaiyuanView;

  @UiThread
  public SettingsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mCopyRight = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'mCopyRight'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_laiyuan, "method 'onLaiYuan'");
    layoutLaiyuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaiYuan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCopyRight = null;

    layoutLaiyuanView.setOnClickListener(null);
    layoutLaiyuanView = null;

    this.target = null;
  }
}
