/*
 * Connects the title text and icon of a benefit-group header row to its holder and later releases
 * them. The constructor finds each view by id in the row and throws if one is absent or of another
 * type; unbind clears both fields.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.views.MontserratTextView;

public class MyBenefitsAdapter$BenefitTypeHolder_ViewBinding implements Unbinder {
  private MyBenefitsAdapter.BenefitTypeHolder target;

  @UiThread
  public MyBenefitsAdapter$BenefitTypeHolder_ViewBinding(MyBenefitsAdapter.BenefitTypeHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", MontserratTextView.class);
    target.mIvIconTitle = Utils.findRequiredViewAsType(source, R.id.ivIconTitle, "field 'mIvIconTitle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBenefitsAdapter.BenefitTypeHolder target = this.target;
    // A second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvIconTitle = null;
  }
}
