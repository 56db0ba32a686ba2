/*
 * Shows the static fragment_construction layout behind the plain base presenter, model and view,
 * so the screen has no behavior beyond what the base classes give it.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.base.mvp.BaseFragmentView;

/**
 * Placeholder shown for a section that is not available yet.
 */
public class ConstructionFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_construction, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        // Built from the generic base presenter, model and view, the same trio MoreFragment uses.
        return new BaseFragmentPresenter(new BaseFragmentModel(), new BaseFragmentView(this, mRootView), getActivityPresenter());
    }
}
