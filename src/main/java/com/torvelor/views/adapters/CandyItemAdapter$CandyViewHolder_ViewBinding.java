/*
 * Connects the views of one candy list row to the fields of its view holder. The constructor looks
 * up each view by id in the inflated row and assigns it to the holder, and unbind later drops
 * every one of those references. The holder creates this binding through its ButterKnife.bind call
 * before any of its fields are read.
 */
package com.torvelor.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class CandyItemAdapter$CandyViewHolder_ViewBinding implements Unbinder {
  private CandyItemAdapter.CandyViewHolder target;

  /**
   * Each lookup is required. If the row layout lacks the id, or the view is not of the given
   * class, the lookup throws an error that names the field from the quoted text. The layout and
   * the holder must therefore change together.
   */
  public CandyItemAdapter$CandyViewHolder_ViewBinding(CandyItemAdapter.CandyViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.separatorDesc = Utils.findRequiredView(source, R.id.separator_desc, "field 'separatorDesc'");
    target.separatorImg = Utils.findRequiredView(source, R.id.separator_img, "field 'separatorImg'");
    target.controlsContainer = Utils.findRequiredView(source, R.id.controls_container, "field 'controlsContainer'");
    target.minus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minus'", ImageView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.plus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.expirationTV = Utils.findRequiredViewAsType(source, R.id.expirationTextView, "field 'expirationTV'", TextView.class);
    target.main = Utils.findRequiredView(source, R.id.ly_main, "field 'main'");
    target.flMain = Utils.findRequiredView(source, R.id.fl_main, "field 'flMain'");
  }

  @Override
  public void unbind() {
    CandyItemAdapter.CandyViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding keeps no reference to the holder
    // afterward.
    this.target = null;

    target.image = null;
    target.title = null;
    target.description = null;
    target.separatorDesc = null;
    target.separatorImg = null;
    target.controlsContainer = null;
    target.minus = null;
    target.count = null;
    target.plus = null;
    target.price = null;
    target.expirationTV = null;
    target.main = null;
    target.flMain = null;
  }
}
