/*
 * Looks up the bottom navigation view in the inflated layout and stores it in DashboardView's
 * field once the base bindings are done, and on unbind nulls that field before handing over to the
 * base unbind; a second unbind throws.
 */
package com.torvelor.mvp.views.activities;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityView_ViewBinding;

/**
 * Binds the bottom navigation of DashboardView on top of the base activity bindings.
 */
public class DashboardView_ViewBinding extends BaseActivityView_ViewBinding {
  private DashboardView target;

  public DashboardView_ViewBinding(DashboardView target, View source) {
    super(target, source);

    this.target = target;

    target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigation'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    DashboardView target = this.target;
    // Clearing target right after this check is what makes any later unbind call fail here instead
    // of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomNavigation = null;

    super.unbind();
  }
}
