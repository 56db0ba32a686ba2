/*
 * Shows the result of a finished order on a confirmation screen and prepares device alarms tied to
 * the show time. The order is either one just completed in the app or one reopened from the
 * member's history. The constructor picks the path: a fresh order is drawn by populateOrder, and a
 * history entry is drawn by populateProfileOrder. For movie tickets with a booking id, a history
 * entry is refined later when the model posts booking details through an Otto event. Both paths
 * build a QR bitmap when there is a booking id and a share text that shareBitmap sends with a
 * screenshot. Show times that populateOrder writes to shared preferences are read back by the
 * alarm methods, which check notification, exact-alarm, do-not-disturb and write-settings
 * permissions in a fixed order.
 */
package com.torvelor.mvp.presenters.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.events.AlarmFunctionPrimeEvent;
import com.torvelor.events.BuyProcessSummaryEvent;
import com.torvelor.events.NpsNextButtonClickEvent;
import com.torvelor.events.TurnOnBrightnesEvent;
import com.torvelor.events.getBookingIdInfoErrorEvent;
import com.torvelor.events.getBookingIdInfoEvent;
import com.torvelor.mvp.models.activities.OrderConfirmationModel;
import com.torvelor.mvp.views.activities.OrderConfirmationView;
import com.torvelor.network.models.args.DeliveryInfo;
import com.torvelor.network.models.args.SeatDeliveryInfo;
import com.torvelor.network.models.bookingid.BookingTicket;
import com.torvelor.network.models.myprofile.MemberTransactions;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.torvelor.network.models.responses.SessionResponse;
import com.torvelor.network.models.responses.TicketResponse;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.AlarmUtils;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.DateHelper;
import com.torvelor.utils.FireBaseHelper;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.FormatsHelper;
import com.torvelor.utils.GuestPurchasesSQLiteHelper;
import com.torvelor.utils.LocaleHelper;
import com.torvelor.utils.SortUtils;
import com.torvelor.utils.purchase.PurchaseHelper;
import com.torvelor.utils.purchase.PurchaseInfoExtra;
import com.torvelor.views.DialogHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.EncodeHintType;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.glxn.qrgen.android.QRCode;

/**
 * Drives OrderConfirmationView from OrderConfirmationModel and receives bus events through its
 * Subscribe methods; every screen update goes through mView.
 */
public class OrderConfirmationPresenter extends BaseActivityPresenter {

    private OrderConfirmationView mView;
    private OrderConfirmationModel mModel;
    /**
     * Last QR code generated from the booking id, kept so mergeBitmaps can draw the logo over it
     * for bookings.
     */
    private Bitmap mQRBmp;
    /**
     * Booking id used as the temp file prefix when sharing; set when the share listener is
     * installed.
     */
    private String mShareFileName;
    /**
     * Text sent with the shared image; both populate methods rebuild it, so it reflects the last
     * order or line item drawn.
     */
    private String mShareText;
    /**
     * Comma-separated seat labels of the fresh order, built once in populateOrder and reused for
     * the share text and the saved purchase info.
     */
    private String mSeatGeneral = "";
    /**
     * Passed straight to the view and to the classification of history purchases.
     */
    private boolean mIsNotVaccinate;
    private boolean mIsConcessionBuyRegular;
    /**
     * Ticket classification flags filled by populateProfileOrder from line item names.
     * getSeatBooking reads them again when the booking details arrive, so they must be set before
     * that event is handled.
     */
    boolean isPrime = false, isChild = false, isCode = false, isConcession = false, isOlder = false, isConadis = false;
    /**
     * Used to check do-not-disturb policy access, one of the two grants that cinema mode needs.
     */
    NotificationManager notificationManager;

