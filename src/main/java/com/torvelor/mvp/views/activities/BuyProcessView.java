/*
 * Runs the outer frame of the ticket purchase flow: the toolbar with its close and profile
 * controls, the session info panel, the stepper, the selected-seats strip, a running total and the
 * continue button. The presenter pushes data in through the setters and update methods. User
 * actions leave only as events posted on the bus (profile, cancel, next, summary) or as dialogs.
 * Two flags link methods here: mBlockLoginButton is read when the profile view is built, and
 * mEnableSessionTotalButton gates the total button's click. The disabled-seat flag that
 * updateSelectedSeats writes into BaseApplication is read back by onNextClick.
 */
package com.torvelor.mvp.views.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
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
import com.torvelor.events.NextButtonClickEvent;
import com.torvelor.events.ShowDialogEvent;
import com.torvelor.network.models.seatplanmodels.Seat;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.DrawableHelper;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.RestrictedIconUtility;
import com.torvelor.utils.StepperViewManager;
import com.torvelor.utils.ViewUtils;
import com.torvelor.utils.tooltip.SimpleTooltip;
import com.torvelor.views.MontserratTextView;
import com.torvelor.views.adapters.MainPaymentPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import me.grantland.widget.AutofitHelper;

public class BuyProcessView extends BaseActivityView {

    @BindView (R.id.selected_seat_container)
    View mSelectedSeatContainer;

    @BindView (R.id.main_flow_container)
    View mMainFlowContainer;

    @BindView (R.id.flow_buttons_container)
    View mFlowButtonsContainer;

    @BindView (R.id.session_info_container)
    View mSessionInfoContainer;

    @BindView (R.id.flow_stepper_container)
    View mFlowStepperContainer;

    @BindView (R.id.tv_selected_seats)
    TextView mSelectedSeats;

    @BindView (R.id.selected_seats_clock)
    TextView mSelectedSeatsClock;

    @BindView (R.id.session_movie_title)
    TextView mSessionMovieTitle;

    @BindView (R.id.session_cinema_info)
    TextView mSessionCinemaInfo;

    @BindView (R.id.session_schedule_info)
    TextView mSessionScheduleInfo;

    @BindView (R.id.session_clock)
    TextView mSessionClock;

    @BindView (R.id.session_total)
    TextView mSessionTotal;

    @BindView (R.id.seats_info)
    View mSeatsInfo;

    @BindView (R.id.button_next)
    TextView mButtonNext;

    @BindView (R.id.button_next_container)
    View mButtonNextContainer;

    @BindView (R.id.button_session_total)
    RoundLayout mBtSessionTotal;

    @BindView (R.id.tvRestricted)
    TextView mTvRestricted;

    /**
     * Not assigned anywhere in this class.
     */
    private MainPaymentPagerAdapter mAdapter;
    /**
     * Keeps the stepper's seat, ticket and candy counts and its step icons; the count and step
     * methods below forward to it.
     */
    private StepperViewManager mStepperViewManager;
    /**
     * When true, setCorrectProfileView leaves the initials badge without a click listener; the
     * login button still gets one.
     */
    private boolean mBlockLoginButton = false;
    /**
     * Gate for onSessionTotalClick; it changes only through enableSessionTotalButton, so the
     * button's colour and its clickability stay in step.
     */
    private boolean mEnableSessionTotalButton = false;

    public BuyProcessView(BaseActivity activity) {
        super(activity);
        this.mStepperViewManager = new StepperViewManager(getActivity());

        validateResolution();

        mButtonNext.setContentDescription("BTN_CONTINUAR");

        // Starts the total at zero in the currency_sign format: "0" on the Chile flavour, which
        // shows no decimals, and "0.00" otherwise.
        updateSessionTotalButtonValue(
                String.format(
                        getActivity().getString(R.string.currency_sign),
                        (BuildHelper.isFlavorChile()) ? "0" : "0.00"));
    }

