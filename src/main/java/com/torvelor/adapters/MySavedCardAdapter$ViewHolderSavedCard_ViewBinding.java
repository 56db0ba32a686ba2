/*
 * Connects the six views of a saved-card row to its holder's fields and clears them on unbind.
 * Typed lookups throw if a view is missing or of another class. removeButton and bottomLine are
 * looked up as plain views, so only their presence is checked.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.views.LatoTextView;

public class MySavedCardAdapter$ViewHolderSavedCard_ViewBinding implements Unbinder {
  private MySavedCardAdapter.ViewHolderSavedCard target;

  @UiThread
  public MySavedCardAdapter$ViewHolderSavedCard_ViewBinding(
      MySavedCardAdapter.ViewHolderSavedCard target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.savedCardItem_containerView, "field 'containerView'", LinearLayout.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.savedCardItem_cardImage, "field 'cardImage'", ImageView.class);
    target.cardDigits = Utils.findRequiredViewAsType(source, R.id.savedCardItem_cardDigits, "field 'cardDigits'", LatoTextView.class);
    // No type is given here, so any view class with this id is accepted as long as it exists.
    target.removeButton = Utils.findRequiredView(source, R.id.savedCardItem_cardRemove, "field 'removeButton'");
    target.cardCvv = Utils.findRequiredViewAsType(source, R.id.savedCardItem_cardCvv, "field 'cardCvv'", LatoTextView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.savedCardItem_bottomLine, "field 'bottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MySavedCardAdapter.ViewHolderSavedCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a second unbind throws instead of repeating the
    // work.
    this.target = null;

    target.containerView = null;
    target.cardImage = null;
    target.cardDigits = null;
    target.removeButton = null;
    target.cardCvv = null;
    target.bottomLine = null;
  }
}
