/*
 * Shows the concessions catalogue as an expandable list, sharing its layout ids and most of its
 * flow with CandyStoreView but without any item reordering. setupRecycler stores the fest flag,
 * filters the tabs by login state and that flag, and builds a CandyExpandableAdapter that also
 * receives isPrime and the flag. handleAds fills the ad label by key, and count events update the
 * category rows currently on screen.
 */
package com.torvelor.mvp.views.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.AddCountEvent;
import com.torvelor.events.SubtractCountEvent;
import com.torvelor.network.models.Advertisement;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.views.adapters.CandyExpandableAdapter;
import com.torvelor.views.adapters.CandyExpandableAdapter.CategoryViewHolder;

import java.util.ArrayList;

public class ConcessionsCatalogView extends BaseFragmentView {

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.id_candy_expandable_recycler)
    RecyclerView mCandyRecycler;

    @BindView(R.id.candystore_ads_label)
    TextView candyToreAdsLabel;

    private CandyExpandableAdapter mAdapter;

    /**
     * Set by setupRecycler and read by validateItemsFest; it stays false until the first setup, so
     * it must be assigned before prepareCandyList runs.
     */
    boolean isActiveEventFest = false;

    public ConcessionsCatalogView(BaseFragment fragment, View layout) {
        super(fragment, layout);

    }

    public void handleAds(String key) {
        if (BaseApplication.getInstance().getAdvertisements() == null) return; //sanity check
        if (BaseApplication.getInstance().getAdvertisements().getCandyStoreFlowAds() == null )  return;
        final Advertisement advertisement = BaseApplication.getInstance().getAdvertisements().getCandyStoreFlowAds().get(key);
        // Unlike CandyStoreView, an entry with empty detail still makes the label visible and sets
        // its text.
        if (advertisement != null) {
            final String backgroundColor = advertisement.getBackgroundColor();
            final String textAlign = advertisement.getTextAlign();
            if (backgroundColor != null) {
                try {
                    candyToreAdsLabel.setBackgroundColor(Color.parseColor(backgroundColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (textAlign != null) {
                candyToreAdsLabel.setTextAlignment(textAlign.contains("right") ? View.TEXT_ALIGNMENT_TEXT_END :
                        textAlign.contains("left") ? View.TEXT_ALIGNMENT_TEXT_START : View.TEXT_ALIGNMENT_CENTER);
            }
            candyToreAdsLabel.setVisibility(View.VISIBLE);
            candyToreAdsLabel.setText(advertisement.getDetail());
        }
    }

    /**
     * Depends on setupRecycler having built mAdapter with an activity attached; before that,
     * mAdapter is null.
     */
    public ArrayList<ExpandableConcessionTabs> getConcessions() {
        return new ArrayList<>(this.mAdapter.getGroups());
    }

    public void setupRecycler(ArrayList<ExpandableConcessionTabs> concessions, boolean isPrime,  boolean isActiveEventFest) {
        // Stored first because prepareCandyList, called below, reads the flag through
        // validateItemsFest.
        this.isActiveEventFest = isActiveEventFest;
        if (concessions != null && !concessions.isEmpty()) {
            tvEmpty.setVisibility(View.GONE);
            mCandyRecycler.setVisibility(View.VISIBLE);
        } else {

            tvEmpty.setVisibility(View.VISIBLE);
            mCandyRecycler.setVisibility(View.GONE);
        }

        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        // A null list is swapped for an empty one. With no activity the method has already
        // returned, after storing the flag and setting visibility.
        if (concessions == null) concessions = new ArrayList<>();
        mAdapter = new CandyExpandableAdapter(activity, prepareCandyList(concessions), isPrime, isActiveEventFest);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mCandyRecycler.setLayoutManager(layoutManager);
        mCandyRecycler.setAdapter(mAdapter);
    }

    /**
     * Mutates and returns the same list: tabs rejected by validateItemsFest always go, and
     * loyalty-only tabs also go when no user is logged in. A missing activity counts as logged in.
     */
    public ArrayList<ExpandableConcessionTabs> prepareCandyList(ArrayList<ExpandableConcessionTabs> concessions) {
        FragmentActivity activity = getActivity();
        ArrayList<ExpandableConcessionTabs> removeList = new ArrayList<>();

        if (activity == null || AccountManagerUtility.userAlreadyLogged(activity)) {

            for (ExpandableConcessionTabs concessionTabs : concessions) {

                validateItemsFest(removeList, concessionTabs);
            }
            concessions.removeAll(removeList);

            return concessions;
        }


        for (ExpandableConcessionTabs concessionTabs : concessions) {

            if (concessionTabs.isTabForLoyaltyOnly()) {
                removeList.add(concessionTabs);
            }
            validateItemsFest(removeList, concessionTabs);
        }

        concessions.removeAll(removeList);

        return concessions;

    }

    /**
     * With the fest flag on, tabs whose getItemsNoShowFest is true are dropped; with it off, tabs
     * whose getItemsOnlyFest is true are dropped instead. For example, a tab with only
     * getItemsOnlyFest true stays while the flag is on and is removed while it is off.
     */
    private void validateItemsFest(ArrayList<ExpandableConcessionTabs> removeList, ExpandableConcessionTabs concessionTabs) {
        if (isActiveEventFest) {
            if (concessionTabs.getItemsNoShowFest()) {
                removeList.add(concessionTabs);
            }
        } else {

            if (concessionTabs.getItemsOnlyFest()) {
                removeList.add(concessionTabs);
            }
        }
    }

    /**
     * Toggles group 0 of the current adapter; with no adapter set, the cast yields null and the
     * call throws.
     */
    public void expandFirstGroup() {
        ((CandyExpandableAdapter) mCandyRecycler.getAdapter()).toggleGroup(0);
    }

    /**
     * Only rows with a laid-out holder are updated, since off-screen positions return null and
     * fail the instanceof test; notifyDataSetChanged then rebinds every row.
     */
    public void sendOperationToViewHolder(String parentName, boolean add) {
        for (int i = 0; i < mCandyRecycler.getAdapter().getItemCount(); i++) {
            if (mCandyRecycler.findViewHolderForAdapterPosition(i) instanceof CategoryViewHolder) {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) mCandyRecycler.findViewHolderForAdapterPosition(i);
                if (categoryViewHolder.isParentHolder(parentName)) {
                    if (add) categoryViewHolder.addToCount();
                    else categoryViewHolder.subtractToCount();
                }
            }
        }
        mCandyRecycler.getAdapter().notifyDataSetChanged();
    }

    public void addToParentCount(AddCountEvent event) {
        sendOperationToViewHolder(event.getParentName(), true);
    }

    public void subtractToParentCount(SubtractCountEvent event) {
        sendOperationToViewHolder(event.getParentName(), false);
    }

}
