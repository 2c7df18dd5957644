/*
 * Wires LoginActivity to its layout through ButterKnife: nine views are looked up into the
 * activity's fields, and four of them also share one debounced click listener that forwards to
 * onViewClicked. The four clickable views are also kept in this binding, so unbind can detach
 * their listeners as well as null the activity's fields; unbind may run only once.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.utils.NewVerificationCodeView;

/**
 * Binds LoginActivity's fields and routes clicks on tv_code, btn_login, iv_refreshVerCode and
 * tv_delete to onViewClicked.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View tvCodeView;

  private View btnLoginView;

  private View ivRefreshVerCodeView;

  private View tvDeleteView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One listener serves all four views, and onViewClicked tells them apart by the View it
    // receives. Debouncing drops a click that comes before the main thread has finished with the
    // previous one, so a quick double tap on btn_login runs onViewClicked once.
    DebouncingOnClickListener onViewClicked = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // Clickable views are first found as plain Views so that the same reference can be cast into
    // the typed field and also kept here for unbind.
    btnLoginView = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(btnLoginView, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView.setOnClickListener(onViewClicked);
    tvCodeView = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(tvCodeView, R.id.tv_code, "field 'tvCode'", TextView.class);
    tvCodeView.setOnClickListener(onViewClicked);
    ivRefreshVerCodeView = Utils.findRequiredView(source, R.id.iv_refreshVerCode, "field 'ivRefreshVerCode' and method 'onViewClicked'");
    target.ivRefreshVerCode = Utils.castView(ivRefreshVerCodeView, R.id.iv_refreshVerCode, "field 'ivRefreshVerCode'", ImageView.class);
    ivRefreshVerCodeView.setOnClickListener(onViewClicked);
    target.ivVerCode = Utils.findRequiredViewAsType(source, R.id.iv_verCode, "field 'ivVerCode'", ImageView.class);
    tvDeleteView = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(tvDeleteView, R.id.tv_delete, "field 'tvDelete'", ImageView.class);
    tvDeleteView.setOnClickListener(onViewClicked);
    target.etVerCode = Utils.findRequiredViewAsType(source, R.id.et_verCode, "field 'etVerCode'", NewVerificationCodeView.class);
    target.llVercode = Utils.findRequiredViewAsType(source, R.id.ll_vercode, "field 'llVercode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etCode = null;
    target.btnLogin = null;
    target.tvCode = null;
    target.ivRefreshVerCode = null;
    target.ivVerCode = null;
    target.tvDelete = null;
    target.etVerCode = null;
    target.llVercode = null;

    // Listeners are cleared through the kept views, because the activity's fields were nulled just
    // above; without this step the views would still call into the unbound activity.
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivRefreshVerCodeView.setOnClickListener(null);
    ivRefreshVerCodeView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;

    this.target = null;
  }
}
