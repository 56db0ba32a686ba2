/*
 * Shows a list of home page ads as cards. Binding a position logs a view to analytics, loads the
 * image, sets the title and details, then walks the ad's call-to-action entries. A "solid" entry
 * reveals a filled button and a "transparent" entry reveals an underlined link, each carrying its
 * URL in the view tag. A tap logs the selection and hands the view to the holder's auxOnClick,
 * which posts a PromotionEvent with that URL on the shared bus.
 */
package com.torvelor.adapters;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.events.PromotionEvent;
import com.torvelor.network.models.bootstrap.CallToAction;
import com.torvelor.network.models.bootstrap.HomePageAd;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.ImageManager;

import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolderPromotion> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<HomePageAd> arrayAds;

    public PromotionAdapter(List<HomePageAd> arrayAds) {
        this.arrayAds = arrayAds;
    }

    @NonNull
    @Override
    public ViewHolderPromotion onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item, parent, false);
        return new ViewHolderPromotion(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderPromotion holder, int position) {

        final HomePageAd homePageAd = arrayAds.get(position);
        // Runs on every bind, so a card scrolled back into view is logged again.
        FirebaseAnalyticsHelper.Promotions.lookPromotion(homePageAd, position);
        // Relative image paths are resolved against the site root
        String imageURL = (homePageAd.getPrimaryImageUrl() != null && Patterns.WEB_URL.matcher(homePageAd.getPrimaryImageUrl()).matches()) ?
                homePageAd.getPrimaryImageUrl() : "http://www.movie-site.example/" + homePageAd.getPrimaryImageUrl();

        ImageManager.loadWithThumbnail(holder.promotionsImg, imageURL);

        holder.promotionsTitle.setText(homePageAd.getTitle());
        holder.promotionsDesc.setText(homePageAd.getDetails());

        // Holders are recycled, so both call-to-action areas are hidden first and shown again only
        // when the current ad has a matching entry. Otherwise a previous ad's button or link could
        // stay visible.
        holder.containerView.setVisibility(View.GONE);
        holder.promotionsLink.setVisibility(View.GONE);

        if (homePageAd.getCallToActions() != null && homePageAd.getCallToActions().size()>0) {

            // Entries are applied in order, so with two entries of the same type the later one
            // overwrites the label, tag and listener. Entries with a null type or any other type
            // are skipped.
            for (final CallToAction callToaction : homePageAd.getCallToActions()) {

                if (callToaction.getType() != null) {
                    if (callToaction.getType().equalsIgnoreCase("solid")) {
                        holder.containerView.setVisibility(View.VISIBLE);
                        holder.promotionsBtn.setText(callToaction.getLabel());
                        // The URL travels in the tag because auxOnClick reads it back from the
                        // clicked view.
                        holder.promotionsBtn.setTag(callToaction.getUrl());
                        // This replaces the debounced listener set at binding time, so a click
                        // here also records the selection before forwarding. getAdapterPosition is
                        // read at click time, so it gives the row's current position rather than
                        // the one seen during bind.
                        holder.promotionsBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FirebaseAnalyticsHelper.Promotions.selectPromotion(homePageAd, callToaction, holder.getAdapterPosition());
                                holder.auxOnClick(v);
                            }
                        });
                    } else if (callToaction.getType().equalsIgnoreCase("transparent")) {
                        holder.promotionsLink.setVisibility(View.VISIBLE);
                        holder.promotionsLink.setTag(callToaction.getUrl());
                        SpannableString content = new SpannableString(callToaction.getLabel());
                        // The span covers the whole label; for example, a 9-character label is
                        // underlined from index 0 to 9.
                        content.setSpan(new UnderlineSpan(), 0, callToaction.getLabel().length(), 0);
                        holder.promotionsLink.setText(content);
                        holder.promotionsLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FirebaseAnalyticsHelper.Promotions.selectPromotion(homePageAd, callToaction, holder.getAdapterPosition());
                                holder.auxOnClick(v);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayAds !=null ? arrayAds.size() : 0;
    }

    class ViewHolderPromotion extends RecyclerView.ViewHolder {

        @BindView(R.id.promotions_btn_container)
        View containerView;
        @BindView(R.id.promotions_img)
        ImageView promotionsImg;
        @BindView(R.id.promotions_txt_title)
        TextView promotionsTitle;
        @BindView(R.id.promotions_txt_desc)
        TextView promotionsDesc;
        @BindView(R.id.promotions_btn)
        TextView promotionsBtn;
        @BindView(R.id.promotions_link)
        TextView promotionsLink;

        public ViewHolderPromotion(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Tells the two clickable views apart by id, and any other id posts nothing. The event
         * code is 2 for the button and 3 for the link.
         */
        @OnClick({R.id.promotions_btn, R.id.promotions_link})
        protected void auxOnClick(View v) {
            switch(v.getId()) {
                case R.id.promotions_btn: {
                    PromotionEvent promotionEvent = new PromotionEvent(2);
                    // Calling toString on the tag yields the URL that onBindViewHolder stored
                    // there.
                    promotionEvent.setStrUrl((v.getTag().toString()));
                    BusProvider.getInstance().post(promotionEvent);
                }
                break;
                case R.id.promotions_link: {
                    PromotionEvent promotionEvent = new PromotionEvent(3);
                    promotionEvent.setStrUrl((v.getTag().toString()));
                    BusProvider.getInstance().post(promotionEvent);
                }
                break;
            }
        }
    }
}
