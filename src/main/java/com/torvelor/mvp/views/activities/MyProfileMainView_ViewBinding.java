/*
 * Fills MyProfileMainView's tab layout, pager and ad label fields with views found by id in the
 * source view, failing if any is missing or of the wrong type. unbind clears the three fields
 * once, throws on a repeat call, then lets the base binding release its own views.
 */
package com.torvelor.mvp.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityView_ViewBinding;
import com.google.android.material.tabs.TabLayout;

public class MyProfileMainView_ViewBinding extends BaseActivityView_ViewBinding {

  private MyProfileMainView target;

  public MyProfileMainView_ViewBinding(MyProfileMainView target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mainTabLy, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pagerMyProfile, "field 'mPager'", ViewPager.class);
    target.profileAdsLabel = Utils.findRequiredViewAsType(source, R.id.profile_ads_label, "field 'profileAdsLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MyProfileMainView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
    target.profileAdsLabel = null;

    super.unbind();
  }
}
