package com.torvelor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.torvelor.R;
import com.torvelor.adapters.PromotionAdapter;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseActivityView;
import com.torvelor.events.BootstrapDataReceivedEvent;
import com.torvelor.events.PromotionEvent;
import com.torvelor.network.models.bootstrap.BootStrapData;
import com.torvelor.network.models.bootstrap.HomePageAd;
import com.torvelor.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotions: the bootstrap's home-page ads of section "promotions", loaded first when the
 * bootstrap data is not there yet; their buttons and links open in the browser.
 */
public class PromotionsActivity extends BaseActivity {

    private RecyclerView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        mList = findViewById(R.id.promotions_list);
        mList.setLayoutManager(new LinearLayoutManager(this));
        PromotionsPresenter presenter = new PromotionsPresenter(new BaseActivityModel(), new BaseActivityView(this));
        presenter.setToolbarTitle(R.string.promotions_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenter.loadPromotions();
        return presenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showPromotions(BootStrapData bootStrapData) {
        List<HomePageAd> promotions = new ArrayList<>();
        if (bootStrapData.getHomePageAds() != null) {
            for (HomePageAd ad : bootStrapData.getHomePageAds()) {
                if (ad != null && Constants.NOTIFY_PROMOTION.equalsIgnoreCase(ad.getSection())) {
                    promotions.add(ad);
                }
            }
        }
        mList.setAdapter(new PromotionAdapter(promotions));
    }

    private class PromotionsPresenter extends BaseActivityPresenter {

        PromotionsPresenter(BaseActivityModel model, BaseActivityView view) {
            super(model, view);
        }

        void loadPromotions() {
            BootStrapData bootStrapData = BaseApplication.getInstance().getBootStrapData();
            if (bootStrapData != null) {
                showPromotions(bootStrapData);
            } else {
                showWaitOverlay();
                getmModel().requestBootstrapData();
            }
        }

        @Subscribe
        public void onBootstrapDataReceived(BootstrapDataReceivedEvent event) {
            closeWaitOverlay();
            showPromotions(event.getBootStrapData());
        }

        /**
         * A promotion's button or link opens its page in the browser.
         */
        @Subscribe
        public void onPromotionClick(PromotionEvent event) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.getStrUrl())));
        }
    }
}
