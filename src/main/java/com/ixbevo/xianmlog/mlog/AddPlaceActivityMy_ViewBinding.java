/*
 * Connects the activity's layout to its fields and click handlers, and later undoes this. The
 * constructor looks up each view by id and assigns it to the matching field of the target. The
 * cancel, confirm and input background views get debounced listeners that call cancel, confirm and
 * searchRequestFocus. Those three views are kept in fields so unbind can detach their listeners;
 * unbind also nulls every bound field. It must be called once, after the activity is done with its
 * views.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ixbevo.xianmlog.R;

public class AddPlaceActivityMy_ViewBinding<T extends AddPlaceActivityMy> implements Unbinder {
  protected T target;

  private View cancelView;

  private View confirmView;

  private View inputBgView;

  @UiThread
  public AddPlaceActivityMy_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description if the id is missing from the layout.
    // DebouncingOnClickListener ignores clicks that repeat in quick succession.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInput'", EditText.class);
    target.mMapCenter = Utils.findRequiredViewAsType(source, R.id.map_center, "field 'mMapCenter'", ImageView.class);
    // This view only triggers a method and no field holds it, so it is found without a cast.
    view = Utils.findRequiredView(source, R.id.input_bg, "method 'searchRequestFocus'");
    inputBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchRequestFocus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCancel = null;
    target.mTitle = null;
    target.mConfirm = null;
    target.mMapView = null;
    target.mList = null;
    target.mSearchInput = null;
    target.mMapCenter = null;

    // Detaching the listeners drops their references to target, so the views no longer keep the
    // activity alive.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    inputBgView.setOnClickListener(null);
    inputBgView = null;

    this.target = null;
  }
}
