/*
 * Connects RiverCourseDetailActivity's view fields to the views in the inflated layout for
 * ButterKnife, and later disconnects them. The constructor looks up each id in source and assigns
 * the cast view to the activity's package-visible field. ButterKnife's required lookup throws when
 * an id is missing or has a different view type. unbind sets every field to null and clears
 * target, so a second call throws.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.ui.NewWaterStateView;

public class RiverCourseDetailActivity_ViewBinding<T extends RiverCourseDetailActivity> implements Unbinder {
    /**
     * The activity being bound; it is null once unbind has run.
     */
    protected T target;

    @UiThread
    public RiverCourseDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is only used in the error message when the lookup fails.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvBelongTo = Utils.findRequiredViewAsType(source, R.id.tv_belong_to, "field 'tvBelongTo'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvWarnArea = Utils.findRequiredViewAsType(source, R.id.tv_warn_area, "field 'tvWarnArea'", TextView.class);
        target.tvHistoryFlowMax = Utils.findRequiredViewAsType(source, R.id.tv_history_flow_max, "field 'tvHistoryFlowMax'", TextView.class);
        target.tvTestingResult = Utils.findRequiredViewAsType(source, R.id.tv_testing_result, "field 'tvTestingResult'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvFlow = Utils.findRequiredViewAsType(source, R.id.tv_flow, "field 'tvFlow'", TextView.class);
        target.tvWaterLevel = Utils.findRequiredViewAsType(source, R.id.tv_water_level, "field 'tvWaterLevel'", TextView.class);
        target.lineView = Utils.findRequiredViewAsType(source, R.id.lineView, "field 'lineView'", NewWaterStateView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // This guard makes unbind a one-time call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.tvBelongTo = null;
        target.tvAddress = null;
        target.tvWarnArea = null;
        target.tvHistoryFlowMax = null;
        target.tvTestingResult = null;
        target.tvTime = null;
        target.tvFlow = null;
        target.tvWaterLevel = null;
        target.lineView = null;

        // Dropping the activity reference lets the binding object outlive it without holding it.
        this.target = null;
    }
}
