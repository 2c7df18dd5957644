/*
 * Binds views from a preview layout onto fields of a PreviewActivity and sends clicks on seven of
 * them to the activity's single onViewClicked handler. The constructor looks up each id in the
 * given source view and assigns it to the matching target field. The clickable views are also kept
 * in private fields, so unbind can remove their listeners after the target's fields are cleared.
 * unbind reverses the binding and is meant to run once; a second call throws.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class PreviewActivity_ViewBinding<T extends PreviewActivity> implements Unbinder {
  /**
   * Held until unbind, which sets it to null; a null value is how unbind detects that it has
   * already run.
   */
  protected T target;

  /**
   * This field and the six below keep the views that got click listeners, separate from the
   * target's fields, so unbind can still reach them.
   */
  private View ivDeleteView;

  private View ivImageView;

  private View llLightView;

  private View llMiddleView;

  private View llDeepView;

  private View llSeriousView;

  private View tvSelectWaterPointView;

  @UiThread
  public PreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    // One lookup serves both the field and the listener, which is why the description names both
    // uses before castView checks the type.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while a previous debounced
    // click is still being handled, so quick repeated taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method with the clicked view, so onViewClicked has to
        // tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tv_water_light = Utils.findRequiredViewAsType(source, R.id.tv_water_light, "field 'tv_water_light'", TextView.class);
    target.tv_water_light_text = Utils.findRequiredViewAsType(source, R.id.tv_water_light_text, "field 'tv_water_light_text'", TextView.class);
    target.tv_water_middle = Utils.findRequiredViewAsType(source, R.id.tv_water_middle, "field 'tv_water_middle'", TextView.class);
    target.tv_water_middle_text = Utils.findRequiredViewAsType(source, R.id.tv_water_middle_text, "field 'tv_water_middle_text'", TextView.class);
    target.tv_water_deep = Utils.findRequiredViewAsType(source, R.id.tv_water_deep, "field 'tv_water_deep'", TextView.class);
    target.tv_water_deep_text = Utils.findRequiredViewAsType(source, R.id.tv_water_deep_text, "field 'tv_water_deep_text'", TextView.class);
    target.tv_water_serious = Utils.findRequiredViewAsType(source, R.id.tv_water_serious, "field 'tv_water_serious'", TextView.class);
    target.tv_water_serious_text = Utils.findRequiredViewAsType(source, R.id.tv_water_serious_text, "field 'tv_water_serious_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_light, "field 'll_light' and method 'onViewClicked'");
    target.ll_light = Utils.castView(view, R.id.ll_light, "field 'll_light'", LinearLayout.class);
    llLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_middle, "field 'll_middle' and method 'onViewClicked'");
    target.ll_middle = Utils.castView(view, R.id.ll_middle, "field 'll_middle'", LinearLayout.class);
    llMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deep, "field 'll_deep' and method 'onViewClicked'");
    target.ll_deep = Utils.castView(view, R.id.ll_deep, "field 'll_deep'", LinearLayout.class);
    llDeepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_serious, "field 'll_serious' and method 'onViewClicked'");
    target.ll_serious = Utils.castView(view, R.id.ll_serious, "field 'll_serious'", LinearLayout.class);
    llSeriousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_water_point, "field 'tv_select_water_point' and method 'onViewClicked'");
    target.tv_select_water_point = Utils.castView(view, R.id.tv_select_water_point, "field 'tv_select_water_point'", TextView.class);
    tvSelectWaterPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llWaterPoint is bound as a field only and gets no click listener.
    target.llWaterPoint = Utils.findRequiredViewAsType(source, R.id.ll_water_point, "field 'llWaterPoint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after clearing, ends here instead of failing on null views
    // further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInput = null;
    target.tvSize = null;
    target.ivDelete = null;
    target.ivImage = null;
    target.flImage = null;
    target.tvAddress = null;
    target.tv_water_light = null;
    target.tv_water_light_text = null;
    target.tv_water_middle = null;
    target.tv_water_middle_text = null;
    target.tv_water_deep = null;
    target.tv_water_deep_text = null;
    target.tv_water_serious = null;
    target.tv_water_serious_text = null;
    target.ll_light = null;
    target.ll_middle = null;
    target.ll_deep = null;
    target.ll_serious = null;
    target.tv_select_water_point = null;
    target.llWaterPoint = null;

    // Removing each listener drops the anonymous class, which holds target, so a view that
    // outlives the activity does not keep it reachable.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    llLightView.setOnClickListener(null);
    llLightView = null;
    llMiddleView.setOnClickListener(null);
    llMiddleView = null;
    llDeepView.setOnClickListener(null);
    llDeepView = null;
    llSeriousView.setOnClickListener(null);
    llSeriousView = null;
    tvSelectWaterPointView.setOnClickListener(null);
    tvSelectWaterPointView = null;

    this.target = null;
  }
}
