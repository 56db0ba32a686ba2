/*
 * Binds a category header holder's count, title and expand-icon views from its layout, and clears
 * them on unbind. Each view is required and typed, so a layout with a missing or mismatched view
 * fails when this binding is constructed.
 */
package com.torvelor.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class CandyExpandableAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private CandyExpandableAdapter.CategoryViewHolder target;

  public CandyExpandableAdapter$CategoryViewHolder_ViewBinding(
      CandyExpandableAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    target.count = Utils.findRequiredViewAsType(source, R.id.number, "field 'count'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.expIcon = Utils.findRequiredViewAsType(source, R.id.expand_icon, "field 'expIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    CandyExpandableAdapter.CategoryViewHolder target = this.target;
    // Unbinding twice throws; the target reference is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.count = null;
    target.title = null;
    target.expIcon = null;
  }
}
