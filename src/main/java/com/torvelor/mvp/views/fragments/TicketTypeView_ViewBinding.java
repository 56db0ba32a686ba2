/*
 * Finds the required ticket list by id and stores it in TicketTypeView's field. unbind nulls that
 * field and throws if called a second time.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

/**
 * Binds the ticket list of a TicketTypeView.
 */
public class TicketTypeView_ViewBinding implements Unbinder {
  private TicketTypeView target;

  public TicketTypeView_ViewBinding(final TicketTypeView target, View source) {
    this.target = target;

    target.mRvTicketTypes = Utils.findRequiredViewAsType(source, R.id.rv_ticket_types, "field 'mRvTicketTypes'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TicketTypeView target = this.target;
    // Clearing target before the field marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTicketTypes = null;
  }
}
