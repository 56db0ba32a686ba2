/*
 * Binds the title and subtitle text views of a ticket section header holder from the header layout
 * by id, and nulls them on unbind. A second unbind throws IllegalStateException because the stored
 * target is cleared first.
 */
package com.torvelor.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.views.MontserratTextView;

public class TicketTypeAdapter$TicketTypeHolder_ViewBinding implements Unbinder {
  private TicketTypeAdapter.TicketTypeHolder target;

  public TicketTypeAdapter$TicketTypeHolder_ViewBinding(TicketTypeAdapter.TicketTypeHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", MontserratTextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'mTvSubtitle'", MontserratTextView.class);
  }

  @Override
  public void unbind() {
    TicketTypeAdapter.TicketTypeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubtitle = null;
  }
}
