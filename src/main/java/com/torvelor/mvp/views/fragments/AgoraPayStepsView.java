/*
 * Shows the payment-step advertisement in one label, taking its text, background colour and
 * alignment from the pagos ad held by the application instance. showAds makes the label visible
 * and sets its text each time it runs.
 */
package com.torvelor.mvp.views.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;

public class AgoraPayStepsView extends BaseFragmentView {

    @BindView(R.id.pago_ads_label)
    TextView tvPagoAdsLabel;

    public AgoraPayStepsView(BaseFragment fragment, View layout) {
        super(fragment, layout);
    }

    public void showAds() {
        final String text = BaseApplication.getInstance().getAdvertisements().getPagosAds().getDetail();
        final String backgroundColor = BaseApplication.getInstance().getAdvertisements().getPagosAds().getBackgroundColor();
        final String textAlign = BaseApplication.getInstance().getAdvertisements().getPagosAds().getTextAlign();

        // An unparsable colour string makes Color.parseColor throw; the exception is printed and
        // the label keeps its current background.
        if (backgroundColor != null) {
            try {
                tvPagoAdsLabel.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Alignment matches by substring and checks "right" first: "top-right" gives end, "left"
        // gives start, and any other value centres the text.
        if (textAlign != null) tvPagoAdsLabel.setTextAlignment(textAlign.contains("right") ? View.TEXT_ALIGNMENT_TEXT_END :
                textAlign.contains("left") ? View.TEXT_ALIGNMENT_TEXT_START : View.TEXT_ALIGNMENT_CENTER);
        tvPagoAdsLabel.setVisibility(View.VISIBLE);
        tvPagoAdsLabel.setText(text);
    }
}
