/*
 * Binds ScienceFragment's mList to the RecyclerView with id list in the source view, and clears it
 * in unbind(). After unbind() the binding cannot be used again.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

/**
 * Fills the grid of ScienceFragment from the source view.
 */
public class ScienceFragment_ViewBinding<T extends ScienceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ScienceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at once if the source holds no view with id list, or if that view is not a
    // RecyclerView.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;

    this.target = null;
  }
}
