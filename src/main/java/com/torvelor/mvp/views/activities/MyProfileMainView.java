/*
 * Runs the view layer of the profile screen. setupPagerWithTabs rebuilds a two-tab pager holding
 * the profile fragment and then the profile info fragment, and links pager and tab strip both
 * ways. It also shows or hides a profile ad banner taken from the application's advertisements.
 * onOptionsItemSelected handles only the home button, going back and logging a navigation event.
 */
package com.torvelor.mvp.views.activities;

import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseActivityView;
import com.torvelor.fragments.MyProfileFragment;
import com.torvelor.fragments.MyProfileInfoFragment;
import com.torvelor.network.models.Advertisement;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.views.adapters.MyProfilePagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MyProfileMainView extends BaseActivityView{

    @BindView(R.id.mainTabLy) TabLayout mTabLayout;
    @BindView(R.id.pagerMyProfile) ViewPager mPager;
    @BindView(R.id.profile_ads_label) TextView profileAdsLabel;

    private MyProfilePagerAdapter mPagerAdapter;

    public MyProfileMainView(BaseActivity activity) {
        super(activity);
    }

    /**
     * Returns false for any item other than home, or when the activity is gone. The analytics
     * event is logged after onBackPressed has been called.
     */
    public boolean onOptionsItemSelected(final MenuItem menuItem) {

        BaseActivity activity = getActivity();
        if (activity == null) return false;

        switch (menuItem.getItemId()){

            case android.R.id.home:
                activity.onBackPressed();
                FirebaseAnalyticsHelper.DashboardEvent.dashboardNavigation("atras", "mi-perfil");
                return true;

            default:
                return false;
        }
    }

    public void setupPagerWithTabs(BaseActivityPresenter presenter){

        BaseActivity activity = getActivity();

        if (activity == null) return;

        ArrayList<BaseFragment> mFragmentList = new ArrayList<>();

        MyProfileFragment myProfileFragment =
                MyProfileFragment.getInstance(presenter);

        MyProfileInfoFragment myProfileInfoFragment = MyProfileInfoFragment.getInstance(presenter);

        mFragmentList.add(myProfileFragment);
        mFragmentList.add(myProfileInfoFragment);

        // Existing tabs are removed first, so calling this again does not add duplicate tabs, and
        // the pager gets a fresh adapter.
        mTabLayout.removeAllTabs();

        // The tag and text order matches the fragment list: position 0 is the profile, position 1
        // is the data.
        mTabLayout.addTab(
                            mTabLayout.newTab()
                            .setTag("board.tab")
                            .setText(R.string.mp_tap_my_profile_title), true);

        mTabLayout.addTab(
                            mTabLayout.newTab().
                            setTag("next.releases.tab")
                            .setText(R.string.mp_tap_my_data_title));

        mPagerAdapter = new MyProfilePagerAdapter(activity.getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        // This listener is added after the tabs, so the initial selection does not call
        // setCurrentItem; the pager still starts on page 0.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // With no advertisements loaded, the label keeps its layout visibility. An ad with empty
        // detail text hides it. An unparseable color is printed and skipped, and alignment checks
        // "right" before "left", otherwise centering.
        if (BaseApplication.getInstance().getAdvertisements() != null){

            Advertisement profileAds = BaseApplication.getInstance().getAdvertisements().getProfileAds();

            if (profileAds != null && !profileAds.getDetail().isEmpty()) {

                String backgroundColor = profileAds.getBackgroundColor();
                String textAlign = profileAds.getTextAlign();

                if (backgroundColor != null)
                    try {
                        profileAdsLabel.setBackgroundColor(Color.parseColor(backgroundColor));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                if (textAlign != null)
                    profileAdsLabel.setTextAlignment(textAlign.contains("right") ? View.TEXT_ALIGNMENT_TEXT_END : textAlign.contains("left") ? View.TEXT_ALIGNMENT_TEXT_START : View.TEXT_ALIGNMENT_CENTER);

                profileAdsLabel.setVisibility(View.VISIBLE);
                profileAdsLabel.setText(profileAds.getDetail());

            } else {

                profileAdsLabel.setVisibility(View.GONE);

            }
        }
    }

}
