/*
 * Sets the settings toolbar title and, on a PlanetConfigClickEvent, opens the push notification
 * settings fragment through the activity presenter.
 */
package com.torvelor.mvp.presenters.fragments;

import com.squareup.otto.Subscribe;
import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.PlanetConfigClickEvent;
import com.torvelor.fragments.PushNotificationFragment;
import com.torvelor.mvp.views.fragments.PlanetConfigurationView;

/**
 * Presenter of the settings menu: each item opens its settings screen.
 */
public class PlanetConfigurationPresenter extends BaseFragmentPresenter {

    public PlanetConfigurationPresenter(BaseFragmentModel model, PlanetConfigurationView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        setToolbarTitle(R.string.configuration_title);
    }

    @Subscribe
    public void onPlanetConfigClick(PlanetConfigClickEvent event) {
        // Only the NOTIFICATION button type is handled; any other type does nothing.
        if (event.getButtonType() == PlanetConfigClickEvent.ButtonType.NOTIFICATION) {
            mActivityPresenter.goToFragment(new PushNotificationFragment(), "PushNotificationFragment");
        }
    }
}
