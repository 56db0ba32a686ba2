/*
 * Looks up ConcessionsCatalogView's three bound views by id on construction and sets them to null
 * on unbind, after which this binding cannot be used again.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvelor.R;

public class ConcessionsCatalogView_ViewBinding implements Unbinder {
  private ConcessionsCatalogView target;

  @UiThread
  public ConcessionsCatalogView_ViewBinding(ConcessionsCatalogView target, View source) {
    this.target = target;

    // The same three ids as the candy store layout are required; a missing id or a view of another
    // type throws here.
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.mCandyRecycler = Utils.findRequiredViewAsType(source, R.id.id_candy_expandable_recycler, "field 'mCandyRecycler'", RecyclerView.class);
    target.candyToreAdsLabel = Utils.findRequiredViewAsType(source, R.id.candystore_ads_label, "field 'candyToreAdsLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConcessionsCatalogView target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmpty = null;
    target.mCandyRecycler = null;
    target.candyToreAdsLabel = null;
  }
}