    public OrderConfirmationPresenter(boolean isNotVaccinate, OrderConfirmationModel model, OrderConfirmationView view) {
        super(model, view);
        mView = view;
        mModel = model;
        mIsNotVaccinate = isNotVaccinate;
        mIsConcessionBuyRegular = model.getConcessionBuyRegular();
        // The view's activity must exist at construction, because the system service is fetched
        // from it here.
        notificationManager = (NotificationManager) mView.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mView.hideToolbar();
        mView.isNotVaccinate(mIsNotVaccinate);
        mView.setScreenHeader(mModel.isCompleteBooking());
        // No profile order means the screen follows a checkout that just finished; otherwise it
        // reopens an entry from the member's history.
        if (mModel.getProfileOrder() == null) {
            SharedpreferencesUtils.setTicketDescriptionAlt(1);
            // A zero total means the order was a redemption
            if (mModel.getOrder().getGetOrderResponseInfo().getOrder().getTotalValueCents() == 0) {
                mView.setSuccessMessage("Canje Exitoso");
                mView.setThankYouMessage("¡Gracias por Elegirnos!");
            }
            // The done overlay covers the screen while populateOrder fills it below. The delayed
            // task hides it after 2400 ms and then shows the follow-up prompts.
            mView.showDoneOverlay(mModel.isCompleteBooking());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.hideDoneOverlay(mModel.isCompleteBooking());
                    // A missing booking id is passed as an empty string, so the survey call never
                    // receives null.
                    mView.showNpsApp(
                            mModel.getOrder().getCompleteOrderResponseInfo().getVistaBookingId() != null ?
                            mModel.getOrder().getCompleteOrderResponseInfo().getVistaBookingId() : "",
                            mModel.getOrder().getCompleteOrderResponseInfo().getCinemaID());
                    mView.showRatingApp();
                    // Ticket orders go on to the cinema mode and prime permission prompts.
                    // Concession orders only show the seat-delivery snack bar, for 20000 ms, when
                    // the delivery option matches case-insensitively.
                    if (!mModel.isConcession()) {
                        if (!mIsConcessionBuyRegular && !mView.isPrimeGeneral()) {
                            mView.showPermissionsBuyRegular();
                        }
                        if(!mView.isPrimeGeneral()) {
                            mView.showTooltip();
                        }
                        mView.showPermissionsPrime(mModel.getOrder().getGetOrderResponseInfo().getOrder().getCinemaId());
                    } else if (mModel.getOptionDelivery() != null && !mModel.getOptionDelivery().isEmpty() && mModel.getOptionDelivery().equalsIgnoreCase("En la butaca")) {
                        mView.showSnackBar(mView.getActivity().getResources().getString(R.string.snack_bar_prime_delivery), R.color.colorAccent, 20000);
                    }
                }
            }, 2400);
            // Runs right away, not inside the delayed task, so the data is ready when the overlay
            // is hidden.
            populateOrder();
        } else {
            // Only movie tickets with a booking id fetch extra booking details. The wait overlay
            // stays until onRequestBookingIdInfoSuccess or its error counterpart closes it.
            if (!mModel.isConcession() && !TextUtils.isEmpty(mModel.getProfileOrder().getBokingId())) {
                showWaitOverlay();
                mModel.requestBookingIdInfo();
            }
            // Drawn from the stored transaction at once; the booking details event may overwrite
            // the title, price, seats and cinema afterwards.
            populateProfileOrder();
            mView.goneDoneOverlay(mModel.isCompleteBooking());
        }
    }

    /**
     * Fills the screen from the CompleteOrderResponse of a fresh checkout and writes show times to
     * shared preferences for the alarms. It also builds the QR and share text and records the
     * purchase for the logged-in user or the guest list. Returns early when the view has no
     * activity.
     */
    private void populateOrder() {
        Activity activity = mView.getActivity();

        if (activity == null)
            return;

        CompleteOrderResponse completeOrderResponse = mModel.getOrder();
        // A total of zero cents marks a redemption, which changes the titles, the share wording
        // and the analytics screen name.
        boolean isLowongate = completeOrderResponse.getGetOrderResponseInfo().getOrder().getTotalValueCents() == 0;
        String titleNumberTicket;

        if (mModel.isCompleteBooking()) {
            titleNumberTicket = "Reserva N°: ";
        } else {
            titleNumberTicket = "Compra N°: ";
        }

        // For redemptions the order number prefix is switched as well; the numbered title set next
        // is what stays on screen.
        if (isLowongate) {
            mView.setScreenTitle("Confirmación de Canje");
            titleNumberTicket = "Canje N°: ";
        }

        mView.setScreenTitle(titleNumberTicket + completeOrderResponse.getCompleteOrderResponseInfo().getVistaBookingId());
        mView.setQRInfo(mModel.isCompleteBooking());
        mView.setCompleteBooking(mModel.isCompleteBooking());
        // Concession-only orders have no session, so the date and time shown are the current
        // moment in the local time zone.
        if (mModel.isConcession()) {
            // Show Concession Info instead
            mView.showCinemaMode(false);
            mView.setupConcessionsSuccesScreen();
            mView.setMovieTitle("Dulcería");
            mShareText = "He " + (isLowongate? "canjeado" : "comprado") + " productos de dulceria en Torvelor " +
                    (isLowongate? "." : "para ver .") +
                    "\nEn el cine: " + mModel.getCinemaName();
            // The brand prefix is added only when the upper-cased cinema name does not already
            // contain it.
            mView.setCinema(mModel.getCinemaName().toUpperCase().contains("TORVELOR")
                    ? mModel.getCinemaName()
                    : "Torvelor " + mModel.getCinemaName());

            Calendar now = Calendar.getInstance();
            now.setTimeZone(LocaleHelper.getLocalTimeZone());

            mView.setDate(LocaleHelper.getOrderDateFormat().format(now.getTime()));
            mView.setTime(LocaleHelper.getOrderTimeFormat().format(now.getTime()));
            FireBaseHelper.logOpenScreen("OrderConfirmationActivity"
            + (isLowongate? "Canje" : ""));

        } else {
            //MOVIE
            SessionResponse mSessionResponse = completeOrderResponse.getGetOrderResponseInfo().getOrder().getSessions().get(0);
            mView.showCinemaMode(true);
            mView.setMovieTitle(mSessionResponse.getFilmTitle());
            mView.showTutorial(true);
            String showDate = mSessionResponse.getShowingRealDateTime();
            // The show date string holds milliseconds between the opening parenthesis and the
            // first hyphen, so "(1234-0500)" yields 1234.
            long timestamp = Long.valueOf(showDate.substring(showDate.indexOf("(") + 1, showDate.indexOf("-")));
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(LocaleHelper.getLocalTimeZone());
            cal.setTimeInMillis(timestamp);
            mView.setDate(LocaleHelper.getOrderDateFormat().format(cal.getTime()));
            mView.setTime(LocaleHelper.getOrderTimeFormat().format(cal.getTime()));

            // Prime formats store their own start time, cinema and duration for the prime delivery
            // alarms, and reset the prime concession flag.
            if (mModel.getFormatsAndLanguages().toLowerCase().contains("PRIME".toLowerCase())) {
                SharedpreferencesUtils.setBuyConcessionPrime(false);
                SharedpreferencesUtils.setStartDateFunctionPrime(timestamp);
                SharedpreferencesUtils.setCinemaPrime(completeOrderResponse.getGetOrderResponseInfo().getOrder().getCinemaId());
                SharedpreferencesUtils.setDurationFunctionPrime(BaseApplication.getInstance().getDurationFunctionPrime());
           }
            // Calculation of the Cinema Mode Alarms
            SharedpreferencesUtils.setDurationFunction(BaseApplication.getInstance().getDurationFunction());
            SharedpreferencesUtils.setPosterFunction(BaseApplication.getInstance().getPosterFunction());
            // Cleared here and set again below only for prime formats, so a previous order's
            // delivery info does not stay behind.
            SharedpreferencesUtils.setDeliveryInfoPrime(null);
            // Start is stored one millisecond after the show time, and end one millisecond after
            // the show time plus the duration. With timestamp 1000 and duration 7200000, the
            // alarms read 1001 and 7201001.
            SharedpreferencesUtils.setStartDateFunction(timestamp+1);
            SharedpreferencesUtils.setEndDateFunction(timestamp + SharedpreferencesUtils.getDurationFunction()+1);
            SharedpreferencesUtils.setCinemaRegular(completeOrderResponse.getGetOrderResponseInfo().getOrder().getCinemaId());
            mView.setCinema(mModel.getCinemaName().toUpperCase().contains("TORVELOR") ? mModel.getCinemaName().toUpperCase() :
                            "TORVELOR " + mModel.getCinemaName().toUpperCase()
            );
            mView.setSala(mModel.getAreaName());
            mView.setFormatsRect(mModel.getFormatsAndLanguages(), true);
            mView.setTicketsRect(activity.getResources().getQuantityString(
                    R.plurals.tickets,
                    mSessionResponse.getTickets().size(),
                    mSessionResponse.getTickets().size())
            );

            ArrayList<SeatDeliveryInfo> seats = new ArrayList<>();
            // Sorting first keeps the seat labels and the delivery seats in a stable order.
            SortUtils.sortResponseTickets(mSessionResponse.getTickets());
            for (TicketResponse ticket : mSessionResponse.getTickets()) {
                // The seat area number is parsed as an integer, so a non-numeric value throws
                // NumberFormatException here.
                seats.add(new SeatDeliveryInfo(
                        Integer.parseInt(ticket.getSeatAreaNumber()),
                        ticket.getSeatRowIndex(),
                        ticket.getSeatColumnIndex(),
                        ticket.getSeatNumber(),
                        ticket.getSeatRowId()));

                // Seats listed as disabled seats are left out of the general list;
                // setSeatsDisabled shows them separately.
                if (!(BaseApplication.getInstance().getSelectedDisabledSeats().isEmpty())) {

                    if (!(BaseApplication.getInstance().getSelectedDisabledSeats().contains(ticket.getSeatData()))) {
                        mSeatGeneral += ticket.getSeatData() + ", ";
                    }

                } else {
                    mSeatGeneral += ticket.getSeatData() + ", ";
                }
            }

            // Drops the trailing separator, so "A1, A2, " becomes "A1, A2". When every seat was
            // disabled, the string stays empty and is left alone.
            if (!mSeatGeneral.isEmpty()) {
                mSeatGeneral = mSeatGeneral.substring(0, mSeatGeneral.lastIndexOf(", "));
            }

            mModel.setSeatData(mSeatGeneral);

            mView.setSeats(mSeatGeneral);
            mView.setSeatsDisabled(BaseApplication.getInstance().getSelectedDisabledSeats());

            // Prime orders store the sorted seats with the session id, so delivery can be tied to
            // those seats.
            if (mModel.getFormatsAndLanguages().toLowerCase().contains("PRIME".toLowerCase())) {
                SharedpreferencesUtils.setDeliveryInfoPrime(new DeliveryInfo("",
                        seats,
                        String.valueOf(mSessionResponse.getSessionId()),
                        SharedpreferencesUtils.getDeliveryUserPrime()));
            }

            mShareText =
                    "He " + (isLowongate? "canjeado" : "comprado") + " entradas en Torvelor " +
                    (isLowongate? "para ver \"" : "para ver \"") +
                    mSessionResponse.getFilmTitle() + "\"." +
                    "\nEn el cine: " + mModel.getCinemaName() + ", " +
                    (mModel.getAreaName() != null ? mModel.getAreaName() : "") + (mSeatGeneral.length() > 2 ? ".\nButaca: " : ".\nButacas: ") + mSeatGeneral +
                    ".\nHorario: " + LocaleHelper.getOrderDateTimeFormat().format(cal.getTime());

            FireBaseHelper.logOpenScreen("OrderConfirmationActivity"
                    + "Dulceria" + (isLowongate? "Canje" : ""));
        }

        if (!mModel.isConcession()) {
            // The second comma-separated part of the formats string is passed as the vaccination
            // label, so "2D,SIN VACUNA" gives "SIN VACUNA". With no comma, the default label is
            // used.
            String[] mPrice = mModel.getFormatsAndLanguages().split(",");
            mView.drawItems(
                    completeOrderResponse.getGetOrderResponseInfo().getOrder(),
                    mPrice.length > 1 && mPrice[1] != null ? mPrice[1] : "NO VACUNA",
                    mModel.getmConcessionItemsUpsell(),
                    mModel.getCommentDelivery(),
                    mModel.getOptionDelivery());
        } else {
            mView.drawItems(completeOrderResponse.getGetOrderResponseInfo().getOrder(), "NO VACUNA", mModel.getmConcessionItemsUpsell(), mModel.getCommentDelivery(), mModel.getOptionDelivery());
        }
        // Bookings get a QR in the given foreground and background colours with a logo in the
        // middle; purchases get a plain one. Both are 250 by 250 pixels with no margin and encode
        // the booking id.
        if (mModel.isCompleteBooking()) {
            mQRBmp = QRCode.from(completeOrderResponse
                    .getCompleteOrderResponseInfo()
                    .getVistaBookingId())
                    .withColor(0xFFE84E11, 0xFFFFFFFF)
                    .withHint(EncodeHintType.MARGIN, 0)
                    .withSize(250, 250)
                    .bitmap();

            Bitmap logo = BitmapFactory.decodeResource(mView.getActivity().getResources(), R.drawable.ic_booking_qr);
            mView.setQRBitmap(mergeBitmaps(logo, mQRBmp));
        } else {
            mQRBmp = QRCode.from(completeOrderResponse
                    .getCompleteOrderResponseInfo()
                    .getVistaBookingId())
                    .withSize(250, 250)
                    .withHint(EncodeHintType.MARGIN, 0)
                    .bitmap();

            mView.setQRBitmap(mQRBmp);
        }
        mView.setOrderNumber("");
        // Logged-in purchases only store the extra info for later history display. Bookings and
        // logged-out orders also go through the local guest database.
        if (AccountManagerUtility.userAlreadyLogged(activity) && !mModel.isCompleteBooking()) {
            PurchaseHelper.savePurchaseInfo(
                    completeOrderResponse.getCompleteOrderResponseInfo().getVistaBookingId(),
                    mModel.getFormatsAndLanguages(),
                    completeOrderResponse.getGetOrderResponseInfo().getOrder().isCodPromo(),
                    BaseApplication.getInstance().getSelectedDisabledSeats(),
                    mSeatGeneral,
                    mModel.getmConcessionItemsUpsell(),
                    mModel.getCommentDelivery(),
                    mModel.getOptionDelivery(),
                    !AccountManagerUtility.userAlreadyLogged(activity)
            );
            if (isLowongate) {
                mView.setUserInfo("Con tu canje has acumulado:");
            }
            mView.setAccumulatedPoints("");
        } else {
            mView.setNotUserContainerListener(mModel.isListGuest(), !AccountManagerUtility.userAlreadyLogged(activity));
            mView.showGuestPurchaseReminderTv();
            // Opens the guest purchases database at version 2 and saves the model's order there
            // first, then the same extra info as the logged-in branch. The last argument records
            // whether the buyer was logged out.
            GuestPurchasesSQLiteHelper purchasesSQLiteHelper = new GuestPurchasesSQLiteHelper(mView.getActivity(), "DBGuestPurchases", null, 2);
            SQLiteDatabase db = purchasesSQLiteHelper.getWritableDatabase();
            if (db != null) {
                purchasesSQLiteHelper.saveGuestPurchase(db, mModel);
                PurchaseHelper.savePurchaseInfo(
                        completeOrderResponse.getCompleteOrderResponseInfo().getVistaBookingId(),
                        mModel.getFormatsAndLanguages(),
                        completeOrderResponse.getGetOrderResponseInfo().getOrder().isCodPromo(),
                        BaseApplication.getInstance().getSelectedDisabledSeats(),
                        mSeatGeneral,
                        mModel.getmConcessionItemsUpsell(),
                        mModel.getCommentDelivery(),
                        mModel.getOptionDelivery(),
                        !AccountManagerUtility.userAlreadyLogged(activity)
                );
            }
        }
        // The currency prefix depends on the build flavor; the amount is formatted from cents.
        mView.setTotalPrice( (BuildHelper.isFlavorPeru() ? "S/ " : "$ ") + FormatsHelper.getSolesFromCents(completeOrderResponse.getGetOrderResponseInfo().getOrder().getTotalValueCents()) );
        mView.setCloseButtonListener();
        // The booking id doubles as the file name prefix of the shared image.
        mShareFileName = completeOrderResponse.getCompleteOrderResponseInfo().getVistaBookingId();
        mView.setSHareButtonListener(view -> {

            FirebaseAnalyticsHelper.ConcessionsEvent.clickOrderConfirmationSection(
                    "ConcessionsCatalogFragment",
                    "compartir",
                    mModel.getCinemaName(),
                    "tarjeta-de-credito-o-debito",
                    true
            );
            // The share button is disabled on click to block repeated shares, and onResume enables
            // it again when the user returns from the chooser.
            mView.setEnableDisableButtonShare(false);
            shareBitmap(mShareFileName, mShareText);
        });
    }

    /**
     * Draws bitmap at full size onto a new bitmap of the same size and configuration. It then
     * draws a copy of overlay scaled to one fifth of each side, centred using integer division.
     * For a 250 by 250 QR, the logo becomes 50 by 50 at offset 100, 100.
     */
    public Bitmap mergeBitmaps(Bitmap overlay, Bitmap bitmap) {

        Bitmap combined = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(combined);

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        canvas.drawBitmap(bitmap, new Matrix(), null);

        Bitmap resizedOverlay = Bitmap.createScaledBitmap(overlay, canvasWidth/5, canvasHeight/5, true);

        canvas.drawBitmap(resizedOverlay, (canvasWidth - resizedOverlay.getWidth())/2, (canvasHeight - resizedOverlay.getHeight())/2, null);

        return combined;
    }

    /**
     * Fills the screen from a member transaction in the history. Extra details saved at purchase
     * time are read from shared preferences by booking id and may be null, so every use is
     * guarded.
     */
    private void populateProfileOrder() {
        Activity activity = mView.getActivity();
        if (activity == null)
            return;

        mView.showCinemaMode(false);
        boolean hasCodePromo;
        PurchaseInfoExtra purchaseInfoExtra;
        MemberTransactions memberTransaction = mModel.getProfileOrder();
        // The total here is a decimal amount, and zero marks a redemption.
        boolean isLowongate = memberTransaction.getTotalValue() == 0;

        Calendar now = Calendar.getInstance();
        purchaseInfoExtra = SharedpreferencesUtils.getPurchaseInfo(memberTransaction.getBokingId());
        //UI
        mView.setScreenTitle(TextUtils.isEmpty(memberTransaction.getBokingId()) ? "Compra Por Boleteria"
                : mModel.isCompleteBooking() ? "Reserva No: " + memberTransaction.getBokingId() :
                "Compra No: " + memberTransaction.getBokingId()
        );
        mView.setQRInfo(mModel.isCompleteBooking());
        mView.setCompleteBooking(mModel.isCompleteBooking());
        mView.showTutorial(false);

        if (mModel.isConcession()) {
            mView.setupConcessionsSuccesScreen();
            mView.setMovieTitle("Dulcería");
            mView.setCinema(memberTransaction.getCapitalizedCinemaName());
            // Transaction dates come either as "(millis-offset)" or as plain milliseconds, and the
            // hyphen check picks the parse. "(1234-0500)" gives 1234, and "1234" is parsed
            // directly.
            String sessionDate = memberTransaction.getTransactionDate();

            if (sessionDate.indexOf("-") != -1) {
                sessionDate = sessionDate.substring(sessionDate.indexOf("(") + 1, sessionDate.indexOf("-"));
                long session = Long.parseLong(sessionDate);
                now.setTimeInMillis(session);
            } else {
                now.setTimeInMillis(Long.parseLong(sessionDate));
            }

            // The time zone is set after the millis, so the instant stays the same and only the
            // displayed fields change.
            now.setTimeZone(LocaleHelper.getLocalTimeZone());
            mView.setDate(LocaleHelper.getOrderDateFormat().format(now.getTime()));
            mView.setTime(LocaleHelper.getOrderTimeFormat().format(now.getTime()));

            mShareText =
                "He " + (isLowongate? "canjeado" : "comprado") + " productos de dulceria en Torvelor " +
                (isLowongate? "." : "para ver .") +
                "\nEn el cine: " + mModel.getCinemaName();

        } else {

            // Each ticket line item sets at most one flag, the first matching name in the chain.
            // Each one also overwrites the title, date, cinema and share text, so the last ticket
            // item decides what is shown. Concession items only set isConcession.
            for (MemberTransactions.LineItems lineItem : memberTransaction.getLineItems()) {
                if (!lineItem.isConcessionItem()) {
                    if (lineItem.getItemName().toLowerCase().contains("prime"))
                        isPrime = true;
                    else if (lineItem.getItemName().toLowerCase().contains("niño"))
                        isChild = true;
                    else if (lineItem.getItemName().toLowerCase().contains("mayores") || lineItem.getItemName().toLowerCase().contains("3ra edad"))
                        isOlder = true;
                    else if (lineItem.getItemName().toLowerCase().contains("corporativa"))
                        isCode = true;
                    else if (lineItem.getItemName().toLowerCase().contains("conadis")){
                        isConadis = true;
                        mView.showGuestPurchaseReminderTv();
                        mView.conadisPurchaseReminder.setVisibility(View.VISIBLE);
                    }

                    mView.setMovieTitle(lineItem.getMovieName());
                    String sessionDate = lineItem.getSessionDate();
                    long session = Long.parseLong(sessionDate.substring(sessionDate.indexOf("(") + 1,sessionDate.indexOf("-")));
                    now.setTimeInMillis(session);
                    now.setTimeZone(LocaleHelper.getLocalTimeZone());
                    String date = LocaleHelper.getOrderDateFormat().format(now.getTime());
                    mView.setDate(date);
                    mView.setTime(LocaleHelper.getOrderTimeFormat().format(now.getTime()));
                    mView.setCineAndSala(
                            mModel.getCinemaName().isEmpty()? memberTransaction.getCapitalizedCinemaName() : mModel.getCinemaName()
                    );
                    mView.setCinema((memberTransaction.getCinemaName().isEmpty()?  memberTransaction.getCapitalizedCinemaName()
                            : memberTransaction.getCinemaName()).toUpperCase());

                    // Logged-out history shows formats and disabled seats from the saved extra
                    // info, falling back to empty strings.
                    if (!AccountManagerUtility.userAlreadyLogged(activity)) {
                        mView.setFormatsRect(purchaseInfoExtra!= null ? purchaseInfoExtra.getFormatsLanguages() : "", false);
                        mView.setSeatsDisabled(purchaseInfoExtra!= null ? purchaseInfoExtra.getSeatsDisabled() : "");
                    }

                    mView.setTicketsRect(activity.getResources().getQuantityString(
                            R.plurals.tickets,
                            memberTransaction.getTIcketsQty(),
                            memberTransaction.getTIcketsQty()));

                    mShareText = "He " + (isLowongate? "canjeado" : "comprado") + " entradas en Torvelor " +
                            (isLowongate? "para ver \"" : "para ver \"") +
                            lineItem.getMovieName() +
                            "\".\nEn el cine: " + mModel.getCinemaName() + ", " +
                            (mModel.getAreaName() != null ? mModel.getAreaName() : "") +
                            ".\nHorario: " + LocaleHelper.getOrderDateTimeFormat().format(now.getTime());
                } else isConcession = true;
            }

            // The flag from the line item names is replaced by the stored promo code flag, which
            // getSeatBooking also reads later.
            hasCodePromo = purchaseInfoExtra != null ? purchaseInfoExtra.isHasCodePromo() : false;

            isCode =  hasCodePromo;
            mView.setupPurchaseClassification(isPrime, isChild, hasCodePromo, isConcession, isOlder,isConadis, mIsNotVaccinate, "NO VACUNA");
            mView.setSala(memberTransaction.getAreaName());

            // Ordinary member purchases take seats from the transaction; guest entries and
            // bookings use the seats saved at purchase time.
            if(!mModel.isListGuest() && !mModel.isCompleteBooking())
                mView.setSeats(memberTransaction.getSeatData());
            else mView.setSeats(purchaseInfoExtra != null ? purchaseInfoExtra.getSeatsGeneral() : "");
        }

        // Only guest entries, bookings and concession orders list their items here. Other member
        // purchases are listed by showDetailBookingSocio once the booking details arrive.
        if (mModel.isListGuest() || mModel.isCompleteBooking() || mModel.isConcession()) {
            mView.drawItems(
                    new ArrayList<>(memberTransaction.getLineItems()),
                    purchaseInfoExtra != null ? purchaseInfoExtra.getmConcessionItemsUpsell() : null,
                    purchaseInfoExtra != null ? purchaseInfoExtra.getCommentDelivery() : "",
                    purchaseInfoExtra != null ? purchaseInfoExtra.getOptionDelivery() : "",
                    mModel.isListGuest(),
                    purchaseInfoExtra != null ? purchaseInfoExtra.isNotUserLogged() : false
            );
        }
        // Without a booking id there is nothing to encode, so the QR is hidden.
        if (!TextUtils.isEmpty(memberTransaction.getBokingId())) {
            if (mModel.isCompleteBooking()) {
                mQRBmp = QRCode.from(memberTransaction.getBokingId())
                        .withColor(0xFFE84E11, 0xFFFFFFFF)
                        .withSize(250, 250)
                        .withHint(EncodeHintType.MARGIN, 0)
                        .bitmap();

                Bitmap logo = BitmapFactory.decodeResource(mView.getActivity().getResources(), R.drawable.ic_booking_qr);
                mView.setQRBitmap(mergeBitmaps(logo, mQRBmp));
            } else {
                mQRBmp = QRCode.from(memberTransaction.getBokingId()).withSize(250, 250)
                        .withHint(EncodeHintType.MARGIN, 0)
                        .bitmap();

                mView.setQRBitmap(mQRBmp);
            }
        } else mView.hideQRBitmap();
        // Visits start at -1 for concessions and logged-out users, so they show as empty unless
        // adjustments raise them; otherwise they start at 0.
        float accumulatedVisits = (mModel.isConcession() || !AccountManagerUtility.userAlreadyLogged(activity)) ? -1 : 0;
        Float accumulatedPoints = 0f;
        // Sums earned adjustments across all line items: balance type 1 adds to points and type 2
        // to visits. Two type 1 adjustments of 1.5 and 2.25 show as "3.75".
        for (MemberTransactions.LineItems lineItem : memberTransaction.getLineItems()) {
            if (lineItem.getPointsAdjustments() != null && !lineItem.getPointsAdjustments().isEmpty()) {
                for (MemberTransactions.TotalPointsType tp : lineItem.getPointsAdjustments()) {
                    if (tp.getBalanceTypeId() == 1) {
                        accumulatedPoints += tp.getPointEarned();
                    } else if (tp.getBalanceTypeId() == 2) {
                        accumulatedVisits += tp.getPointEarned();
                    }
                }
            }
        }
        if (isLowongate) {
            mView.setUserInfo("Con tu canje has acumulado:");
        }
        mView.setAccumulatedPoints(String.format("%.2f", accumulatedPoints));
        // Visits are shown as a whole number by truncation, or as an empty string while still
        // negative.
        mView.setAccumulatedVisits(accumulatedVisits >= 0 ? String.valueOf((int) accumulatedVisits) : "");
        // The history total is a decimal amount and is converted to cents, rounding to the nearest
        // cent.
        mView.setTotalPrice((BuildHelper.isFlavorPeru() ? "S/ " : "$ ") + FormatsHelper.getSolesFromCents((int) Math.round(memberTransaction.getTotalValue() * 100)));
        mView.setCloseButtonListener_historial();
        // now holds the last session or transaction time set above. When DateHelper.isDateBefore
        // rejects it, the share button is hidden for this entry.
        if (DateHelper.isDateBefore(now)) {
            mShareFileName = memberTransaction.getBokingId();
            mView.setSHareButtonListener(view -> {
                mView.setEnableDisableButtonShare(false);
                shareBitmap(mShareFileName, mShareText);
            });
        } else {
            mView.hideShareButton();
        }

        // A transaction with no points type gets the guest container and the purchase reminder.
        if (mModel.getProfileOrder().getTotalPointsType() == null) {
            mView.setNotUserContainerListener(mModel.isListGuest(), purchaseInfoExtra != null && purchaseInfoExtra.isNotUserLogged());
            mView.showGuestPurchaseReminderTv();
        }
        mView.hideAdver();
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of the given size. It fills the bitmap with the
     * view's background, or white, first, so transparent parts are not left empty. The parameters
     * take height before width.
     */
    public Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }   else{
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }

        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Captures the order screen as an image, writes it as a PNG to the cache directory and opens a
     * share chooser with the image and text. Failures are recorded in Crashlytics instead of being
     * thrown.
     */
    private void shareBitmap(String orderIdentifier, String text) {
        Activity activity = mView.getActivity();
        if (activity == null)
            return;
        View mainLayout = activity.findViewById(R.id.sv_order); //root view of your layout
        NestedScrollView screenShotView = activity.findViewById(R.id.sv_order);
        // The size comes from the scroll view's child, which holds the whole content, so the
        // capture is not limited to the visible area.
        Bitmap bitmapToShare = getBitmapFromView(mainLayout,
                screenShotView.getChildAt(0).getHeight(),
                screenShotView.getChildAt(0).getWidth());
        try {

            // Calls the StrictMode method by reflection. If the call fails, the error is only
            // recorded and sharing continues; it stops only if recording also fails.
            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);

        } catch (Exception e) {
            try {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
                return;
            }
        }
        try {
            File imagePath = getFileShared(orderIdentifier, activity);
            FileOutputStream outputStream = new FileOutputStream(imagePath);
            bitmapToShare.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            // The authority is the package name followed by a string resource and must match the
            // FileProvider declared for the app.
            Uri uri = FileProvider.getUriForFile(activity,  activity.getPackageName() + activity.getString(R.string.fileprovider), imagePath);
            if (uri != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri != null ? uri : Uri.fromFile(imagePath));
                shareIntent.setType("image/png");
                Intent intent = Intent.createChooser(shareIntent, "Compartir");
                // Read and write access to the image is granted to every activity that can handle
                // the chooser intent.
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, uri,  Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Creates a PNG temp file in the cache, prefixed with the last path segment of the booking id
     * read as a Uri. File.createTempFile rejects prefixes shorter than three characters, and any
     * failure leaves the result null.
     */
    private File getFileShared(String orderIdentifier, Context context) {
        File imagePath = null;

        try {
            imagePath = File.createTempFile(Uri.parse(orderIdentifier).getLastPathSegment(), ".png", context.getCacheDir());
        } catch (Exception e) {
            Log.d("OrderConfirmationPresenter", "Error");
        }
        return imagePath;
    }



    /**
     * Request code 125 comes from requestPermissionCinemaMode and 126 from
     * requestPermissionConcessionPrime. On a grant, each flow is re-entered to check its next
     * permission; denials and other codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestPermissionCinemaMode(mView.getActivity(), true, true);
            }
        } else if (requestCode == 126) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestPermissionConcessionPrime(mView.getActivity(), true);
            }
        }
    }

    /**
     * Reads the booking details from the model, not the event. When they are present it redraws
     * the items, title, price, formats, seats, screen and cinema. In every case it closes the wait
     * overlay opened in the constructor.
     */
    @Subscribe
    public void onRequestBookingIdInfoSuccess(getBookingIdInfoEvent bookingIdInfo) {
        StringBuilder seats = new StringBuilder();
        if (mModel.getBookingIdInfo() != null && mModel.getBookingIdInfo().getBooking() != null && mModel.getBookingIdInfo().getBooking().getTickets() != null) {
            if (TextUtils.isEmpty(mModel.getBookingIdInfo().getBooking().getBookingId())) {
                mView.hideQRBitmap();
            }

            showDetailBookingSocio();

            mView.setScreenTitle(TextUtils.isEmpty(mModel.getBookingIdInfo().getBooking().getBookingId()) ? "Compra Por Boleteria" :
                    (mModel.isCompleteBooking() ? "Reserva No: " + mModel.getBookingIdInfo().getBooking().getBookingId() :
                            "Compra No: " + mModel.getBookingIdInfo().getBooking().getBookingId())
            );
            mView.setTotalPrice((BuildHelper.isFlavorPeru() ? "S/ " : "$ ") + FormatsHelper.getSolesFromCents(mModel.getBookingIdInfo().getBooking().getTotalValueCents()));
            String formatsLanguages = (mModel.getBookingIdInfo().getBooking().getLanguage() == null) ? "" : mModel.getBookingIdInfo().getBooking().getLanguage();

            mView.setFormatsRect(formatsLanguages, false);
            getSeatBooking(seats);
            if (mModel.getBookingIdInfo().getBooking().getScreenName() != null) {
                String sala = mModel.getBookingIdInfo().getBooking().getScreenName();
                mView.setSala((sala));
            }

            mView.setCinema(mModel.getBookingIdInfo().getBooking().getCinemaName());
            mView.setTotalPrice((BuildHelper.isFlavorPeru() ? "S/ " : "$ ") + FormatsHelper.getSolesFromCents(mModel.getBookingIdInfo().getBooking().getTotalValueCents()));
        } else {
            // Without booking tickets, the seat text is set to an empty string.
            mView.setSeats(seats.toString());
        }
        closeWaitOverlay();
    }

    /**
     * Lists booking items only for ordinary member purchases, using the extra info stored at
     * purchase time under the returned booking id.
     */
    private void showDetailBookingSocio() {
        PurchaseInfoExtra purchaseInfoExtra;

        purchaseInfoExtra = SharedpreferencesUtils.getPurchaseInfo(mModel.getBookingIdInfo().getBooking().getBookingId());
        if(!mModel.isListGuest() && !mModel.isCompleteBooking()) {
            mView.drawItemsBooking(
                    mModel.getBookingIdInfo().getBooking(),
                    purchaseInfoExtra != null ?  purchaseInfoExtra.getmConcessionItemsUpsell() : null,
                    purchaseInfoExtra != null ? purchaseInfoExtra.getCommentDelivery() : "",
                    purchaseInfoExtra != null ? purchaseInfoExtra.getOptionDelivery() : "",
                    mModel.isListGuest(),
                    purchaseInfoExtra != null ? purchaseInfoExtra.isNotUserLogged() : false);
        }
    }

    /**
     * Sorts the booking's tickets and joins each ticket's seat list, so tickets ["A1","A2"] and
     * ["B3"] give "A1, A2, B3". Seats are shown unless the entry is both a guest entry and a
     * booking.
     */
    private void getSeatBooking(StringBuilder seats) {
        if (mModel.getBookingIdInfo().getBooking().getTickets().size() != 0) {
            SortUtils.sortBookingTickets(mModel.getBookingIdInfo().getBooking().getTickets());
            for (BookingTicket ticket : mModel.getBookingIdInfo().getBooking().getTickets()) {
                seats.append(convertSeats(ticket.getSeats())).append(", ");
            }

            if(!mModel.isListGuest() || !mModel.isCompleteBooking())
                mView.setSeats(seats.substring(0, seats.lastIndexOf(", ")));
            if (mModel.getBookingIdInfo().getBooking().getConceptAttributesNames() != null &&
                    !mModel.getBookingIdInfo().getBooking().getConceptAttributesNames().isEmpty()) {
                // Only the first concept attribute name is checked. A vaccination label there
                // reclassifies the purchase using the flags set by populateProfileOrder.
                if (mModel.getBookingIdInfo().getBooking().getConceptAttributesNames().get(0).contains("SIN VACUNA") ||
                    mModel.getBookingIdInfo().getBooking().getConceptAttributesNames().get(0).contains("NO VACUNA")) {
                    mView.setupPurchaseClassification(isPrime, isChild, isCode, isConcession, isOlder, isConadis, true,
                            mModel.getBookingIdInfo().getBooking().getConceptAttributesNames().get(0));

                }
            }
        }
    }

    /**
     * Joins seat labels with ", " and cuts the final separator, so ["A1","A2"] gives "A1, A2".
     */
    private String convertSeats(ArrayList<String> seatsData) {
        StringBuilder seats = new StringBuilder();
        for (String str : seatsData) {
            seats.append(str).append(", ");
        }
        return seats.substring(0, seats.length() - 2);
    }


    /**
     * This event and the brightness event both lead to the same cinema mode check.
     */
    @Subscribe
    public void onShowBuyProcessSummary(BuyProcessSummaryEvent buyProcessSummaryEvent) {
        enableCinemaModeActions();
    }

    /**
     * Same method name but a different event type: the bus calls this one on the error event, and
     * it only closes the wait overlay.
     */
    @Subscribe
    public void onRequestBookingIdInfoSuccess(getBookingIdInfoErrorEvent bookingIdInfoErrorEvent) {
        closeWaitOverlay();
    }

    /**
     * Shows the wait overlay before passing the survey answer to the model.
     */
    @Subscribe
    public void onNpsNextButton(NpsNextButtonClickEvent event) {
        showWaitOverlay();
        mModel.requestNpsAnswer(event.getComment(), event.getValue(), event.getBookingId(), event.getCinemaId());
    }

    /**
     * Enables the share button again after the share click disabled it.
     */
    public void onResume() {
        if (mView != null) {
            mView.setEnableDisableButtonShare(true);
        }
    }

    /**
     * With exact alarm permission it goes straight to the prime permission flow. Otherwise a
     * dialog explains the need first, and only the confirm button continues.
     */
    @Subscribe
    public void onAlarmFunctionPrimeEvent(AlarmFunctionPrimeEvent event) {
        Activity activity = mView.getActivity();
        if (activity == null)
            return;

        if (hasAlarmsSettingsPermission(mView.getActivity())) {
            requestPermissionConcessionPrime(activity, true);
        } else {
            showDialog(
                    activity.getResources().getString(R.string.st_permissions),
                    activity.getResources().getString(R.string.st_alarm_permissions),
                    activity.getResources().getString(R.string.st_cancel),
                    activity.getResources().getString(R.string.st_understood),
                    view -> closeDialog(),
                    view -> {
                        requestPermissionConcessionPrime(activity, true);
                        closeDialog();
                    }
            );
        }
    }

   @Subscribe
    public void onTurnOnBrightnes(TurnOnBrightnesEvent event) {
        enableCinemaModeActions();
    }

    /**
     * The Cinema Mode section begins
     */

    public void enableCinemaModeActions() {
        // Cinema mode needs both the write-settings permission and do-not-disturb access. With
        // both, it schedules alarm ids 1 and 2 at the stored start and end times. Otherwise it
        // shows the state as off and offers the permission dialog.
        Activity activity = mView.getActivity();
        if (activity == null)
            return;
        try {
            boolean hasPermWriteSettings = hasPermissionWriteSettings(activity);
            boolean hasNotifHasPermission = notificationManager.isNotificationPolicyAccessGranted();
            if (hasPermWriteSettings && hasNotifHasPermission) {
                AlarmUtils.setAlarm(1,
                        SharedpreferencesUtils.getStartDateFunction(),
                        activity);
                AlarmUtils.setAlarm(2,
                        SharedpreferencesUtils.getEndDateFunction(),
                        activity);
                mView.showState(true);
                mView.showSnackBar(mView.getActivity().getResources().getString(R.string.snack_bar_cinema_mode), R.color.colorAccent, 2000);
            } else {
                mView.showState(false);
                DialogHelper.showDialogModeCine(mView.getActivity(),
                        onFilterClickListener -> {
                           // Option 5 starts the permission flow as a first request that may open
                           // settings screens; option 6 keeps the state off.
                           if (onFilterClickListener == 5) {
                                requestPermissionCinemaMode(activity,true, true);
                           } else if (onFilterClickListener == 6) {
                                mView.showState(false);
                            }
                        });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Checks permissions one at a time: notifications on API 33 and later, then exact alarms on
     * API 31 and later. Only when both hold does it schedule the delivery alarms. Each call
     * handles at most one missing grant, and the result callback calls back in to reach the next
     * step.
     */
    public void requestPermissionConcessionPrime(Activity activity, boolean openDevice) {
        boolean notificationPermision = isNotificationPermission(activity);
        boolean alarmsPermission = isAlarmsPermission(activity);
        if (!notificationPermision) {
            if (Build.VERSION.SDK_INT >= 33)
                ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, 126);
        } else if (!alarmsPermission) {
            requestAccessToAlarms(activity, openDevice);
        } else {
            setAlarmsForDeliveryPrime();
        }
    }

    /**
     * With openDevice, the exact alarm settings screen opens on API 31 and later with request code
     * 1700. Otherwise the activity result is set to cancelled and nothing opens.
     */
    private void requestAccessToAlarms(Activity activity, boolean openDevice) {
        if (openDevice) {
            if (Build.VERSION.SDK_INT >= 31)
                activity.startActivityForResult(
                        new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM),
                        1700
                );
        } else {
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_CANCELED, intent);
        }
    }

    /**
     * Before API 31 exact alarms need no grant, so this returns true.
     */
    private boolean isAlarmsPermission(Activity activity) {
        return Build.VERSION.SDK_INT >= 31? hasAlarmsSettingsPermission(activity) : true;
    }

    /**
     * Before API 33 notifications need no runtime grant, so this returns true.
     */
    private boolean isNotificationPermission(Activity activity) {
       return (Build.VERSION.SDK_INT < 33 || ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * For prime shows, alarm 3 is set thirty minutes before the start while the start is still
     * ahead. Alarm 4 is set fifteen minutes after the start while that moment is still ahead. With
     * a start ten minutes ago, only alarm 4 is set, five minutes from now. Other shows get alarm 5
     * fifteen minutes before the regular start, with no time check.
     */
    private void setAlarmsForDeliveryPrime() {
        // Stores the push image used by these alarms before scheduling them.
        SharedpreferencesUtils.setImagePush(BaseApplication.getInstance().getConfigurationImageForName("candy_store_push"));
        if (mView.isPrimeGeneral()) {
            Calendar now = Calendar.getInstance();
            if (SharedpreferencesUtils.getStartDateFunctionPrime() > now.getTimeInMillis()) {
                // 30 minutes before the show
                AlarmUtils.setAlarm(
                        3,
                        (SharedpreferencesUtils.getStartDateFunctionPrime() - 1800000L),
                        mView.getActivity()
                );
            }
            if (SharedpreferencesUtils.getStartDateFunctionPrime() + 900000L > now.getTimeInMillis() ) {
                // 15 minutes after the show starts
                AlarmUtils.setAlarm(
                        4,
                        SharedpreferencesUtils.getStartDateFunctionPrime() + 900000L,
                        mView.getActivity()
                );

            }
        } else {
            AlarmUtils.setAlarm(
                    5,
                    SharedpreferencesUtils.getStartDateFunction() - 900000L,
                    mView.getActivity()
            );
        }
    }

    /**
     * Walks the cinema mode grants in order: notifications, then exact alarms, then do-not-disturb
     * access and write settings. It handles only the first one missing. When everything is
     * granted, it hands over to enableCinemaModeActions, which schedules the alarms.
     */
    public void requestPermissionCinemaMode(Activity activity, boolean openSettings, boolean isFirtsRequest) {
        mView.showState(false);
        boolean notificationPermission = isNotificationPermission(activity);
        boolean alarmsPermission = isAlarmsPermission(activity);
        if (!notificationPermission) {
            if (Build.VERSION.SDK_INT >= 33)
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 125);
        } else if (!alarmsPermission) {
            requestAccessToAlarms(activity, openSettings);
        }  else if (!notificationManager.isNotificationPolicyAccessGranted() || !hasPermissionWriteSettings(activity)) {
            // If policy access is already granted, only write settings is missing: a first request
            // opens its settings screen with code 1500, and a repeat only sets the result. Missing
            // policy access opens its settings screen with code 1600 when openSettings is set.
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                if (isFirtsRequest) {
                    activity.startActivityForResult(
                            new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS),
                            1500
                    );
                } else {
                    Intent intent = new Intent();
                    activity.setResult(Activity.RESULT_OK, intent);
                }
            } else {
                if (openSettings) {
                    activity.startActivityForResult(
                            new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS),
                            1600
                    );
                } else {
                    Intent intent = new Intent();
                    activity.setResult(1, intent);
                }
            }
        } else {
            enableCinemaModeActions();
        }
    }

    /**
     * Write settings is a special grant, checked through Settings.System.canWrite and not through
     * the runtime permission API.
     */
    private boolean hasPermissionWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }

    /**
     * Exact alarm scheduling needs a check only from API 31; earlier versions return true.
     */
    private boolean hasAlarmsSettingsPermission(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return Build.VERSION.SDK_INT >= 31? alarmManager.canScheduleExactAlarms() : true;
    }

}
