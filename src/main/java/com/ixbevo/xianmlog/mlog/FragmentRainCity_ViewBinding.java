/*
 * Binds the views of FragmentRainCity by id into its fields, and unbind sets those fields back to
 * null.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevo.xianmlog.R;

public class FragmentRainCity_ViewBinding<T extends FragmentRainCity> implements Unbinder {
    protected T target;

    @UiThread
    public FragmentRainCity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the given type. It throws with the
        // quoted field name if the view is missing or has the wrong type.
        target.vDateTime = Utils.findRequiredViewAsType(source, R.id.datetime_range, "field 'vDateTime'", TextView.class);
        target.vAvgRain1h = Utils.findRequiredViewAsType(source, R.id.avg_rain_1h, "field 'vAvgRain1h'", TextView.class);
        target.vMaxRain1h = Utils.findRequiredViewAsType(source, R.id.max_rain_1h, "field 'vMaxRain1h'", TextView.class);
        target.vAvgRain24h = Utils.findRequiredViewAsType(source, R.id.avg_rain_24h, "field 'vAvgRain24h'", TextView.class);
        target.vMaxRain24h = Utils.findRequiredViewAsType(source, R.id.max_rain_24h, "field 'vMaxRain24h'", TextView.class);
        target.vListView = Utils.findRequiredViewAsType(source, R.id.list_rain_county_detail, "field 'vListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vDateTime = null;
        target.vAvgRain1h = null;
        target.vMaxRain1h = null;
        target.vAvgRain24h = null;
        target.vMaxRain24h = null;
        target.vListView = null;

        this.target = null;
    }
}
