/*
 * Connects a classification row's single text view to its holder by id and clears that reference
 * on unbind. A second unbind throws.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class PurchaseClassificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PurchaseClassificationAdapter.ViewHolder target;

  @UiThread
  public PurchaseClassificationAdapter$ViewHolder_ViewBinding(
      PurchaseClassificationAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at construction if the inflated layout lacks this id.
    target.tviClassification = Utils.findRequiredViewAsType(source, R.id.tviClassification, "field 'tviClassification'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseClassificationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tviClassification = null;
  }
}
