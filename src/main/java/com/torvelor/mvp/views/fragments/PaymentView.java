/*
 * Drives the payment screen's choice between a card panel and an interbank option, and also
 * handles its title, ads banner, scanner launch and snackbar. Tapping either option button
 * switches which shadow overlay is shown and records the choice in mIsCardViewVisible. The card
 * panel is inflated from a ViewStub the first time it is chosen; after that it is only hidden or
 * shown. The save-card queries and data setters delegate to that CardPaymentView, so the card
 * option must have been chosen at least once before they are called. setAmountZero hides the
 * selector and forces the card option.
 */
package com.torvelor.mvp.views.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.activities.ScannerActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.utils.BuildHelper;
import com.torvelor.views.CardPaymentView;
import com.google.android.material.snackbar.Snackbar;

public class PaymentView extends BaseFragmentView {

    @BindView(R.id.btCard)
    View mBtCard;
    @BindView(R.id.btInterbank)
    View mBtInterbank;
    @BindView(R.id.vsCard)
    ViewStub mVsCard;
    @BindView(R.id.vsInterbank)
    ViewStub mVsInterbank;
    @BindView(R.id.cardShadow)
    View mCardShadow;
    @BindView(R.id.interbankShadow)
    View mInterbankShadow;
    @BindView(R.id.tv_payment_title)
    TextView tvPaymentTitle;
    @BindView(R.id.method_selector)
    LinearLayout mMethodSelector;
    @BindView(R.id.sv_main_payment)
    NestedScrollView mSvCardPayment;

    private AgoraPayStepsView mAgoraPayStepsView;
    private CardPaymentView mCardPaymentView;
    /**
     * Starts true, so isCardViewVisible reports the card option even before the panel is inflated;
     * only setInterbankViewVisible sets it false.
     */
    private boolean mIsCardViewVisible = true;
    /**
     * Passed to CardPaymentView when it is created and on every later selection, so set it through
     * setAmountZero before the card option is shown.
     */
    private boolean isAmountZero = false;
    @BindView(R.id.pago_ads_label)
    TextView tvPagoAdsLabel;

    public PaymentView(BaseFragment f, View view) {
        super(f, view);
    }

    public void setAmountZero(boolean isAmountZero) {
        this.isAmountZero = isAmountZero;
        // The new label appears only for the Peru flavor with a non-zero amount; every other case,
        // including any zero amount, shows the amount-zero label.
        tvPaymentTitle.setText(BuildHelper.isFlavorPeru() && !isAmountZero ?
                R.string.payment_screen_new_label
                : R.string.payment_screen_label_amount_zero);
        mMethodSelector.setVisibility(View.GONE);
        // The click runs onCardButtonClick through the bound listener, so the card panel is
        // inflated or updated with the isAmountZero value just stored.
        mBtCard.performClick();
    }

    public void svDown() {
        // Scrolling to the height of the first child reaches the bottom of the content; the scroll
        // view must already hold a child.
        mSvCardPayment.smoothScrollTo(0, mSvCardPayment.getChildAt(0).getHeight());
    }

    /**
     * Reads from the card panel, which stays null until setCardViewVisible first runs.
     */
    public boolean hasToSaveCard() {
        return mCardPaymentView.hasToSaveCard();
    }

    public boolean hasToSaveOptional() {
        return mCardPaymentView.hasToSaveOptional();
    }

    public boolean hasToSaveTreatments() {
        return mCardPaymentView.hasToSaveTreatments();
    }

    public void showTvPaymentTitle() {
        tvPaymentTitle.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btCard)
    public void onCardButtonClick() {
        setCardViewVisible();
        setInterbankViewGone();
    }

    public void setCardViewVisible() {
        if (mCardPaymentView == null) {
            // A ViewStub can be inflated only once, so later selections reuse the existing panel
            // and just toggle its visibility.
            View view = mVsCard.inflate();
            mCardPaymentView = new CardPaymentView(view, getActivity(), isAmountZero);
        } else {
            mCardPaymentView.setVisibility(true);
        }
        // The Chile flavor is always treated as a zero amount here; for example, Chile with
        // isAmountZero false still passes true.
        mCardPaymentView.setAmountZero(isAmountZero || BuildHelper.isFlavorChile());
        mIsCardViewVisible = true;
        // The chosen option's shadow is hidden and the other option's shadow is shown, since the
        // click handlers pair these calls.
        mCardShadow.setVisibility(View.GONE);
    }

    public void setCleanDataCard() {
        mCardPaymentView.setCleanData();
    }

    public void setMailSuggestions(String[] mails) {
        mCardPaymentView.setupMailSuggestions(mails);
    }

    public void setCardViewGone() {
        // The null check is needed because the interbank option can be chosen before the card
        // panel exists.
        if (mCardPaymentView != null) {
            mCardPaymentView.setVisibility(false);
        }
        mCardShadow.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btInterbank)
    public void onInterbankButtonClick() {
        setCardViewGone();
        setInterbankViewVisible();
    }

    public void setInterbankViewVisible() {
        mIsCardViewVisible = false;
        mInterbankShadow.setVisibility(View.GONE);
    }

    public void setInterbankViewGone() {
        mInterbankShadow.setVisibility(View.VISIBLE);
    }

    public boolean isCardViewVisible() {
        return mIsCardViewVisible;
    }

    public CardPaymentView getCardPaymentView() {
        return mCardPaymentView;
    }

    public void onSendScannerClick() {
        final Intent intent = new Intent(getActivity(), ScannerActivity.class);
        // Started from the fragment so that the result, under request code 200, comes back to the
        // fragment's onActivityResult.
        this.getFragment().startActivityForResult(intent, 200);
    }

    public void showAds() {
        String detail = BaseApplication.getInstance().getAdvertisements().getPagosAds().getDetail();
        String background = BaseApplication.getInstance().getAdvertisements().getPagosAds().getBackgroundColor();
        String txtAlign = BaseApplication.getInstance().getAdvertisements().getPagosAds().getTextAlign();
        if (background != null) {
            try {
                // Color.parseColor throws on a string it cannot parse; the exception is caught, so
                // a bad color just leaves the current background.
                tvPagoAdsLabel.setBackgroundColor(Color.parseColor(background));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (txtAlign != null) {
            // Checked in order: a value containing "right" gives end alignment, otherwise one
            // containing "left" gives start, otherwise centre. For example, "top-right" becomes
            // end and "justify" becomes centre.
            int alignment = txtAlign.contains("right") ?
                    View.TEXT_ALIGNMENT_TEXT_END :
                    txtAlign.contains("left") ?
                            View.TEXT_ALIGNMENT_TEXT_START :
                            View.TEXT_ALIGNMENT_CENTER;
            tvPagoAdsLabel.setTextAlignment(alignment);
        }
        // The label is shown and its text set even when no color or alignment was supplied.
        tvPagoAdsLabel.setVisibility(View.VISIBLE);
        tvPagoAdsLabel.setText(detail);
    }

    public void showSnackBar(String txtSnackBar) {
        // Snackbar.make also accepts a custom duration in milliseconds, so this message stays up
        // for two seconds.
        Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                txtSnackBar,
                2000);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        // snackbar_text is the message view inside the Material snackbar layout; it is recoloured
        // white to stand out on the primary-color background.
        TextView sbTextView = sbView.findViewById(R.id.snackbar_text);
        sbTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        snackbar.show();
    }
}
