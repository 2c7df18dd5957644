package com.ixbevo.xianmlog.mlog;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixbevo.xianmlog.utils.LogUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base fragment that gives subclasses a shared logger and a subscription set tied to the view's
 * lifetime.
 */
public class BaseFragment extends Fragment{
    private CompositeSubscription subscriptions;
    LogUtil log = new LogUtil();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only here. addSubscription before onCreate would hit a null set.
        subscriptions = new CompositeSubscription();

    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Drops all pending subscriptions. The set stays open for the next view of this fragment.
     */
    @Override
    public void onDestroyView() {
        subscriptions.clear();
        super.onDestroyView();
    }

    /**
     * Hands this fragment to the leak watcher once it is destroyed, not only its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Mlog.refWatcher().watch(this);
    }

    protected void addSubscription(Subscription s) {
        subscriptions.add(s);
    }
}
