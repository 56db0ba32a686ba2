/*
 * Looks up each saved-card row view by id and assigns it to the matching holder field, failing if
 * the layout lacks any of them. unbind clears all seven fields and may be called only once.
 */
package com.torvelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;
import com.torvelor.views.LatoTextView;

public class SavedCardAdapter$ViewHolderSavedCard_ViewBinding implements Unbinder {
  private SavedCardAdapter.ViewHolderSavedCard target;

  @UiThread
  public SavedCardAdapter$ViewHolderSavedCard_ViewBinding(
      SavedCardAdapter.ViewHolderSavedCard target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.savedCardItem_containerView, "field 'containerView'", LinearLayout.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.savedCardItem_radioButton, "field 'radioButton'", RadioButton.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.savedCardItem_cardImage, "field 'cardImage'", ImageView.class);
    target.cardDigits = Utils.findRequiredViewAsType(source, R.id.savedCardItem_cardDigits, "field 'cardDigits'", LatoTextView.class);
    // removeButton and bottomLine are stored as plain View, so no type check is applied to them.
    target.removeButton = Utils.findRequiredView(source, R.id.savedCardItem_cardRemove, "field 'removeButton'");
    target.cardCvv = Utils.findRequiredViewAsType(source, R.id.savedCardItem_cardCvv, "field 'cardCvv'", LatoTextView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.savedCardItem_bottomLine, "field 'bottomLine'");
  }

  @Override
  public void unbind() {
    SavedCardAdapter.ViewHolderSavedCard target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.radioButton = null;
    target.cardImage = null;
    target.cardDigits = null;
    target.removeButton = null;
    target.cardCvv = null;
    target.bottomLine = null;
  }
}
