/*
 * Assigns the activity's seven view fields from the inflated layout and clears them again in
 * unbind. The constructor looks up each id in source with Butter Knife's findRequiredViewAsType,
 * which throws if the view is missing or of another type and names the field in its message.
 * unbind nulls every field and then the stored target, so a second call fails with
 * IllegalStateException.
 */
package com.ixbevo.xianmlog.mlog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.ui.HScrollView;

public class GeologyGetActivity_ViewBinding<T extends GeologyGetActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GeologyGetActivity_ViewBinding(T target, View source) {
        // Stored so that unbind can reach the same activity later.
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
        target.earthQuakeLeftListView = Utils.findRequiredViewAsType(source, R.id.earth_quake_left, "field 'earthQuakeLeftListView'", ObservableListView.class);
        target.earthquakeRightListView = Utils.findRequiredViewAsType(source, R.id.rv_earthquake_right, "field 'earthquakeRightListView'", ObservableListView.class);
        target.scrollViewTop = Utils.findRequiredViewAsType(source, R.id.scrollView_top, "field 'scrollViewTop'", HScrollView.class);
        target.scrollViewTopHeader = Utils.findRequiredViewAsType(source, R.id.scrollView_top_header, "field 'scrollViewTopHeader'", HScrollView.class);
        target.scrollViewBottom = Utils.findRequiredViewAsType(source, R.id.scrollView_bottom, "field 'scrollViewBottom'", HScrollView.class);
        target.ll_top_header = Utils.findRequiredViewAsType(source, R.id.ll_top_header, "field 'll_top_header'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.scrollView = null;
        target.earthQuakeLeftListView = null;
        target.earthquakeRightListView = null;
        target.scrollViewTop = null;
        target.scrollViewTopHeader = null;
        target.scrollViewBottom = null;
        target.ll_top_header = null;

        // Cleared last, so a repeated unbind hits the check above instead of touching the activity
        // again.
        this.target = null;
    }
}
