package com.torvelor.views;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.torvelor.fragments.ScheduleDialog;
import com.torvelor.network.models.FilterData;

import java.util.ArrayList;

/**
 * A button (a TextView) that opens the single-choice filter sheet and shows the chosen option.
 * The choice comes back to the screen as a FilterEvent tagged with the calling class.
 */
public class FilterSpinner {

    private final TextView mButton;
    private final int mFilterType;
    private final String mCallingClass;
    private ArrayList<? extends FilterData> mData = new ArrayList<>();
    /**
     * -1 until setSelectedFilter records a position; every click hands the current value to the
     * dialog.
     */
    private int mSelectedPosition = -1;

    public FilterSpinner(View button, int filterType, String callingClass) {
        mButton = (TextView) button;
        mFilterType = filterType;
        mCallingClass = callingClass;
    }

    public void setSpinnerData(ArrayList<? extends FilterData> data) {
        mData = data;
    }

    public void setIsSelected(boolean isSelected) {
        mButton.setSelected(isSelected);
    }

    public void setupSpinner(final FragmentManager fragmentManager) {
        // mData and mSelectedPosition are read when the click happens, so data or a choice set
        // after this call still reaches the dialog.
        mButton.setOnClickListener(v -> ScheduleDialog.getInstance(mData, mFilterType, mCallingClass, mSelectedPosition)
                .show(fragmentManager, "filter_spinner"));
    }

    /**
     * Shows the chosen option's name, or the default text when there is none.
     */
    public void setSelectedFilter(FilterData data, int position, int defaultTextRes) {
        // The position is kept even when data is null, so the next dialog opens with it while the
        // default text shows.
        mSelectedPosition = position;
        if (data != null) {
            mButton.setText(data.getFilterItemName());
        } else {
            mButton.setText(defaultTextRes);
        }
    }
}
