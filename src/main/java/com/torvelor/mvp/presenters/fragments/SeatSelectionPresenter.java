/*
 * Runs the seat-selection step of the buy flow. It registers itself with the BuyProcessPresenter,
 * sets up the Next button and toolbar, and fills the seat minimap once seat data is there. Seats
 * come from the BuyProcessPresenter, either already loaded at construction or after a
 * SeatDataReceivedEvent; filling the minimap closes the wait overlay opened in the constructor.
 * The minimap and zoomed click events switch between the two seat views and show or hide the buy
 * flow's info panel, flow buttons and toolbar to match.
 */
package com.torvelor.mvp.presenters.fragments;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.MaxSeatsReachedEvent;
import com.torvelor.events.SeatDataReceivedEvent;
import com.torvelor.events.ShowMinimapClickEvent;
import com.torvelor.events.ShowZoomedClickEvent;
import com.torvelor.mvp.models.fragments.SeatSelectionModel;
import com.torvelor.mvp.presenters.activities.BuyProcessPresenter;
import com.torvelor.mvp.views.fragments.SeatSelectionView;
import com.squareup.otto.Subscribe;

public class SeatSelectionPresenter extends BaseFragmentPresenter {

    /* Class Variables */
    SeatSelectionModel mModel;
    SeatSelectionView mView;
    BuyProcessPresenter mBuyProcessPresenter;
    /**
     * Becomes true once the minimap has been filled.
     */
    private boolean mRecyclersPopulated = false;
    /**
     * While true, populateSeatsRecycler and onShowZoomedClickEvent do nothing; showing the minimap
     * resets it to false.
     */
    private boolean mRecyclerAlreadyTapped = false;

    /* Class Constructor */
    public SeatSelectionPresenter(SeatSelectionModel model, SeatSelectionView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        this.mModel = model;
        this.mView = view;
        this.mActivityPresenter = activityPresenter;

        Activity activity = mView.getActivity();
        // With no activity, the constructor returns before any setup, so this presenter is not
        // registered with the BuyProcessPresenter.
        if (activity == null) return;

        if(BaseApplication.getInstance().getAdvertisements() != null &&
                BaseApplication.getInstance().getAdvertisements().getSeatsAds() != null)
            mView.showAds();

        // The cast requires the activity presenter to be a BuyProcessPresenter, otherwise it
        // throws ClassCastException.
        mBuyProcessPresenter = (BuyProcessPresenter) activityPresenter;
        mBuyProcessPresenter.setSeatSelectionPresenter(this);
        // Next starts enabled only if seats are already selected, for example when coming back to
        // this step with 2 seats; with 0 it is disabled.
        mBuyProcessPresenter.enableButtonNext(mBuyProcessPresenter.getBuyFlowManager().getSelectedSeats().size() > 0);
        mBuyProcessPresenter.setVisibilityButtonNext(true);
        mBuyProcessPresenter.setContinueButtonText(R.string.buy_process_btn_continue);
        setToolbarTitle(R.string.seat_selection_title);
        mView.invalidateMenuOptions();
        // When offline, the dialog is shown and construction stops before the overlay, seat
        // population and member validation.
        if (!BaseApplication.getInstance().isOnline()) {
            showDialog("Sin Internet", activity.getResources().getString(R.string.st_no_internet), "", activity.getResources().getString(R.string.st_cd_action_close),
                    null, view1 -> closeDialog());
            return;
        }
        // The overlay stays open until populateSeatsRecycler runs, either just below or when seat
        // data arrives.
        showWaitOverlay();

        if (mBuyProcessPresenter.getSeats() != null && !mBuyProcessPresenter.getSeats().isEmpty()) {
            populateSeatsRecycler();
        }
        // Runs whether or not the seats were already populated above.
        mModel.validateMember();
    }

    public boolean isZoomedVisible() {
        return mView.isZoomedVisible();
    }

    public void populateSeatsRecycler() {
        if (!mRecyclerAlreadyTapped) {
            // The current selection is passed so that seats chosen earlier appear selected on the
            // minimap.
            mView.populateMiniMapRecycler(mBuyProcessPresenter.getSeats(), mBuyProcessPresenter.getColumnCount(), mBuyProcessPresenter.getBuyFlowManager().getSelectedSeats());
            mRecyclersPopulated = true;
            if (isWaitOverlayOpen())
                closeWaitOverlay();
        }
    }

    @SuppressWarnings("unused")
    public void refresh() {
        mView.refresh();
    }

    @Subscribe
    public void onSeatDataSuccess(SeatDataReceivedEvent event) {
        /* Populate recycler views */
        populateSeatsRecycler();
    }

    @Subscribe
    public void onShowMinimapClickEvent(ShowMinimapClickEvent event) {
        mRecyclerAlreadyTapped = false;
        // The stored activity presenter is cast again here rather than read from
        // mBuyProcessPresenter.
        BuyProcessPresenter bpp = (BuyProcessPresenter) mActivityPresenter;
        bpp.hideSelectedSeats();
        bpp.showInfoPanel();
        bpp.showFlowButtons();
        bpp.expandToolBar();

        mView.showMiniMapRecycler();
    }

    @Subscribe
    public void onShowZoomedClickEvent(ShowZoomedClickEvent event) {
        if(!mRecyclerAlreadyTapped) {
            BuyProcessPresenter bpp = (BuyProcessPresenter) mActivityPresenter;
            bpp.showSelectedSeats();
            bpp.hideInfoPanel();
            bpp.hideFlowButtons();
            bpp.collapseToolBar();
            mView.showZoomedRecycler();
        }
    }

    @Subscribe
    public void onMaxSeatsReachedEvent(MaxSeatsReachedEvent event) {
        // Shown every time a MaxSeatsReachedEvent arrives; the limit check itself happens wherever
        // the event is posted.
        showDialog("LIMITE ALCANZADO", "Solo se pueden seleccionar hasta 10 butacas.", "", "Continuar",
                null, view1 -> closeDialog());
    }

    @Subscribe
    public void onTimeoutError(APITimeOutEvent timeOut) {
        // Only timeouts named after the model class are handled; the overlay is closed even when
        // the activity is gone and no dialog can be shown.
        if (timeOut.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
            if (isWaitOverlayOpen())
                closeWaitOverlay();
            FragmentActivity activity = mView.getActivity();
            if (activity == null) return;
            showDialogTimeout(activity);
        }
    }
}
