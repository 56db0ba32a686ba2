/*
 * Shows the settings menu. The fragment only inflates its layout and pairs
 * PlanetConfigurationPresenter with a plain BaseFragmentModel rather than a screen-specific model,
 * and with a PlanetConfigurationView over its root view.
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
import com.torvelor.mvp.presenters.fragments.PlanetConfigurationPresenter;
import com.torvelor.mvp.views.fragments.PlanetConfigurationView;

/**
 * Settings menu, opened from "Más".
 */
public class PlanetConfigurationFragment extends BaseFragment {

    @Override
    protected View onCreateViewEvent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_planet_configuration, container, false);
    }

    @Override
    protected BaseFragmentPresenter setPresenterInstance() {
        // The third argument links this presenter to the host activity's presenter, as the other
        // screens do.
        return new PlanetConfigurationPresenter(new BaseFragmentModel(), new PlanetConfigurationView(this, mRootView), getActivityPresenter());
    }
}
