/*
 * Connects a MyShoppingHolder to the views of one row layout. The constructor looks up eight
 * required views by id and stores them in the holder's fields. It also puts a click handler on the
 * purchase container that forwards taps to the holder's auxClick. unbind undoes this by nulling
 * the holder's fields and removing that listener. It can run only once per binding, because it
 * clears its own target reference first.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;

public class MyShoppingsAdapter$MyShoppingHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, and that null is how a second unbind call is
   * detected.
   */
  private MyShoppingsAdapter.MyShoppingHolder target;

  /**
   * Kept so that unbind can remove the click listener the constructor installed.
   */
  private View viewContainerPurchase;

  @UiThread
  public MyShoppingsAdapter$MyShoppingHolder_ViewBinding(
      final MyShoppingsAdapter.MyShoppingHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not the requested type. The quoted
    // text names the field in that error message.
    target.icTypeShopping = Utils.findRequiredViewAsType(source, R.id.ic_type_shopping, "field 'icTypeShopping'", ImageView.class);
    target.txtTitleShopping = Utils.findRequiredViewAsType(source, R.id.txtTitleShopping, "field 'txtTitleShopping'", TextView.class);
    target.txtDescShopping = Utils.findRequiredViewAsType(source, R.id.txtDescShopping, "field 'txtDescShopping'", TextView.class);
    target.txtDateShopping = Utils.findRequiredViewAsType(source, R.id.txtDateShopping, "field 'txtDateShopping'", TextView.class);
    target.txtCineShopping = Utils.findRequiredViewAsType(source, R.id.txtCineShopping, "field 'txtCineShopping'", TextView.class);
    target.txtPuntosShopping = Utils.findRequiredViewAsType(source, R.id.txtPuntosShopping, "field 'txtPuntosShopping'", TextView.class);
    target.txtVisitsDescDescShopping = Utils.findRequiredViewAsType(source, R.id.txtVisitsDescDescShopping, "field 'txtVisitsDescDescShopping'", TextView.class);
    target.txtVisitsDescShopping = Utils.findRequiredViewAsType(source, R.id.txtVisitsDescShopping, "field 'txtVisitsDescShopping'", TextView.class);
    // The quoted text names the method that needs this view, for the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.viewContainerPurchase, "method 'auxClick'");
    viewContainerPurchase = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches auxClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auxClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyShoppingsAdapter.MyShoppingHolder target = this.target;
    // A second unbind fails here instead of nulling an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icTypeShopping = null;
    target.txtTitleShopping = null;
    target.txtDescShopping = null;
    target.txtDateShopping = null;
    target.txtCineShopping = null;
    target.txtPuntosShopping = null;
    target.txtVisitsDescDescShopping = null;
    target.txtVisitsDescShopping = null;

    viewContainerPurchase.setOnClickListener(null);
    viewContainerPurchase = null;
  }
}
