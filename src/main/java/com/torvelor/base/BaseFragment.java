/*
 * Lets subclasses supply a fragment's view and presenter, and keeps that presenter on the event
 * bus only between onResume and onStop. The presenter is built in onViewCreated, once the subclass
 * view exists, and its views are unbound in onDestroy. A presenter of the hosting activity can be
 * attached through setActivityPresenter, which BaseActivityPresenter.goToFragment calls before
 * each transaction.
 */
package com.torvelor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.utils.BusProvider;

public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    private BaseFragmentPresenter mPresenter;
    /**
     * Guards against registering the presenter twice when onResume runs again without an onStop in
     * between, such as after only onPause.
     */
    private boolean isRegistered = false;
    private BaseActivityPresenter mActivityPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mRootView = onCreateViewEvent(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = setPresenterInstance();
    }

    @Override
    public void onDestroy() {
        // Any exception here, including a null presenter when no view was ever created, is printed
        // and swallowed so that super.onDestroy still runs.
        try {
            mPresenter.unBindViews();
        }catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isRegistered) {
            isRegistered = true;
            BusProvider.register(mPresenter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (isRegistered) {
            isRegistered = false;
            BusProvider.unregister(mPresenter);
        }
    }

    protected abstract View onCreateViewEvent(LayoutInflater inflater,
                                              ViewGroup container,
                                              Bundle savedInstanceState);

    protected abstract BaseFragmentPresenter setPresenterInstance();

    public void setActivityPresenter(BaseActivityPresenter presenter) {
        mActivityPresenter = presenter;
    }

    public BaseActivityPresenter getActivityPresenter() {
        return mActivityPresenter;
    }
}
