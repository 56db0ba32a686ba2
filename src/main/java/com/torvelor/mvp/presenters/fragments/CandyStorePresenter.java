/*
 * Runs the concessions-selection step of the ticket purchase, working through the parent
 * BuyProcessPresenter and its BuyFlowManager. The constructor sets up the parent's Next button and
 * then fills the catalog from the buy flow's saved selections, the model's cached data, or a new
 * request, in that order of preference. The request's answer arrives as a bus event that feeds
 * setupCandyCategories, which builds the list only once. Next, Previous and the add/subtract
 * events copy the view's selections back into the buy flow and update the stepper count or the
 * server cart.
 */
package com.torvelor.mvp.presenters.fragments;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.APITimeOutEvent;
import com.torvelor.events.AddCountEvent;
import com.torvelor.events.CannotAddConcessionsEvent;
import com.torvelor.events.CannotGetConcessionsEvent;
import com.torvelor.events.ConcessionsReceivedEvent;
import com.torvelor.events.ConcessionsUpsellNextButtonClickEvent;
import com.torvelor.events.NextButtonClickEvent;
import com.torvelor.events.PreviousButtonClickEvent;
import com.torvelor.events.SubtractCountEvent;
import com.torvelor.mvp.models.activities.BuyProcessModel;
import com.torvelor.mvp.models.fragments.CandyStoreModel;
import com.torvelor.mvp.presenters.activities.BuyProcessPresenter;
import com.torvelor.mvp.views.fragments.CandyStoreView;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.utils.BuyFlowManager;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class CandyStorePresenter extends BaseFragmentPresenter {
    CandyStoreModel mModel;
    CandyStoreView mView;
    BuyProcessPresenter mBuyProcessPresenter;
    /**
     * Taken once at construction and passed to the recycler setup; later seat changes are not
     * reflected.
     */
    int selectedSeatsSize = 0;
    /**
     * Guards setupCandyCategories so the list is built only once, whether the constructor or a
     * received event calls it first.
     */
    private boolean mConcessionsAlreadyLoaded = false;

    public CandyStorePresenter(CandyStoreModel model, CandyStoreView view, BaseActivityPresenter presenter) {
        super(model, view, presenter);
        this.mModel = model;
        this.mView = view;
        mBuyProcessPresenter = (BuyProcessPresenter) presenter;
        setToolbarTitle(mView.getActivity().getString(R.string.toolbar_navigation_candies));
        mView.handleAds(mBuyProcessPresenter.getBuyFlowManager().getSession().getCinemaId());
        mBuyProcessPresenter.setVisibilityButtonNext(true);
        mBuyProcessPresenter.setContinueButtonText(R.string.buy_process_btn_continue);
        mBuyProcessPresenter.getBuyFlowManager().setCanShowTickets(true);
        mBuyProcessPresenter.enableButtonNext(true);
        selectedSeatsSize = mBuyProcessPresenter.getBuyFlowManager().getSelectedSeats().size();
        FirebaseAnalyticsHelper.ConcessionsEvent.loadingConcessionsScreen("CandyStoreFragment", mBuyProcessPresenter.getCinemaName());
        // Saved selections from earlier visits, restored via onPreviousButton, take precedence, so
        // returning to this step keeps the user's quantities.
        if (mBuyProcessPresenter.getBuyFlowManager().getConcessions() != null && !mBuyProcessPresenter.getBuyFlowManager().getConcessions().isEmpty()) {
            setupCandyCategories(mBuyProcessPresenter.getBuyFlowManager().getConcessions());
        } else {
            // The null test is on getConcessions but the list passed on is
            // getExpandableConcessions.
            if (mModel.getConcessions() != null) {
                setupCandyCategories(mModel.getExpandableConcessions());
            } else {
                // Asynchronous: the result reaches onConsessionsReceived or
                // onCannotGetConcessions.
                mModel.requestConcessions(mBuyProcessPresenter.getBuyFlowManager().getSession().getCinemaId(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(), mBuyProcessPresenter.isPrime());

            }
        }

        if (mBuyProcessPresenter.isPrime()) {
            FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("CandyStoreFragment", "popup-importante", "", null, null);
            showDialog(mView.getActivity().getString(R.string.st_important), mView.getActivity().getString(R.string.st_pickup_prime_order), "", mView.getActivity().getString(R.string.accept), null, v -> {
                FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("CandyStoreFragment", "popup-aceptar", "", null, null);
                closeDialog();
            });
        }
    }


    /**
     * Only the first call has an effect; later data is ignored. A null list is still passed to
     * setupRecycler, but only a non-empty one expands the first group. Any open wait overlay is
     * closed here.
     */
    public void setupCandyCategories(ArrayList<ExpandableConcessionTabs> expandableConcessionTabs) {
        if (!mConcessionsAlreadyLoaded) {
            mConcessionsAlreadyLoaded = true;
            mView.setupRecycler(mBuyProcessPresenter, expandableConcessionTabs, selectedSeatsSize);
            if (expandableConcessionTabs != null && !expandableConcessionTabs.isEmpty()) {
                mView.expandFirstGroup();
            }
            if (isWaitOverlayOpen()) {
                closeWaitOverlay();
            }
        }


    }


    @Subscribe
    public void onNextButton(NextButtonClickEvent event) {
        if (BaseApplication.getInstance().isOnline()) {
            // Ignored when the event comes from CandyStoreModel or TicketTypeModel; any other
            // class name saves the selections, logs them and sends the update request under a wait
            // overlay.
            if (!event.getClassName().equalsIgnoreCase("CandyStoreModel") && !event.getClassName().equalsIgnoreCase("TicketTypeModel")) {
                showWaitOverlay();
                BuyFlowManager buyFlowManager = mBuyProcessPresenter.getBuyFlowManager();
                // The view's selections are stored first, so the analytics call and the update
                // request read the same list.
                buyFlowManager.setConcessions(mView.getConcessions());
                FirebaseAnalyticsHelper.BuyProcess.addCandies(buyFlowManager.getConcessions(), ((BuyProcessModel) mBuyProcessPresenter.getmModel()).getCinema().getName(), ((BuyProcessModel) mBuyProcessPresenter.getmModel()).getSession().getDate(), ((BuyProcessModel) mBuyProcessPresenter.getmModel()).getSession().getTime());
                mModel.requestConcessionsUpdate(buyFlowManager.getSession().getCinemaId(), buyFlowManager.getUserSessionId(), buyFlowManager.getConcessions());
            }
        } else {
            mBuyProcessPresenter.showMessageNoInternetConnection();
        }

    }

    @Subscribe
    public void onPreviousButton(PreviousButtonClickEvent previousButtonClickEvent) {
        mBuyProcessPresenter.getBuyFlowManager().setConcessions(mView.getConcessions());
    }

    @Subscribe
    public void addToParentHolder(AddCountEvent addCountEvent) {
        FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("CandyStoreFragment", "anadir", mBuyProcessPresenter.getCinemaName(), null, null);
        mView.addToParentCount(addCountEvent);
        // The stepper count is recomputed from the view's full selection list after each change,
        // not just adjusted by one.
        mBuyProcessPresenter.updateCandyStepperCount(mModel.getConcessionsCount(mView.getConcessions()));

    }

    @Subscribe
    public void subtractToParentHolder(SubtractCountEvent subtractCountEvent) {
        FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("CandyStoreFragment", "quitar", mBuyProcessPresenter.getCinemaName(), null, null);
        mView.subtractToParentCount(subtractCountEvent);
        mBuyProcessPresenter.updateCandyStepperCount(mModel.getConcessionsCount(mView.getConcessions()));
    }

    @Subscribe
    public void onConsessionsReceived(ConcessionsReceivedEvent concessionsReceivedEvent) {
        setupCandyCategories(mModel.getExpandableConcessions());
    }

    /**
     * A failed load still calls setup with whatever the model holds, so the list is built
     * (possibly empty) and the overlay is closed.
     */
    @Subscribe
    public void onCannotGetConcessions(CannotGetConcessionsEvent cannotGetConcessionsEvent) {
        setupCandyCategories(mModel.getExpandableConcessions());
    }

    @Subscribe
    public void onCannotAddConcessionsEvent(CannotAddConcessionsEvent cannotAddConcessionsEvent) {
        Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        closeWaitOverlay();
        String message = activity.getString(R.string.st_products_not_available);
        showDialog(activity.getString(R.string.st_contact_us), message, "", activity.getString(R.string.st_cd_action_close), null, view -> closeDialog());
    }


    @Subscribe
    public void onTimeoutError(APITimeOutEvent apiTimeOutEvent) {
        // Reacts only to timeouts tagged with this model's simple class name, so timeouts from
        // other steps are left to their own presenters.
        if (apiTimeOutEvent.getClassName().equalsIgnoreCase(mModel.getClass().getSimpleName())) {
            if (isWaitOverlayOpen()) closeWaitOverlay();
            FragmentActivity activity = mView.getActivity();
            if (activity == null) return;
            showDialogTimeout(activity);
        }
    }

    /**
     * The offline branch of onNextButton calls the parent presenter's method of the same name, not
     * this one.
     */
    public void showMessageNoInternetConnection() {
        if (isWaitOverlayOpen()) {
            closeWaitOverlay();
        }
        Activity activity = mView.getActivity();
        if (activity == null) {
            return;
        }
        showDialog(activity.getString(R.string.st_without_internet), activity.getString(R.string.st_no_internet), "", activity.getString(R.string.st_cd_action_close), null, view -> closeDialog());
    }

    @Subscribe
    public void onNextUpsellButton(ConcessionsUpsellNextButtonClickEvent nextButtonClickEvent) {
        // Ignored when sent by CandyStoreModel; otherwise closes the parent's cart upsell dialog
        // and sends the upsell update together with the buy flow's current concessions.
        if (!nextButtonClickEvent.getClassName().equalsIgnoreCase("CandyStoreModel")) {
            showWaitOverlay();
            mBuyProcessPresenter.dismissCartUpsellDialog();
            mModel.requestConcessionsUpsellUpdate(mBuyProcessPresenter.getBuyFlowManager().getSession().getCinemaId(), mBuyProcessPresenter.getBuyFlowManager().getUserSessionId(), mBuyProcessPresenter.getConcessionsUpsellUpdate(), mBuyProcessPresenter.getBuyFlowManager().getConcessions());
        }

    }
}
