/*
 * Checks the add-card form and returns the card to the activity that opened it. On save, the
 * presenter asks the view about each field in turn, showing every error rather than stopping at
 * the first. It builds the NewCard result only when all fields pass. The card brand is taken from
 * the view's brand checks in a fixed order. The terms links need the bootstrap data: one link
 * fetches it first behind a wait overlay, the other does nothing until it is there. Dialog and
 * expiration events from the view are passed back to the view or the base presenter.
 */
package com.torvelor.mvp.presenters.activities;

import android.app.Activity;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.torvelor.R;
import com.torvelor.activities.PDFReaderActivity;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.events.BootstrapDataReceivedEvent;
import com.torvelor.events.CloseDialogEvent;
import com.torvelor.events.ExpirationSelectedEvent;
import com.torvelor.events.SaveCardInfoClickEvent;
import com.torvelor.events.SaveNewCardClickEvent;
import com.torvelor.events.ShowBottomDialogEvent;
import com.torvelor.events.ShowDialogEvent;
import com.torvelor.mvp.views.activities.AddNewCardView;
import com.torvelor.network.models.NewCard;
import com.torvelor.utils.Constants;

/**
 * Presenter of the add-card form opened from the one-click payment (request 102): checks the
 * fields and hands the typed card back to the payment step, which tokenises and pays with it.
 */
public class AddNewCardPresenter extends BaseActivityPresenter {

    private final AddNewCardView mView;

    public AddNewCardPresenter(BaseActivityModel model, AddNewCardView view) {
        super(model, view);
        mView = view;
        // The views are set up before the toolbar title is set.
        mView.setupViews();
        setToolbarTitle(R.string.add_new_card_title);
    }

    /**
     * Shows every field error at once; a valid form returns RESULT_OK with RESULT_SAVED_CARD,
     * RESULT_OPTION_SELECTED (2 save and pay, 3 pay only) and the two consents.
     */
    @Subscribe
    public void onSaveNewCardClick(SaveNewCardClickEvent event) {
        // The activity can be gone if the event arrives after the screen was closed; then nothing
        // happens.
        BaseActivity activity = mView.getActivity();
        if (activity == null) return;

        boolean valid = true;
        // For the card, CVV and document, the empty check comes first, so each field shows at most
        // one error: empty or invalid.
        if (mView.isCardEmpty()) {
            mView.showEmptyCardError();
            valid = false;
        } else if (!mView.isCardValid()) {
            mView.showInvalidCardError();
            valid = false;
        }
        // Expiration and owner are only checked for being empty.
        if (mView.isExpirationEmpty()) {
            mView.showEmptyExpirationError();
            valid = false;
        }
        if (mView.isCvvEmpty()) {
            mView.showEmptyCvvError();
            valid = false;
        } else if (!mView.isCvvValid()) {
            mView.showInvalidCvvError();
            valid = false;
        }
        if (mView.isOwnerEmpty()) {
            mView.showEmptyOwnerError();
            valid = false;
        }
        if (mView.isDocumentEmpty()) {
            mView.showEmptyDocumentError();
            valid = false;
        } else if (!mView.isDocumentValid()) {
            mView.showInvalidDocumentError();
            valid = false;
        }
        // The terms box is checked too, so its error shows together with any field errors.
        if (!mView.hasAcceptedTerms()) {
            mView.showTermsError(true);
            valid = false;
        }
        if (!valid) return;

        // The field values come from the event, while the brand and consents are read from the
        // view.
        NewCard card = new NewCard(event.getNationalId(), event.getOwner(), event.getDocument(),
                getPaymentMethod(), event.getCardNumber(), event.getExpiration(), event.getCvv());
        Intent result = new Intent();
        result.putExtra("RESULT_SAVED_CARD", card);
        result.putExtra("RESULT_OPTION_SELECTED", event.getOption());
        result.putExtra("IS_OPTIONAL", mView.hasToSaveOptional());
        result.putExtra("IS_TREATMENTS", mView.hasToSaveTreatments());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    private String getPaymentMethod() {
        // The first matching brand wins; if none matches, the method falls through to the value
        // below.
        if (mView.isCardVisa()) return "VISA";
        if (mView.isCardMastercard()) return "MASTERCARD";
        if (mView.isCardAmex()) return "AMEX";
        if (mView.isCardDiners()) return "DINERS";
        return "";
    }

    @Subscribe
    public void onExpirationSelected(ExpirationSelectedEvent event) {
        // Both the chosen expiration and its display format are passed to the view.
        mView.setSelectedExpiration(event.getExpiration());
        mView.setSelectedExpirationFormat(event.getmExpirationFormat());
    }

    /**
     * The CVV help: the card pictures with the explanation.
     */
    @Subscribe
    public void showDialog(ShowDialogEvent event) {
        BaseActivity activity = mView.getActivity();
        if (activity == null) return;
        // The title is always the attention string, whatever the event carries; the rest of the
        // event is passed through.
        showDialog(activity.getString(R.string.st_attention), event.getText(), event.getLeftButtonText(), event.getRightButtonText(),
                event.getLeftDrawable(), event.getRightDrawable(),
                event.getLeftButtonListener(), event.getRightButtonListener(true));
    }

    @Subscribe
    public void closeDialog(CloseDialogEvent event) {
        closeDialog();
    }

    /**
     * The terms link opens the payment-method terms, once the bootstrap data is there.
     */
    @Subscribe
    public void onShowBottomDialog(ShowBottomDialogEvent event) {
        // With bootstrap data present the terms open at once. Otherwise a wait overlay is shown
        // and the data is requested. The terms open in onBootstrapDataReceived below.
        if (BaseApplication.getInstance().getBootStrapData() != null) {
            loadTermsAndConditionsFor("medio-de-pago");
        } else {
            showWaitOverlay();
            getmModel().requestBootstrapData();
        }
    }

    @Subscribe
    public void onBootstrapDataReceived(BootstrapDataReceivedEvent event) {
        // Every BootstrapDataReceivedEvent heard here closes the overlay and opens the
        // payment-method terms.
        closeWaitOverlay();
        loadTermsAndConditionsFor("medio-de-pago");
    }

    /**
     * "Why save my card": the one-click terms.
     */
    @Subscribe
    public void onSaveCardInfoClick(SaveCardInfoClickEvent event) {
        BaseActivity activity = mView.getActivity();
        // Without bootstrap data this link does nothing: unlike the terms link, it does not
        // request the data.
        if (activity == null || BaseApplication.getInstance().getBootStrapData() == null) return;
        Intent intent = new Intent(activity, PDFReaderActivity.class);
        // The PDF reader is given the one-click terms URL from the bootstrap data.
        intent.putExtra(Constants.PDF_READER_URL, BaseApplication.getInstance().getBootStrapData().getTermsAndConditionsUrlFor("one-click"));
        activity.startActivity(intent);
    }
}
