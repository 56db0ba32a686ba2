/*
 * Drives the concessions catalog step of a buy process that a parent
 * ConcessionsBuyProcessPresenter owns. The constructor moves the parent to step 2, sets its
 * buttons, and loads concessions from the parent's saved list, the model's cache, or a network
 * request whose result arrives later as a bus event. Otto @Subscribe handlers react to the
 * parent's next, upsell and previous buttons and to count changes from the list. The parent holds
 * the shared state: the selected concessions, the order and the prime flag. The handlers read that
 * state from the parent and write back to it.
 */
package com.torvelor.mvp.presenters.fragments;

import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.AddCountEvent;
import com.torvelor.events.CannotAddConcessionsEvent;
import com.torvelor.events.ConcessionsNextButtonClickEvent;
import com.torvelor.events.ConcessionsReceivedEvent;
import com.torvelor.events.ConcessionsUpsellNextButtonClickEvent;
import com.torvelor.events.PreviousButtonClickEvent;
import com.torvelor.events.SubtractCountEvent;
import com.torvelor.fragments.ConcessionsPrimeDialogFragment;
import com.torvelor.mvp.models.fragments.ConcessionsCatalogModel;
import com.torvelor.mvp.presenters.activities.ConcessionsBuyProcessPresenter;
import com.torvelor.mvp.views.fragments.ConcessionsCatalogView;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ConcessionsCatalogPresenter extends BaseFragmentPresenter {
    
    ConcessionsCatalogView mView;
    ConcessionsCatalogModel mModel;
    /**
     * Cast from the activity presenter in the constructor, so this presenter only works under a
     * ConcessionsBuyProcessPresenter; any other type throws ClassCastException.
     */
    ConcessionsBuyProcessPresenter mBuyProcessPresenter;

    /**
     * Makes setupCandyCategories build the list once, even if cached data and a later
     * ConcessionsReceivedEvent both deliver it.
     */
    private boolean mConcessionsAlreadyLoaded = false;
    
    public ConcessionsCatalogPresenter(ConcessionsCatalogModel model, ConcessionsCatalogView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        mActivityPresenter = activityPresenter;
        this.mModel = model;
        this.mView = view;

        setToolbarTitle("Dulcería");

        mBuyProcessPresenter = (ConcessionsBuyProcessPresenter) mActivityPresenter;
        mBuyProcessPresenter.setCurrentStep(2);
        mBuyProcessPresenter.updateStepper(2);
        mBuyProcessPresenter.setVisibilityButtonNext(true);
        mBuyProcessPresenter.setContinueButtonText(R.string.buy_process_btn_continue);
        // Total and next buttons start enabled only when the parent already holds an order, for
        // example when the user comes back to this step.
        mBuyProcessPresenter.setTotalButtonEnabled(mBuyProcessPresenter.getOrder() != null);
        mBuyProcessPresenter.setNextButtonEnable(mBuyProcessPresenter.getOrder() != null);


        // The parent's list comes first, so a selection saved by onPreviousButton or onNextButton
        // is restored. Without any cached data, the request's result is handled in
        // onConsessionsReceived.
        if (mBuyProcessPresenter.getConcessions() != null) {
            setupCandyCategories(mBuyProcessPresenter.getConcessions());
        } else if (mModel.getConcessions() != null) {
            setupCandyCategories(mModel.getExpandableConcessions());
        } else {
            mModel.requestConcessions(mBuyProcessPresenter.getCinema().getId(), mBuyProcessPresenter.getUserSessionId(), mBuyProcessPresenter.isPrime());
        }
        FirebaseAnalyticsHelper.ConcessionsEvent.loadingConcessionsScreen("ConcessionsCatalogFragment", mBuyProcessPresenter.getCinema().getName());

        mView.handleAds(mBuyProcessPresenter.getCinema().getId());

    }

    /**
     * Later calls are ignored once the flag is set. A null or empty list still sets up the
     * recycler but expands no group.
     */
    public void setupCandyCategories(ArrayList<ExpandableConcessionTabs> object) {

        if (!mConcessionsAlreadyLoaded) {

            mConcessionsAlreadyLoaded = true;

            mView.setupRecycler(object, mBuyProcessPresenter.isPrime(), mBuyProcessPresenter.isActiveEventFest());

            if (object != null && !object.isEmpty()) {
                mView.expandFirstGroup();
            }

            // Cerrar Overlay si se encuentra visible
            if (isWaitOverlayOpen())
                closeWaitOverlay();
        }
    }

    /**
     * Cancel only closes the wait overlay that onNextButton opened, so the user stays on this
     * step. Accept sends the update with the prime flag true, plus the dialog's account choice and
     * title, and then dismisses the dialog.
     */
    private void showConcessionPrimeDialog() {

        var dialog = ConcessionsPrimeDialogFragment.newInstance();

        dialog.setListener(new ConcessionsPrimeDialogFragment.OnClickInputDialogFragment() {
            @Override
            public void onCancelClick() {
                // Cerrar Overlay si se encuentra visible
                if (isWaitOverlayOpen())
                    closeWaitOverlay();
            }

            @Override
            public void onAcceptClick(boolean addToAccount, String primeTitle) {

                mModel.requestConcessionsUpdate(
                        mBuyProcessPresenter.getCinema().getId(),
                        mBuyProcessPresenter.getUserSessionId(),
                        mBuyProcessPresenter.getConcessions(),
                        true,
                        addToAccount,
                        primeTitle);

                dialog.dismiss();
            }
        });

        // The dialog is shown only while the view still has an activity.
        if (mView.getActivity() != null) {
            dialog.show(mView.getActivity().getSupportFragmentManager(), "ConcessionsPrimeDialogFragment");
        }
    }

    /**
     * Events whose class name is ConcessionsCatalogModel, in any case, are skipped. Other events
     * open the wait overlay and then send the update, either directly or after the prime dialog.
     */
    @Subscribe
    public void onNextButton(ConcessionsNextButtonClickEvent event) {

        if (!event.getClassName().equalsIgnoreCase("ConcessionsCatalogModel")) {

            showWaitOverlay();

            // Must come before both branches, because each one reads the concessions back from the
            // parent.
            mBuyProcessPresenter.setConcessions(mView.getConcessions());

            if (mBuyProcessPresenter.isPrime())
                showConcessionPrimeDialog();
            else
                mModel.requestConcessionsUpdate(
                        mBuyProcessPresenter.getCinema().getId(),
                        mBuyProcessPresenter.getUserSessionId(),
                        mBuyProcessPresenter.getConcessions(),
                        false, false, "");
        }

    }

    /**
     * Same class-name filter as onNextButton. It closes the cart upsell dialog and sends the
     * parent's upsell data together with its current concessions.
     */
    @Subscribe
    public void onNextUpsellButton(ConcessionsUpsellNextButtonClickEvent event) {
        if (!event.getClassName().equalsIgnoreCase("ConcessionsCatalogModel")) {

            showWaitOverlay();

            mBuyProcessPresenter.dismissCartUpsellDialog();

            mModel.requestConcessionsUpsellUpdate(
                    mBuyProcessPresenter.getCinema().getId(),
                    mBuyProcessPresenter.getUserSessionId(),
                    mBuyProcessPresenter.getConcessionsUpsellUpdate(),
                    mBuyProcessPresenter.getConcessions(),
                    mBuyProcessPresenter.isPrime());
        }
    }

    /**
     * Saves the current selection so a rebuilt presenter restores it through the constructor's
     * first branch.
     */
    @Subscribe
    public void onPreviousButton(PreviousButtonClickEvent event) {
        mBuyProcessPresenter.setConcessions(mView.getConcessions());
    }

    @Subscribe
    public void addToParentHolder(AddCountEvent event){
        FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment","anadir",mBuyProcessPresenter.getCinema().getName(),null,null);

        // The view applies the increment first, so the model's count then covers the new quantity
        // pushed to the parent.
        mView.addToParentCount(event);
        mBuyProcessPresenter.updateConcessionsCount(mModel.getConcessionsCount(mView.getConcessions()));
    }

    @Subscribe
    public void subtractToParentHolder(SubtractCountEvent event){

        FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsCatalogFragment","quitar",mBuyProcessPresenter.getCinema().getName(),null,null);
        // Decrements the view before recounting, mirroring addToParentHolder.
        mView.subtractToParentCount(event);
        mBuyProcessPresenter.updateConcessionsCount(mModel.getConcessionsCount(mView.getConcessions()));
    }

    @Subscribe
    public void onConsessionsReceived(ConcessionsReceivedEvent event) {
        // Has no effect if the list was already built from cached data.
        setupCandyCategories(mModel.getExpandableConcessions());
    }

    @Subscribe
    public void onCannotAddConcessionsEvent(CannotAddConcessionsEvent event){
        // Closes the overlay opened by the next handlers before showing a notice with only a close
        // button.
        closeWaitOverlay();
        showDialog("Atención", "Alguno de los productos que intentó \nagregar no se encuentra disponible en este momento.\n",
                "", "Cerrar", null, (view) -> closeDialog());
    }
}
