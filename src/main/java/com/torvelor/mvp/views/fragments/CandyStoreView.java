/*
 * Drives the candy store list: setupRecycler filters the concession tabs, reorders the items
 * inside each tab by the digit in their alternate description, and hands the result to a
 * CandyExpandableAdapter on a vertical RecyclerView. handleAds fills a separate label from the
 * keyed candy store ad map. Count events for a category arrive through addToParentCount and
 * subtractToParentCount and are pushed into the category rows currently laid out. getConcessions,
 * expandFirstGroup and the count methods all read the adapter, so they depend on setupRecycler
 * having run with an activity attached.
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
import com.torvelor.mvp.presenters.activities.BuyProcessPresenter;
import com.torvelor.network.models.Advertisement;
import com.torvelor.network.models.consessions.ConcessionItems;
import com.torvelor.network.models.consessions.ExpandableConcessionItem;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.views.adapters.CandyExpandableAdapter;
import com.torvelor.views.adapters.CandyExpandableAdapter.CategoryViewHolder;

import java.util.ArrayList;

public class CandyStoreView extends BaseFragmentView {

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.id_candy_expandable_recycler)
    RecyclerView mCandyRecycler;

    @BindView(R.id.candystore_ads_label)
    TextView candyToreAdsLabel;

    private CandyExpandableAdapter mAdapter;

    public CandyStoreView(BaseFragment fragment, View layout) {
        super(fragment, layout);

    }

    /**
     * Returns a new list built from the adapter's groups; mAdapter is null until setupRecycler has
     * created it, so call this only afterwards.
     */
    public ArrayList<ExpandableConcessionTabs> getConcessions(){
        return new ArrayList<>(this.mAdapter.getGroups());
    }

    /**
     * Returns silently when there are no advertisements or no candy store map. A key with no
     * entry, or an entry whose detail is empty, leaves the label as it was.
     */
    public void handleAds(String key) {
        if (BaseApplication.getInstance().getAdvertisements() == null) return; //sanity check
        if (BaseApplication.getInstance().getAdvertisements().getCandyStoreFlowAds() == null) return;
        final Advertisement advertisement = BaseApplication.getInstance().getAdvertisements().getCandyStoreFlowAds().get(key);
        if (advertisement != null && !advertisement.getDetail().isEmpty()) {
            final String backgroundColor = advertisement.getBackgroundColor();
            final String textAlign = advertisement.getTextAlign();
            // A bad colour string is printed and ignored, so the label keeps its previous
            // background.
            if (backgroundColor != null) {
                try {
                    candyToreAdsLabel.setBackgroundColor(Color.parseColor(backgroundColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Matched by substring with "right" tested first: "right" gives end, "left" gives
            // start, anything else centres.
            if (textAlign != null) {
                candyToreAdsLabel.setTextAlignment(textAlign.contains("right") ? View.TEXT_ALIGNMENT_TEXT_END :
                        textAlign.contains("left") ? View.TEXT_ALIGNMENT_TEXT_START : View.TEXT_ALIGNMENT_CENTER);
            }
            candyToreAdsLabel.setVisibility(View.VISIBLE);
            candyToreAdsLabel.setText(advertisement.getDetail());
        }
    }

    /**
     * The empty text and the list swap visibility before the activity check, so a detached
     * fragment still shows the right empty state but gets no adapter. The list passed in is
     * filtered and reordered in place.
     */
    public void setupRecycler(final BuyProcessPresenter presenter, ArrayList<ExpandableConcessionTabs> concessions, int orderBy) {
        if (concessions != null && !concessions.isEmpty()) {
            tvEmpty.setVisibility(View.GONE);
            mCandyRecycler.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
            mCandyRecycler.setVisibility(View.GONE);
        }

        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (concessions == null) concessions = new ArrayList<>();
        // Filtering runs before ordering, so removed tabs are never reordered. Both trailing flags
        // are false here, whereas ConcessionsCatalogView passes isPrime and its fest flag.
        mAdapter = new CandyExpandableAdapter(activity, orderBy(prepareCandyList(concessions), orderBy), false, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mCandyRecycler.setLayoutManager(layoutManager);
        mCandyRecycler.setAdapter(mAdapter);
    }

    /**
     * Removes tabs from the given list and returns that same list. Tabs whose getItemsOnlyFest is
     * true are always dropped, and loyalty-only tabs are dropped as well unless a user is logged
     * in. With no activity the login check cannot run, so the logged-in branch is taken.
     */
    public ArrayList<ExpandableConcessionTabs> prepareCandyList(ArrayList<ExpandableConcessionTabs> concessions) {
        FragmentActivity activity = getActivity();
        ArrayList<ExpandableConcessionTabs> removeList = new ArrayList<>();

        if (activity == null || AccountManagerUtility.userAlreadyLogged(activity)) {

            for (ExpandableConcessionTabs concessionTabs : concessions) {

                validateItemsFest(removeList, concessionTabs);
            }
            // Removal waits until after the loop because removing from the ArrayList while
            // iterating it would throw ConcurrentModificationException.
            concessions.removeAll(removeList);

            return concessions;
        }


        for (ExpandableConcessionTabs concessionTabs : concessions) {

            if (concessionTabs.isTabForLoyaltyOnly()) {
                // A tab that is both loyalty-only and fest-only lands in removeList twice;
                // removeAll copes with the duplicate.
                removeList.add(concessionTabs);
            }
            validateItemsFest(removeList, concessionTabs);
        }

        concessions.removeAll(removeList);

        return concessions;
    }

    /**
     * Unlike the catalog view, this version ignores any fest-active state and checks only
     * getItemsOnlyFest.
     */
    private void validateItemsFest(ArrayList<ExpandableConcessionTabs> removeList, ExpandableConcessionTabs concessionTabs) {
        if (concessionTabs.getItemsOnlyFest()) {
            removeList.add(concessionTabs);
        }
    }


    /**
     * Splits each inner item list into four buckets by which digit its alternate description
     * contains, then writes the buckets back in place, keeping the original order within each
     * bucket. When the fragment has no activity, the input is returned unchanged.
     */
    private ArrayList<ExpandableConcessionTabs> orderBy(ArrayList<ExpandableConcessionTabs> concessions, int orderBy) {

        if (getActivity() == null) {
            return concessions;
        }

        for (ExpandableConcessionTabs expandableConcessionTab : concessions) {
            for (ExpandableConcessionItem expandableConcessionItem : expandableConcessionTab.getItems()) {

                ArrayList<ConcessionItems> spotlight = new ArrayList<>();
                ArrayList<ConcessionItems> oneFree = new ArrayList<>();
                ArrayList<ConcessionItems> twoForOne = new ArrayList<>();
                ArrayList<ConcessionItems> others = new ArrayList<>();

                for (int i = 0; i < expandableConcessionItem.getItems().size(); i++) {

                    ConcessionItems item = expandableConcessionItem.getItems().get(i);

                    // The digits are tested in the order 1, 2, 3, so a description containing
                    // several goes to the first match: "2x1" contains "1" and lands in spotlight,
                    // not oneFree.
                    if(item.getDescriptionAlt().contains("1")){

                        spotlight.add(item);
                    }else if(item.getDescriptionAlt().contains("2")){

                        oneFree.add(item);
                    }else if(item.getDescriptionAlt().contains("3")){

                        twoForOne.add(item);
                    }else{
                        others.add(item);
                    }
                }

                // The list is cleared and refilled rather than replaced, so whatever holds this
                // list object sees the new order.
                expandableConcessionItem.getItems().clear();

                // orderBy 1 puts spotlight first, 2 puts oneFree first, and any other value, 0
                // included, puts twoForOne first; others always comes last.
                if(orderBy == 1){

                    expandableConcessionItem.getItems().addAll(spotlight);
                    expandableConcessionItem.getItems().addAll(oneFree);
                    expandableConcessionItem.getItems().addAll(twoForOne);
                    expandableConcessionItem.getItems().addAll(others);
                }else if(orderBy == 2){

                    expandableConcessionItem.getItems().addAll(oneFree);
                    expandableConcessionItem.getItems().addAll(spotlight);
                    expandableConcessionItem.getItems().addAll(twoForOne);
                    expandableConcessionItem.getItems().addAll(others);
                }else{

                    expandableConcessionItem.getItems().addAll(twoForOne);
                    expandableConcessionItem.getItems().addAll(oneFree);
                    expandableConcessionItem.getItems().addAll(spotlight);
                    expandableConcessionItem.getItems().addAll(others);
                }
            }
        }

        return concessions;
    }

    private ArrayList<ExpandableConcessionTabs> filterPrime(final BuyProcessPresenter presenter, ArrayList<ExpandableConcessionTabs> concessions) {

        final boolean isPrime = presenter.isPrime();

        if (getActivity() == null) {
            return concessions;
        }

        for (ExpandableConcessionTabs expandableConcessionTab : concessions) {

            for (ExpandableConcessionItem expandableConcessionItem : expandableConcessionTab.getItems()) {

                ArrayList<ConcessionItems> primeItems = new ArrayList<>();
                ArrayList<ConcessionItems> noPrimeItems = new ArrayList<>();

                for (int i = 0; i < expandableConcessionItem.getItems().size(); i++) {

                    ConcessionItems item = expandableConcessionItem.getItems().get(i);

                    if (isPrime) {

                        if ((item.getCategoryName().toLowerCase().contains("prime"))) {

                            primeItems.add(item);
                        }
                    } else {

                        if (!(item.getCategoryName().toLowerCase().contains("prime"))) {

                            noPrimeItems.add(item);
                        }
                    }
                }

                expandableConcessionItem.getItems().clear();

                if (isPrime) {

                    expandableConcessionItem.getItems().addAll(primeItems);
                } else {

                    expandableConcessionItem.getItems().addAll(noPrimeItems);
                }
            }
        }

        return concessions;
    }

    /**
     * Needs setupRecycler to have set the adapter; with none, the cast yields null and the
     * toggleGroup call throws.
     */
    public void expandFirstGroup() {
        ((CandyExpandableAdapter) mCandyRecycler.getAdapter()).toggleGroup(0);
    }

    /**
     * Touches only positions with a laid-out holder, because findViewHolderForAdapterPosition
     * returns null for off-screen rows and null fails the instanceof test. Every matching category
     * holder updates its own count, and then notifyDataSetChanged rebinds all rows.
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

    /**
     * Adds one to the matching category rows; subtractToParentCount below does the reverse through
     * the same loop.
     */
    public void addToParentCount(AddCountEvent event) {
        sendOperationToViewHolder(event.getParentName(), true);
    }

    public void subtractToParentCount(SubtractCountEvent event) {
        sendOperationToViewHolder(event.getParentName(), false);
    }

}
