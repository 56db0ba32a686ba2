/*
 * Lists the member's benefits with the shared profile list layout and MyBenefitsView. Nothing is
 * loaded here: the data is read from the MyProfileMainModel held by the activity presenter, so
 * that model must already hold member data when the presenter is built.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.adapters.MyBenefitsAdapter;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.activities.MyProfileMainModel;
import com.torvelor.mvp.views.fragments.MyBenefitsView;

import java.util.ArrayList;

/**
 * Member benefits list of the profile (opened from "Mis beneficios").
 */
public class MyBenefitsFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile_list, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        // The cast assumes the host presenter's model is a MyProfileMainModel, and any other model
        // throws ClassCastException.
        MyProfileMainModel mainModel = (MyProfileMainModel) getActivityPresenter().getmModel();
        MyBenefitsView view = new MyBenefitsView(this, mRootView);
        // new ArrayList copies the benefit list, so the adapter works on a list separate from the
        // model's.
        view.setupRecyclerView(new MyBenefitsAdapter(new ArrayList<>(mainModel.getMemberAllData().getBenefitList())));
        BaseFragmentPresenter presenter = new BaseFragmentPresenter(new BaseFragmentModel(), view, getActivityPresenter());
        presenter.setToolbarTitle(R.string.my_benefits_title);
        return presenter;
    }
}
