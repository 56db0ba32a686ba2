package com.torvelor.mvp.views.fragments;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;

/**
 * List screen of the profile (benefits, and the purchases and vouchers lists that share its
 * layout): one vertical list.
 */
public class MyBenefitsView extends BaseFragmentView {

    @BindView(R.id.rvMyShoppings)
    RecyclerView rvMyShoppings;

    public MyBenefitsView(BaseFragment fragment, View view) {
        super(fragment, view);
    }

    /**
     * The caller owns the adapter. Each call sets a fresh vertical layout manager, top to bottom,
     * and replaces the adapter.
     */
    public void setupRecyclerView(RecyclerView.Adapter<?> adapter) {
        rvMyShoppings.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvMyShoppings.setAdapter(adapter);
    }
}
