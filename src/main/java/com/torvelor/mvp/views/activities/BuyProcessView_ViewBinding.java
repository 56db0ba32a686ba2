/*
 * Connects BuyProcessView's annotated fields and click methods to the inflated layout, and later
 * undoes that. The constructor binds the base class fields first, then looks up each view by id in
 * source and stores it on the target. The next and total buttons also get click listeners that
 * call onNextClick and onSessionTotalClick. unbind reverses all of this in step with the base
 * class, dropping the view references and listeners so the views no longer point at the target.
 */
package com.torvelor.mvp.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.apg.mobile.roundtextview.RoundLayout;
import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityView_ViewBinding;

public class BuyProcessView_ViewBinding extends BaseActivityView_ViewBinding {

    private BuyProcessView target;
    /**
     * Holds the button_next view so unbind can clear its listener; the next field does the same
     * for button_session_total.
     */
    private View view2131296414;
    private View view2131296419;

    public BuyProcessView_ViewBinding(final BuyProcessView target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting the given field description, when
        // the id is missing from source, so a layout without any of these views fails right here.
        target.mSelectedSeatContainer =
                Utils.findRequiredView(source, R.id.selected_seat_container, "field 'mSelectedSeatContainer'");
        target.mMainFlowContainer = Utils.findRequiredView(source, R.id.main_flow_container, "field 'mMainFlowContainer'");
        target.mFlowButtonsContainer =
                Utils.findRequiredView(source, R.id.flow_buttons_container, "field 'mFlowButtonsContainer'");
        target.mSessionInfoContainer =
                Utils.findRequiredView(source, R.id.session_info_container, "field 'mSessionInfoContainer'");
        target.mFlowStepperContainer =
                Utils.findRequiredView(source, R.id.flow_stepper_container, "field 'mFlowStepperContainer'");
        target.mSelectedSeats = Utils.findRequiredViewAsType(source, R.id.tv_selected_seats, "field 'mSelectedSeats'", TextView.class);
        target.mSelectedSeatsClock =
                Utils.findRequiredViewAsType(source, R.id.selected_seats_clock, "field 'mSelectedSeatsClock'", TextView.class);
        target.mSessionMovieTitle =
                Utils.findRequiredViewAsType(source, R.id.session_movie_title, "field 'mSessionMovieTitle'", TextView.class);
        target.mSessionCinemaInfo =
                Utils.findRequiredViewAsType(source, R.id.session_cinema_info, "field 'mSessionCinemaInfo'", TextView.class);
        target.mSessionScheduleInfo =
                Utils.findRequiredViewAsType(source, R.id.session_schedule_info, "field 'mSessionScheduleInfo'", TextView.class);
        target.mSessionClock = Utils.findRequiredViewAsType(source, R.id.session_clock, "field 'mSessionClock'", TextView.class);
        target.mSessionTotal = Utils.findRequiredViewAsType(source, R.id.session_total, "field 'mSessionTotal'", TextView.class);
        target.mSeatsInfo = Utils.findRequiredView(source, R.id.seats_info, "field 'mSeatsInfo'");
        // The one lookup serves both the field and the click method, which is why the description
        // names both.
        view = Utils.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onNextClick'");
        target.mButtonNext = Utils.castView(view, R.id.button_next, "field 'mButtonNext'", TextView.class);
        view2131296414 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a double tap posts only one next event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
        target.mButtonNextContainer =
                Utils.findRequiredView(source, R.id.button_next_container, "field 'mButtonNextContainer'");
        view = Utils.findRequiredView(source, R.id.button_session_total, "field 'mBtSessionTotal' and method 'onSessionTotalClick'");
        target.mBtSessionTotal = Utils.castView(view, R.id.button_session_total, "field 'mBtSessionTotal'", RoundLayout.class);
        view2131296419 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSessionTotalClick();
            }
        });
        target.mTvRestricted = Utils.findRequiredViewAsType(source, R.id.tvRestricted, "field 'mTvRestricted'", TextView.class);
    }

    /**
     * Fails on a second call because target is nulled before anything else, so clearing can happen
     * only once.
     */
    @Override
    public void unbind() {
        BuyProcessView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSelectedSeatContainer = null;
        target.mMainFlowContainer = null;
        target.mFlowButtonsContainer = null;
        target.mSessionInfoContainer = null;
        target.mFlowStepperContainer = null;
        target.mSelectedSeats = null;
        target.mSelectedSeatsClock = null;
        target.mSessionMovieTitle = null;
        target.mSessionCinemaInfo = null;
        target.mSessionScheduleInfo = null;
        target.mSessionClock = null;
        target.mSessionTotal = null;
        target.mSeatsInfo = null;
        target.mButtonNext = null;
        target.mButtonNextContainer = null;
        target.mBtSessionTotal = null;
        target.mTvRestricted = null;

        // Removing the listeners drops the anonymous classes' hold on target, so the view no
        // longer keeps the view object alive.
        view2131296414.setOnClickListener(null);
        view2131296414 = null;
        view2131296419.setOnClickListener(null);
        view2131296419 = null;

        // The base class is unbound last, after this class has cleared its own fields.
        super.unbind();
    }
}
