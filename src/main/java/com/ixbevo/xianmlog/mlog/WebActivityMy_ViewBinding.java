/*
 * Assigns WebActivityMy's WebView and title fields from the given root view and routes clicks on
 * the header back view to its back method. unbind clears those fields and the listener, and may
 * run only once.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class WebActivityMy_ViewBinding<T extends com.ixbevo.xianmlog.mlog.WebActivityMy> implements Unbinder {
  protected T target;

  private View headerBackView;

  @UiThread
  public WebActivityMy_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type, and the message names the field.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    headerBackView = Utils.findRequiredView(source, R.id.header_back, "method 'back'");
    // The debouncing listener ignores rapid repeat clicks, so back is not fired twice in a row.
    headerBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebview = null;
    target.mTitle = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    this.target = null;
  }
}
