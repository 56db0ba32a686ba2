package com.torvelor.base.mvp;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Bus;
import com.torvelor.base.BaseFragment;
import com.torvelor.utils.BusProvider;

import java.lang.ref.WeakReference;

/**
 * Fragment-level view: binds the fragment layout's ButterKnife fields of the subclass at
 * construction and gives access to the hosting fragment and activity.
 */
public class BaseFragmentView {

    /**
     * Weak, so the view never keeps a destroyed fragment alive; getFragment and getActivity may
     * return null.
     */
    private final WeakReference<BaseFragment> mFragment;
    private final Unbinder mUnbinder;
    private final Bus mBus = BusProvider.getInstance();

    public BaseFragmentView(BaseFragment fragment, View rootView) {
        mFragment = new WeakReference<>(fragment);
        // Binds the runtime subclass's annotated fields; rootView must be the inflated fragment
        // layout holding every required id.
        mUnbinder = ButterKnife.bind(this, rootView);
    }

    public BaseFragment getFragment() {
        return mFragment.get();
    }

    public FragmentActivity getActivity() {
        BaseFragment fragment = mFragment.get();
        return fragment == null ? null : fragment.getActivity();
    }

    public Bus getBus() {
        return mBus;
    }

    public void unbind() {
        // ButterKnife unbinders throw on a second call, so call this once.
        mUnbinder.unbind();
    }
}
