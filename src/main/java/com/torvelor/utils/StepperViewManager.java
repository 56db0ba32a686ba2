/*
 * Binds the four stepper icons and three count labels of a purchase screen's layout once, then
 * lets the screen recolour icons by step index and update the counts. Step indexes follow the icon
 * array: 0 seats, 1 tickets, 2 candy, 3 payment.
 */
package com.torvelor.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelor.R;

/**
 * The ticket purchase stepper (seats, tickets, candy, payment): the current and past steps are
 * coloured, and the first three show how many seats, tickets and snacks are chosen.
 */
public class StepperViewManager {

    private final ImageView[] mIcons;
    private final TextView mSeatsCount;
    private final TextView mTicketsCount;
    private final TextView mCandyCount;
    private final int mActiveColor;
    private final int mInactiveColor;

    public StepperViewManager(Activity activity) {
        // The array order defines the step numbers that updateStepperIcons compares against.
        mIcons = new ImageView[]{
                activity.findViewById(R.id.stepper_seats_icon),
                activity.findViewById(R.id.stepper_tickets_icon),
                activity.findViewById(R.id.stepper_candy_icon),
                activity.findViewById(R.id.stepper_payment_icon)};
        mSeatsCount = activity.findViewById(R.id.stepper_seats_count);
        mTicketsCount = activity.findViewById(R.id.stepper_tickets_count);
        mCandyCount = activity.findViewById(R.id.stepper_candy_count);
        mActiveColor = activity.getResources().getColor(R.color.colorPrimary);
        mInactiveColor = activity.getResources().getColor(R.color.cp_gray_lite);
        // Starts on the seats step, so only the first icon is active until the screen moves on.
        updateStepperIcons(0);
    }

    public void updateStepperIcons(int step) {
        for (int i = 0; i < mIcons.length; i++) {
            // Each icon up to and including the step is active; step 2 colours seats, tickets and
            // candy and greys payment, a negative step greys all, and any step from 3 up colours
            // all.
            mIcons[i].setColorFilter(i <= step ? mActiveColor : mInactiveColor);
        }
    }

    public void updateSelectedSeatsCount(int count) {
        setCount(mSeatsCount, count);
    }

    public void updateSelectedTicketsCount(int count) {
        setCount(mTicketsCount, count);
    }

    public void updateCandyCount(int count) {
        setCount(mCandyCount, count);
    }

    private void setCount(TextView view, int count) {
        view.setText(String.valueOf(count));
        // A count of zero or less hides the label instead of showing the number.
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
