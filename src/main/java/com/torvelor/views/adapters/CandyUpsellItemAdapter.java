/*
 * Shows a list of upsell concession cards whose horizontal gravity alternates between right and
 * left. Each card flips between a front with title, image, quantity controls and price, and a back
 * with title, extended description and price. The list is filtered once at construction. Each bind
 * then renders the price, points and expiry text, and enables plus and minus from the item's
 * selected quantity, the shared points balance and the per-deal limit. mPointsRemaining is shared
 * by every card and written back to the current user on each change, so clicks on point-cost items
 * rebind the whole list. validateQuantity and setCanAddMoreCandy post the total selected count on
 * the event bus.
 */
package com.torvelor.views.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.events.AnalyticsClickEvent;
import com.torvelor.events.CountItemsUpsellEvent;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FormatsHelper;
import com.torvelor.utils.ImageManager;
import com.torvelor.utils.ViewUtils;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;

import java.util.ArrayList;

public class CandyUpsellItemAdapter extends RecyclerView.Adapter<CandyUpsellItemAdapter.CandyViewHolder> {
  public static final int TYPE_LOYALTY = 0;
  public static final int TYPE_GENERAL = 1;
  /**
   * Length in milliseconds of each fade step in a card flip. A flip runs a fade-out and then a
   * fade-in, so it lasts about twice this value.
   */
  private static final long TB__DETAILS_ANIMATION_DURATION = 250L;
  private ArrayList<ConcessionItemsUpsell> mCandyList;
  /**
   * Points balance shared by all cards. It stays 0 when no user is signed in, and plus and minus
   * clicks on point-cost items lower or raise it and copy it back to the current user.
   */
  private float mPointsRemaining = 0f;
  /**
   * Upper bound on the total selected quantity across all items, checked only by
   * setCanAddMoreCandy.
   */
  private int mMaximumAvailable = 0;
  private boolean canAddMoreTickets;

  private Context mContext;

  /**
   * mContext must be set before prepareCandyList, which reads it to check whether a user is logged
   * in. The list is kept by reference and filtered in place, so the caller's list object loses the
   * removed items too.
   */
  public CandyUpsellItemAdapter(Context context, ArrayList<ConcessionItemsUpsell> candyList, int maximumAvailable) {
    mContext = context;
    mCandyList = candyList;
    mMaximumAvailable = maximumAvailable;
    prepareCandyList();
    if (BaseApplication.getInstance().getCurrentUser() != null) {
      mPointsRemaining = BaseApplication.getInstance().getCurrentUser().getRemainingPoints();
    }
  }

  public float getPointsRemaining() {
    return mPointsRemaining;
  }

  public void prepareCandyList() {
    // Removals are gathered first and applied after the loop, because removing from an ArrayList
    // during a for-each throws ConcurrentModificationException. An item that both lacks an id and
    // is loyalty-only is added twice, which removeAll handles.
    final ArrayList<ConcessionItemsUpsell> pToRemoveList = new ArrayList<>();
    for (final ConcessionItemsUpsell item : mCandyList) {
      if (item.getId() == null) {
        pToRemoveList.add(item);
      }
      // Loyalty-only items are dropped only for guests; logged-in users keep them.
      if (!AccountManagerUtility.userAlreadyLogged(mContext)) {
        if (item.isRestrictToLoyalty()) {
          pToRemoveList.add(item);
        }
      }
    }
    mCandyList.removeAll(pToRemoveList);
  }

  /**
   * Sums selected quantities over all items for the count event, and over items whose deal id
   * matches (ignoring case) for the deal check. The deal limit is the maximumAvailable of the last
   * matching item. Returns true when the deal is exactly full, e.g. limit 3 with items at 2 and 1.
   * With no matching item both totals stay 0, so it returns true. Source 0 never refreshes, 1
   * refreshes only when full, and 2 always refreshes.
   */
  public boolean validateQuantity(String dealId, int source) {
    int cantidadActual = 0;
    int cantidadDeal = 0;
    int countAllSelected = 0;
    for (final ConcessionItemsUpsell item : mCandyList) {
      countAllSelected += item.getSelectedQuantity();
      if (item.getDealId().equalsIgnoreCase(dealId)) {
        cantidadDeal = item.getMaximumAvailable();
        cantidadActual += item.getSelectedQuantity();
      }
    }
    BusProvider.getInstance().post(new CountItemsUpsellEvent(countAllSelected));
    if (cantidadDeal == cantidadActual) {
      if (source == 1) {
        notifyDataSetChanged();
      }
    }
    if (source == 2) {
      notifyDataSetChanged();
    }
    return cantidadDeal == cantidadActual;
  }

