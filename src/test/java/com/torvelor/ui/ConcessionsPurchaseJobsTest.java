/*
 * Drives the real screens under Robolectric, from the launcher intent, against the in-process
 * backend from Host.startBackend. Activities the app starts are not run on their own: Host.started
 * returns the intent an activity started, and start builds that activity and records its
 * controller so that destroy or tearDown takes it down. Login results are passed back by hand with
 * receiveResult, and time moves only when the helpers idle or advance the main looper. Views are
 * found by walking the visible hierarchy by id and matching titles by their text.
 */
package com.torvelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.fragments.AgoraPayStepsFragment;
import com.torvelor.fragments.ConcessionsCatalogFragment;
import com.torvelor.host.Host;
import com.torvelor.host.HostTestRunner;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.stub.backend.Backend;
import com.torvelor.stub.backend.Payments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Buying concessions only, from the launcher as a person does it: the Dulcería tab, a cinema,
 * sign-in or guest, the catalogue, the reminders and the upsell sheet, the summary and the payment
 * step (card, Yape, Agora Pay, gift card balance, redemption with points).
 */
@RunWith(HostTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConcessionsPurchaseJobsTest {

    /**
     * Started fresh for each test and stopped last in tearDown, after every activity is gone.
     */
    private Backend mBackend;
    /**
     * Launcher scenarios opened by dashboard, closed in tearDown after the activities built with
     * start.
     */
    private final List<ActivityScenario<Activity>> mScenarios = new ArrayList<>();
    /** Activities the test started; destroyed after it, so that their presenters leave the bus. */
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mBackend = Host.startBackend(ApplicationProvider.getApplicationContext());
    }

    @After
    public void tearDown() {
        // Put back to declining so the next test starts from declined payments.
        Payments.approve(false);
        // Newest first, so each activity goes down before the one that started it.
        for (int i = mStarted.size() - 1; i >= 0; i--) {
            mStarted.get(i).pause().stop().destroy();
        }
        mScenarios.forEach(ActivityScenario::close);
        mBackend.stop();
    }

    @Test
    public void guestBuysCombosAndAnUpsellWithACard() throws Exception {
        Activity dashboard = dashboard();
        assertEquals("Combo Mega", text(dashboard, R.id.tvi_title_candy_store));
        // "Continuar" on the placeholder row starts nothing.
        click(dashboard.findViewById(R.id.bt_continue));
        // Row 1 is the first entry after the spinner's initial row, on which the tap above started
        // nothing.
        Activity buy = buy(dashboard, 1);
        assertEquals("Cp Primavera", text(buy, R.id.session_cinema_info));

        // The purchase opens LoginActivity at once, with extras that offer guest checkout and mark
        // it as a checkout.
        Intent loginIntent = Host.started(buy, "LoginActivity");
        assertTrue(loginIntent.getBooleanExtra("LOGIN_SHOW_KEEP_AS_GUEST", false));
        assertTrue(loginIntent.getBooleanExtra("IS_CHECKOUT", false));
        asGuest(buy, loginIntent);
        // A guest with nothing selected sees a total of S/ 0.00, a disabled Next and no COMBO
        // SOCIO, which only appears after a member signs in.
        assertEquals("S/ 0.00", text(buy, R.id.session_total));
        assertFalse(buy.findViewById(R.id.button_next).isEnabled());
        assertFalse(titles(buy).contains("COMBO SOCIO"));

        // Two CLÁSICO plus one DÚO that is then removed leave 2, both in the step's candy count
        // and on the CLÁSICO card.
        plus(buy, "COMBO CLÁSICO");
        plus(buy, "COMBO CLÁSICO");
        plus(buy, "COMBO DÚO");
        minus(buy, "COMBO DÚO");
        assertEquals("2", text(buy, R.id.stepper_candy_count));
        assertEquals("2", text(buy, R.id.number));
        assertTrue(buy.findViewById(R.id.button_next).isEnabled());

        // With two items the reminder shown is the pick-order message; four items bring the
        // identity-document one instead.
        next(buy);
        assertEquals(buy.getString(R.string.st_pick_order), text(buy, R.id.dialog_message));
        click(buy.findViewById(R.id.dialog_negative_button));
        Dialog upsell = sheet(buy);
        // Four CLÁSICO come to S/ 131.60 in the declined test, which is 32.90 each. Two make
        // 65.80, so the nachos account for the 9.90 that brings the total to 75.70.
        click(card(upsell.getWindow().getDecorView(), "AGREGA NACHOS").findViewById(R.id.plus));
        click(upsell.findViewById(R.id.button_accept));
        // The payment step is considered up once its name field exists.
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.edt_name) != null));
        assertEquals("S/ 75.70", text(buy, R.id.session_total));
        assertEquals(buy.getString(R.string.payment_btn_continue), text(buy, R.id.button_next));
        assertEquals(buy.findViewById(R.id.edt_name).getPaddingTop(), buy.findViewById(R.id.edt_email).getPaddingTop());

        // The summary sheet shows one line per product, not per unit, so CLÁSICO appears once for
        // two units.
        click(buy.findViewById(R.id.button_session_total));
        Dialog summary = sheet(buy);
        List<String> lines = texts(summary.getWindow().getDecorView(), R.id.item_desc);
        assertEquals(List.of("COMBO CLÁSICO", "AGREGA NACHOS"), lines);
        assertEquals("S/ 75.70", text(summary.getWindow().getDecorView(), R.id.cart_detail_total));
        click(summary.findViewById(R.id.cart_detail_close));

        fillCard(buy);
        // Approval is set only after the form is filled, just before Next sends the payment.
        Payments.approve(true);
        next(buy);
        // A paid order starts the confirmation and finishes the purchase. start then opens that
        // intent so the confirmation's own texts can be checked.
        Intent confirmation = Host.started(buy, "OrderConfirmationActivity");
        assertTrue(confirmation.getBooleanExtra("BUYREGULARNOCONCESSION", false));
        assertEquals("Cp Primavera", confirmation.getStringExtra("COMPLETE_ORDER_CINEMA_NAME"));
        assertTrue(buy.isFinishing());
        Activity done = start(confirmation);
        assertTrue(text(done, R.id.tv_screen_title).startsWith("Compra N°: "));
        assertEquals("Dulcería", text(done, R.id.tv_movie_name));
        assertEquals(List.of("COMBO CLÁSICO", "AGREGA NACHOS"), texts(done.getWindow().getDecorView(), R.id.item_desc));
        assertEquals("S/ 75.70", text(done, R.id.tv_total));
    }

    /** Four items or more: the identity-document reminder; the upsell refused; the card is declined and the purchase ends. */
    @Test
    public void declinedCardEndsThePurchase() throws Exception {
        Activity buy = buy(dashboard(), 1);
        asGuest(buy, Host.started(buy, "LoginActivity"));
        // Four units at 32.90 make the S/ 131.60 checked below, and that count is what brings the
        // identity-document reminder.
        for (int i = 0; i < 4; i++) {
            plus(buy, "COMBO CLÁSICO");
        }
        next(buy);
        assertEquals(buy.getString(R.string.st_msg_present_identity_document), text(buy, R.id.dialog_message));
        click(buy.findViewById(R.id.dialog_negative_button));
        // Cancel on the upsell sheet goes to payment without adding a suggestion.
        click(sheet(buy).findViewById(R.id.button_cancel));
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.edt_name) != null));
        assertEquals("S/ 131.60", text(buy, R.id.session_total));

        fillCard(buy);
        // Payments still decline here; dismissing the error dialog finishes the purchase, unlike
        // the declined payment in the Yape test.
        next(buy);
        assertEquals(buy.getString(R.string.payment_error_title), text(buy, R.id.dialog_title));
        click(buy.findViewById(R.id.dialog_negative_button));
        assertTrue(buy.isFinishing());
    }

    @Test
    public void memberSignsInAndRedeemsAComboWithPoints() throws Exception {
        Activity buy = buy(dashboard(), 2);
        Intent loginIntent = Host.started(buy, "LoginActivity");
        // Robolectric does not hand the login result back on its own, so it is passed to the
        // purchase by hand with receiveResult.
        Activity login = start(loginIntent);
        type(login, R.id.edt_user, "45871236");
        type(login, R.id.edt_password, "Cine2024*");
        click(login.findViewById(R.id.bt_login));
        assertTrue(Host.idleUntil(login::isFinishing));
        Shadows.shadowOf(buy).receiveResult(loginIntent, Shadows.shadowOf(login).getResultCode(), Shadows.shadowOf(login).getResultIntent());
        // Destroyed so that the finished login's presenter leaves the bus before the catalogue
        // reloads.
        destroy(login);
        // After sign-in the catalogue reloads and includes COMBO SOCIO, whose price text has two
        // lines: S/ 0.00 and the points it costs.
        assertTrue(Host.idleUntil(() -> titles(buy).contains("COMBO SOCIO")));
        assertEquals("AT", text(buy, R.id.menu_profile_name));
        assertEquals("S/ 0.00\n+ 120 puntos", ((TextView) card(buy.getWindow().getDecorView(), "COMBO SOCIO").findViewById(R.id.price)).getText().toString());

        plus(buy, "COMBO SOCIO");
        next(buy);
        click(buy.findViewById(R.id.dialog_negative_button));
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.edt_name) != null));
        // A zero-total redemption labels Next as finalize and has it enabled already. Name and
        // document are filled in from the signed-in profile.
        assertEquals(buy.getString(R.string.payment_btn_finalize), text(buy, R.id.button_next));
        assertTrue(buy.findViewById(R.id.button_next).isEnabled());
        assertEquals("Ana Lucía Torres Vega", text(buy, R.id.edt_name));
        assertEquals("45871236", text(buy, R.id.edt_document));
        click(buy.findViewById(R.id.cb_terms));
        next(buy);
        Activity done = start(Host.started(buy, "OrderConfirmationActivity"));
        // A redemption is titled Canje, while a paid order is titled Compra, as in the first test.
        assertTrue(text(done, R.id.tv_screen_title).startsWith("Canje N°: "));
        assertEquals("S/ 0.00", text(done, R.id.tv_total));
    }

    @Test
    public void yapeDeclinedThenApproved() throws Exception {
        Activity buy = toPayment("GASEOSA MEDIANA");
        buyer(buy);
        click(buy.findViewById(R.id.expand_yape));
        type(buy, R.id.edt_phone_input_yape, "987654321");
        type(buy, R.id.edt_document_yape, "41234567");
        type(buy, R.id.edt_code_input_yape, "123456");
        click(buy.findViewById(R.id.cb_terms));
        // While payments decline, the important dialog appears, and dismissing it leaves the
        // purchase open so Next can be pressed again.
        next(buy);
        assertEquals(buy.getString(R.string.st_important), text(buy, R.id.dialog_title));
        click(buy.findViewById(R.id.dialog_negative_button));
        assertFalse(buy.isFinishing());

        Payments.approve(true);
        next(buy);
        assertTrue(Host.started(buy, "OrderConfirmationActivity").getBooleanExtra("BUYREGULARNOCONCESSION", false));
    }

    /** Agora Pay: refused, then accepted; the payment completes when agora/payments/<id> says SUCCESS. */
    @Test
    public void agoraPayCompletesThroughTheRealtimeDatabase() throws Exception {
        Activity buy = toPayment("GASEOSA MEDIANA");
        buyer(buy);
        click(buy.findViewById(R.id.expand_agora));
        type(buy, R.id.edt_phone_input_agora, "987654321");
        type(buy, R.id.edt_document_agora, "41234567");
        click(buy.findViewById(R.id.cb_terms));
        next(buy);
        // A declined request shows the Agora error dialog; the second Next, after approval,
        // switches the main container to AgoraPayStepsFragment.
        assertEquals(buy.getString(R.string.payment_agora_error_title), text(buy, R.id.dialog_title));
        click(buy.findViewById(R.id.dialog_negative_button));

        Payments.approve(true);
        next(buy);
        assertTrue(Host.idleUntil(() -> ((FragmentActivity) buy).getSupportFragmentManager()
                .findFragmentById(R.id.main_flow_container) instanceof AgoraPayStepsFragment));
        // With Next hidden, no empty button is left in its place.
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.button_next_container).getHeight() == 0));
        // Back waits while the payment is pending; Next comes back after 5 s as the cancel button.
        buy.onBackPressed();
        // No dialog opens on back while the payment is pending.
        assertFalse(buy.findViewById(R.id.dialog_container).isShown());
        // Moves the looper clock by the 5 s after which Next returns as the cancel button.
        advance(5000);
        assertEquals(buy.getString(R.string.buy_process_btn_cancel), text(buy, R.id.button_next));
        click(buy.findViewById(R.id.button_next));
        assertEquals(buy.getString(R.string.st_confirmation_canceling_concession), text(buy, R.id.dialog_message));
        // The negative answer to the cancel question keeps the purchase waiting for the payment.
        click(buy.findViewById(R.id.dialog_negative_button));

        // Stored by the app when the payment was accepted; both status flags are written under
        // this id's node.
        String paymentId = SharedpreferencesUtils.getPaymentIdAgora();
        assertFalse(paymentId.isEmpty());
        DatabaseReference payment = FirebaseDatabase.getInstance().getReference("agora/payments/" + paymentId);
        // result alone is not enough: after 300 ms of idling the purchase is still open. It
        // finishes only once vistaStatus is SUCCESS as well.
        payment.child("result").setValue("SUCCESS");
        Host.idle(300);
        assertFalse(buy.isFinishing());
        payment.child("vistaStatus").setValue("SUCCESS");
        assertTrue(Host.idleUntil(buy::isFinishing));
        assertTrue(Host.started(buy, "OrderConfirmationActivity").getBooleanExtra("BUYREGULARNOCONCESSION", false));
    }

    /** An unknown number is only a notice; a balance above the total allows Next; a balance below it does not. */
    @Test
    public void giftCardBalance() throws Exception {
        Activity buy = toPayment("CANCHITA MEDIANA");
        // DNI is the preselected document type of the gift-card section.
        assertEquals("DNI", ((Spinner) buy.findViewById(R.id.id_spinner_gc)).getSelectedItem());
        // Setting the text alone starts the lookup, with no button tap. An unknown code brings the
        // invalid-code dialog and "-" in place of a balance.
        type(buy, R.id.edt_code_input_GC, "6037940000000009");
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.dialog_container).isShown()));
        assertEquals(buy.getString(R.string.st_invalid_code), text(buy, R.id.dialog_title));
        assertEquals("-", text(buy, R.id.txt_payment_method_GC));
        click(buy.findViewById(R.id.dialog_negative_button));
        assertFalse(buy.isFinishing());
        type(buy, R.id.edt_code_input_GC, "6037940000000001");
        assertTrue(Host.idleUntil(() -> text(buy, R.id.txt_remaining_balance_GC).startsWith("S/")));
        // The remainder is balance minus total, so the total is 150.00 − 135.10 = S/ 14.90. A
        // non-negative remainder leaves Next enabled.
        assertEquals("S/ 150.00", text(buy, R.id.txt_payment_method_GC));
        assertEquals("S/ 135.10", text(buy, R.id.txt_remaining_balance_GC));
        assertTrue(buy.findViewById(R.id.button_next).isEnabled());

        // 10.00 − 14.90 gives −4.90, and a negative remainder disables Next.
        type(buy, R.id.edt_code_input_GC, "6037940000000002");
        assertTrue(Host.idleUntil(() -> text(buy, R.id.txt_payment_method_GC).equals("S/ 10.00")));
        assertEquals("S/ -4.90", text(buy, R.id.txt_remaining_balance_GC));
        assertFalse(buy.findViewById(R.id.button_next).isEnabled());
    }

    /** Cancelling the sign-in closes the purchase; back from payment keeps the choice; X asks; the clock runs out. */
    @Test
    public void leavingTheLoginBackCancelAndTheReservationClock() throws Exception {
        Activity dashboard = dashboard();
        Activity first = buy(dashboard, 3);
        Intent loginIntent = Host.started(first, "LoginActivity");
        Activity login = start(loginIntent);
        // Back on the login returns its result code with no data, and on that result the purchase
        // finishes.
        login.onBackPressed();
        Shadows.shadowOf(first).receiveResult(loginIntent, Shadows.shadowOf(login).getResultCode(), null);
        assertTrue(first.isFinishing());
        // Both are destroyed so their presenters leave the bus before the second purchase, which
        // starts from the same dashboard.
        destroy(login);
        destroy(first);

        Activity buy = buy(dashboard, 1);
        asGuest(buy, Host.started(buy, "LoginActivity"));
        toPayment(buy, "GASEOSA MEDIANA");
        // Back from payment returns to the catalogue with the drink still counted: 1 on the
        // Bebidas row, and Next enabled.
        buy.onBackPressed();
        assertTrue(Host.idleUntil(() -> ((FragmentActivity) buy).getSupportFragmentManager()
                .findFragmentById(R.id.main_flow_container) instanceof ConcessionsCatalogFragment && !titles(buy).isEmpty()));
        assertEquals("1", text(card(buy.getWindow().getDecorView(), "Bebidas"), R.id.number));
        assertTrue(buy.findViewById(R.id.button_next).isEnabled());

        // The toolbar's home item asks the cancel question, and the negative answer keeps the
        // purchase open.
        Shadows.shadowOf(buy).clickMenuItem(android.R.id.home);
        assertEquals(buy.getString(R.string.st_confirmation_canceling_concession), text(buy, R.id.dialog_message));
        click(buy.findViewById(R.id.dialog_negative_button));
        assertFalse(buy.findViewById(R.id.dialog_container).isShown());

        // 300000 ms is five minutes, enough to run the reservation countdown down to 00:00 and
        // bring its timeout dialog. Dismissing that dialog finishes the purchase.
        advance(300000);
        assertEquals(buy.getString(R.string.st_title_timeout_purchase), text(buy, R.id.dialog_title));
        assertEquals("00:00", text(buy, R.id.session_clock));
        click(buy.findViewById(R.id.dialog_negative_button));
        assertTrue(buy.isFinishing());
    }

    // region helpers

    /** The launcher's screen, on the Dulcería tab. */
    private Activity dashboard() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The launcher intent of the app's own package, kept as a scenario for tearDown to close.
        ActivityScenario<Activity> scenario = ActivityScenario.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        mScenarios.add(scenario);
        // A one-slot array, because the onActivity lambda cannot assign a local variable.
        Activity[] dashboard = new Activity[1];
        scenario.onActivity(a -> dashboard[0] = a);
        // The tab opens the landing once the home screen is up and the cinemas are in.
        assertTrue(Host.idleUntil(() -> Host.firstScreenShown(dashboard[0]) && BaseApplication.getInstance().getCines() != null));
        click(dashboard[0].findViewById(R.id.nav_dulceria));
        // Waits until the candy-store title exists and has text, which is what the first test
        // checks it against.
        assertTrue(Host.idleUntil(() -> dashboard[0].findViewById(R.id.tvi_title_candy_store) != null
                && !text(dashboard[0], R.id.tvi_title_candy_store).isEmpty()));
        return dashboard[0];
    }

    /** The cinema row of the landing's spinner, "Continuar": the concessions purchase for that cinema. */
    private Activity buy(Activity dashboard, int cinemaRow) throws Exception {
        Spinner spinner = dashboard.findViewById(R.id.id_spinner_cinemas);
        // Idled after the selection so that it takes effect before Continuar is tapped.
        spinner.setSelection(cinemaRow);
        ShadowLooper.idleMainLooper();
        click(dashboard.findViewById(R.id.bt_continue));
        Intent intent = Host.started(dashboard, "ConcessionsBuyProcessActivity");
        // The started intent carries the chosen cinema, compared with the spinner row by its
        // capitalized name.
        assertEquals(spinner.getSelectedItem(), ((MoviesCinemaObject) intent.getParcelableExtra("CONCESSION_BUY_CINEMA_KEY")).getCapitalizedName());
        return start(intent);
    }

    private Activity start(Intent intent) throws Exception {
        // Builds the activity class named in the intent's component and runs it through setup().
        // The controller is recorded for destroy and tearDown, and 300 ms of idling follow for its
        // first requests.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        mStarted.add(controller);
        Host.idle(300);
        return controller.get();
    }

    /** "Seguir como invitado" on the login screen; its result goes back to the purchase, which shows the catalogue. */
    private void asGuest(Activity buy, Intent loginIntent) throws Exception {
        Activity login = start(loginIntent);
        click(login.findViewById(R.id.bt_remain_as_guest));
        // The guest tap is handled after a delay, so the clock is advanced before checking that
        // the login finishes and passing its result on.
        advance(400);
        assertTrue(login.isFinishing());
        Shadows.shadowOf(buy).receiveResult(loginIntent, Shadows.shadowOf(login).getResultCode(), Shadows.shadowOf(login).getResultIntent());
        destroy(login);
        // Returns only once the catalogue shows at least one title.
        assertTrue(Host.idleUntil(() -> !titles(buy).isEmpty()));
    }

    /** What Android does after finish(): the activity goes, and its presenter leaves the bus. */
    private void destroy(Activity activity) {
        // An activity that start did not build is ignored. The method returns right after the
        // removal, so the loop never continues over the changed list.
        for (ActivityController<? extends Activity> controller : mStarted) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                mStarted.remove(controller);
                return;
            }
        }
    }

    /** A guest at the first cinema with one unit of the item, past the reminder, without upsell: the payment step. */
    private Activity toPayment(String item) throws Exception {
        // Each call opens a new dashboard and purchase at row 1 as a guest.
        Activity buy = buy(dashboard(), 1);
        asGuest(buy, Host.started(buy, "LoginActivity"));
        return toPayment(buy, item);
    }

    private static Activity toPayment(Activity buy, String item) throws Exception {
        // An item that is not visible sits in a closed tab: drinks under Bebidas, anything else
        // under Canchita.
        if (!titles(buy).contains(item)) {
            // Its tab opens with a tap on the tab's title row.
            click((View) card(buy.getWindow().getDecorView(), item.startsWith("GASEOSA") ? "Bebidas" : "Canchita"));
        }
        plus(buy, item);
        next(buy);
        // Dismisses the reminder that Next brings up.
        click(buy.findViewById(R.id.dialog_negative_button));
        // The upsell sheet, when the order has suggestions, comes before the payment step.
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.edt_name) != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())));
        // The latest dialog can be an older one, hence the isShowing check before cancelling it as
        // the upsell.
        Dialog upsell = ShadowDialog.getLatestDialog();
        if (upsell != null && upsell.isShowing()) {
            click(upsell.findViewById(R.id.button_cancel));
        }
        assertTrue(Host.idleUntil(() -> buy.findViewById(R.id.edt_name) != null));
        return buy;
    }

    /**
     * Idles 1 s so that the request Next sends is answered before the caller checks the screen.
     */
    private static void next(Activity buy) throws Exception {
        click(buy.findViewById(R.id.button_next));
        Host.idle(1000);
    }

    /**
     * Idles 800 ms for the sheet to appear, then fails unless the latest dialog is showing.
     */
    private static Dialog sheet(Activity activity) throws Exception {
        Host.idle(800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void plus(Activity activity, String title) {
        click(card(activity.getWindow().getDecorView(), title).findViewById(R.id.plus));
    }

    private static void minus(Activity activity, String title) {
        click(card(activity.getWindow().getDecorView(), title).findViewById(R.id.minus));
    }

    /** The product card (or tab row) whose title is this text. */
    private static View card(View root, String title) {
        for (View v : views(root, R.id.title)) {
            if (((TextView) v).getText().toString().equals(title)) {
                return (View) v.getParent();
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static List<String> titles(Activity activity) {
        return texts(activity.getWindow().getDecorView(), R.id.title);
    }

    private static void buyer(Activity buy) {
        type(buy, R.id.edt_name, "Lucía Quispe");
        type(buy, R.id.edt_email, "lucia.quispe@example.com");
    }

    /**
     * Picks the year and month by child position in the picker lists (third and fourth), so the
     * date chosen depends on what those lists show. The test only checks that the field is filled.
     */
    private static void fillCard(Activity buy) throws Exception {
        buyer(buy);
        click(buy.findViewById(R.id.expand_card));
        type(buy, R.id.edt_card, "4111111111111111");
        click(buy.findViewById(R.id.expiration_button));
        Dialog expiration = ShadowDialog.getLatestDialog();
        click(((RecyclerView) expiration.findViewById(R.id.rvYears)).getChildAt(2));
        click(((RecyclerView) expiration.findViewById(R.id.rvMonths)).getChildAt(3));
        click(expiration.findViewById(R.id.btAccept));
        assertFalse(text(buy, R.id.edt_expiration).isEmpty());
        type(buy, R.id.edt_cvv, "123");
        type(buy, R.id.edt_owner, "LUCIA QUISPE");
        type(buy, R.id.edt_document, "41234567");
        click(buy.findViewById(R.id.cb_terms));
    }

    /**
     * setText alone is enough for the screens to react, as the gift-card lookup shows.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per frame). */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Moves the main looper's clock on (delayed taps, the reservation countdown). */
    private static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * findViewById returns null for an absent id, so a missing view fails here with a
     * NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : views(root, id)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    private static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // Hidden views and everything below them are skipped, so titles in closed tabs or
        // dismissed dialogs are not found. The walk is depth-first, so results come in layout
        // order.
        if (!v.isShown()) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    // endregion
}
