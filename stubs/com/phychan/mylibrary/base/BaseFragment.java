package com.phychan.mylibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Stand-in for the phychan mylibrary BaseFragment (not served): inflates getContentViewId(), binds
 * ButterKnife, keeps the context in mContext, then calls init().
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        init();
        return view;
    }
}
