/*
 * Binds a SeatsRecyclerAdapter.SeatViewHolder to its layout. The constructor finds the required
 * image and text views in the source view and stores them on the holder. unbind sets them back to
 * null.
 */
package com.torvelor.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class SeatsRecyclerAdapter$SeatViewHolder_ViewBinding implements Unbinder {
  private SeatsRecyclerAdapter.SeatViewHolder target;

  public SeatsRecyclerAdapter$SeatViewHolder_ViewBinding(SeatsRecyclerAdapter.SeatViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    SeatsRecyclerAdapter.SeatViewHolder target = this.target;
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;
  }
}
