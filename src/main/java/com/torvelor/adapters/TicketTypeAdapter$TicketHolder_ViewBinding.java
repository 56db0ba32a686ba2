/*
 * Binds the nine view fields of a ticket row holder to the views with matching ids in its row
 * layout, and clears them again on unbind. The constructor fills the fields at once through
 * ButterKnife's Utils lookups. Each lookup fails with an error naming the field if the view is
 * missing or, for the typed lookups, of the wrong class. unbind first drops its own reference, so
 * a second call throws IllegalStateException instead of silently clearing again. Then it nulls
 * every field so the holder no longer keeps the views.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.views.LatoTextView;
import com.torvelor.views.MontserratTextView;

public class TicketTypeAdapter$TicketHolder_ViewBinding implements Unbinder {
  private TicketTypeAdapter.TicketHolder target;

  public TicketTypeAdapter$TicketHolder_ViewBinding(TicketTypeAdapter.TicketHolder target,
      View source) {
    this.target = target;

    target.mTvTicketName = Utils.findRequiredViewAsType(source, R.id.tvTicketName, "field 'mTvTicketName'", LatoTextView.class);
    target.mTvTicketExpiration = Utils.findRequiredViewAsType(source, R.id.tvTicketExpiration, "field 'mTvTicketExpiration'", LatoTextView.class);
    target.mTvTicketDescription = Utils.findRequiredViewAsType(source, R.id.tvTicketDescription, "field 'mTvTicketDescription'", LatoTextView.class);
    target.mTvTicketPrice = Utils.findRequiredViewAsType(source, R.id.mTvTicketPrice, "field 'mTvTicketPrice'", MontserratTextView.class);
    target.mMTvTicketAmount = Utils.findRequiredViewAsType(source, R.id.mTvTicketAmount, "field 'mMTvTicketAmount'", MontserratTextView.class);
    target.mTvCheapestLabel = Utils.findRequiredViewAsType(source, R.id.tvCheapestLabel, "field 'mTvCheapestLabel'", LatoTextView.class);
    target.mBtRestar = Utils.findRequiredViewAsType(source, R.id.btRestar, "field 'mBtRestar'", ImageView.class);
    target.mBtSumar = Utils.findRequiredViewAsType(source, R.id.btSumar, "field 'mBtSumar'", ImageView.class);
    // The separator is only used for its visibility, so it is looked up as a plain View with no
    // type check.
    target.mSeparator = Utils.findRequiredView(source, R.id.ticket_separator, "field 'mSeparator'");
  }

  @Override
  public void unbind() {
    TicketTypeAdapter.TicketHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTicketName = null;
    target.mTvTicketExpiration = null;
    target.mTvTicketDescription = null;
    target.mTvTicketPrice = null;
    target.mMTvTicketAmount = null;
    target.mTvCheapestLabel = null;
    target.mBtRestar = null;
    target.mBtSumar = null;
    target.mSeparator = null;
  }
}
