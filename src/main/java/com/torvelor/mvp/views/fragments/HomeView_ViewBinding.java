/*
 * Binds HomeView's pager and indicator fields to required views of the expected classes in a
 * source tree, and nulls both on unbind, which throws if called a second time.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

import me.relex.circleindicator.CircleIndicator;

public class HomeView_ViewBinding implements Unbinder {
  private HomeView target;

  public HomeView_ViewBinding(HomeView target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    HomeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so the check above catches any repeated call.
    this.target = null;

    target.mPager = null;
    target.mIndicator = null;
  }
}
