/*
 * Shows concession categories as expandable groups. Each group header shows the category title and
 * a count badge, and each expanded child holds a two-column grid backed by CandyItemAdapter. The
 * prime and event flags given at construction are passed unchanged to every grid adapter. Whether
 * a header is shown depends on the group being loyalty-only and on the login state, which is read
 * on each bind. Bind first sets the count badge from the group's quantity; addToCount and
 * subtractToCount then change it in place, animating it in when it reaches 1 and out when it
 * reaches 0.
 */
package com.torvelor.views.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;
import com.torvelor.network.models.consessions.ConcessionItems;
import com.torvelor.network.models.consessions.ExpandableConcessionItem;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CandyExpandableAdapter extends ExpandableRecyclerViewAdapter<CandyExpandableAdapter.CategoryViewHolder, CandyExpandableAdapter.ItemViewHolder> {

    /**
     * Context used for the login check on each header bind.
     */
    private Context mContext;
    /**
     * mIsPrime and mIsActiveEventFest are not read in this class; they are passed unchanged to
     * every CandyItemAdapter created in onBindChildViewHolder.
     */
    private boolean mIsPrime;
    private boolean mIsActiveEventFest;

    public CandyExpandableAdapter(Context context, ArrayList<ExpandableConcessionTabs> groups, boolean isPrime, boolean isActive) {
        super(groups);
        mContext = context;
        mIsPrime = isPrime;
        mIsActiveEventFest = isActive;
    }

    /**
     * The cast holds because the constructor only accepts lists of ExpandableConcessionTabs.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ExpandableConcessionTabs> getGroups() {
        return (List<ExpandableConcessionTabs>) super.getGroups();
    }

    @Override
    public CategoryViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.candy_expandable_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.candy_item_grid, parent, false);
        return new CandyExpandableAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(CategoryViewHolder holder, int flatPosition, ExpandableGroup group) {
        ExpandableConcessionTabs item = (ExpandableConcessionTabs) group;
        //Skip the Tab while is for loyaltyUsers and the user is not logged in.
        holder.itemView.setVisibility((item.isTabForLoyaltyOnly() && !AccountManagerUtility.userAlreadyLogged(mContext)) ? View.GONE : View.VISIBLE);
        holder.title.setText(item.getTitle());
        // A nonzero quantity, for example 3, shows the badge with "3". Zero hides it with
        // INVISIBLE, which keeps its space, and still writes "0" so the count methods can parse
        // it.
        if (item.getItemsQuantity() != 0) {
            holder.count.setVisibility(View.VISIBLE);

            holder.count.setText(String.valueOf(item.getItemsQuantity()));
        } else {
            holder.count.setVisibility(View.INVISIBLE);
            holder.count.setText(String.valueOf(0));
        }
    }

    @Override
    public void onBindChildViewHolder(CandyExpandableAdapter.ItemViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Only the group's first item is read, and its concession list becomes the grid.
        final ExpandableConcessionItem item = (ExpandableConcessionItem) group.getItems().get(0);
        // A new layout manager and CandyItemAdapter are created on each bind, so a recycled holder
        // does not keep the previous group's grid.
        holder.recycler.setLayoutManager(new GridLayoutManager(holder.recycler.getContext(), 2));
        ArrayList<ConcessionItems> list = item.getItems();
        holder.recycler.setAdapter(new CandyItemAdapter(holder.recycler.getContext(), list, mIsPrime, mIsActiveEventFest));
    }

    public class CategoryViewHolder extends GroupViewHolder {

        @BindView(R.id.number)
        TextView count;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.expand_icon)
        ImageView expIcon;


        public CategoryViewHolder(View itemView) {
            super(itemView);
            // Assigns the annotated fields from itemView; they stay null until this runs.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Compares the given category with the displayed title, ignoring case, so it can only
         * match after a bind has set the title.
         */
        public boolean isParentHolder(String category) {
            return category.equalsIgnoreCase(title.getText().toString());
        }

        /**
         * Parses the badge text, so it assumes the badge always holds a number; bind sets the
         * quantity as text, "0" when it is zero, and a non-numeric string throws
         * NumberFormatException.
         */
        public void addToCount() {
            // Example: badge "0" becomes "1" and, being the first unit, bounces in. The listener
            // makes it visible at animation start because bind left it INVISIBLE at zero. From "1"
            // to "2" only the text changes.
            int quantity = Integer.valueOf(count.getText().toString()) + 1;
            count.setText(String.valueOf(quantity));
            if (quantity == 1) {
                count.clearAnimation();
                YoYo.with(Techniques.BounceIn)
                        .interpolate(new LinearInterpolator())
                        .duration(250)
                        .listen(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                count.setVisibility(View.VISIBLE);
                            }
                        })
                        .playOn(count);

            }
        }

        public void subtractToCount() {
            // Decrements only above zero, so a badge at "0" stays unchanged.
            int quantity = Integer.valueOf(count.getText().toString());
            if (quantity > 0) {
                quantity--;
                count.setText(String.valueOf(quantity));
                // Going from 1 to 0 slides the badge out and hides it when the animation ends,
                // matching the INVISIBLE state bind uses for zero.
                if (quantity == 0) {
                    count.clearAnimation();
                    YoYo.with(Techniques.SlideOutLeft)
                            .interpolate(new LinearInterpolator())
                            .duration(250)
                            .listen(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    count.setVisibility(View.INVISIBLE);
                                }
                            })
                            .playOn(count);
                }
            }
        }

        /**
         * Calls the base expansion first, logs the section click with its title, then turns the
         * icon from 0 to 180 degrees over 250 ms.
         */
        @Override
        public void expand() {
            super.expand();
            FirebaseAnalyticsHelper.ConcessionsEvent.clickConcessionsSection("CandyStoreFragment", title.getText().toString(), "", null, null);
            ObjectAnimator animator = ObjectAnimator.ofFloat(expIcon, "rotation", 0.f, 180.f);
            animator.setDuration(250);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }

        /**
         * Turns the icon back from 180 to 0 degrees over 250 ms; no analytics event is logged on
         * collapse.
         */
        @Override
        public void collapse() {
            super.collapse();
            ObjectAnimator animator = ObjectAnimator.ofFloat(expIcon, "rotation", 180f, 0f);
            animator.setDuration(250);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    /**
     * Child row whose only view is the nested grid filled in onBindChildViewHolder.
     */
    public class ItemViewHolder extends ChildViewHolder {

        @BindView(R.id.candy_item_recycler)
        RecyclerView recycler;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
