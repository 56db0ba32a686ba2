/*
 * Holds the views of the concessions purchase screen and gives setters for its clock, stepper,
 * total and Next button. Two flags shape taps: mTotalButtonEnabled gates the total's summary
 * event, and mBlockLoginButton leaves the profile badge with no click listener. The total tap, the
 * Next tap and the toolbar's profile and close items are posted on the bus rather than handled
 * here, and onPrepareOptionsMenu rebuilds the toolbar badge from the login state each time the
 * menu is prepared.
 */
package com.torvelor.mvp.views.activities;

import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.apg.mobile.roundtextview.RoundLayout;
import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityView;
import com.torvelor.events.AnalyticsClickEvent;
import com.torvelor.events.BuyProcessProfileButtonClickEvent;
import com.torvelor.events.BuyProcessSummaryEvent;
import com.torvelor.events.CancelBuyProcessEvent;
import com.torvelor.events.ConcessionsNextButtonClickEvent;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.DrawableHelper;
import com.torvelor.utils.ViewUtils;
import com.torvelor.utils.tooltip.SimpleTooltip;
import com.torvelor.views.MontserratTextView;

import java.text.SimpleDateFormat;

/**
 * Screen view of the concessions-only purchase: cinema name, reservation clock, the two-step
 * stepper (candy 2, payment 3), the total and the Next button. Taps become bus events.
 */
public class ConcessionsBuyProcessView extends BaseActivityView {

    /**
     * Step number of the candy step; updateStepperIcons lights candy only for exactly this value
     * and payment for any higher one, so 3 lights payment alone and 1 lights neither.
     */
    private static final int STEP_CANDY = 2;

    @BindView(R.id.session_cinema_info)
    TextView mCinemaName;
    @BindView(R.id.session_clock)
    TextView mClock;
    @BindView(R.id.stepper_candy_icon)
    ImageView mStepCandyIcon;
    @BindView(R.id.stepper_candy_count)
    TextView mStepCandyCount;
    @BindView(R.id.stepper_payment_icon)
    ImageView mStepPaymentIcon;
    @BindView(R.id.button_session_total)
    RoundLayout mBtSessionTotal;
    @BindView(R.id.session_total)
    TextView mSessionTotal;
    @BindView(R.id.button_next)
    TextView mButtonNext;
    @BindView(R.id.button_next_container)
    View mButtonNextContainer;

    /**
     * When true, the logged-in badge gets no click listener the next time the menu is prepared.
     */
    private boolean mBlockLoginButton = false;
    /**
     * Only gates onSessionTotalClick; setTotalButtonEnabled sets it together with the button
     * colour.
     */
    private boolean mTotalButtonEnabled = false;

    public ConcessionsBuyProcessView(BaseActivity activity) {
        super(activity);
        // The stepper starts on candy, the first step of this flow.
        updateStepperIcons(STEP_CANDY);
        // A zero total until the order exists, as the ticket purchase shows it.
        updateSessionTotalButtonValue(String.format(getActivity().getString(R.string.currency_sign),
                BuildHelper.isFlavorChile() ? "0" : "0.00"));
    }

    @Override
    public int getMainContainerView() {
        return R.id.main_flow_container;
    }

    public void setBlockLoginButton(boolean blockLoginButton) {
        mBlockLoginButton = blockLoginButton;
    }

    public void setCinemaName(String cinemaName) {
        mCinemaName.setText(cinemaName);
    }

    public void setTotalButtonEnabled(boolean enabled) {
        mTotalButtonEnabled = enabled;
        // Only the background changes; the view stays clickable and the flag decides whether a tap
        // posts anything.
        mBtSessionTotal.setBgColor(getContext().getResources().getColor(enabled ? R.color.colorPrimary : R.color.cp_gray_lite));
    }

    public void setButtonNextEnabled(boolean enabled) {
        mButtonNext.setEnabled(enabled);
        // Disabling also greys the container behind the button.
        mButtonNextContainer.setBackgroundColor(getContext().getResources().getColor(enabled ? R.color.colorPrimary : R.color.cp_gray_lite));
    }

    /**
     * Same clock as the ticket purchase: minutes and seconds left.
     */
    public void updateTimers(long value) {
        // The value is formatted as a date keeping only the minute and second fields, so hours are
        // never shown; in a whole-hour time zone 125000 ms shows 02:05.
        mClock.setText(new SimpleDateFormat("mm:ss").format(value));
    }

