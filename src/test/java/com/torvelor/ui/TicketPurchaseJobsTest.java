/*
 * Runs the app's ticket purchase end to end under Robolectric, from the launcher to the order
 * confirmation, against a backend started for each test. Each test chains person-level step
 * helpers that tap real views and then let the main looper and clock run. Screens the app starts
 * are turned into live activities by open() and kept in mOpen until settle() destroys the finished
 * ones. Seat holds and sales are checked out of band by reading the seat plan the backend gives
 * another visitor. The launcher scenario, mOpen and the static payment approval switch are shared
 * across a test's steps, and all three are reset or closed in tearDown.
 */
package com.torvelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvelor.R;
import com.torvelor.activities.BuyProcessActivity;
import com.torvelor.activities.LoginActivity;
import com.torvelor.activities.MovieDetailActivity;
import com.torvelor.activities.OrderConfirmationActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.host.Host;
import com.torvelor.host.HostTestRunner;
import com.torvelor.network.models.movieinfo.SessionDetailInfo;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.stub.backend.Backend;
import com.torvelor.stub.backend.Payments;
import com.torvelor.utils.FirebaseAnalyticsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Buying movie tickets as a person does it, from the launcher: home banner, movie detail, a
 * session of tomorrow, seat map, sign-in or guest, ticket types, candy and upsell, payment, and
 * the order confirmation. Payments decline unless a test approves them.
 */
