/*
 * Backs the concessions landing screen: a highlight image with title and description, a cinema
 * spinner, a round continue button and an ad label. The constructor hooks up the spinner listener,
 * which recolours the continue button and logs an analytics event whenever a position other than 0
 * is picked. setupSpinner fills both the ad label and the spinner, pressing continue posts an
 * event on the bus, and getSpinnerSelectedPosition exposes the current choice.
 */
package com.torvelor.mvp.views.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.apg.mobile.roundtextview.RoundLayout;
import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.onConcessionsContinueClickEvent;
import com.torvelor.network.models.Advertisement;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.ImageManager;
import com.torvelor.views.adapters.CustomArrayAdapter;

public class ConcessionsLandingView extends BaseFragmentView {

    @BindView(R.id.iv_highlight)
    ImageView ivHighlight;

    @BindView(R.id.id_spinner_cinemas)
    Spinner spCinemas;

    @BindView(R.id.bt_continue)
    View btContinue;

    @BindView(R.id.bt_continue_round)
    RoundLayout mBtContinueRound;

    @BindView(R.id.concession_landing_ads_label)
    TextView concessionsLandingLabel;

    @BindView(R.id.tvi_title_candy_store)
    TextView tvi_title_candy_store;

    @BindView(R.id.tvi_descrip_candy_store)
    TextView tvi_descrip_candy_store;


    public ConcessionsLandingView(BaseFragment fragment, View layout) {
        super(fragment, layout);
        // Uses spCinemas straight after super, so the field must already be bound when the base
        // constructor returns.
        setupSpinnerSelectCinemas(spCinemas);
    }

    private void setupSpinnerSelectCinemas(Spinner spinnerSelectCinemas) {

        spinnerSelectCinemas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 keeps the button grey and any other position turns it the primary
                // colour; the analytics event fires only for non-zero positions.
                enableContinueClick(position != 0);

                if (position != 0) {

                    FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("ConcessionsLandingFragment", "escoge-un-torvelor-para-comprar-productos",
                            "", null, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void loadHiglight(String highlightUrl, String mCandyTitle, String mCandyDescription) {

        // Title and description go straight into their labels, while loading the image is handed
        // to ImageManager.
        ImageManager.loadWithThumbnail(ivHighlight, highlightUrl);
        tvi_title_candy_store.setText(mCandyTitle);
        tvi_descrip_candy_store.setText(mCandyDescription);
    }

    /**
     * Returns before touching anything when the fragment has no activity, so in that case neither
     * the ad label nor the spinner adapter is set. The ad label here uses the single candy store
     * ad rather than the keyed map used by the list views.
     */
    public void setupSpinner(String[] cinemas) {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;

        if (BaseApplication.getInstance().getAdvertisements() != null) {
            final Advertisement advertisement = BaseApplication.getInstance().getAdvertisements().getCandyStoreAds();
            if (advertisement != null) {
                final String backgroundColor = advertisement.getBackgroundColor();
                final String textAlign = advertisement.getTextAlign();
                if (backgroundColor != null) {
                    // A bad colour string is printed and ignored, leaving the label's background
                    // as it was.
                    try {
                        concessionsLandingLabel.setBackgroundColor(Color.parseColor(backgroundColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (textAlign != null) {
                    concessionsLandingLabel.setTextAlignment(textAlign.contains("right") ? View.TEXT_ALIGNMENT_TEXT_END :
                            textAlign.contains("left") ? View.TEXT_ALIGNMENT_TEXT_START : View.TEXT_ALIGNMENT_CENTER);
                }
                concessionsLandingLabel.setVisibility(View.VISIBLE);
                concessionsLandingLabel.setText(advertisement.getDetail());
            }
        }

        CustomArrayAdapter cinemasSpinnerAdapter = new CustomArrayAdapter(activity, R.layout.spinner_item, cinemas);
        spCinemas.setAdapter(cinemasSpinnerAdapter);
    }

    /**
     * Position 0 is also the one that keeps the continue button grey.
     */
    public int getSpinnerSelectedPosition() {
        return spCinemas.getSelectedItemPosition();
    }

    @OnClick(R.id.bt_continue)
    public void onContinueClick(){
        // Posts on the bus regardless of the button colour, because enableContinueClick changes
        // only the background.
        getBus().post(new onConcessionsContinueClickEvent());
    }

    /**
     * Starts from light grey and switches to the primary colour only when enable is true, then
     * applies the result to the round layout; the button itself is not disabled.
     */
    public void enableContinueClick(boolean enable){

        int colorBackground = getActivity().getResources().getColor(R.color.cp_gray_lite);

        if(enable){

            colorBackground = getActivity().getResources().getColor(R.color.colorPrimary);
        }

        mBtContinueRound.setBgColor(colorBackground);
    }
}
