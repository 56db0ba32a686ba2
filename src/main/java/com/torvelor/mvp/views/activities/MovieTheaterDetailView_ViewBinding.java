/*
 * Connects MovieTheaterDetailView to its layout. The constructor finds each required view by id,
 * casts it into the matching field, and makes a tap on the favorite icon call onFavoriteClick
 * through a debouncing listener. unbind reverses this: it clears the fields and the icon's click
 * listener, then lets the base binding unbind.
 */
package com.torvelor.mvp.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityView_ViewBinding;
import com.torvelor.views.CustomViewPager;
import com.torvelor.views.LatoTextView;
import com.torvelor.views.MontserratTextView;
import com.google.android.material.tabs.TabLayout;

public class MovieTheaterDetailView_ViewBinding extends BaseActivityView_ViewBinding {

  private MovieTheaterDetailView target;

  /**
   * Holds the favorite icon so unbind can detach its click listener after the field itself is
   * cleared.
   */
  private View view7f090239;

  public MovieTheaterDetailView_ViewBinding(MovieTheaterDetailView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mMovieTheaterDetailLabel = Utils.findRequiredViewAsType(source, R.id.tvMovieTheaterLabel, "field 'mMovieTheaterDetailLabel'", LatoTextView.class);
    target.mMovieTheaterDetailTitle = Utils.findRequiredViewAsType(source, R.id.tvMovieTheaterName, "field 'mMovieTheaterDetailTitle'", MontserratTextView.class);
    target.mMovieTheaterDetailDistance = Utils.findRequiredViewAsType(source, R.id.tvMovieTheaterDistance, "field 'mMovieTheaterDetailDistance'", MontserratTextView.class);
    target.mTabLayoutMovieTheaterDetail = Utils.findRequiredViewAsType(source, R.id.tabLayoutMovieTheaterDetail, "field 'mTabLayoutMovieTheaterDetail'", TabLayout.class);
    target.mPagerMovieTheaterDetail = Utils.findRequiredViewAsType(source, R.id.pagerMovieTheaterDetail, "field 'mPagerMovieTheaterDetail'", CustomViewPager.class);
    // The favorite icon is looked up once and used twice, for the field and for the click. The
    // description string is what the lookup reports if the id is missing.
    view = Utils.findRequiredView(source, R.id.ivIsFavorite, "field 'mMovieTheaterFavorite' and method 'onFavoriteClick'");
    target.mMovieTheaterFavorite = Utils.castView(view, R.id.ivIsFavorite, "field 'mMovieTheaterFavorite'", ImageView.class);
    view7f090239 = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not toggle the
    // favorite twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFavoriteClick();
      }
    });
    target.cinemaAdsLabel = Utils.findRequiredViewAsType(source, R.id.cinema_ads_label, "field 'cinemaAdsLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MovieTheaterDetailView target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMovieTheaterDetailLabel = null;
    target.mMovieTheaterDetailTitle = null;
    target.mMovieTheaterDetailDistance = null;
    target.mTabLayoutMovieTheaterDetail = null;
    target.mPagerMovieTheaterDetail = null;
    target.mMovieTheaterFavorite = null;
    target.cinemaAdsLabel = null;

    // Removing the listener stops the view from calling onFavoriteClick on a view whose fields are
    // now null.
    view7f090239.setOnClickListener(null);
    view7f090239 = null;

    super.unbind();
  }
}
