/*
 * Lists the member's vouchers in the shared profile list layout, reusing MyBenefitsView with a
 * MyVouchersAdapter. Vouchers come from getVoucherDetailData of the activity presenter's
 * MyProfileMainModel, a different source from the member data behind the benefits and purchases
 * lists. No screen open is logged.
 */
package com.torvelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.adapters.MyVouchersAdapter;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.mvp.models.activities.MyProfileMainModel;
import com.torvelor.mvp.views.fragments.MyBenefitsView;

/**
 * Member vouchers of the profile (codes to copy).
 */
public class MyVouchersFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile_list, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        MyProfileMainModel mainModel = (MyProfileMainModel) getActivityPresenter().getmModel();
        MyBenefitsView view = new MyBenefitsView(this, mRootView);
        // The voucher detail data must already be set in the main model, and the adapter also
        // receives the activity.
        view.setupRecyclerView(new MyVouchersAdapter(getActivity(), mainModel.getVoucherDetailData().getVouchers()));
        BaseFragmentPresenter presenter = new BaseFragmentPresenter(new BaseFragmentModel(), view, getActivityPresenter());
        presenter.setToolbarTitle(R.string.my_vouchers_title);
        return presenter;
    }
}