    /**
     * Routes the two toolbar actions to bus events and returns true only for those, so any other
     * item is left to the caller.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getActivity() == null) {
            return false;
        }

        switch (item.getItemId()) {
            case R.id.menu_profile:
                getBus().post(new BuyProcessProfileButtonClickEvent());
                return true;

            case android.R.id.home:
                // The analytics event goes out before the cancel event, so the click is recorded
                // before the flow is torn down.
                getBus().post(new AnalyticsClickEvent("cerrar"));
                getBus().post(new CancelBuyProcessEvent());
                return true;

            default:
                return false;
        }
    }

    /**
     * Despite the name, this fires a plain ACTION_VIEW intent, so whichever app handles the URI
     * opens it; startActivity throws ActivityNotFoundException if none can.
     */
    public void openChrome(String url) {
        createIntent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private void createIntent(String action, Uri data) {

        Activity activity = getActivity();

        if (activity == null) {

            return;
        }

        Intent intent = new Intent(action);
        intent.setData(data);
        activity.startActivity(intent);
    }

    private void validateResolution() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On a screen 800 pixels high or less the stepper is hidden to save room; showInfoPanel
        // and hideInfoPanel later set it regardless of height.
        if (metrics.heightPixels <= 800) {
            mFlowStepperContainer.setVisibility(View.GONE);
        } else {
            mFlowStepperContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a close (X) icon in place of the up arrow and adds the profile item; the menu is
     * inflated only when a support action bar exists, yet true is returned either way.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        BaseActivity activity = getActivity();
        if (activity == null) {
            return false;
        }

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            getToolbar().setContentInsetsAbsolute(ViewUtils.getPxFromDp(16), 0);
            getToolbar().setContentInsetStartWithNavigation(0);
            actionBar.setHomeAsUpIndicator(
                    DrawableHelper.withContext(activity)
                            .withDrawable(R.drawable.ic_close)
                            .withColor((AccountManagerUtility.userAlreadyLogged(getActivity()))
                                    ? R.color.white
                                    : R.color.colorPrimary).tint().get());
            activity.getMenuInflater().inflate(R.menu.profile_only_menu, menu);
        }

        return true;
    }

