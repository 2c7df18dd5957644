/*
 * Looks up the five views that SendSuccessActivity shows and assigns them to its fields. unbind
 * sets them back to null so the activity no longer holds its views after teardown. Each lookup
 * throws if its id is absent or has the wrong type. A second unbind throws because target is
 * already null.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class SendSuccessActivity_ViewBinding<T extends SendSuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SendSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNotify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'tvNotify'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvName = null;
    target.tvNotify = null;
    target.tvAddress = null;
    target.imageView = null;

    // Clearing target last is what makes a repeat unbind fail at the null check.
    this.target = null;
  }
}
