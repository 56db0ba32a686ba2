/*
 * Sets up the home fragment: it sets the app-name title, expands the toolbar and sizes the pager
 * from the dashboard's bottom margin. If the DashboardPresenter already holds highlights, the
 * carousel is filled at once and the wait overlay is closed. Otherwise the overlay closes when a
 * GetHighlightsEvent arrives on the bus. Bottom-nav height events adjust the pager margins later.
 */
package com.torvelor.mvp.presenters.fragments;

import androidx.fragment.app.FragmentActivity;

import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.BottomNavHeightRequestEvent;
import com.torvelor.events.GetHighlightsEvent;
import com.torvelor.mvp.models.fragments.HomeModel;
import com.torvelor.mvp.presenters.activities.DashboardPresenter;
import com.torvelor.mvp.views.fragments.HomeView;
import com.squareup.otto.Subscribe;

public class HomePresenter extends BaseFragmentPresenter {
    HomeModel mModel;
    HomeView mView;
    /**
     * Declares its own copy, set in the constructor, hiding the inherited field of the same name.
     */
    BaseActivityPresenter mActivityPresenter;

    public HomePresenter(HomeModel model, HomeView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);

        mModel = model;
        mView = view;
        mActivityPresenter = activityPresenter;

        setToolbarTitle(R.string.app_name);
        if(mActivityPresenter != null) {
            mActivityPresenter.expandToolBar();
            // Both casts assume the host is a DashboardPresenter; this sets only the starting
            // margin, and onPagerMarginAdjust replaces it later.
            mView.setPagerMargins(((DashboardPresenter) mActivityPresenter).getBottomMargin());
            if(((DashboardPresenter) mActivityPresenter).getHighlights() != null) {
                mView.updateCarousel(mActivityPresenter);
                closeWaitOverlay();
            }
        }
    }

    @Subscribe
    public void onPagerMarginAdjust(BottomNavHeightRequestEvent e) {
        mView.setPagerMargins(e.getBottomNavHeight());
    }

    @Subscribe
    public void onGetHighLightsSuccess(GetHighlightsEvent event) {
        // A NullPointerException from closing the overlay is printed and swallowed, so this bus
        // handler never throws.
        try {
            closeWaitOverlay();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent apiTimeOutEvent) {
        // Handles only timeouts whose class name matches this model's simple name, ignoring case.
        if(apiTimeOutEvent.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
            if(isWaitOverlayOpen()) closeWaitOverlay();
            FragmentActivity activity = mView.getActivity();
            if(activity == null) return;
            showDialogTimeout(activity);
        }
    }
}