  public ArrayList<ConcessionItemsUpsell> getConcessionItemsUpsell() {
    return mCandyList;
  }

  /**
   * Loyalty-restricted items report TYPE_LOYALTY and others TYPE_GENERAL, though
   * onCreateViewHolder inflates the same layout for both.
   */
  @Override
  public int getItemViewType(final int position) {
    final ConcessionItemsUpsell item = mCandyList.get(position);
    if (!item.isRestrictToLoyalty()) {
      return TYPE_GENERAL;
    }
    return TYPE_LOYALTY;
  }

  @Override
  public CandyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
    final View v = mInflater.inflate(R.layout.candy_upsell_item, parent, false);
    return new CandyViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final CandyViewHolder holder, final int position) {
    final ConcessionItemsUpsell candyItem = mCandyList.get(position);
    ImageManager.loadWithThumbnail(holder.image, candyItem.getUrlItemGraphic());
    holder.title.setText(candyItem.getDescription());

    // For point-cost items the description gets a second line with the balance to two decimals in
    // the default locale, e.g. 12.5 shows as 12.50. The gray span runs from the last newline to
    // the end, so only that line is tinted.
    if (candyItem.getRecognitionPointsCost() > 0) {
      Spannable spannable = new SpannableString(candyItem.getExtendedDescription() +
          String.format("\nPuntos disponibles: %.2f", mPointsRemaining));
      spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.cp_gray)),
          spannable.toString().lastIndexOf("\n"), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.description.setText(spannable);
    } else {
      holder.description.setText(candyItem.getExtendedDescription());
    }

    // The price uses the S/ prefix on the Peru flavor and $ otherwise. Point-cost items add a
    // second line, e.g. cost 3 gives "+ 3 puntos" and cost 1 gives "+ 1 punto", shrunk to 70% from
    // the last newline.
    if (candyItem.getRecognitionPointsCost() > 0) {
      Spannable spannable = new SpannableString((BuildHelper.isFlavorPeru() ? "S/ " : "$ ") + FormatsHelper.getSolesFromPrice(candyItem.getPrice()) +
          String.format("\n+ %d punto" + (candyItem.getRecognitionPointsCost() > 1 ? "s" : ""),
              candyItem.getRecognitionPointsCost()));
      spannable.setSpan(new RelativeSizeSpan(.7f), spannable.toString().lastIndexOf("\n"),
          spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.price.setText(spannable);
    } else {
      holder.price.setText((BuildHelper.isFlavorPeru() ? "S/ " : "$ ") + FormatsHelper.getSolesFromPrice(candyItem.getPrice()));
    }

    // A null or empty expiry value hides the line with GONE, so it takes no space.
    if (candyItem.getDescriptionExpire() != null && !candyItem.getDescriptionExpire().isEmpty()) {
      holder.expirationTV.setVisibility(View.VISIBLE);
      holder.expirationTV.setText("(Válido hasta " + candyItem.getDescriptionExpire() + ")");
    } else {
      holder.expirationTV.setVisibility(View.GONE);
    }

    // This cast needs the item view's first child to sit in a FrameLayout. Even positions get
    // gravity RIGHT and odd ones LEFT. Because setMargins takes left, top, right, bottom, even
    // positions end with a 0 left and 8dp right margin, and odd ones with 8dp left and 0 right.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((ViewGroup) holder.itemView).getChildAt(0).getLayoutParams();
    int left;
    int right;
    if (position % 2 == 0) {
      params.gravity = Gravity.RIGHT;
      right = 0;
      left = ViewUtils.getPxFromDp(8);
    } else {
      params.gravity = Gravity.LEFT;
      right = ViewUtils.getPxFromDp(8);
      left = 0;
    }
    int top = ViewUtils.getPxFromDp(8);
    int bottom = ViewUtils.getPxFromDp(8);
    // The first two positions get a 20dp top margin and the last position a 20dp bottom margin; a
    // single item gets both. Every other top and bottom stays 8dp.
    if (position < 2) {
      top = ViewUtils.getPxFromDp(20);
    }
    if (position >= mCandyList.size() - 1) {
      bottom = ViewUtils.getPxFromDp(20);
    }
    params.setMargins(right, top, left, bottom);

    holder.count.setText(String.valueOf(candyItem.getSelectedQuantity()));
    if (candyItem.getSelectedQuantity() < 1) {
      holder.disableMinus();
    } else {
      holder.enableMinus();
    }
    // Plus is enabled only while fewer than 10 are selected, the balance covers one more unit and
    // the item's deal is not full. Source 0 keeps validateQuantity from refreshing the list during
    // a bind, though it still posts the count event.
    if (candyItem.getSelectedQuantity() <= 9 && !(mPointsRemaining < candyItem.getRecognitionPointsCost()) && !validateQuantity(candyItem.getDealId(), 0)) {
      holder.enablePlus();
    } else {
      holder.disablePlus();
    }

    // The listener captures this bind's candyItem, holder and position; the next bind of the
    // holder replaces it.
    holder.minus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (candyItem.getSelectedQuantity() > 0) {
          // Removing a point-cost unit refunds its cost to the shared balance and the current
          // user, and rewrites this card's points line at once.
          if (candyItem.getRecognitionPointsCost() > 0) {
            mPointsRemaining = mPointsRemaining + candyItem.getRecognitionPointsCost();
            BaseApplication.getInstance().getCurrentUser().setRemainingPoints(mPointsRemaining);

            Spannable spannable = new SpannableString(candyItem.getExtendedDescription() +
                String.format("\nPuntos disponibles: %.2f", mPointsRemaining));
            spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.cp_gray)),
                spannable.toString().lastIndexOf("\n"), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.description.setText(spannable);
          }

          mCandyList.get(position).subtractQuantity();
          holder.count.setText(String.valueOf(candyItem.getSelectedQuantity()));
          // Source 2 posts the new total and always refreshes, so every card rebinds with the
          // updated deal state.
          validateQuantity(candyItem.getDealId(), 2);
          if (candyItem.getSelectedQuantity() < 1) {
            holder.disableMinus();
          }
          // Re-enables plus when the count is under 10, or above the item's recognition maximum,
          // and the balance covers one unit. The deal check is left to the rebind triggered above.
          if ((candyItem.getSelectedQuantity() < 10 || candyItem.getRecognitionMaxQuantity() < candyItem.getSelectedQuantity()) && mPointsRemaining >= candyItem.getRecognitionPointsCost()) {
            holder.enablePlus();
          }
        }
        // A point-cost change alters the balance line on every point-cost card, so the whole list
        // is rebound, even when the count was already 0.
        if (candyItem.getRecognitionPointsCost() > 0) {
          notifyDataSetChanged();
        }
      }
    });
    holder.plus.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A unit is added only while fewer than 10 are selected and the balance covers its cost.
        // For free items the cost is compared as 0.
        if (candyItem.getSelectedQuantity() < 10 && mPointsRemaining >= candyItem.getRecognitionPointsCost()) {
          if (candyItem.getRecognitionPointsCost() > 0) {
            // The cost is deducted before the quantity changes, e.g. a balance of 10 and a cost of
            // 3 leave 7.
            mPointsRemaining = mPointsRemaining - candyItem.getRecognitionPointsCost();
            BaseApplication.getInstance().getCurrentUser().setRemainingPoints(mPointsRemaining);

            Spannable spannable = new SpannableString(candyItem.getExtendedDescription() +
                String.format("\nPuntos disponibles: %.2f", mPointsRemaining));
            spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.cp_gray)),
                spannable.toString().lastIndexOf("\n"), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.description.setText(spannable);
          }
          mCandyList.get(position).addQuantity();

          holder.count.setText(String.valueOf(candyItem.getSelectedQuantity()));
          // An analytics click event is posted for each accepted add.
          BusProvider.getInstance().post(new AnalyticsClickEvent("popup-anadir"));
          if (candyItem.getSelectedQuantity() > 0) {
            holder.enableMinus();
          }
          // Source 1 refreshes the list only when this add fills the deal; otherwise only this
          // card's buttons change.
          if (candyItem.getSelectedQuantity() > 9 || mPointsRemaining < candyItem.getRecognitionPointsCost() || validateQuantity(candyItem.getDealId(), 1)) {
            holder.disablePlus();
          }
        }
        if (candyItem.getRecognitionPointsCost() > 0) {
          notifyDataSetChanged();
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return mCandyList != null ? mCandyList.size() : 0;
  }

  /**
   * Totals selected quantities over all items and posts that total on the bus. It refreshes the
   * list when source is 1 and returns whether the total is still below mMaximumAvailable, e.g. 4
   * selected with a maximum of 5 returns true.
   */
  public boolean setCanAddMoreCandy(final int source) {
    int count = 0;
    for (final ConcessionItemsUpsell itemUpsell : mCandyList) {
      count += itemUpsell.getSelectedQuantity();
    }
    BusProvider.getInstance().post(new CountItemsUpsellEvent(count));
    if (source == 1) {
      notifyDataSetChanged();
    }
    return count < mMaximumAvailable;
  }

  public class CandyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.separator_desc)
    View separatorDesc;
    @BindView(R.id.separator_img)
    View separatorImg;

    @BindView(R.id.controls_container)
    View controlsContainer;
    @BindView(R.id.minus)
    ImageView minus;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.plus)
    ImageView plus;

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.expirationTextView)
    TextView expirationTV;

    /**
     * Records which side the card shows. The click listener flips it right after starting the
     * matching animation.
     */
    boolean frontVisible = true;
    View.OnClickListener mClickListener;

    public CandyViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The listener detaches itself before a flip starts and is reattached only when the title's
      // fade-in ends, so taps during the animation do nothing and flips cannot overlap.
      mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          itemView.setOnClickListener(null);
          if (frontVisible) {
            showBack();
            frontVisible = false;
          } else {
            showFront();
            frontVisible = true;
          }
        }
      };
      itemView.setOnClickListener(mClickListener);
    }

    /**
     * Disabled buttons are tinted silver and their parent gets the gray circle border; the enable
     * methods apply colorPrimary and the blue border instead.
     */
    private void disableMinus() {
      minus.setEnabled(false);
      minus.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.silver),
          PorterDuff.Mode.SRC_IN);
      ((View) minus.getParent()).setBackground(itemView.getContext().getDrawable(R.drawable.circle_border_gray));
    }

    private void disablePlus() {
      plus.setEnabled(false);
      plus.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.silver),
          PorterDuff.Mode.SRC_IN);
      ((View) plus.getParent()).setBackground(itemView.getContext().getDrawable(R.drawable.circle_border_gray));
    }

    private void enableMinus() {
      minus.setEnabled(true);
      minus.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary),
          PorterDuff.Mode.SRC_IN);
      ((View) minus.getParent()).setBackground(itemView.getContext().getDrawable(R.drawable.circle_border_blue));
    }

    private void enablePlus() {
      plus.setEnabled(true);
      plus.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary),
          PorterDuff.Mode.SRC_IN);
      ((View) plus.getParent()).setBackground(itemView.getContext().getDrawable(R.drawable.circle_border_blue));
    }

    /**
     * Returns to the front. The title fades out, then fades back in together with image,
     * separatorImg and controlsContainer. description and separatorDesc fade out and stay hidden,
     * and price fades out then in. Each view is set VISIBLE at the start of its fade-in and GONE
     * at the end of its fade-out.
     */
    public void showFront() {
      YoYo.with(Techniques.FadeOutUp)
          .duration(TB__DETAILS_ANIMATION_DURATION)
          .interpolate(new LinearInterpolator())
          .listen(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              title.setVisibility(View.GONE);
              YoYo.with(Techniques.FadeInRight)
                  .duration(TB__DETAILS_ANIMATION_DURATION)
                  .interpolate(new LinearInterpolator())
                  .listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                      super.onAnimationStart(animation);
                      title.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                      super.onAnimationEnd(animation);
                      // The title fade-in finishing restores the click listener, which allows the
                      // next flip.
                      itemView.setOnClickListener(mClickListener);
                    }
                  })
                  .playOn(title);

              YoYo.with(Techniques.FadeInDown)
                  .duration(TB__DETAILS_ANIMATION_DURATION)
                  .interpolate(new LinearInterpolator())
                  .listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                      super.onAnimationStart(animation);
                      image.setVisibility(View.VISIBLE);
                    }
                  })
                  .playOn(image);

              YoYo.with(Techniques.FadeInRight)
                  .duration(TB__DETAILS_ANIMATION_DURATION)
                  .interpolate(new LinearInterpolator())
                  .listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                      super.onAnimationStart(animation);
                      separatorImg.setVisibility(View.VISIBLE);
                    }
                  })
                  .playOn(separatorImg);

              YoYo.with(Techniques.FadeInRight)
                  .duration(TB__DETAILS_ANIMATION_DURATION)
                  .interpolate(new LinearInterpolator())
                  .listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                      super.onAnimationStart(animation);
                      controlsContainer.setVisibility(View.VISIBLE);
                    }
                  })
                  .playOn(controlsContainer);
            }
          })
          .playOn(title);

      YoYo.with(Techniques.FadeOutLeft)
          .duration(TB__DETAILS_ANIMATION_DURATION)
          .interpolate(new LinearInterpolator())
          .listen(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              description.setVisibility(View.GONE);
            }
          })
          .playOn(description);

      YoYo.with(Techniques.FadeOutLeft)
          .duration(TB__DETAILS_ANIMATION_DURATION)
          .interpolate(new LinearInterpolator())
          .listen(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              separatorDesc.setVisibility(View.GONE);
            }
          })
          .playOn(separatorDesc);

      YoYo.with(Techniques.FadeOutDown)
          .duration(TB__DETAILS_ANIMATION_DURATION)
          .interpolate(new LinearInterpolator())
          .listen(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              price.setVisibility(View.GONE);
              YoYo.with(Techniques.FadeInUp)
                  .duration(TB__DETAILS_ANIMATION_DURATION)
                  .interpolate(new LinearInterpolator())
                  .listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                      super.onAnimationStart(animation);
                      price.setVisibility(View.VISIBLE);
                    }
                  })
                  .playOn(price);
            }
          })
          .playOn(price);
    }

    /**
     * Shows the back. image and controlsContainer fade out and stay hidden, the title fades out
     * then in with description, separatorImg gives way to separatorDesc, and price fades out then
     * in.
     */
    public void showBack() {
      YoYo.with(Techniques.FadeOutUp)
          .duration(TB__DETAILS_ANIMATION_DURATION)
          .interpolate(new LinearInterpolator())
          .listen(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              image.setVisibility(View.GONE);
            }
          })
          .playOn(image);

      YoYo.with(Techniques.FadeOutLeft)
          .duration(TB__DETAILS_ANIMATION_DURATION)
          .interpolate(new LinearInterpolator())
          .listen(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              title.setVisibility(View.GONE);
              YoYo.with(Techniques.FadeInDown)
                  .duration(TB__DETAILS_ANIMATION_DURATION)
                  .interpolate(new LinearInterpolator())
                  .listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                      super.onAnimationStart(animation);
                      title.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                      super.onAnimationEnd(animation);
                      // Flipping becomes possible again only here, as in showFront.
                      itemView.setOnClickListener(mClickListener);
                    }
                  })
                  .playOn(title);
              YoYo.with(Techniques.FadeInRight)
                  .duration(TB__DETAILS_ANIMATION_DURATION)
                  .interpolate(new LinearInterpolator())
                  .listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                      super.onAnimationStart(animation);
                      description.setVisibility(View.VISIBLE);
                    }
                  })
                  .playOn(description);
            }
          })
          .playOn(title);

      YoYo.with(Techniques.FadeOutLeft)
          .duration(TB__DETAILS_ANIMATION_DURATION)
          .interpolate(new LinearInterpolator())
          .listen(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              separatorImg.setVisibility(View.GONE);
              YoYo.with(Techniques.FadeInRight)
                  .duration(TB__DETAILS_ANIMATION_DURATION)
                  .interpolate(new LinearInterpolator())
                  .listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                      super.onAnimationStart(animation);
                      separatorDesc.setVisibility(View.VISIBLE);
                    }
                  })
                  .playOn(separatorDesc);
            }
          })
          .playOn(separatorImg);

      YoYo.with(Techniques.FadeOutLeft)
          .duration(TB__DETAILS_ANIMATION_DURATION)
          .interpolate(new LinearInterpolator())
          .listen(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              controlsContainer.setVisibility(View.GONE);

            }
          })
          .playOn(controlsContainer);

      YoYo.with(Techniques.FadeOutDown)
          .duration(TB__DETAILS_ANIMATION_DURATION)
          .interpolate(new LinearInterpolator())
          .listen(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              price.setVisibility(View.GONE);
              // Price fades back in on both sides, so it stays visible after either flip.
              YoYo.with(Techniques.FadeInUp)
                  .duration(TB__DETAILS_ANIMATION_DURATION)
                  .interpolate(new LinearInterpolator())
                  .listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                      super.onAnimationStart(animation);
                      price.setVisibility(View.VISIBLE);
                    }
                  })
                  .playOn(price);
            }
          })
          .playOn(price);
    }
  }
}
