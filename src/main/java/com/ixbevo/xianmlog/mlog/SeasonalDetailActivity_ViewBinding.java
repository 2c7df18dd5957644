/*
 * Connects SeasonalDetailActivity's seven view fields to the inflated layout by id for
 * ButterKnife. The constructor throws if any required view is missing or has a different type.
 * unbind sets the fields to null and clears target, so a second call throws.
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

public class SeasonalDetailActivity_ViewBinding<T extends SeasonalDetailActivity> implements Unbinder {
    /**
     * The activity being bound; it is null after unbind.
     */
    protected T target;

    @UiThread
    public SeasonalDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ivSeasonal = Utils.findRequiredViewAsType(source, R.id.iv_seasonal, "field 'ivSeasonal'", ImageView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvUploadTime = Utils.findRequiredViewAsType(source, R.id.tv_upload_time, "field 'tvUploadTime'", TextView.class);
        target.tvEquipment = Utils.findRequiredViewAsType(source, R.id.tv_equipment, "field 'tvEquipment'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivSeasonal = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.tvTime = null;
        target.tvUploadTime = null;
        target.tvEquipment = null;
        target.tvDetail = null;

        // Releases the activity so this binding holds no reference to it.
        this.target = null;
    }
}
