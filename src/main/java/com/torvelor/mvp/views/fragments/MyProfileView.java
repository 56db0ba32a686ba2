/*
 * Fills the profile tab. The presenter pushes values in through the set* methods and fillView, and
 * each of these writes straight into one bound view. setupRecyclerView attaches a purchases
 * adapter that shares the view's bus. The button handlers post events on that same bus and make no
 * decisions of their own. hideBtnMyShoppings and showMessageNoShoppings each switch visibility one
 * way only, and nothing here switches it back.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.torvelor.R;
import com.torvelor.adapters.MyShoppingsAdapter;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.LogoutEvent;
import com.torvelor.events.MyProfileEvent;
import com.torvelor.events.ShowCardMemberEvent;
import com.torvelor.network.models.myprofile.MemberTransactions;
import com.torvelor.network.models.myprofile.ProfileData;

import java.util.ArrayList;

/**
 * "Mi perfil" tab: visits of the year and progress to the next category, expiring points,
 * benefits, the last purchases (at most four rows) and the vouchers card. Taps go to the
 * presenter as MyProfileEvent (2 benefits, 3 purchases, 5 premium, 6 vouchers),
 * ShowCardMemberEvent or LogoutEvent.
 */
public class MyProfileView extends BaseFragmentView {

    @BindView(R.id.tvMyProfileName)
    TextView mTvName;
    @BindView(R.id.tvMyProfileYear)
    TextView mTvYear;
    @BindView(R.id.tvMyProfileVisits)
    TextView mTvVisits;
    @BindView(R.id.pbMyProfileVisits)
    ProgressBar mPbVisits;
    @BindView(R.id.tvMyProfileMissingVisits)
    TextView mTvMissingVisits;
    @BindView(R.id.tvMyProfileCategory)
    TextView mTvCategory;
    @BindView(R.id.tvMyProfilePoints)
    TextView mTvPoints;
    @BindView(R.id.tvMyProfileBenefits)
    TextView mTvBenefits;
    @BindView(R.id.rvMyShoppings)
    RecyclerView mRvShoppings;
    @BindView(R.id.tvMyProfileNoShoppings)
    TextView mTvNoShoppings;
    @BindView(R.id.btMyShoppings)
    View mBtMyShoppings;
    @BindView(R.id.cardMyVouchers)
    View mCardVouchers;

    public MyProfileView(BaseFragment fragment, View view) {
        super(fragment, view);
    }

    public void setYear(String year) {
        // The year fills the placeholder of the "visits of the year" label.
        mTvYear.setText(String.format(getActivity().getString(R.string.my_profile_visits_year), year));
    }

    public void fillView(ProfileData profileData) {
        mTvName.setText(profileData.getFullName());
    }

    public void setNumCircleVisits(String visits) {
        mTvVisits.setText(visits);
    }

    /**
     * The value goes to the ProgressBar as it is, and the bar clamps it to its 0..max range.
     */
    public void setNumPercentage(int percentage) {
        mPbVisits.setProgress(percentage);
    }

    public void setNumMissingVisits(String missingVisits) {
        mTvMissingVisits.setText(String.format(getActivity().getString(R.string.my_profile_missing_visits), missingVisits));
    }

    /**
     * Shows the member's current level and the category the visits lead to next year.
     */
    public void setClienteType(String category, String nextYear, int visits, String levelName) {
        // The label's placeholders are filled in the order levelName, category, nextYear, so the
        // string resource has to list them in that order.
        mTvCategory.setText(String.format(getActivity().getString(R.string.my_profile_category), levelName, category, nextYear));
    }

    public void setNumPoints(String points) {
        mTvPoints.setText(points);
    }

    public void setupRecyclerView(ArrayList<MemberTransactions> transactions) {
        // The adapter gets the view's bus, so taps on a purchase row reach the same presenter as
        // the buttons below.
        MyShoppingsAdapter adapter = new MyShoppingsAdapter(getActivity(), transactions, getBus());
        // Limited mode is set before the adapter is attached to the list.
        adapter.setLimitedMode(true);
        mRvShoppings.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvShoppings.setAdapter(adapter);
    }

    public void hideBtnMyShoppings() {
        // Nothing here makes the button visible again, so it stays hidden until the view is
        // rebuilt.
        mBtMyShoppings.setVisibility(View.GONE);
    }

    public void showMessageNoShoppings() {
        mTvNoShoppings.setVisibility(View.VISIBLE);
    }

    public void setNumBenef(String benefits) {
        mTvBenefits.setText(benefits);
    }

    public void hideCardVoucherTicket(boolean hide) {
        // true hides the vouchers card and false shows it, so one call can set it either way.
        mCardVouchers.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void showSnackBar(String text) {
        // The purchases list is only the anchor the Snackbar needs to find a parent layout.
        Snackbar.make(mRvShoppings, text, Snackbar.LENGTH_LONG).show();
    }

    @OnClick(R.id.btMyBenefits)
    public void onBenefitsClick() {
        // Event codes used here: 2 benefits, 3 purchases, 5 premium, 6 vouchers. Whoever handles
        // MyProfileEvent must use the same numbers.
        getBus().post(new MyProfileEvent(2));
    }

    @OnClick(R.id.btMyShoppings)
    public void onShoppingsClick() {
        getBus().post(new MyProfileEvent(3));
    }

    @OnClick(R.id.btMyProfilePremium)
    public void onPremiumClick() {
        getBus().post(new MyProfileEvent(5));
    }

    @OnClick(R.id.cardMyVouchers)
    public void onVouchersClick() {
        getBus().post(new MyProfileEvent(6));
    }

    @OnClick(R.id.btMyProfileCard)
    public void onCardMemberClick() {
        // These two events carry no data; the handler decides what showing the card or logging out
        // involves.
        getBus().post(new ShowCardMemberEvent());
    }

    @OnClick(R.id.btMyProfileLogout)
    public void onLogoutClick() {
        getBus().post(new LogoutEvent());
    }
}
