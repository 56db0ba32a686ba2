/*
 * Looks up each base-layout view by id in the constructor and stores it on the matching field of
 * the target, then nulls those same fields in unbind so the target no longer holds the views.
 */
package com.torvelor.base.mvp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

/**
 * Binds the views every base layout holds (toolbar, wait overlay, message dialog) to
 * BaseActivityView; the screen bindings extend it and call unbind() last.
 */
public class BaseActivityView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  private BaseActivityView target;

  public BaseActivityView_ViewBinding(BaseActivityView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, and the field name is used in the error
    // message; the AsType variants also cast the view to the given class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mWaitOverlay = Utils.findRequiredView(source, R.id.wait_overlay, "field 'mWaitOverlay'");
    target.mDialogContainer = Utils.findRequiredView(source, R.id.dialog_container, "field 'mDialogContainer'");
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'", TextView.class);
    target.mDialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'mDialogMessage'", TextView.class);
    target.mDialogHeader = Utils.findRequiredViewAsType(source, R.id.dialog_header_image, "field 'mDialogHeader'", ImageView.class);
    target.mDialogFooter = Utils.findRequiredViewAsType(source, R.id.dialog_footer_image, "field 'mDialogFooter'", ImageView.class);
    target.mDialogPositive = Utils.findRequiredViewAsType(source, R.id.dialog_positive_button, "field 'mDialogPositive'", TextView.class);
    target.mDialogNegative = Utils.findRequiredViewAsType(source, R.id.dialog_negative_button, "field 'mDialogNegative'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseActivityView target = this.target;
    // A second unbind throws here instead of doing nothing, and the reference is cleared before
    // the fields so this binding cannot be released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added above must also be cleared
    // below, or the target keeps that view alive.
    target.mToolbar = null;
    target.mAppBar = null;
    target.mWaitOverlay = null;
    target.mDialogContainer = null;
    target.mDialogTitle = null;
    target.mDialogMessage = null;
    target.mDialogHeader = null;
    target.mDialogFooter = null;
    target.mDialogPositive = null;
    target.mDialogNegative = null;
  }
}
