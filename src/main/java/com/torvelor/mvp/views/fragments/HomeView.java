/*
 * Drives a home banner carousel, a ViewPager of highlights with a circle indicator, and reports
 * each banner the user sees to analytics. updateCarousel pulls the highlight list from the
 * presenter, installs the adapter and indicator, logs the first banner, and registers a page
 * listener that logs later pages. bannerSeenIndexes is shared between these steps, so each
 * position is reported once per HomeView. setPagerMargins lifts both the pager and the indicator
 * from the bottom edge.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.mvp.presenters.activities.DashboardPresenter;
import com.torvelor.network.models.highlights.Highlight;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.ViewUtils;
import com.torvelor.views.adapters.HomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class HomeView extends BaseFragmentView {

  @BindView(R.id.pager) ViewPager mPager;
  @BindView(R.id.indicator) CircleIndicator mIndicator;

  /**
   * Positions already reported; it is never cleared here, so a position logged once is skipped
   * even after the carousel is rebuilt.
   */
  List<Integer> bannerSeenIndexes = new ArrayList<>();

  public HomeView(BaseFragment fragment, View viewByPosition) {
    super(fragment, viewByPosition);
  }

  public void updateCarousel(BaseActivityPresenter presenter) {
    BaseActivity activity = (BaseActivity) getActivity();
    if (activity == null) return;
    // The presenter passed in must be a DashboardPresenter, or this cast throws
    // ClassCastException.
    final List<Highlight> banners = ((DashboardPresenter) presenter).getHighlights();
    mPager.setAdapter(new HomePagerAdapter(activity, presenter, banners, 0));
    mIndicator.setViewPager(mPager);
    // Page 0 is shown without a selection event, so it is logged here by hand, with position 0
    // reported as 1.
    if (!banners.isEmpty() && !bannerSeenIndexes.contains(0)) {
      FirebaseAnalyticsHelper.Banner.lookBanner(banners.get(0), 1);
      bannerSeenIndexes.add(0);
    }
    mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        if (!bannerSeenIndexes.contains(position)) {
          // Positions are zero-based but reported one-based: the third page, position 2, is logged
          // as 3.
          FirebaseAnalyticsHelper.Banner.lookBanner(banners.get(position), position + 1);
          bannerSeenIndexes.add(position);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Both views must sit in a parent that uses margin layout params; the indicator gets 20 dp more
   * than the pager, so a bottom of 100 px gives it 100 px plus 20 dp converted to pixels.
   */
  public void setPagerMargins(int bottom) {
    ((ViewGroup.MarginLayoutParams) mPager.getLayoutParams()).setMargins(0, 0, 0, bottom);
    ((ViewGroup.MarginLayoutParams) mIndicator.getLayoutParams()).setMargins(0, 0, 0,
        bottom + ViewUtils.getPxFromDp(20));
  }
}
