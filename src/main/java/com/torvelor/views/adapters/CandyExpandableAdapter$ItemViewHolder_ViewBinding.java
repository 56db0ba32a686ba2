/*
 * Binds the grid RecyclerView of a category's child row and clears it on unbind. The view is
 * required, so a layout without it fails when this binding is constructed.
 */
package com.torvelor.views.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class CandyExpandableAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CandyExpandableAdapter.ItemViewHolder target;

  public CandyExpandableAdapter$ItemViewHolder_ViewBinding(
      CandyExpandableAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.candy_item_recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CandyExpandableAdapter.ItemViewHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
