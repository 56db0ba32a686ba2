// Stand-in for com.thoughtbot:expandablerecyclerview 1.3 (ExpandableRecyclerViewAdapter), on
// androidx RecyclerView. Maven Central serves only 1.0, built on the old support library; this
// keeps the members the app calls and does the real expand/collapse of the flat list.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Shows groups as rows, each followed by its children while it is expanded. Every group starts
 * collapsed; a click on a group row toggles it.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    private static final int CHILD = 1;
    private static final int GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] listPos = unflatten(position);
        ExpandableGroup group = groups.get(listPos[0]);
        if (listPos[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, listPos[1]);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + (expanded[i] ? groups.get(i).getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        return toggleGroup(flatPos);
    }

    /**
     * Expands or collapses the group whose row is at this flat position; returns true when it was
     * expanded before.
     */
    public boolean toggleGroup(int flatPos) {
        int groupIndex = unflatten(flatPos)[0];
        boolean wasExpanded = expanded[groupIndex];
        int childStart = flatGroupPosition(groupIndex) + 1;
        int childCount = groups.get(groupIndex).getItemCount();
        expanded[groupIndex] = !wasExpanded;
        if (childCount > 0) {
            if (wasExpanded) {
                notifyItemRangeRemoved(childStart, childCount);
            } else {
                notifyItemRangeInserted(childStart, childCount);
            }
        }
        return wasExpanded;
    }

    public boolean isGroupExpanded(int flatPos) {
        return expanded[unflatten(flatPos)[0]];
    }

    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    /**
     * {group index, child index}, the child index being -1 for a group row.
     */
    private int[] unflatten(int flatPos) {
        int pos = flatPos;
        for (int g = 0; g < groups.size(); g++) {
            if (pos == 0) {
                return new int[]{g, -1};
            }
            pos--;
            if (expanded[g]) {
                int count = groups.get(g).getItemCount();
                if (pos < count) {
                    return new int[]{g, pos};
                }
                pos -= count;
            }
        }
        throw new IndexOutOfBoundsException("No row at flat position " + flatPos);
    }

    private int flatGroupPosition(int groupIndex) {
        int pos = 0;
        for (int g = 0; g < groupIndex; g++) {
            pos += 1 + (expanded[g] ? groups.get(g).getItemCount() : 0);
        }
        return pos;
    }
}
