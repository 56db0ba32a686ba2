/*
 * Connects the seven MovieDetailView fields to their views in the inflated layout after the base
 * activity bindings, and on unbind clears them before the base unbind. A view that is missing, or
 * not of the field's type, makes the constructor throw with the field's name. Only one unbind is
 * allowed: the first clears target and any later call throws.
 */
package com.torvelor.mvp.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityView_ViewBinding;
import com.torvelor.views.CustomViewPager;
import com.torvelor.views.MontserratTextView;

/**
 * Binds MovieDetailView's gallery, header texts and tabs on top of the base activity bindings.
 */
public class MovieDetailView_ViewBinding extends BaseActivityView_ViewBinding {
  private MovieDetailView target;

  public MovieDetailView_ViewBinding(MovieDetailView target, View source) {
    // The base constructor runs first so the base fields are bound before these.
    super(target, source);

    this.target = target;

    target.mGalleryPager = Utils.findRequiredViewAsType(source, R.id.movie_gallery_pager, "field 'mGalleryPager'", ViewPager.class);
    target.mTopLabel = Utils.findRequiredViewAsType(source, R.id.movie_detail_top_label, "field 'mTopLabel'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.movie_detail_title, "field 'mTitle'", MontserratTextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.movie_detail_info, "field 'mInfo'", TextView.class);
    target.mRestricted = Utils.findRequiredViewAsType(source, R.id.movie_detail_restricted, "field 'mRestricted'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.movie_detail_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.movie_detail_pager, "field 'mPager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    MovieDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a second unbind fail at the check above.
    this.target = null;

    target.mGalleryPager = null;
    target.mTopLabel = null;
    target.mTitle = null;
    target.mInfo = null;
    target.mRestricted = null;
    target.mTabLayout = null;
    target.mPager = null;

    // Base unbind runs last, the reverse of the constructor's order.
    super.unbind();
  }
}
