/*
 * Holds a configuration menu whose notification item, when tapped, posts a PlanetConfigClickEvent
 * with the NOTIFICATION button type on the view's event bus for a subscriber to handle.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;

import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.PlanetConfigClickEvent;

public class PlanetConfigurationView extends BaseFragmentView {

    public PlanetConfigurationView(BaseFragment f, View v) {
        super(f, v);
    }

    @OnClick(R.id.tvNotificationItemMenu)
    public void onNotificationClick() {
        getBus().post(new PlanetConfigClickEvent(PlanetConfigClickEvent.ButtonType.NOTIFICATION));
    }
}