    public void setStepperConcessionsCount(int count) {
        mStepCandyCount.setText(String.valueOf(count));
        // A count of zero or less hides the badge.
        mStepCandyCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding Next is for the Agora payment steps: after 5 s it comes back as the cancel button.
     */
    public void setVisibilityButtonNext(boolean visible) {
        if (visible) {
            mButtonNext.setVisibility(View.VISIBLE);
        } else {
            mButtonNext.setVisibility(View.GONE);
            // Once posted, the change runs after 5000 ms whatever is called in between, turning
            // the button into cancel with the accent colour; its tap still posts
            // ConcessionsNextButtonClickEvent, only the text and colour change.
            new Handler().postDelayed(() -> {
                mButtonNext.setVisibility(View.VISIBLE);
                mButtonNext.setText(R.string.buy_process_btn_cancel);
                mButtonNextContainer.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));
            }, 5000);
        }
    }

    public void updateStepperIcons(int step) {
        int active = getContext().getResources().getColor(R.color.colorPrimary);
        int inactive = getContext().getResources().getColor(R.color.cp_gray_lite);
        mStepCandyIcon.setColorFilter(step == STEP_CANDY ? active : inactive);
        mStepPaymentIcon.setColorFilter(step > STEP_CANDY ? active : inactive);
    }

    public void setContinueButtonText(int stringRes) {
        mButtonNext.setText(stringRes);
    }

    public void updateSessionTotalButtonValue(String value) {
        mSessionTotal.setText(value);
    }

    /**
     * Shown once: the tip that the total opens the order summary.
     */
    public void showTooltip() {
        // The flag is cleared right after the tip is shown, so later calls show nothing.
        if (SharedpreferencesUtils.getFirstRunTooltip()) {
            new SimpleTooltip.Builder(getActivity())
                    .anchorView(mBtSessionTotal)
                    .text(R.string.abstract_buy)
                    .gravity(Gravity.START)
                    .animated(true)
                    .transparentOverlay(false)
                    .build()
                    .show();
            SharedpreferencesUtils.setFirstRunTooltip(false);
        }
    }

    @OnClick(R.id.button_session_total)
    public void onSessionTotalClick() {
        // A disabled total ignores the tap.
        if (mTotalButtonEnabled) {
            getBus().post(new BuyProcessSummaryEvent());
        }
    }

    @OnClick(R.id.button_next)
    public void onNextClick() {
        // The view's name travels with the event so its receiver can tell which screen sent it.
        getBus().post(new ConcessionsNextButtonClickEvent("ConcessionsBuyProcessView"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BaseActivity activity = getActivity();
        if (activity == null) return false;
        // Without a support action bar neither the close icon nor the profile menu is set up, yet
        // true is still returned.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getToolbar().setContentInsetsAbsolute(ViewUtils.getPxFromDp(16), 0);
            getToolbar().setContentInsetStartWithNavigation(0);
            // The close icon is tinted white when logged in and with the primary colour otherwise,
            // decided when the menu is created.
            actionBar.setHomeAsUpIndicator(DrawableHelper.withContext(activity)
                    .withDrawable(R.drawable.ic_close)
                    .withColor(AccountManagerUtility.userAlreadyLogged(activity) ? R.color.white : R.color.colorPrimary)
                    .tint().get());
            activity.getMenuInflater().inflate(R.menu.profile_only_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        BaseActivity activity = getActivity();
        if (activity == null) return false;
        final MenuItem item = menu.findItem(R.id.menu_profile);
        // The profile item is absent when onCreateOptionsMenu found no action bar, and then
        // nothing is prepared.
        if (item == null) return true;

        FrameLayout actionView = (FrameLayout) item.getActionView();
        View vProfile = actionView.findViewById(R.id.menu_profile_button);
        View vLogin = actionView.findViewById(R.id.menu_login_button);
        // The badge and the login button both route through onOptionsItemSelected, which posts
        // BuyProcessProfileButtonClickEvent for this item.
        View.OnClickListener listener = v -> onOptionsItemSelected(item);
        // Initials show only when an account is logged in and a current user is loaded; otherwise
        // the login button shows.
        if (AccountManagerUtility.userAlreadyLogged(activity) && BaseApplication.getInstance().getCurrentUser() != null) {
            MontserratTextView initials = actionView.findViewById(R.id.menu_profile_name);
            initials.setText(BaseApplication.getInstance().getCurrentUser().getInitials().toUpperCase());
            vLogin.setVisibility(View.GONE);
            vProfile.setVisibility(View.VISIBLE);
            setToolBarImage();
            // Once the purchase goes on the profile badge no longer opens the login.
            vProfile.setOnClickListener(mBlockLoginButton ? null : listener);
        } else {
            vProfile.setVisibility(View.GONE);
            vLogin.setVisibility(View.VISIBLE);
            vLogin.setOnClickListener(listener);
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_profile:
                getBus().post(new BuyProcessProfileButtonClickEvent());
                return true;
            case android.R.id.home:
                // Close posts the analytics event first, then the cancel event.
                getBus().post(new AnalyticsClickEvent("cerrar"));
                getBus().post(new CancelBuyProcessEvent());
                return true;
            default:
                return false;
        }
    }
}
