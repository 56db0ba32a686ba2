/*
 * Wires three rows of the "Más" layout: promotions starts PromotionsActivity, premium starts
 * PlanetPremiumActivity with the app's cinema list when one is loaded, and settings pushes
 * PlanetConfigurationFragment through the activity presenter. The presenter is the plain base one,
 * used here only to set the toolbar title.
 */
package com.torvelor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvelor.R;
import com.torvelor.activities.PlanetPremiumActivity;
import com.torvelor.activities.PromotionsActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.utils.Constants;
import com.torvelor.utils.FireBaseHelper;

/**
 * "Más" tab: promotions, the premium membership and the settings.
 */
public class MoreFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        view.findViewById(R.id.more_promotions).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), PromotionsActivity.class)));
        view.findViewById(R.id.more_premium).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PlanetPremiumActivity.class);
            // The cinema extra is added only when the application already holds the cinemas;
            // otherwise the premium screen opens without MORE_CINEMAS_KEY.
            if (BaseApplication.getInstance().getCines() != null) {
                intent.putParcelableArrayListExtra(Constants.MORE_CINEMAS_KEY, BaseApplication.getInstance().getCines().getCinemas());
            }
            startActivity(intent);
        });
        // The tag string matches the fragment's class name, and goToFragment receives a new
        // instance on every tap.
        view.findViewById(R.id.more_configuration).setOnClickListener(v ->
                getActivityPresenter().goToFragment(new PlanetConfigurationFragment(), "PlanetConfigurationFragment"));
        return view;
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        BaseFragmentPresenter presenter = new BaseFragmentPresenter(new BaseFragmentModel(), new BaseFragmentView(this, mRootView), getActivityPresenter());
        // The title is set on the presenter before it is returned, so the toolbar shows
        // R.string.more_title.
        presenter.setToolbarTitle(R.string.more_title);
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        FireBaseHelper.logOpenScreen(getClass().getSimpleName());
    }
}
