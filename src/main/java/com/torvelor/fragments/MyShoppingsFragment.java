/*
 * Lists every purchase of the member, reusing MyBenefitsView and the shared profile list layout
 * with a MyShoppingsAdapter. The purchases come from the activity presenter's MyProfileMainModel
 * rather than from a request made here. The adapter gets the view's bus so a tapped row can post
 * its event, and each resume logs a screen open.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.adapters.MyShoppingsAdapter;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.activities.MyProfileMainModel;
import com.torvelor.mvp.views.fragments.MyBenefitsView;
import com.torvelor.utils.FireBaseHelper;

/**
 * Every purchase of the member; a row opens its detail through MyProfileEvent(4), handled by
 * the profile tab's presenter.
 */
public class MyShoppingsFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile_list, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        MyProfileMainModel mainModel = (MyProfileMainModel) getActivityPresenter().getmModel();
        MyBenefitsView view = new MyBenefitsView(this, mRootView);
        // Unlike the benefits list, the transaction list is passed here without a copy. The member
        // data and its transaction details must both be set in the main model before this runs.
        view.setupRecyclerView(new MyShoppingsAdapter(getActivity(), mainModel.getMemberAllData().getMemberTransactionDetails().getArrayListTrans(), view.getBus()));
        BaseFragmentPresenter presenter = new BaseFragmentPresenter(new BaseFragmentModel(), view, getActivityPresenter());
        presenter.setToolbarTitle(R.string.my_shoppings_title);
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so returning from a purchase detail counts as another open.
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
