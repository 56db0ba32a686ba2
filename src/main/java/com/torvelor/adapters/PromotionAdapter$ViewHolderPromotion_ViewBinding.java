/*
 * Wires a promotion row's views into its holder. The constructor finds each view by id, stores it
 * in the holder's fields, and attaches debounced click listeners to the button and the link that
 * forward to the holder's auxOnClick. It also keeps its own references to those two clickable
 * views. That lets unbind, which may run only once, detach their listeners after it clears the
 * holder's fields.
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

public class PromotionAdapter$ViewHolderPromotion_ViewBinding implements Unbinder {
  private PromotionAdapter.ViewHolderPromotion target;

  /**
   * Kept so unbind can remove this view's click listener even after the holder's matching field
   * has been set to null.
   */
  private View promotionsBtnClickView;

  private View promotionsLinkClickView;

  @UiThread
  public PromotionAdapter$ViewHolderPromotion_ViewBinding(
      final PromotionAdapter.ViewHolderPromotion target, View source) {
    this.target = target;

    View view;
    target.promotionsImg = Utils.findRequiredViewAsType(source, R.id.promotions_img, "field 'promotionsImg'", ImageView.class);
    target.promotionsTitle = Utils.findRequiredViewAsType(source, R.id.promotions_txt_title, "field 'promotionsTitle'", TextView.class);
    target.promotionsDesc = Utils.findRequiredViewAsType(source, R.id.promotions_txt_desc, "field 'promotionsDesc'", TextView.class);
    // The view is looked up untyped first so that one reference can both be cast into the holder's
    // field and receive the click listener.
    view = Utils.findRequiredView(source, R.id.promotions_btn, "field 'promotionsBtn' and method 'auxOnClick'");
    target.promotionsBtn = Utils.castView(view, R.id.promotions_btn, "field 'promotionsBtn'", TextView.class);
    promotionsBtnClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together. The adapter's
    // onBindViewHolder later replaces this listener with its own on every bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auxOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.promotions_link, "field 'promotionsLink' and method 'auxOnClick'");
    target.promotionsLink = Utils.castView(view, R.id.promotions_link, "field 'promotionsLink'", TextView.class);
    promotionsLinkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auxOnClick(p0);
      }
    });
    // The container is stored as a plain View, so no type check is applied to it.
    target.containerView = Utils.findRequiredView(source, R.id.promotions_btn_container, "field 'containerView'");
  }

  @Override
  public void unbind() {
    PromotionAdapter.ViewHolderPromotion target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promotionsImg = null;
    target.promotionsTitle = null;
    target.promotionsDesc = null;
    target.promotionsBtn = null;
    target.promotionsLink = null;
    target.containerView = null;

    // The listeners are cleared through the saved references, since the holder's fields were
    // nulled just above.
    promotionsBtnClickView.setOnClickListener(null);
    promotionsBtnClickView = null;
    promotionsLinkClickView.setOnClickListener(null);
    promotionsLinkClickView = null;
  }
}
