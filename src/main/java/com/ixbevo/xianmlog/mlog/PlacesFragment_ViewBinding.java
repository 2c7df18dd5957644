/*
 * Connects PlacesFragment to its layout. The constructor looks up the list and the add button in
 * the given root view, writes the list into the fragment's mLocList and routes add-button clicks
 * to onLocationAdd. unbind reverses all of this and may be called only once.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class PlacesFragment_ViewBinding<T extends PlacesFragment> implements Unbinder {
  protected T target;

  private View locationAddView;

  @UiThread
  public PlacesFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLocList = Utils.findRequiredViewAsType(source, R.id.location_list, "field 'mLocList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.location_add, "method 'onLocationAdd'");
    locationAddView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls onLocationAdd only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLocationAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target has already been set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLocList = null;

    locationAddView.setOnClickListener(null);
    locationAddView = null;

    this.target = null;
  }
}