    /**
     * Rebuilds the profile action view on every menu preparation, so login state and initials are
     * read fresh each time the menu is invalidated.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (getActivity() == null) {
            return false;
        }
        MenuItem item = menu.findItem(R.id.menu_profile);
        setCorrectProfileView(item);
        return true;
    }

    public void setupRestricted(boolean isRestricted) {
        if (isRestricted) {
            SpannableString sb = new SpannableString(getActivity().getString(R.string.restricted));
            RestrictedIconUtility.createRestrictedIcon(sb, getActivity());
            mTvRestricted.setText(sb);
            mTvRestricted.setVisibility(View.VISIBLE);
        } else {
            mTvRestricted.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one of three states for the profile action view: not logged in shows the login
     * button; logged in without stored initials shows the login button with the spinner hidden;
     * logged in with initials shows an initials badge whose background follows the loyalty
     * category.
     */
    public void setCorrectProfileView(final MenuItem menuItem) {
        FrameLayout view = (FrameLayout) menuItem.getActionView();
        final View imageView = view.findViewById(R.id.menu_profile_button);
        final View loginButton = view.findViewById(R.id.menu_login_button);
        final View progressBar = view.findViewById(R.id.progressBar);
        // A menu item with a custom action view takes the click itself, so this listener feeds the
        // click back into onOptionsItemSelected to post the same event as a normal menu tap.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyProcessView.this.onOptionsItemSelected(menuItem);
            }
        };

        if (AccountManagerUtility.userAlreadyLogged(getActivity())) {
            if (SharedpreferencesUtils.getClientInitials().isEmpty()) {
                imageView.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loginButton.setOnClickListener(onClickListener);
            } else {
                MontserratTextView clientIcon = (MontserratTextView) view.findViewById(R.id.menu_profile_name);
                progressBar.setVisibility((SharedpreferencesUtils.getClientInitials().isEmpty())
                        ? View.VISIBLE : View.GONE);
                clientIcon.setText(
                        SharedpreferencesUtils.getClientInitials().toUpperCase());
                loginButton.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // The listener is only attached here and never removed, so the flag counts only if
                // it is set before this view is built.
                if (!mBlockLoginButton) {
                    imageView.setOnClickListener(onClickListener);
                }
                setToolBarImage();
                String membershipRaw =
                        BaseApplication.getInstance().getCurrentUser().getLoyaltyCategory();
                String package_in_category = "";
                // Two-step lookup from raw category to package key to drawable: "ORO" gives the
                // golden background, "BLACK" and "PLATA" both give the black one, and "CLASSIC" or
                // any other value gives the plain one.
                switch (membershipRaw) {
                    case "ORO": //golden
                        package_in_category = "gold";
                        break;
                    case "PLATA": //black package internal
                        package_in_category = "internal";
                        break;
                    case "BLACK": //black
                        package_in_category = "black";
                        break;
                    case "CLASSIC": //classic
                        package_in_category = "local";
                        break;
                }

                int resourcePackageDrawable;
                switch (package_in_category) {
                    case "gold": //golden package
                        resourcePackageDrawable = R.drawable.profile_golden_button_background;
                        break;
                    case "black": //black package
                    case "internal": //black package internal
                        resourcePackageDrawable = R.drawable.profile_black_button_background;
                        break;
                    case "local": //classic package
                    default:
                        resourcePackageDrawable = R.drawable.profile_button_background;
                        break;

                }
                clientIcon.setBackground(
                        getActivity().getResources().getDrawable(resourcePackageDrawable));
            }
        } else {
            imageView.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);

            loginButton.setOnClickListener(onClickListener);
        }
    }

    public void setCinemaInfo(String info) {
        mSessionCinemaInfo.setText(info);
    }

    public void setScheduleInfo(String info) {
        mSessionScheduleInfo.setText(info);
    }

    public void setMovieTitle(String movieTitle) {
        mSessionMovieTitle.setText(movieTitle);
    }

    public void setupSelectedSeatsView() {
        AutofitHelper.create(mSelectedSeats); // Enable auto-sizing
    }

    public void setupTotalView() {
        AutofitHelper.create(mSessionTotal).setMinTextSize(11);
    }

    /**
     * Takes effect the next time the profile view is built in onPrepareOptionsMenu.
     */
    public void setBlockLoginButton(boolean blockLoginButton) {
        this.mBlockLoginButton = blockLoginButton;
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
    }

    /**
     * Lists ordinary seats in the strip, while status-3 seats go only into the app-wide
     * disabled-seat text. Example: A1 and A2 ordinary plus B5 with status 3 show "A1, A2" and
     * store "B5" with the flag set. An empty list clears both texts and disables the continue
     * button.
     */
    public void updateSelectedSeats(ArrayList<Seat> selectedSeats) {
        String seatsText = "";
        String disabledSeatsText = "";
        int disabledSeats = 0;
        for (Seat selectedSeat : selectedSeats) {
            // seats with original status 3 are listed apart as disabled-access places
            if (selectedSeat.getOriginalStatus() == 3) {
                disabledSeats++;
                disabledSeatsText += (selectedSeat.getRowName() + selectedSeat.getId() + ", ");
            } else {
                seatsText += (selectedSeat.getRowName() + selectedSeat.getId() + ", ");
            }
        }

        // Each seat adds a trailing ", "; cutting the last two characters strips the final
        // separator, and the length check keeps an empty string from giving a negative index.
        seatsText = (seatsText.length() != 0) ? seatsText.substring(0, seatsText.length() - 2)
                : seatsText;
        disabledSeatsText =
                (disabledSeatsText.length() != 0) ? disabledSeatsText.substring(0,
                        disabledSeatsText.length() - 2)
                        : disabledSeatsText;
        mSelectedSeats.setText(seatsText);

        // The stepper count includes the disabled-access seats, even though the strip text leaves
        // them out.
        mStepperViewManager.updateSelectedSeatsCount(selectedSeats.size());

        // Written here and read by onNextClick, so this must run after each seat change or the
        // wheelchair warning goes stale.
        BaseApplication.getInstance().setHasDisabledSeats(disabledSeats > 0);
        BaseApplication.getInstance().setSelectedDisabledSeats(disabledSeatsText);
        enableButtonNext(selectedSeats.size() > 0);
    }

    /**
     * Besides toggling the button, the container colour shows the state: primary when enabled,
     * light grey when not.
     */
    public void enableButtonNext(boolean enable) {
        mButtonNext.setEnabled(enable);
        mButtonNextContainer.setBackgroundColor(getContext().getResources()
                .getColor((enable) ? R.color.colorPrimary : R.color.cp_gray_lite));
    }

    /**
     * Hiding is temporary: after 5000 ms the button comes back relabelled as cancel on the accent
     * colour. A later call with true does not remove that pending runnable, so the relabel still
     * happens once the delay ends.
     */
    public void setVisibilityButtonNext(boolean mostrar) {

        if (!mostrar) {

            mButtonNext.setVisibility(View.GONE);

            // new Handler() binds to the calling thread's Looper, so this must be called on the
            // main thread for the delayed view changes to run there.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {

                public void run() {
                    mButtonNext.setVisibility(View.VISIBLE);
                    mButtonNext.setText(R.string.buy_process_btn_cancel);
                    mButtonNextContainer.
                            setBackgroundColor(getContext().getResources().
                                    getColor(R.color.colorAccent));
                }
            };

            handler.postDelayed(runnable, 5000);
        } else {

            mButtonNext.setVisibility(View.VISIBLE);
        }
    }

    public void setContinueButtonText(int stringRes) {
        mButtonNext.setText(stringRes);
    }

    public void updateCandyCount(int selected) {
        mStepperViewManager.updateCandyCount(selected);
    }

    /**
     * The value is formatted as a time in milliseconds, showing only minutes and seconds: 125000
     * gives "02:05". Both clocks always show the same text, and a value of an hour or more wraps,
     * so 3725000 also gives "02:05".
     */
    public void updateTimers(long value) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String timerText = sdf.format(value);
        mSessionClock.setText(timerText);
        mSelectedSeatsClock.setText(timerText);
    }

    public void updateStepperIcons(int step) {
        mStepperViewManager.updateStepperIcons(step);
    }

    /**
     * Sets both the click gate and the colour: primary when enabled, light grey when not.
     */
    public void enableSessionTotalButton(boolean enable) {
        mEnableSessionTotalButton = enable;
        mBtSessionTotal.setBgColor(getActivity().getResources().getColor(
                (mEnableSessionTotalButton) ? R.color.colorPrimary : R.color.cp_gray_lite));
    }

    public void updateSessionTotalButtonValue(String value) {
        mSessionTotal.setText(value);
    }

    public void updateTicketsCount(int total) {
        mStepperViewManager.updateSelectedTicketsCount(total);
    }

    @OnClick (R.id.button_session_total)
    public void onSessionTotalClick() {
        if (mEnableSessionTotalButton) {
            getBus().post(new BuyProcessSummaryEvent());
        }

    }

    @OnClick (R.id.button_next)
    public void onNextClick() {
        // With a wheelchair space selected, the next event is posted only after the user confirms
        // the second dialog button; the first button just closes the dialog and the flow stays on
        // this step.
        if (BaseApplication.getInstance().isHasDisabledSeats()) {
            showDialog("Importante",
                    "Recuerda que el espacio para Silla de\n Ruedas seleccionado en tu compra no\n cuenta con una butaca f\u00edsica en la \nsala del Cine.",
                    "Cancelar", "Aceptar",
                    view -> closeDialog(), view -> {
                        closeDialog();
                        getBus().post(new NextButtonClickEvent("BuyProcessView"));
                    }
            );
        } else {
            getBus().post(new NextButtonClickEvent("BuyProcessView"));
        }
    }

    public void showSelectedSeats() {
        mSelectedSeatContainer.setVisibility(View.VISIBLE);
    }

    public void hideSelectedSeats() {
        mSelectedSeatContainer.setVisibility(View.GONE);
    }

    public void showFlowButtons() {
        mFlowButtonsContainer.setVisibility(View.VISIBLE);
    }

    public void hideFlowButtons() {
        mFlowButtonsContainer.setVisibility(View.GONE);
    }

    public void showInfoPanel() {
        mFlowStepperContainer.setVisibility(View.VISIBLE);
        mSessionInfoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * A single-button dialog: an empty negative label and a null listener leave only the accept
     * button, which closes the dialog and posts the "afterMessageCard" next event.
     */
    public void showInfoPanelCard(String message) {

        showDialog("Recuerda", message, "", "Aceptar", null,
                v -> {
                    closeDialog();
                    getBus().post(new NextButtonClickEvent("afterMessageCard"));
                    // Analytics is logged only when the message contains the promo string, so
                    // other reminder messages go unrecorded.
                    if (message.contains(
                            getActivity().getResources().getString(R.string.promo_merican_express))) {
                        FirebaseAnalyticsHelper.RegularPurchase.showMessageDialog(
                                "popup_remember_tickets",
                                "popup-aceptar", "",
                                "0");
                    }
                });
    }

    public void hideInfoPanel() {
        mFlowStepperContainer.setVisibility(View.GONE);
        mSessionInfoContainer.setVisibility(View.GONE);
    }

    /**
     * The view starts fully transparent before being made visible, so the fade always runs from 0
     * to 1 even if it was already showing.
     */
    public void showSeatsInfo() {
        mSeatsInfo.setAlpha(0);
        mSeatsInfo.setVisibility(View.VISIBLE);
        mSeatsInfo.animate().setDuration(200L)
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mSeatsInfo.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Fades out over 200 ms and sets GONE only when the animation ends, so the view keeps its
     * space until the fade finishes.
     */
    public void hideSeatsInfo() {
        mSeatsInfo.animate().setDuration(200L)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mSeatsInfo.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Goes through the bus instead of showDialog; the caller's listener is attached to one button,
     * while the other only closes the dialog.
     */
    public void showCancelTicketSelectiondialog(View.OnClickListener yesFunction) {
        BaseActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ShowDialogEvent event = new ShowDialogEvent(activity.getString(R.string.wait),
                activity.getString(R.string.ticket_selection_back_dialog_msg),
                activity.getString(R.string.back_seats),
                activity.getString(R.string.buy_process_dialog_button_continue),
                yesFunction, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        }
        );

        getBus().post(event);
    }

    /**
     * Shows the summary tooltip on the total button once; the stored flag is cleared right after
     * showing, so later calls do nothing.
     */
    public void showTooltip(){

        if (SharedpreferencesUtils.getFirstRunTooltip())
        {
            SimpleTooltip simpleTooltip = new SimpleTooltip.Builder(getActivity())
                    .anchorView(mBtSessionTotal)
                    .text(R.string.abstract_buy)
                    .gravity(Gravity.START)
                    .animated(true)
                    .transparentOverlay(false)
                    .build();
            simpleTooltip.show();
            SharedpreferencesUtils.setFirstRunTooltip(false);
        }
    }

    /**
     * Same id that is bound to mMainFlowContainer.
     */
    @Override
    public int getMainContainerView() {
        return R.id.main_flow_container;
    }
}
