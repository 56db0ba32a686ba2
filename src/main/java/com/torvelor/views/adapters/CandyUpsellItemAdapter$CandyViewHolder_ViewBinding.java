/*
 * Wires each view field of a CandyUpsellItemAdapter.CandyViewHolder to its child view in an
 * inflated item layout, and later clears those references. The constructor looks up eleven views
 * by id in source and assigns them straight into the holder's package-private fields. unbind may
 * run only once, after which the holder keeps no view references.
 */
package com.torvelor.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class CandyUpsellItemAdapter$CandyViewHolder_ViewBinding implements Unbinder {
  private CandyUpsellItemAdapter.CandyViewHolder target;

  @UiThread
  public CandyUpsellItemAdapter$CandyViewHolder_ViewBinding(CandyUpsellItemAdapter.CandyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class.
    // The quoted field text is what appears in that error message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // These three are bound as plain View, so no class is checked for them.
    target.separatorDesc = Utils.findRequiredView(source, R.id.separator_desc, "field 'separatorDesc'");
    target.separatorImg = Utils.findRequiredView(source, R.id.separator_img, "field 'separatorImg'");
    target.controlsContainer = Utils.findRequiredView(source, R.id.controls_container, "field 'controlsContainer'");
    target.minus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minus'", ImageView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.plus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.expirationTV = Utils.findRequiredViewAsType(source, R.id.expirationTextView, "field 'expirationTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CandyUpsellItemAdapter.CandyViewHolder target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call hit the check above, even though the field
    // assignments below still use the local copy.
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
  }
}