@RunWith(HostTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TicketPurchaseJobsTest {

    /**
     * Started in setUp and stopped last in tearDown, once no screen of the test is left open.
     */
    private Backend mBackend;
    /**
     * Launched lazily by the first startBuy of a test, so a test that makes several purchases
     * reuses one home screen; closed in tearDown.
     */
    private ActivityScenario<Activity> mLauncher;
    /** The screens opened after the launcher, ended as the device ends them. */
    private final List<ActivityController<? extends Activity>> mOpen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The backend is up before any screen is launched; startBuy then waits on the home
        // screen's banner and cinema list, which come after launch.
        mBackend = Host.startBackend(ApplicationProvider.getApplicationContext());
        // The device creates the manifest's providers at start; Robolectric only on request.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
    }

    /**
     * Order matters: finish the open screens, let settle destroy them, close the launcher, and
     * only then stop the backend.
     */
    @After
    public void tearDown() {
        // The approval switch is static, so it is put back to declining here or the next test
        // would start with approved payments.
        Payments.approve(false);
        for (ActivityController<? extends Activity> c : mOpen) {
            // finish() only marks the screen; settle() below runs its pause, stop and destroy and
            // drops it from mOpen.
            c.get().finish();
        }
        settle();
        if (mLauncher != null) {
            mLauncher.close();
        }
        mBackend.stop();
    }

    @Test
    public void aGuestPicksSeatsCandyAndTheUpsellSeesTheCartAndADeclinedCardEndsThePurchase() throws Exception {
        Activity buy = startBuy();
        assertEquals("El Último Horizonte", text(buy, R.id.session_movie_title));
        assertEquals("Cp Primavera - Sala 1", text(buy, R.id.session_cinema_info));
        // The reservation clock counts down in mm:ss from five minutes, so just after opening it
        // reads 05:00 or 04:xx.
        assertTrue(text(buy, R.id.session_clock).matches("0[45]:[0-9]{2}"));
        pickSeats(buy, 2);
        // The first two free seats of row H come back in order from pickSeats.
        assertEquals("H1, H2", text(buy, R.id.tv_selected_seats));
        assertEquals(0, seatStatus(buy, "H", "1")); // held only once tickets are added
        asGuest(buy);
        tickets(buy, "GENERAL", 2);
        // Two GENERAL tickets cost S/ 44.00, so one costs S/ 22.00, the amount the single-ticket
        // purchases expect.
        assertEquals("S/ 44.00", text(buy, R.id.session_total));
        // Status 4 means held, as seen by another visitor.
        assertEquals(4, seatStatus(buy, "H", "2"));

        // Candy: a combo, then the "mejora tu combo" sheet offers nachos, which the person takes.
        tap(find(root(buy), v -> v.getId() == R.id.plus));
        // Next on the candy step opens the upsell sheet as a dialog fragment, which dialog()
        // finds.
        next(buy);
        View sheet = dialog(buy);
        assertNotNull(find(sheet, v -> hasText(v, "AGREGA NACHOS")));
        tap(find(sheet, v -> v.getId() == R.id.plus));
        tap(sheet.findViewById(R.id.button_accept));
        // Lets the step change to payment finish before the title is read.
        Host.idle(1000);
        assertEquals("Pago", ((androidx.appcompat.app.AppCompatActivity) buy).getSupportActionBar().getTitle().toString());
        // The combo with its nachos upsell adds S/ 42.80: 86.80 − 44.00.
        assertEquals("S/ 86.80", text(buy, R.id.session_total));

        // The cart summary: seats, tickets, candy with its upsell, total and the time left.
        tap(buy.findViewById(R.id.button_session_total));
        View cart = dialog(buy);
        List<String> lines = texts(cart);
        // The list itself is the failure message, so a missing line shows what the cart held
        // instead.
        assertTrue(lines.toString(), lines.containsAll(List.of("H1, H2", "GENERAL", "S/ 44.00", "COMBO CLÁSICO", "AGREGA NACHOS", "S/ 86.80")));
        // About a minute has passed, so the clock is in its fourth minute.
        assertTrue(text(cart, R.id.cart_detail_clock).startsWith("04:"));
        tap(cart.findViewById(R.id.cart_detail_close));

        // Nothing approves payments in this test, so the card is declined.
        payByCard(buy);
        assertEquals("Error en el pago", text(buy, R.id.dialog_title));
        tapText(buy, "Cerrar");
        // Closing the payment error ends the purchase screen.
        assertTrue(buy.isFinishing());
        // The seats come back asynchronously, so the test polls for H1 and then reads H2 once.
        Host.idleUntil(() -> seatStatus(buy, "H", "1") == 0);
        assertEquals(0, seatStatus(buy, "H", "2"));
    }

    @Test
    public void anApprovedCardOpensTheConfirmationWhoseShareNpsAndCinemaModeWork() throws Exception {
        Activity buy = startBuy();
        pickSeats(buy, 2);
        asGuest(buy);
        // A promotion ticket type; its notice dialog is shown before the candy list.
        tickets(buy, "50% BBVA", 2);
        // The promotion's notice is its HTML, with the terms link.
        TextView notice = buy.findViewById(R.id.dialog_message);
        assertEquals("Válido pagando con tarjetas BBVA. Términos y condiciones", notice.getText().toString().trim());
        // The URLSpan shows that the notice's HTML was rendered as a link rather than shown as
        // markup.
        assertEquals("https://www.cinema-app.example/promociones/bbva.pdf", ((Spanned) notice.getText()).getSpans(0, notice.length(), URLSpan.class)[0].getURL());
        tapText(buy, "Aceptar");
        // After the notice is accepted, the candy list must be bound before Next can move on.
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.id_candy_expandable_recycler) != null
                && ((RecyclerView) buy.findViewById(R.id.id_candy_expandable_recycler)).getAdapter() != null));
        next(buy);
        // Approval is switched on only now, after the ticket and candy steps.
        Payments.approve(true);
        payByCard(buy);
        // The BIN check: a card outside the promotion is refused, a BBVA one accepted.
        assertTrue(texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).contains("¡Ups!"));
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // A second card number is typed over the first, and Next runs the promotion check again.
        type(buy, R.id.edt_card, "4919140000000000");
        next(buy);
        assertTrue(texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).contains("¡Tarjeta válida!"));
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The expiry chosen in the picker survives both check dialogs.
        assertEquals("05/2028", text(buy, R.id.edt_expiration));
        Activity done = open(buy, OrderConfirmationActivity.class);
        // Lets the confirmation's delayed posts run; the NPS sheet read below must be showing by
        // then.
        later(2500);
        String title = text(done, R.id.tv_screen_title);
        // The purchase number is seven uppercase letters or digits after "Compra N°: ".
        assertTrue(title, title.matches("Compra N°: [0-9A-Z]{7}"));
        assertEquals("TORVELOR CP PRIMAVERA", text(done, R.id.tviCinemaName));
        // Two tickets at half the S/ 44.00 price make S/ 22.00.
        assertEquals("S/ 22.00", text(done, R.id.tv_total));
        // Status 1 means sold: the approved payment turned the holds into sales.
        assertEquals(1, seatStatus(buy, "H", "1"));
        assertEquals(1, seatStatus(buy, "H", "2"));

        // The NPS sheet sends a rating and a comment.
        View nps = dialog(done);
        // Send stays disabled until a rating is given.
        assertFalse(nps.findViewById(R.id.button_send).isEnabled());
        ((RatingBar) nps.findViewById(R.id.rating_bar_view)).setRating(4);
        ((TextView) nps.findViewById(R.id.et_comment)).setText("Todo muy rápido");
        tap(nps.findViewById(R.id.button_send));
        // After sending, no dialog fragment is left in the manager.
        assertEquals(null, topDialogFragment(done));
        tapText(done, "Cancelar"); // the alarm permission notice for the candy reminder

        // Share: a PNG of the purchase and the text go to the chooser.
        Shadows.shadowOf(done).clearNextStartedActivities();
        tap(done.findViewById(R.id.share_button));
        Intent chooser = Shadows.shadowOf(done).getNextStartedActivity();
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith(".png"));

        // Cinema mode: without the permissions a dialog asks for them; with them both alarms are set.
        press(done.findViewById(R.id.swCinemaMode));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("Modo cine"));
        // Refusing the dialog leaves the switch off.
        tap(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(((CompoundButton) done.findViewById(R.id.swCinemaMode)).isChecked());
        // Both grants are needed: the notification permission and do-not-disturb policy access.
        Shadows.shadowOf(done.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Shadows.shadowOf((NotificationManager) done.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        press(done.findViewById(R.id.swCinemaMode));
        assertTrue(((CompoundButton) done.findViewById(R.id.swCinemaMode)).isChecked());
        // On at the show's start, off when its 128 minutes are over.
        assertEquals(128 * 60000L, SharedpreferencesUtils.getEndDateFunction() - SharedpreferencesUtils.getStartDateFunction());
        AlarmManager alarms = (AlarmManager) done.getSystemService(Context.ALARM_SERVICE);
        // The end time is among the scheduled alarms.
        assertTrue(Shadows.shadowOf(alarms).getScheduledAlarms().stream()
                .anyMatch(a -> a.triggerAtTime == SharedpreferencesUtils.getEndDateFunction()));
    }

    @Test
    public void aMemberSignsInAtCheckoutAndRedeemsLoyaltyTicketsForAZeroTotal() throws Exception {
        Activity buy = startBuy();
        pickSeats(buy, 2);
        signIn(buy);
        // allTexts scrolls the whole list, so rows below the fold are included.
        List<String> rows = allTexts((RecyclerView) buy.findViewById(R.id.rv_ticket_types));
        assertTrue(rows.toString(), rows.contains("Entradas para socios") && rows.contains("150 Puntos (Puntos disponibles: 320.50)"));
        // allMatch is true on an empty stream, so the contains check makes sure at least one
        // validity line exists.
        assertTrue(rows.toString(), rows.stream().filter(t -> t.startsWith("(Válido")).allMatch("(Válido hasta 31/12)"::equals)
                && rows.contains("(Válido hasta 31/12)"));
        tickets(buy, "CANJE SOCIO", 2);
        // Two loyalty tickets bring the total to zero.
        assertEquals("S/ 0.00", text(buy, R.id.session_total));
        next(buy);
        // A zero total turns the payment step into a redemption, with its own title and a
        // Finalizar button.
        assertEquals("Canje", ((androidx.appcompat.app.AppCompatActivity) buy).getSupportActionBar().getTitle().toString());
        assertEquals("Finalizar", text(buy, R.id.button_next));
        // The signed-in member's name is filled in from the profile.
        assertEquals("Ana Lucía Torres Vega", text(buy, R.id.edt_name));
        tap(buy.findViewById(R.id.cb_terms));
        next(buy);
        Activity done = open(buy, OrderConfirmationActivity.class);
        assertTrue(texts(root(done)).contains("Canje Exitoso"));
        assertTrue(text(done, R.id.tv_screen_title).startsWith("Canje N°: "));
        assertEquals("S/ 0.00", text(done, R.id.tv_total));

        // The next purchase signs the member in again: the 300 points are spent.
        Activity again = startBuy();
        pickSeats(again, 1);
        // signIn is not called: the session from the first purchase carries over, and Next goes
        // straight to the ticket types.
        next(again);
        // 320.50 − 2 × 150 points = 20.50 available.
        assertTrue(allTexts((RecyclerView) again.findViewById(R.id.rv_ticket_types)).contains("150 Puntos (Puntos disponibles: 20.50)"));
    }

    @Test
    public void aMemberPaysInOneClickWithTheCardSavedOnHisFirstPurchase() throws Exception {
        // Approved from the start so the first purchase succeeds and its card is saved.
        Payments.approve(true);
        Activity first = startBuy();
        pickSeats(first, 1);
        signIn(first);
        tickets(first, "GENERAL", 1);
        next(first);
        // The gift card's document type is the member's own, as on the card.
        assertEquals(((Spinner) first.findViewById(R.id.id_spinner)).getSelectedItem(), ((Spinner) first.findViewById(R.id.id_spinner_gc)).getSelectedItem());
        // The card is saved only because this box is ticked.
        tap(first.findViewById(R.id.cb_save_card));
        payByCard(first);
        open(first, OrderConfirmationActivity.class);
        // Exactly one card is stored after the first purchase.
        assertEquals(1, SharedpreferencesUtils.getMySaveCardList().size());
        // The card is kept without its CVV: no preference holds one.
        Field preferences = SharedpreferencesUtils.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        assertFalse(((SharedPreferences) preferences.get(null)).getAll().toString().contains("cvv"));
        // Device data: the payment step posted how the card field was typed in.
        assertTrue(Host.idleUntil(() -> Backend.analytics().stream().anyMatch(s -> s.toString().contains("\"field_name\":\"edt_card\""))));

        Activity buy = startBuy();
        assertEquals("AT", text(buy, R.id.menu_profile_name)); // the member's initials in the toolbar
        pickSeats(buy, 1);
        next(buy); // the member is signed in again silently
        tickets(buy, "GENERAL", 1);
        next(buy);
        // The last four digits of the card typed in the first purchase.
        assertEquals("1111", text(buy, R.id.savedCardItem_cardDigits));
        tap(buy.findViewById(R.id.savedCardItem_containerView));
        // The saved card has no CVV, so tapping it asks for one in a dialog.
        View cvv = dialog(buy);
        ((TextView) cvv.findViewById(R.id.edt_cvv_dialog)).setText("123");
        tap(cvv.findViewById(R.id.bt_cvv_dialog_accept));
        assertEquals("CVV: 123", text(buy, R.id.savedCardItem_cardCvv));
        tap(buy.findViewById(R.id.cb_terms));
        next(buy);
        Activity done = open(buy, OrderConfirmationActivity.class);
        assertTrue(text(done, R.id.tv_screen_title).startsWith("Compra N°: "));
        // One GENERAL ticket at S/ 22.00.
        assertEquals("S/ 22.00", text(done, R.id.tv_total));
    }

    @Test
    public void walletsPayAgoraOnceTheRealtimeDatabaseConfirmsAndYapeWithItsCode() throws Exception {
        Activity buy = startBuy();
        pickSeats(buy, 2);
        asGuest(buy);
        tickets(buy, "GENERAL", 2);
        tap(find(root(buy), v -> v.getId() == R.id.plus)); // a combo, without the upsell
        next(buy);
        // Cancelling the upsell sheet goes to payment without the nachos.
        tap(dialog(buy).findViewById(R.id.button_cancel));

        // An unknown gift card number is only a notice; a card's balance decides whether Next may go on.
        type(buy, R.id.edt_code_input_GC, "6037940000000009");
        // The notice is shown in the screen's dialog container, not as a dialog fragment.
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.dialog_container).isShown()));
        assertEquals("Codigo inválido", text(buy, R.id.dialog_title));
        // An invalid code leaves the balance as "-".
        assertEquals("-", text(buy, R.id.txt_remaining_balance_GC));
        tapText(buy, "Cerrar");
        // Closing this notice keeps the purchase going, unlike the payment error in the first
        // test.
        assertFalse(buy.isFinishing());
        type(buy, R.id.edt_code_input_GC, "6037940000000002");
        Host.idleUntil(() -> text(buy, R.id.txt_remaining_balance_GC).startsWith("S/"));
        assertEquals("S/ 10.00", text(buy, R.id.txt_payment_method_GC));
        // With this S/ 10.00 card, Next stays disabled.
        assertFalse(buy.findViewById(R.id.button_next).isEnabled());
        type(buy, R.id.edt_code_input_GC, "6037940000000001");
        Host.idleUntil(() -> text(buy, R.id.txt_remaining_balance_GC).equals("S/ 106.00"));
        // With a S/ 106.00 balance, Next is enabled.
        assertTrue(buy.findViewById(R.id.button_next).isEnabled());

        tap(buy.findViewById(R.id.expand_agora));
        fillContact(buy);
        type(buy, R.id.edt_phone_input_agora, "987000111");
        type(buy, R.id.edt_document_agora, "41234567");
        tap(buy.findViewById(R.id.cb_terms));
        // Approval is still off, so the first wallet attempt fails with its own error.
        next(buy);
        assertEquals("Error en Agora Pay", text(buy, R.id.dialog_title));
        tapText(buy, "Aceptar");
        Payments.approve(true);
        next(buy);
        // The stored payment id names the database node written below.
        String paymentId = SharedpreferencesUtils.getPaymentIdAgora();
        assertFalse(paymentId.isEmpty());
        // Next is hidden while the wallet payment is pending.
        assertEquals(View.GONE, buy.findViewById(R.id.button_next).getVisibility());
        assertTrue(text(buy, R.id.session_clock).matches("04:(30|29)")); // 4.5 minutes to pay with Agora
        buy.onBackPressed(); // swallowed while Agora pays
        assertFalse(buy.isFinishing());
        Map<String, Object> status = new HashMap<>();
        status.put("result", "SUCCESS");
        status.put("vistaStatus", "SUCCESS");
        // The test writes a SUCCESS result into the payment's realtime database node; that write
        // is what moves the screen on to the confirmation.
        FirebaseDatabase.getInstance().getReference("agora/payments/" + paymentId).setValue(status);
        Activity done = open(buy, OrderConfirmationActivity.class);
        assertTrue(text(done, R.id.tv_screen_title).startsWith("Compra N°: "));
        // The wallet payment turned the hold on H1 into a sale.
        assertEquals(1, seatStatus(buy, "H", "1"));
        // The success step saved the combo for the confirmation's analytics.
        assertEquals("combo-clasico", FirebaseAnalyticsHelper.getmConcession());
        assertEquals(1, FirebaseAnalyticsHelper.getmQty());

        // A second purchase from the same launcher, this time paid with the other wallet and its
        // approval code.
        Activity yape = startBuy();
        pickSeats(yape, 1);
        asGuest(yape);
        tickets(yape, "NIÑOS", 1);
        next(yape);
        tap(yape.findViewById(R.id.expand_yape));
        fillContact(yape);
        type(yape, R.id.edt_phone_input_yape, "912345678");
        type(yape, R.id.edt_document_yape, "41234567");
        type(yape, R.id.edt_code_input_yape, "123456");
        tap(yape.findViewById(R.id.cb_terms));
        next(yape);
        done = open(yape, OrderConfirmationActivity.class);
        // One NIÑOS ticket with no candy is S/ 17.00.
        assertEquals("S/ 17.00", text(done, R.id.tv_total));
    }

    @Test
    public void cancellingTheWheelchairPurchaseOrRunningOutOfTimeReleasesTheSeats() throws Exception {
        Activity buy = startBuy();
        tap(buy.findViewById(R.id.minimap_overlay));
        RecyclerView zoomed = buy.findViewById(R.id.rv_zoomed);
        // The wheelchair space is found by the drawable's resource id, which Robolectric records
        // when the drawable is created.
        View wheelchair = find(zoomed, v -> v.getId() == R.id.image && ((ImageView) v).getDrawable() != null
                && Shadows.shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.ic_disabled);
        // The click listener is on the seat's container, not on its icon.
        tap((View) wheelchair.getParent());
        // The chosen space is kept as its row letter followed by its number.
        String space = BaseApplication.getInstance().getSelectedDisabledSeats();
        assertTrue(space, space.matches("A[0-9]+"));
        buy.onBackPressed();
        // A direct tap here, not next(), so the wheelchair notice can be read before any idling.
        tap(buy.findViewById(R.id.button_next));
        assertEquals("Importante", text(buy, R.id.dialog_title));
        tapText(buy, "Aceptar");
        // Next has already been tapped, so the step starts at the sign-in request.
        asGuestAfterNext(buy);

        // Back on the ticket step offers to drop the tickets.
        buy.onBackPressed();
        assertEquals("Si vuelves a la selección de butacas, perderás las entradas elegidas.", text(buy, R.id.dialog_message));
        // Staying keeps the ticket step.
        tapText(buy, "Continuar");
        tickets(buy, "GENERAL", 1);
        // substring(1) drops the row letter, so "A7" becomes "7" for seatStatus.
        assertEquals(4, seatStatus(buy, "A", space.substring(1)));
        // A minute passes on the device clock.
        later(60000);
        assertTrue(text(buy, R.id.session_clock).startsWith("03:"));
        next(buy);
        assertTrue(text(buy, R.id.session_clock).matches("05:00|04:5[0-9]")); // a Next starts the clock again

        // The toolbar X cancels the purchase and frees the space.
        buy.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Host.idle(200);
        assertEquals("Espera", text(buy, R.id.dialog_title));
        // Cancelar here confirms that the purchase is dropped.
        tapText(buy, "Cancelar");
        assertTrue(buy.isFinishing());
        // A wheelchair space comes back as 3, its own free status, not 0.
        Host.idleUntil(() -> seatStatus(buy, "A", space.substring(1)) == 3);
        assertEquals(3, seatStatus(buy, "A", space.substring(1)));

        Activity late = startBuy();
        pickSeats(late, 2);
        asGuest(late);
        tickets(late, "GENERAL", 2);
        assertEquals(4, seatStatus(late, "H", "1"));
        // Five minutes, 300000 ms, run the reservation clock out.
        later(5 * 60 * 1000);
        assertEquals("Tiempo agotado", text(late, R.id.dialog_title));
        tapText(late, "Aceptar");
        assertTrue(late.isFinishing());
        // The held seats come back asynchronously after the timeout.
        Host.idleUntil(() -> seatStatus(late, "H", "1") == 0);
        assertEquals(0, seatStatus(late, "H", "1"));
    }

    // region the person's steps

    /** Launcher → "Comprar entradas" banner → schedule tab → tomorrow → first session at CP Primavera. */
    private Activity startBuy() throws Exception {
        // Only the first call of a test launches the app; later purchases start from the same home
        // screen.
        if (mLauncher == null) {
            Context context = ApplicationProvider.getApplicationContext();
            // The package's launch intent, as the device launcher would use.
            mLauncher = ActivityScenario.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        }
        // A one-element array, because the lambda can't assign a local variable.
        Activity[] home = new Activity[1];
        mLauncher.onActivity(a -> home[0] = a);
        // Waits for both the banner and the loaded cinema list before tapping.
        assertTrue(Host.idleUntil(() -> find(root(home[0]), v -> hasText(v, "Comprar entradas")) != null
                && BaseApplication.getInstance().getCines() != null));
        tapText(home[0], "Comprar entradas");
        Activity detail = open(home[0], MovieDetailActivity.class);
        Host.idleUntil(() -> find(root(detail), v -> hasText(v, "Horarios")) != null);
        tapText(detail, "Horarios");
        tap(detail.findViewById(R.id.bt_filter_date));
        // Child 1 of the date list is the second day, tomorrow; child 0 is today.
        tap(((ViewGroup) find(dialog(detail), v -> v instanceof RecyclerView)).getChildAt(1));
        tapText(detail, "CP Primavera");
        // find returns the first visible session time, so the earliest listed session is taken.
        tap(find(root(detail), v -> v.getId() == R.id.tvFunctionTime));
        // The date notice appears only for some days, so it is tapped only when shown.
        if (find(root(detail), v -> hasText(v, "Continuar compra")) != null) {
            tapText(detail, "Continuar compra"); // the date notice of a later day
        }
        Activity buy = open(detail, BuyProcessActivity.class);
        // The seat step is ready once the minimap has rows or a clickable seat and the cinema line
        // is filled in.
        Host.idleUntil(() -> (find(buy.findViewById(R.id.rv_minimap), v -> v.hasOnClickListeners()) != null
                || ((ViewGroup) buy.findViewById(R.id.rv_minimap)).getChildCount() > 0) && !text(buy, R.id.session_cinema_info).isEmpty());
        return buy;
    }

    /** Taps the minimap, picks the first free seats of row H, and goes back to the minimap. */
    private static void pickSeats(Activity buy, int count) throws Exception {
        tap(buy.findViewById(R.id.minimap_overlay));
        ViewGroup zoomed = buy.findViewById(R.id.rv_zoomed);
        // Only clickable seat groups count as free seats; if fewer than count are bound, the loop
        // ends with fewer picked and no error.
        for (int i = 0, picked = 0; i < zoomed.getChildCount() && picked < count; i++) {
            if (zoomed.getChildAt(i) instanceof ViewGroup && zoomed.getChildAt(i).hasOnClickListeners()) {
                tap(zoomed.getChildAt(i));
                picked++;
            }
        }
        // Back leaves the zoomed map for the minimap, not the purchase.
        buy.onBackPressed();
        Host.idle(100);
    }

    /** Continuar on the seat step opens the sign-in, where the person goes on as a guest. */
    private void asGuest(Activity buy) throws Exception {
        tap(buy.findViewById(R.id.button_next));
        asGuestAfterNext(buy);
    }

    private void asGuestAfterNext(Activity buy) throws Exception {
        // peek leaves the request queued; its intent is kept to hand the login result back.
        Intent intent = Shadows.shadowOf(buy).peekNextStartedActivityForResult().intent;
        // Purchases ask the sign-in screen to offer going on as a guest.
        assertTrue(intent.getBooleanExtra("LOGIN_SHOW_KEEP_AS_GUEST", false));
        Activity login = open(buy, LoginActivity.class);
        tap(login.findViewById(R.id.bt_remain_as_guest));
        // Lets the sign-in screen set its result and finish.
        later(400);
        // Activities built by hand get no result delivery, so the login's result code is passed to
        // the purchase screen here, with no data.
        Shadows.shadowOf(buy).receiveResult(intent, Shadows.shadowOf(login).getResultCode(), null);
        // Destroys the finished sign-in screen.
        settle();
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.rv_ticket_types) != null));
    }

    /** Continuar on the seat step opens the sign-in, where the seed member signs in. */
    private void signIn(Activity buy) throws Exception {
        tap(buy.findViewById(R.id.button_next));
        Intent intent = Shadows.shadowOf(buy).peekNextStartedActivityForResult().intent;
        Activity login = open(buy, LoginActivity.class);
        type(login, R.id.edt_user, "45871236");
        type(login, R.id.edt_password, "Cine2023*");
        tap(login.findViewById(R.id.bt_login));
        // The first password is wrong on purpose, so the error path is covered before the real
        // sign-in.
        assertTrue(Host.idleUntil(() -> text(login, R.id.dialog_message).equals("El documento o la contraseña no son correctos.")));
        assertFalse(buy.findViewById(R.id.dialog_container).isShown()); // the purchase behind goes on
        tapText(login, "Aceptar");
        type(login, R.id.edt_password, "Cine2024*");
        tap(login.findViewById(R.id.bt_login));
        // The sign-in screen finishes on success; its result must be RESULT_OK.
        Host.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        Shadows.shadowOf(buy).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.rv_ticket_types) != null));
    }

    /** Adds tickets of a type with its + button and goes on to the candy step (or the promotion's notice). */
    private static void tickets(Activity buy, String name, int count) throws Exception {
        RecyclerView list = buy.findViewById(R.id.rv_ticket_types);
        Predicate<View> row = v -> v.findViewById(R.id.btSumar) != null && v.findViewById(R.id.tvTicketName) != null
                && hasText(v.findViewById(R.id.tvTicketName), name);
        // Scrolls one position at a time until the named row is bound or the list ends, because
        // find sees only attached rows.
        for (int i = 0; find(list, row) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            later(50);
        }
        for (int i = 0; i < count; i++) {
            tap(find(list, row).findViewById(R.id.btSumar)); // found again: a tap rebinds the rows
        }
        next(buy);
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.dialog_container).isShown() // a promotion's notice comes first
                || buy.findViewById(R.id.id_candy_expandable_recycler) != null
                && ((RecyclerView) buy.findViewById(R.id.id_candy_expandable_recycler)).getAdapter() != null));
    }

    /** Card form: expiry from the picker (05/2028), then the card, holder and buyer data. */
    private static void payByCard(Activity buy) throws Exception {
        tap(buy.findViewById(R.id.expand_card));
        tap(buy.findViewById(R.id.expiration_button));
        View picker = dialog(buy);
        // Year row 2 and month row 4, the fifth month, give the 05/2028 expiry checked later.
        tap(((ViewGroup) picker.findViewById(R.id.rvYears)).getChildAt(2));
        tap(((ViewGroup) picker.findViewById(R.id.rvMonths)).getChildAt(4));
        tap(picker.findViewById(R.id.btAccept));
        fillContact(buy);
        type(buy, R.id.edt_card, "4111111111111111");
        type(buy, R.id.edt_cvv, "123");
        type(buy, R.id.edt_owner, "LUCIA CAMPOS");
        // A tap toggles the box, so it is tapped only when unchecked; a retried payment finds it
        // already ticked.
        if (!((CheckBox) buy.findViewById(R.id.cb_terms)).isChecked()) {
            tap(buy.findViewById(R.id.cb_terms));
        }
        next(buy);
    }

    /** Name, e-mail and document of a guest; a member finds them filled in. */
    private static void fillContact(Activity buy) {
        // A signed-in member's name is already filled in, so nothing is overwritten.
        if (text(buy, R.id.edt_name).isEmpty()) {
            type(buy, R.id.edt_name, "Lucía Campos");
            type(buy, R.id.edt_email, "lucia@example.com");
            type(buy, R.id.edt_document, "41234567");
        }
    }

    private static void next(Activity buy) throws Exception {
        tap(buy.findViewById(R.id.button_next));
        // Gives the step change and its network answers time to arrive.
        Host.idle(800);
    }

    // endregion

    // region the device

    /** Opens the screen started last, as Android would, and ends the screens that finished. */
    private Activity open(Activity from, Class<? extends Activity> screen) throws Exception {
        // Other screens started meanwhile (the home behind may open its advertising) are passed over.
        Intent intent = Host.started(from, screen.getSimpleName());
        // The class comes from the intent's component; setup() takes the activity through create,
        // start and resume.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Tracked so settle and tearDown can end it.
        mOpen.add(c);
        // The screen that started this one may have finished, and it is destroyed now.
        settle();
        Host.idle(600);
        return c.get();
    }

    private void settle() {
        // The iterator's remove allows dropping entries during the walk without a
        // ConcurrentModificationException.
        for (Iterator<ActivityController<? extends Activity>> it = mOpen.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing()) {
                // Pause, stop, destroy: the order the device ends a screen in.
                c.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** A seat's status in the plan another visitor gets from the backend now (0 free, 1 sold, 3 wheelchair, 4 held). */
    private static int seatStatus(Activity buy, String row, String id) {
        // The session comes from the same intent extra the purchase screen was opened with.
        SessionDetailInfo session = buy.getIntent().getParcelableExtra("MOVIEDETAIL_SESSION_KEY");
        // userSessionId=other reads the plan as a different visitor, so this purchase's own seats
        // show as held or sold, not as selected.
        try (InputStreamReader in = new InputStreamReader(new URL(buy.getString(R.string.api_base_url) + "api/cinemas/"
                + session.getCinemaId() + "/sessions/" + session.getSessionId() + "/seatplan?userSessionId=other").openStream(),
                StandardCharsets.UTF_8)) {
            for (JsonElement r : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("rows")) {
                for (JsonElement s : r.getAsJsonObject().getAsJsonArray("seats")) {
                    JsonObject seat = s.getAsJsonObject();
                    if (seat.get("rowName").getAsString().equals(row) && seat.get("id").getAsString().equals(id)) {
                        return seat.get("status").getAsInt();
                    }
                }
            }
        } catch (Exception e) {
            // Any network or parse failure fails the test directly.
            throw new AssertionError(e);
        }
        // Reached only when no seat matches both the row and the id.
        throw new AssertionError("no seat " + row + id);
    }

    /** A finger on the view: the tap, its delayed posts and the answers it brings. */
    private static void tap(View view) throws Exception {
        // A missing view fails here rather than with a NullPointerException.
        assertNotNull(view);
        view.performClick();
        // 350 ms of device time for delayed posts, then Host.idle for the answers.
        later(350);
        Host.idle(150);
    }

    /** A finger on a switch: the view is pressed while it toggles. */
    private static void press(View view) throws Exception {
        view.setPressed(true);
        view.performClick();

        // The pressed flag is cleared before the clock advances.
        view.setPressed(false);
        later(350);
    }

    private static void tapText(Activity a, String text) throws Exception {
        View v = find(root(a), x -> hasText(x, text));
        assertNotNull("no " + text + " in " + texts(root(a)), v);
        // Climbs from the label to its first clickable ancestor; if none is clickable, the top
        // view is tapped.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /**
     * setText bypasses the keyboard but still runs the field's TextWatchers.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Lets the device clock run on (delayed posts, animations, the reservation clock). */
    private static void later(long ms) {
        // Advances the main looper's clock and runs whatever falls due, the reservation clock
        // included.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static Fragment topDialogFragment(Activity a) {
        Fragment top = null;
        // The last dialog fragment in the manager's list, shown or not; null when there is none.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                top = f;
            }
        }
        return top;
    }

    /** The window of the dialog fragment shown on top. */
    private static View dialog(Activity a) {
        View found = null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // Only dialogs that are showing count, and the last one in the list wins.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                found = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        assertNotNull("no dialog", found);
        return found;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, or a NullPointerException if it
     * is absent.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Exact equality, so the text's case, accents and spaces must match.
     */
    private static boolean hasText(View v, String text) {
        return v instanceof TextView && ((TextView) v).getText().toString().equals(text);
    }

    private static View find(View v, Predicate<View> p) {
        // Views that are not VISIBLE, and everything under them, are skipped, the starting view
        // included.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (p.test(v)) {
            return v;
        }
        // Depth-first in child order; the first match is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // The predicate always returns false, so find walks every visible view and is used only to
        // visit them.
        find(root, v -> {
            // Empty texts are left out.
            if (v instanceof TextView && ((TextView) v).length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return out;
    }

    /** The texts of every row of a list, scrolled through. */
    private static List<String> allTexts(RecyclerView list) throws Exception {
        List<String> out = new ArrayList<>();
        // A row bound at several scroll positions is collected more than once, so callers check
        // with contains.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            later(50);
            out.addAll(texts(list));
        }
        return out;
    }

    // endregion
}
