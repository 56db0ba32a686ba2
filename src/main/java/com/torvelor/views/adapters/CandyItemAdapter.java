/*
 * Shows concession items as cards in a RecyclerView. Each card has a picture, a price, a quantity
 * counter and a tap that flips it between a front face (image and counter) and a back face
 * (description). The constructor filters the caller's list in place by login state and event mode,
 * then reads the user's remaining points. onBindViewHolder fills a row and installs plus and minus
 * listeners. These change the item's selected quantity, adjust the shared points balance, copy it
 * into the current user and post add or subtract events on the bus. Any change to a points-priced
 * item rebinds every row, because the balance decides each row's description and whether its plus
 * button is enabled.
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
import com.torvelor.events.AddCountEvent;
import com.torvelor.events.SubtractCountEvent;
import com.torvelor.network.models.consessions.ConcessionItems;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FormatsHelper;
import com.torvelor.utils.ImageManager;
import com.torvelor.utils.ViewUtils;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;

import java.util.ArrayList;
import java.util.List;

public class CandyItemAdapter extends RecyclerView.Adapter<CandyItemAdapter.CandyViewHolder> {

    /**
     * Types of items
     */
    public static final int TYPE_LOYALTY = 0;
    public static final int TYPE_GENERAL = 1;

    private Context mContext;
    /**
     * Held by reference, so prepareCandyList removes entries from the caller's own list and the
     * caller sees the filtered result.
     */
    private List<ConcessionItems> mCandyList;
    private boolean mIsPrime;
    /**
     * When true, only items whose alternate description is eventos are shown; see
     * prepareCandyList.
     */
    private boolean mIsActiveEventFest;

    /**
     * Remaining points
     */
    private float mPointsRemaining = 0;

    /**
     * mContext must be set before prepareCandyList, which checks login through it. The points
     * balance stays 0 when no user is signed in. That leaves plus disabled on every item with a
     * positive points cost: 0 is below a cost of 1.
     */
    public CandyItemAdapter(Context context, List<ConcessionItems> candies, boolean isPrime, boolean isEventFest) {
        this.mContext = context;
        this.mCandyList = candies;
        this.mIsPrime = isPrime;
        this.mIsActiveEventFest = isEventFest;

        prepareCandyList();

        if (BaseApplication.getInstance().getCurrentUser() != null) {
            this.mPointsRemaining = BaseApplication.getInstance().getCurrentUser().getRemainingPoints();
        }
    }

    /**
     * Returns the balance left after the selections made in this adapter; each plus click on a
     * points item lowers it by the item's cost and each minus click raises it by the same amount.
     */
    public float getPointsRemaining() {
        return mPointsRemaining;
    }

    /**
     * Rejects are collected first and removed in one removeAll after the loop, because removing
     * from the list during the for-each would throw ConcurrentModificationException. One item can
     * be added twice, for example when it is loyalty-only and tagged upsell while logged out;
     * removeAll handles that. Example with event mode off: items tagged Upsell, EVENTOS and combo
     * leave only combo, because the match ignores case.
     */
    public void prepareCandyList() {
        List<ConcessionItems> removeItems = new ArrayList<>();
        for (ConcessionItems item : this.mCandyList) {
            // Logged-out users never see loyalty-restricted items.
            if (!AccountManagerUtility.userAlreadyLogged(mContext)) {
                if (item.isRestrictToLoyalty()) removeItems.add(item);
            }
            // Event mode keeps only eventos items, while normal mode drops upsell and eventos
            // items, so the two modes never show the same item.
            if (this.mIsActiveEventFest) {
                if (!item.getDescriptionAlt().equalsIgnoreCase("eventos"))
                    removeItems.add(item);
            } else {
                if (item.getDescriptionAlt().equalsIgnoreCase("upsell") || item.getDescriptionAlt().equalsIgnoreCase("eventos")) {
                    removeItems.add(item);
                }
            }
        }

        this.mCandyList.removeAll(removeItems);
    }

    @Override
    public int getItemViewType(int position) {
        ConcessionItems item = mCandyList.get(position);

        // Loyalty-restricted items report TYPE_LOYALTY and all others TYPE_GENERAL;
        // onCreateViewHolder inflates the same candy_item layout for either type.
        return (item.isRestrictToLoyalty() ? TYPE_LOYALTY : TYPE_GENERAL);
    }

    @Override
    public CandyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it to the
        // parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.candy_item, parent, false);
        return new CandyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CandyViewHolder holder, int position) {
        // item and holder are final because the click listeners below capture them. Each bind
        // installs fresh listeners, so a recycled row acts on the item it currently shows.
        final ConcessionItems item = mCandyList.get(position);

        ImageManager.loadWithThumbnail(holder.image, item.getUrlItemGraphic());
        holder.title.setText(item.getDescription());

        if (item.getRecognitionPointsCost() > 0) {

            // Points-priced items show the balance on a second line. %.2f prints two decimals in
            // the default locale, so 12.5 becomes 12.50. The gray span runs from the last newline
            // to the end, so it colors only that appended line even if the extended description
            // has line breaks of its own.
            Spannable extendedDesc = new SpannableString(item.getExtendedDescription() + String.format("\nPuntos disponibles: %.2f", mPointsRemaining));

            extendedDesc.setSpan(new ForegroundColorSpan(mContext.getResources()
                            .getColor(R.color.cp_gray)),
                    extendedDesc.toString().lastIndexOf("\n"), extendedDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            holder.description.setText(extendedDesc);
        } else {
            holder.description.setText(item.getExtendedDescription());
        }
        if (item.getRecognitionPointsCost() > 0) {
            // The currency prefix depends on the build flavor. For a points item, a second line
            // reads "+ N punto", with an s added when N is over 1: a cost of 1 gives "+ 1 punto"
            // and a cost of 3 gives "+ 3 puntos". The 0.7 size span starts at the last newline, so
            // only that line is shrunk.
            Spannable spannable = new SpannableString((BuildHelper.isFlavorPeru() ? "S/ " : "$ ") +
                    FormatsHelper.getSolesFromCents(item.getPriceInCents()) + String.format("\n+ %d punto" + (item.getRecognitionPointsCost() > 1 ? "s" : ""), item.getRecognitionPointsCost()));
            spannable.setSpan(new RelativeSizeSpan(0.7f),
                    spannable.toString().lastIndexOf("\n"), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.price.setText(spannable);
        } else {
            // Items without a points cost show only the currency price.
            holder.price.setText((BuildHelper.isFlavorPeru() ? "S/ " : "$ ") + FormatsHelper.getSolesFromCents(item.getPriceInCents()));
        }

        // Rows are recycled, so the label is hidden again for items without an expiration date.
        if (item.getDescriptionExpire() != null && !item.getDescriptionExpire().isEmpty()) {
            holder.expirationTV.setVisibility(View.VISIBLE);
            holder.expirationTV.setText("(Válido hasta " + item.getDescriptionExpire() + ")");
        } else {
            holder.expirationTV.setVisibility(View.GONE);
        }

        // The row's first child carries FrameLayout params, so gravity and margins place the card
        // inside the row. These params are rewritten on every bind because rows are recycled.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((ViewGroup) holder.itemView).getChildAt(0).getLayoutParams();
        int left = 0;
        int right = 0;

        if (position % 2 == 0) {
            // Alignment for right items
            layoutParams.gravity = Gravity.RIGHT;
            right = ViewUtils.getPxFromDp(8);
        } else {
            // Alignment for left items
            layoutParams.gravity = Gravity.LEFT;
            left = ViewUtils.getPxFromDp(8);
        }

        // Positions 0 and 1 get 20dp on top and the last position gets 20dp at the bottom; all
        // other edges get 8dp. Example in a list of 3: position 0 gets left 0, top 20dp, right
        // 8dp, bottom 8dp. Position 2 gets left 0, top 8dp, right 8dp, bottom 20dp.
        int top = position < 2 ? ViewUtils.getPxFromDp(20) : ViewUtils.getPxFromDp(8);
        int bottom = position < mCandyList.size() - 1 ? ViewUtils.getPxFromDp(8) : ViewUtils.getPxFromDp(20);

        layoutParams.setMargins(left, top, right, bottom);

        // Counter and button states are rebuilt from the item's stored quantity, since a recycled
        // row may still show another item's states.
        holder.count.setText(String.valueOf(item.getSelectedQuantity()));
        if (item.getSelectedQuantity() < 1) {
            holder.disableMinus();
        } else {
            holder.enableMinus();
        }

        // Plus is disabled at 10 or more units, when the balance is below this item's points cost,
        // or when a positive per-item maximum has been reached; a maximum of 0 sets no cap.
        // Example: a maximum of 2 with 2 selected disables plus, and so does a cost of 3 with 2.5
        // points left.
        if (item.getSelectedQuantity() > 9 ||
                mPointsRemaining < item.getRecognitionPointsCost() ||
                (item.getRecognitionMaxQuantity() == item.getSelectedQuantity() && item.getRecognitionMaxQuantity() > 0)) {
            holder.disablePlus();
        } else {
            holder.enablePlus();
        }

        // Minus button to remove candy items
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens at 0, so the quantity never goes below zero and no refund is
                // given.
                if (item.getSelectedQuantity() > 0) {

                    if (item.getRecognitionPointsCost() > 0) {
                        // The cost is refunded to the shared balance and written to the current
                        // user, so the user object holds the same balance as this adapter. The
                        // description is then rebuilt with the new figure, the same way
                        // onBindViewHolder builds it.
                        mPointsRemaining += item.getRecognitionPointsCost();
                        BaseApplication.getInstance().getCurrentUser().setRemainingPoints(mPointsRemaining);
                        Spannable extendedDesc = new SpannableString(item.getExtendedDescription() + String.format("\nPuntos disponibles: %.2f", mPointsRemaining));
                        extendedDesc.setSpan(new ForegroundColorSpan(mContext.getResources()
                                        .getColor(R.color.cp_gray)),
                                extendedDesc.toString().lastIndexOf("\n"), extendedDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        holder.description.setText(extendedDesc);
                    }

                    // The refund uses the cost, not the quantity, so each click returns exactly
                    // one unit's cost before the quantity drops by one.
                    item.subtractQuantity();
                    holder.count.setText(String.valueOf(item.getSelectedQuantity()));
                    // Bus listeners receive the item's category name with each change, one event
                    // per unit.
                    BusProvider.getInstance().post(new SubtractCountEvent(item.getCategoryName()));

                    if (item.getSelectedQuantity() < 1) {
                        holder.disableMinus();
                    }

                    if ((item.getSelectedQuantity() < 10 || item.getRecognitionMaxQuantity() < item.getSelectedQuantity()) && mPointsRemaining >= item.getRecognitionPointsCost()) {
                        holder.enablePlus();
                    }
                }

                // A points change affects the balance line and plus state of every points-priced
                // row, so the whole list is rebound. Rows without a points cost rely on the
                // updates made above.
                if (item.getRecognitionPointsCost() > 0) {
                    CandyItemAdapter.this.notifyDataSetChanged();
                }
            }
        });

        // Plus button to add candy items
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is allowed below 10 units, and only when the balance covers the cost;
                // with a cost of 0 the balance test passes whenever the balance is not negative.
                if (item.getSelectedQuantity() < 10 && mPointsRemaining >= item.getRecognitionPointsCost()) {
                    if (item.getRecognitionPointsCost() > 0) {
                        // Example: 5 points and a cost of 2 give 3 points after one click and 1
                        // after a second; the check below then disables plus because 1 is under 2.
                        mPointsRemaining -= item.getRecognitionPointsCost();
                        BaseApplication.getInstance().getCurrentUser().setRemainingPoints(mPointsRemaining);
                        Spannable extendedDesc = new SpannableString(item.getExtendedDescription() + String.format("\nPuntos disponibles: %.2f", mPointsRemaining));
                        extendedDesc.setSpan(new ForegroundColorSpan(mContext.getResources()
                                        .getColor(R.color.cp_gray)),
                                extendedDesc.toString().lastIndexOf("\n"), extendedDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        holder.description.setText(extendedDesc);
                    }

                    // The quantity rises after the deduction and is followed by an AddCountEvent
                    // carrying the category name, mirroring the minus path.
                    item.addQuantity();
                    holder.count.setText(String.valueOf(item.getSelectedQuantity()));
                    BusProvider.getInstance().post(new AddCountEvent(item.getCategoryName()));

                    if (item.getSelectedQuantity() > 0) {
                        holder.enableMinus();
                    }

                    // After adding, plus is disabled when the quantity reaches 10, when the
                    // remaining balance is below one more unit's cost, or when the quantity equals
                    // the item's maximum.
                    if (item.getSelectedQuantity() > 9 || mPointsRemaining < item.getRecognitionPointsCost() || item.getRecognitionMaxQuantity() == item.getSelectedQuantity()) {
                        holder.disablePlus();
                    }
                }
                if (item.getRecognitionPointsCost() > 0) {
                    CandyItemAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCandyList != null ? mCandyList.size() : 0;
    }

    /**
     * Holds one row's views, bound by ButterKnife, and whether the card currently shows its front
     * or its back.
     */
    public class CandyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fields stay package-visible because the generated binding assigns them directly.
         */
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
        @BindView(R.id.ly_main)
        View main;
        @BindView(R.id.fl_main)
        View flMain;

        /**
         * True while the image, counter and image separator show, and false while the description
         * shows. It flips as soon as the animation starts, not when it ends.
         */
        boolean frontVisible = true;

        /**
         * Kept so the animations can reattach this same listener after a tap removes it.
         */
        View.OnClickListener mClickListener;

        public CandyViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // The listener removes itself on each tap, so further taps are ignored until the
            // flip's title fade-in ends and puts it back. This keeps two flips from overlapping
            // and keeps frontVisible in step with what is on screen.
            itemView.setOnClickListener(mClickListener = new View.OnClickListener() {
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
            });
        }

        /**
         * Disabled and enabled states differ in three ways: whether the button is clickable, its
         * icon tint, and the circle drawn on the button's parent, which must therefore be a View.
         * The tint is silver or the primary color, applied with SRC_IN so only the icon's shape is
         * colored; the circle is gray or blue.
         */
        private void disableMinus() {
            minus.setEnabled(false);
            minus.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.silver), PorterDuff.Mode.SRC_IN);
            ((View) minus.getParent()).setBackground(itemView.getContext().getDrawable(R.drawable.circle_border_gray));
        }

        private void disablePlus() {
            plus.setEnabled(false);
            plus.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.silver), PorterDuff.Mode.SRC_IN);
            ((View) plus.getParent()).setBackground(itemView.getContext().getDrawable(R.drawable.circle_border_gray));
        }

        private void enableMinus() {
            minus.setEnabled(true);
            minus.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            ((View) minus.getParent()).setBackground(itemView.getContext().getDrawable(R.drawable.circle_border_blue));
        }

        private void enablePlus() {
            plus.setEnabled(true);
            plus.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            ((View) plus.getParent()).setBackground(itemView.getContext().getDrawable(R.drawable.circle_border_blue));
        }

        /**
         * Hides the back face and shows the front; every step runs for 250 ms on a linear curve.
         * The title fades out upward and, once gone, fades back in from the right while the image,
         * image separator and controls fade in, so those start at 250 ms and end at 500 ms.
         * Meanwhile the description and its separator fade out to the left. The price drops out
         * and comes back, so it moves with the flip even though its text is unchanged.
         */
        public void showFront() {
            YoYo.with(Techniques.FadeOutUp)
                    .duration(250)
                    .interpolate(new LinearInterpolator())
                    .listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);

                            // Each view is set GONE when its fade-out ends and VISIBLE when its
                            // fade-in starts, so it takes no room in between and is not seen
                            // before its entry animation.
                            title.setVisibility(View.GONE);

                            YoYo.with(Techniques.FadeInRight)
                                    .duration(250)
                                    .interpolate(new LinearInterpolator())
                                    .listen(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(final Animator animation) {
                                            super.onAnimationStart(animation);

                                            title.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationEnd(final Animator animation) {
                                            super.onAnimationEnd(animation);

                                            // Reattaching here makes the row tappable again only
                                            // after the last step of the flip.
                                            itemView.setOnClickListener(mClickListener);
                                        }
                                    })
                                    .playOn(title);

                            YoYo.with(Techniques.FadeInDown)
                                    .duration(250)
                                    .interpolate(new LinearInterpolator())
                                    .listen(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(final Animator animation) {
                                            super.onAnimationStart(animation);

                                            image.setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .playOn(image);

                            YoYo.with(Techniques.FadeInRight)
                                    .duration(250)
                                    .interpolate(new LinearInterpolator())
                                    .listen(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(final Animator animation) {
                                            super.onAnimationStart(animation);

                                            separatorImg.setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .playOn(separatorImg);

                            YoYo.with(Techniques.FadeInRight)
                                    .duration(250)
                                    .interpolate(new LinearInterpolator())
                                    .listen(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(final Animator animation) {
                                            super.onAnimationStart(animation);

                                            controlsContainer.setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .playOn(controlsContainer);
                        }
                    })
                    .playOn(title);

            YoYo.with(Techniques.FadeOutLeft)
                    .duration(250)
                    .interpolate(new LinearInterpolator())
                    .listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);

                            description.setVisibility(View.GONE);
                        }
                    })
                    .playOn(description);

            YoYo.with(Techniques.FadeOutLeft)
                    .duration(250)
                    .interpolate(new LinearInterpolator())
                    .listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);

                            separatorDesc.setVisibility(View.GONE);
                        }
                    })
                    .playOn(separatorDesc);

            YoYo.with(Techniques.FadeOutDown)
                    .duration(250)
                    .interpolate(new LinearInterpolator())
                    .listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);

                            price.setVisibility(View.GONE);

                            YoYo.with(Techniques.FadeInUp)
                                    .duration(250)
                                    .interpolate(new LinearInterpolator())
                                    .listen(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(final Animator animation) {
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
         * Mirror of showFront. The image and controls fade out and stay GONE. The title fades out
         * to the left and back in from above, alongside the description fading in. The image
         * separator gives way to the description separator, and the price drops out and returns.
         * The total time is again 500 ms.
         */
        public void showBack() {
            YoYo.with(Techniques.FadeOutUp)
                    .duration(250)
                    .interpolate(new LinearInterpolator())
                    .listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);

                            image.setVisibility(View.GONE);
                        }
                    })
                    .playOn(image);

            YoYo.with(Techniques.FadeOutLeft)
                    .duration(250)
                    .interpolate(new LinearInterpolator())
                    .listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);

                            title.setVisibility(View.GONE);

                            YoYo.with(Techniques.FadeInDown)
                                    .duration(250)
                                    .interpolate(new LinearInterpolator())
                                    .listen(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(final Animator animation) {
                                            super.onAnimationStart(animation);

                                            title.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationEnd(final Animator animation) {
                                            super.onAnimationEnd(animation);

                                            // Only this fade-in restores the tap listener, so a
                                            // tap during the flip does nothing.
                                            itemView.setOnClickListener(mClickListener);
                                        }
                                    })
                                    .playOn(title);

                            YoYo.with(Techniques.FadeInRight)
                                    .duration(250)
                                    .interpolate(new LinearInterpolator())
                                    .listen(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(final Animator animation) {
                                            super.onAnimationStart(animation);

                                            description.setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .playOn(description);
                        }
                    })
                    .playOn(title);

            // The image separator swaps for the description separator in two 250 ms steps, so the
            // line between sections changes along with the content around it.
            YoYo.with(Techniques.FadeOutLeft)
                    .duration(250)
                    .interpolate(new LinearInterpolator())
                    .listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);

                            separatorImg.setVisibility(View.GONE);

                            YoYo.with(Techniques.FadeInRight)
                                    .duration(250)
                                    .interpolate(new LinearInterpolator())
                                    .listen(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(final Animator animation) {
                                            super.onAnimationStart(animation);

                                            separatorDesc.setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .playOn(separatorDesc);
                        }
                    })
                    .playOn(separatorImg);

            YoYo.with(Techniques.FadeOutLeft)
                    .duration(250)
                    .interpolate(new LinearInterpolator())
                    .listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);

                            controlsContainer.setVisibility(View.GONE);
                        }
                    })
                    .playOn(controlsContainer);

            YoYo.with(Techniques.FadeOutDown)
                    .duration(250)
                    .interpolate(new LinearInterpolator())
                    .listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);

                            price.setVisibility(View.GONE);

                            YoYo.with(Techniques.FadeInUp)
                                    .duration(250)
                                    .interpolate(new LinearInterpolator())
                                    .listen(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(final Animator animation) {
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
