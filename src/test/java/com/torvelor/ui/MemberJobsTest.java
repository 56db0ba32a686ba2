/*
 * Drives member journeys end to end under Robolectric: each test opens the app from its launch
 * intent, or opens one screen by intent, then taps real views and checks views, dialogs, toasts,
 * the clipboard and the AccountManager against a backend started for that test. setUp starts the
 * backend through Host, and tearDown stops it inside a finally, after the screens are torn down.
 * Every activity built by start is kept in mStarted, so destroyFinished and tearDown can destroy
 * it later. Waiting is done in two ways: later advances the main looper by a fixed time, and
 * Host.idleUntil waits for a condition whose result the tests assert true. The helpers at the end
 * wrap clicks, typing, spinner and list picks, and dialog reading, so each test reads as a
 * sequence of taps.
 */
package com.torvelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.torvelor.R;
import com.torvelor.activities.AddNewCardActivity;
import com.torvelor.activities.DashboardActivity;
import com.torvelor.activities.LoginActivity;
import com.torvelor.activities.MemberPurchasesActivity;
import com.torvelor.activities.OrderConfirmationActivity;
import com.torvelor.activities.PlanetPremiumActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.fragments.DataValidationFragment;
import com.torvelor.host.Host;
import com.torvelor.host.HostTestRunner;
import com.torvelor.network.models.NewCard;
import com.torvelor.network.models.SavedCard;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.stub.backend.Backend;
import com.torvelor.utils.Constants;
import com.torvelor.utils.TorvelorAuthenticatorService;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The member's jobs driven as a person does: from the launcher, by taps on the real views, against
 * the backend replacement. Seed members: 45871236 / Cine2024* (Ana: purchases, vouchers, benefits)
 * and 70123456 / Bruno.2024.
 */
@RunWith(HostTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemberJobsTest {

    /**
     * Seed member's document number: typed as the login, expected as the device account's name,
     * and expected as the text of the member card's QR.
     */
    private static final String ANA = "45871236";
    private static final String ANA_PASSWORD = "Cine2024*";

    /**
     * Backend replacement for this test only; it is started in setUp and stopped in tearDown.
     */
    private Backend mBackend;
    private Application mApp;
    /**
     * Scenario of the launcher's dashboard. tearDown closes it, and destroyFinished closes and
     * nulls it once its activity is finishing.
     */
    private ActivityScenario<Activity> mLauncher;
    /**
     * Controllers of every activity built by start, in start order, kept so they can be paused,
     * stopped and destroyed the way the device would.
     */
    private final List<ActivityController<?>> mStarted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mApp = ApplicationProvider.getApplicationContext();
        // A fresh backend per test, so the member data changed by one test (password, e-mail,
        // cards, registrations) does not leak into the next.
        mBackend = Host.startBackend(mApp);
    }

    @After
    public void tearDown() {
        try {
            // Lets delayed tasks still queued on the main looper run before the screens go, so
            // they do not fire on destroyed activities.
            later(1000);
            for (ActivityController<?> controller : mStarted) {
                // Skips controllers that destroyFinished already destroyed, because destroying an
                // activity twice through its controller is not allowed.
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
            }
            if (mLauncher != null) mLauncher.close();
        } finally {
            // In finally so the backend stops even when closing a screen throws.
            mBackend.stop();
        }
    }

    /**
     * The full sign-in path from the dashboard: empty fields, then a wrong password, then the
     * right one, and finally the restarted dashboard.
     */
    @Test
    public void signInKeepsTheMemberAsTheDeviceAccount() throws Exception {
        Activity dashboard = launch();
        click(dashboard, R.id.menu_login_button);
        Intent loginIntent = Host.started(dashboard, "LoginActivity");
        Activity login = start(loginIntent);

        // Submitting with both fields empty sets a required error on each input layout without
        // reaching the backend.
        click(login, R.id.bt_login);
        assertEquals(mApp.getString(R.string.login_account_required), error(login, R.id.user_inputLayout));
        assertEquals(mApp.getString(R.string.password_required), error(login, R.id.password_inputLayout));

        type(login, R.id.edt_user, ANA);
        type(login, R.id.edt_password, "NoEsLaClave1");
        click(login, R.id.bt_login);
        // A wrong password ends in the screen's own dialog, and no device account is created.
        assertEquals("El documento o la contraseña no son correctos.", awaitDialog(login));
        assertTrue(AccountManager.get(mApp).getAccountsByType(Constants.ACCOUNT_TYPE).length == 0);
        accept(login);
        // One second lets the form's re-enable run, so the check below proves the button can be
        // pressed again after the failure.
        later(1000);
        assertTrue(login.findViewById(R.id.bt_login).isShown() && login.findViewById(R.id.bt_login).isEnabled());

        type(login, R.id.edt_password, ANA_PASSWORD);
        click(login, R.id.bt_login);
        // A successful login finishes the screen with RESULT_OK and adds exactly one account of
        // the app's type, holding the document and the password.
        assertTrue(Host.idleUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        Account account = AccountManager.get(mApp).getAccountsByType(Constants.ACCOUNT_TYPE)[0];
        assertEquals(ANA, account.name);
        assertEquals(ANA_PASSWORD, AccountManager.get(mApp).getPassword(account));

        // The dashboard starts over for the member, whose initials replace "Ingresar".
        Activity restarted = afterLogin(dashboard, loginIntent, login);
        // Two letters taken from the member's name replace the sign-in label, which shows the
        // restarted dashboard knows the member.
        assertEquals("AT", ((TextView) restarted.findViewById(R.id.menu_profile_name)).getText().toString());
    }

    /**
     * Login opened as the checkout opens it: the guest and checkout extras reveal the
     * remain-as-guest button.
     */
    @Test
    public void loginScreenOffersGuestPremiumInfoAndAForgotPasswordLink() throws Exception {
        // As the checkout opens it (BuyProcessPresenter.startLoginActivity).
        Intent checkout = new Intent(mApp, LoginActivity.class)
                .putExtra(Constants.LOGIN_SHOW_KEEP_AS_GUEST, true).putExtra(Constants.LOGIN_CHECKOUT, true)
                .putExtra("seccion_previa", "BuyProcessActivity");
        Activity login = start(checkout);

        // In this mode the forgot-password link starts no activity and leaves the login open.
        click(login, R.id.tv_forgot_password);
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // The join-us explanation button opens the premium screen, which is built here to prove it
        // starts from that intent.
        click(login, R.id.bt_join_us_explanation);
        Intent premium = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(PlanetPremiumActivity.class.getName(), premium.getComponent().getClassName());
        start(premium);

        assertTrue(login.findViewById(R.id.bt_remain_as_guest).isShown());
        // Remaining as guest finishes the login with RESULT_KEEP_AS_GUEST, and no account is
        // added.
        click(login, R.id.bt_remain_as_guest);
        later(400);
        assertTrue(login.isFinishing());
        assertEquals(Constants.RESULT_KEEP_AS_GUEST, Shadows.shadowOf(login).getResultCode());
        assertEquals(0, AccountManager.get(mApp).getAccountsByType(Constants.ACCOUNT_TYPE).length);
    }

    /**
     * Profile summary for the first seed member, then each list it links to: benefits, vouchers
     * and purchases.
     */
    @Test
    public void profileShowsTheLoyaltySummaryBenefitsVouchersAndPurchases() throws Exception {
        Activity profile = openProfile(signIn(ANA, ANA_PASSWORD));
        assertEquals("Ana Lucía Torres Vega", text(profile, R.id.tvMyProfileName));
        assertEquals("7", text(profile, R.id.tvMyProfileVisits));
        assertEquals("320.50", text(profile, R.id.tvMyProfilePoints));
        assertEquals("2", text(profile, R.id.tvMyProfileBenefits));
        assertTrue(profile.findViewById(R.id.cardMyVouchers).isShown());
        RecyclerView purchases = profile.findViewById(R.id.rvMyShoppings);
        // The seed gives this member three purchases. Positions 0 and 2 are used below: one with a
        // detail screen and one without.
        assertEquals(3, purchases.getAdapter().getItemCount());

        // Benefits and vouchers open as fragments over the profile, so onBackPressed plus a short
        // idle returns to the summary before the next tap.
        click(profile, R.id.btMyBenefits);
        assertTrue(listText(profile).contains("Entrada 2x1 Plata"));
        profile.onBackPressed();
        later(100);

        click(profile, R.id.cardMyVouchers);
        RecyclerView vouchers = list(profile);
        assertTrue(listText(profile).contains("VCH2X1845120"));
        // The copy icon of the row at position 1 puts that voucher code on the clipboard and shows
        // a "Copiado" toast.
        vouchers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivCopyVoucher).performClick();
        assertEquals("VCH2X1845120", ((ClipboardManager) mApp.getSystemService(ClipboardManager.class))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copiado", ShadowToast.getTextOfLatestToast());
        profile.onBackPressed();
        later(100);

        // A movie purchase opens its detail; a manual adjustment has none.
        purchases.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = start(Shadows.shadowOf(profile).getNextStartedActivity());
        assertTrue(detail instanceof OrderConfirmationActivity);
        assertEquals("Compra No: WGK7Q2P", text(detail, R.id.tv_screen_title));
        assertEquals("F7, F8", text(detail, R.id.tviSeats));
        assertEquals("S/ 40.30", text(detail, R.id.tv_total));
        // Position 2 starts nothing and shows a snackbar instead, read from the profile window's
        // decor view.
        purchases.findViewHolderForAdapterPosition(2).itemView.performClick();
        later(100);
        assertEquals(mApp.getString(R.string.snack_bar_shopping), snackbarText(profile));

        // The card dialog is checked by what it draws, not by its data: its decor view is rendered
        // into an ARGB bitmap.
        click(profile, R.id.btMyProfileCard);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        // Its QR gives the member's document, read off the card as drawn (white on dark).
        View window = card.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        // Copies all pixels row by row (stride equals the width) into the int array that
        // RGBLuminanceSource expects.
        screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        // ALSO_INVERTED lets the reader also try the inverted image, which a light code on a dark
        // background needs; HybridBinarizer turns the luminance into the black-and-white bitmap
        // the reader decodes.
        assertEquals(ANA, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(
                screen.getWidth(), screen.getHeight(), pixels))), Map.of(DecodeHintType.ALSO_INVERTED, true)).getText());

        // A member with no benefits yet: "Mis beneficios 0", and its screen lists none.
        click(profile, R.id.btMyProfileLogout);
        Activity bruno = openProfile(signIn("70123456", "Bruno.2024"));
        assertEquals("0", text(bruno, R.id.tvMyProfileBenefits));
        click(bruno, R.id.btMyBenefits);
        // With zero benefits the benefits list opens with an empty adapter instead of not opening.
        assertEquals(0, list(bruno).getAdapter().getItemCount());
    }

    /**
     * Opens the benefits screen directly, as a notification would, with the "BENEFITS" query,
     * after a sign-in has stored the member.
     */
    @Test
    public void benefitsScreenOfANotificationWaitsForTheMemberData() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        Activity benefits = start(new Intent(mApp, MemberPurchasesActivity.class).putExtra("query", "BENEFITS"));
        // The list exists only after the member data arrives, so the test waits for the view
        // before reading it.
        assertTrue(Host.idleUntil(() -> benefits.findViewById(R.id.rvMyShoppings) != null));
        later(100);
        assertTrue(listText(benefits).contains("Canchita mediana de cumpleaños"));
    }

    /**
     * Edits the member's data and password on the profile's second page, covering each validation
     * and backend answer in turn.
     */
    @Test
    public void myDataChangesAreCheckedSavedAndTheNewPasswordKept() throws Exception {
        Activity profile = openProfile(signIn(ANA, ANA_PASSWORD));
        ((ViewPager) profile.findViewById(R.id.pagerMyProfile)).setCurrentItem(1);
        later(100);
        // The form is sent once it shows the member's district (the seed's Miraflores).
        assertTrue(Host.idleUntil(() -> selected(profile, R.id.mpInfoSpinDistrict).equals("Miraflores")));

        // An eight-digit phone gets the length error, and an address at the torvelor.pe domain
        // gets the e-mail error. Both are shown from one tap.
        type(profile, R.id.mpInfoTxtPhoneContact, "95512345");
        type(profile, R.id.mpInfoTxtEmail, "ana@torvelor.pe");
        click(profile, R.id.mpInfoBtnSaveInfo);
        assertEquals(mApp.getString(R.string.mp_fgmt_md_error_phone_len), error(profile, R.id.mpInfoInputLytPhoneContact));
        assertEquals(mApp.getString(R.string.payment_email_invalid_torvelor_error), error(profile, R.id.mpInfoInputLytMail));

        // A nine-digit phone passes. The e-mail belongs to the other seed member, so the backend
        // refuses the save with the failure dialog.
        type(profile, R.id.mpInfoTxtPhoneContact, "955123456");
        type(profile, R.id.mpInfoTxtEmail, "bruno.diaz@example.com");
        click(profile, R.id.mpInfoBtnSaveInfo);
        assertEquals(mApp.getString(R.string.mp_fgmt_md_message_fail), awaitDialog(profile));
        accept(profile);
        // A free e-mail saves, and the same success dialog is used for data and for password.
        type(profile, R.id.mpInfoTxtEmail, "ana.lucia@example.com");
        click(profile, R.id.mpInfoBtnSaveInfo);
        assertEquals(mApp.getString(R.string.mp_fgmt_md_message_succes), awaitDialog(profile));
        accept(profile);

        // Password: two kinds of characters, not the document, and the current one must match.
        type(profile, R.id.mpInfoTxtCurrentPass, ANA_PASSWORD);
        type(profile, R.id.mpInfoTxtNewPass, "peliculas");
        click(profile, R.id.mpInfoBtnSavePass);
        assertEquals(mApp.getString(R.string.st_validate_password), error(profile, R.id.mpInfoInputLytNewPass));
        type(profile, R.id.mpInfoTxtNewPass, "Socio" + ANA);
        click(profile, R.id.mpInfoBtnSavePass);
        assertEquals(mApp.getString(R.string.st_validate_socio_password), error(profile, R.id.mpInfoInputLytNewPass));
        // With a valid new password but a wrong current one, the error lands on the
        // current-password layout, not on the new one.
        type(profile, R.id.mpInfoTxtCurrentPass, "Cine2023*");
        type(profile, R.id.mpInfoTxtNewPass, "NuevaClave9");
        click(profile, R.id.mpInfoBtnSavePass);
        assertEquals(mApp.getString(R.string.mp_fgmt_md_error_pass_notcorrect), error(profile, R.id.mpInfoInputLytCurrPass));
        type(profile, R.id.mpInfoTxtCurrentPass, ANA_PASSWORD);
        type(profile, R.id.mpInfoTxtNewPass, "NuevaClave9");
        click(profile, R.id.mpInfoBtnSavePass);
        // After the backend accepts the change, the stored device account password is updated too;
        // otherwise the next profile load would sign in with the old one.
        assertEquals(mApp.getString(R.string.mp_fgmt_md_message_succes), awaitDialog(profile));
        Account account = AccountManager.get(mApp).getAccountsByType(Constants.ACCOUNT_TYPE)[0];
        assertEquals("NuevaClave9", AccountManager.get(mApp).getPassword(account));

        // The profile opened again reads the member back with the new password and data.
        profile.finish();
        Activity again = openProfile(mDashboard);
        ((ViewPager) again.findViewById(R.id.pagerMyProfile)).setCurrentItem(1);
        later(100);
        assertEquals("955123456", text(again, R.id.mpInfoTxtPhoneContact));
        assertEquals("ana.lucia@example.com", text(again, R.id.mpInfoTxtEmail));
    }

    /**
     * The second seed member has no favourite cinema. The test picks the last cinema and turns the
     * newsletter off, then checks the choice survives a reload.
     */
    @Test
    public void myDataOfAMemberWithNoFavouriteCinemaSavesTheChosenCinemaAndTheNewsletterOptOut() throws Exception {
        Activity profile = openProfile(signIn("70123456", "Bruno.2024"));
        ((ViewPager) profile.findViewById(R.id.pagerMyProfile)).setCurrentItem(1);
        later(100);
        // Arequipa is this member's seeded district; waiting for it means the form has been filled
        // from the member data.
        assertTrue(Host.idleUntil(() -> selected(profile, R.id.mpInfoSpinDistrict).equals("Arequipa")));
        // The list leads with "Seleccionar"; the last cinema is the last entry.
        Spinner cinemas = profile.findViewById(R.id.mpInfoSpinFavCinema);
        // The spinner count includes the leading placeholder, so count minus one is the last
        // cinema. Its label is compared as text after the reload.
        String last = String.valueOf(cinemas.getItemAtPosition(cinemas.getCount() - 1));
        select(profile, R.id.mpInfoSpinFavCinema, last);
        ((CheckBox) profile.findViewById(R.id.cb_newsletter)).setChecked(false);
        click(profile, R.id.mpInfoBtnSaveInfo);
        assertEquals(mApp.getString(R.string.mp_fgmt_md_message_succes), awaitDialog(profile));
        accept(profile);

        profile.finish();
        Activity again = openProfile(mDashboard);
        ((ViewPager) again.findViewById(R.id.pagerMyProfile)).setCurrentItem(1);
        later(100);
        // The favourite cinema is read back from the reopened form, proving the save carried the
        // chosen cinema.
        assertEquals(last, selected(again, R.id.mpInfoSpinFavCinema));
        // A member who takes the newsletter gets the box ticked and locked.
        assertTrue(again.findViewById(R.id.cb_newsletter).isEnabled());
    }

    /**
     * A saved card stored on the device appears in the profile's one-click list and is removed
     * only after the confirmation dialog.
     */
    @Test
    public void aSavedCardIsRemovedAfterConfirmation() throws Exception {
        Activity dashboard = signIn(ANA, ANA_PASSWORD);
        // As a paid order with "save card" leaves it on the device.
        SharedpreferencesUtils.setSavedCard(new SavedCard("1000001", "ANA TORRES VEGA", ANA, "VISA",
                "411111******1111", "2027/08", "", "8f2b6c1e-ana-visa"));
        Activity profile = openProfile(dashboard);
        ((ViewPager) profile.findViewById(R.id.pagerMyProfile)).setCurrentItem(1);
        later(100);
        RecyclerView cards = profile.findViewById(R.id.fragmentPaymentOneClick_recyclerViewCards);
        // The row exists only because the page was laid out during the later above.
        View row = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1111", ((TextView) row.findViewById(R.id.savedCardItem_cardDigits)).getText().toString());

        row.findViewById(R.id.savedCardItem_cardRemove).performClick();
        // The confirmation names the card's last four digits and offers "Cancelar" beside the
        // confirm button.
        assertEquals("¿Desea eliminar la tarjeta 1111?", awaitDialog(profile));
        assertEquals("Cancelar", text(profile, R.id.dialog_negative_button));
        click(profile, R.id.dialog_positive_button);
        // Removal finishes asynchronously, so the test waits for an empty adapter. Then the
        // empty-card view shows and the stored list is empty.
        assertTrue(Host.idleUntil(() -> cards.getAdapter().getItemCount() == 0));
        assertTrue(profile.findViewById(R.id.fragmentPaymentOneClick_emptyCardView).isShown());
        assertTrue(SharedpreferencesUtils.getMySaveCardList().isEmpty());
    }

    /**
     * Logout clears every place the member was kept: the device account, the application's current
     * user and the saved user. It then finishes the profile and starts the dashboard.
     */
    @Test
    public void logoutFromTheProfileForgetsTheMember() throws Exception {
        Activity profile = openProfile(signIn(ANA, ANA_PASSWORD));
        click(profile, R.id.btMyProfileLogout);
        assertEquals(0, AccountManager.get(mApp).getAccountsByType(Constants.ACCOUNT_TYPE).length);
        assertNull(BaseApplication.getInstance().getCurrentUser());
        assertNull(SharedpreferencesUtils.getSavedUser());
        assertTrue(profile.isFinishing());
        assertEquals(DashboardActivity.class.getName(), Shadows.shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The device password is changed behind the app's back, so the profile's reload with the
     * stored credentials is refused by the backend.
     */
    @Test
    public void aDevicePasswordTheServerNoLongerTakesEndsTheSession() throws Exception {
        Activity dashboard = signIn(ANA, ANA_PASSWORD);
        Account account = AccountManager.get(mApp).getAccountsByType(Constants.ACCOUNT_TYPE)[0];
        AccountManager.get(mApp).setPassword(account, "ClaveVieja1");
        click(dashboard, R.id.menu_profile_button);
        Activity profile = start(Host.started(dashboard, "MyProfileMainActivity"));
        // The refusal shows the updated-data dialog. Accepting it removes the device account and
        // sends the app back to the dashboard.
        assertEquals(mApp.getString(R.string.st_updated_data), awaitDialog(profile));
        accept(profile);
        assertEquals(0, AccountManager.get(mApp).getAccountsByType(Constants.ACCOUNT_TYPE).length);
        assertEquals(DashboardActivity.class.getName(), Shadows.shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Registration through the login's join-us form, then twice through the dashboard's own form:
     * the first attempt with a taken document, the second with a new one and a favourite cinema.
     */
    @Test
    public void joinUsRegistersANewMemberOnceWithTheFormRules() throws Exception {
        Activity dashboard = launch();
        click(dashboard, R.id.menu_login_button);
        Activity login = start(Host.started(dashboard, "LoginActivity"));
        // The first tap on join-us switches the login to the registration form. The wait lasts
        // until its district container shows, meaning the ubigeo lists have loaded.
        click(login, R.id.bt_join_us);
        later(400);
        assertTrue(Host.idleUntil(() -> login.findViewById(R.id.distrito_container) != null
                && login.findViewById(R.id.distrito_container).isShown()));

        // A second tap on the empty form sets the name and birth-date errors and shows the gender
        // and terms error texts.
        click(login, R.id.bt_join_us);
        later(400);
        assertEquals("*Ingresa un nombre", error(login, R.id.name_inputLayout));
        assertEquals("*Ingresa una fecha de nacimiento", error(login, R.id.dob_inputLayout));
        assertTrue(login.findViewById(R.id.tv_gender_error).isShown());
        assertTrue(login.findViewById(R.id.tv_terms_error).isShown());
        // Errors must not change the field padding: the name field with an error keeps the same
        // top padding as the e-mail field.
        assertEquals(login.findViewById(R.id.edt_name).getPaddingTop(), login.findViewById(R.id.edt_email).getPaddingTop());

        type(login, R.id.edt_name, "Carla");
        type(login, R.id.edt_first_last_name, "Rojas");
        type(login, R.id.edt_second_last_name, "Luna");
        type(login, R.id.edt_cel, "987001122");
        type(login, R.id.edt_id, "48120077");
        type(login, R.id.edt_password, "Pelis48120077");
        click(login, R.id.gender_female_container);
        later(400);
        ((TextView) login.findViewById(R.id.cb_terms)).performClick();

        // The e-mail domain comes from the suggestions offered after the "@".
        AutoCompleteTextView email = login.findViewById(R.id.edt_email);
        email.requestFocus();
        email.setText("carla.rojas@g");
        assertTrue(Host.idleUntil(() -> email.getAdapter().getCount() == 1));
        email.showDropDown();
        email.onCommitCompletion(new CompletionInfo(0, 0, null));
        assertEquals("carla.rojas@gmail.com", email.getText().toString());

        // A birth date thirteen years back is under the minimum age of fourteen. The password
        // "Pelis48120077" contains the document typed above, so it also fails.
        pickBirthDate(login, Calendar.getInstance().get(Calendar.YEAR) - 13);
        click(login, R.id.bt_join_us);
        later(400);
        assertEquals("*Te recordamos que la edad minima de afiliación es de 14 años", error(login, R.id.dob_inputLayout));
        assertEquals(mApp.getString(R.string.st_validate_socio_password), error(login, R.id.password_inputLayout));
        // A 1999 birth date and a password without the document clear both errors for the next
        // submit.
        pickBirthDate(login, 1999);
        type(login, R.id.edt_password, "Peliculas2025");

        // The ubigeo spinners cascade: choosing a department loads its provinces with the first
        // selected, and choosing a province does the same for districts. The waits confirm each
        // reload before the next pick.
        select(login, R.id.id_spinner_departamento, "Arequipa");
        assertTrue(Host.idleUntil(() -> selected(login, R.id.id_spinner_provincia).equals("Arequipa")));
        select(login, R.id.id_spinner_provincia, "Caylloma");
        assertTrue(Host.idleUntil(() -> selected(login, R.id.id_spinner_distrito).equals("Chivay")));
        select(login, R.id.id_spinner_distrito, "Majes");

        click(login, R.id.bt_join_us);
        later(400);
        // Success shows the verification dialog naming the address. Accepting it finishes the
        // login.
        assertTrue(awaitDialog(login).startsWith("Hemos enviado un correo de verificación a carla.rojas@gmail.com"));
        accept(login);
        assertTrue(login.isFinishing());
        destroyFinished(); // as the device does, before the dashboard's form subscribes to the same ubigeo answers

        // The dashboard's own "Únete" shows the form in it, and hides meanwhile; the same document
        // cannot register twice.
        click(dashboard, R.id.menu_register_button);
        Activity again = dashboard;
        later(400);
        assertTrue(Host.idleUntil(() -> again.findViewById(R.id.distrito_container).isShown()));
        // This field of the earlier registration, from the login's form, is typed again with the
        // same document so the backend refuses it as already registered.
        assertNull(again.findViewById(R.id.menu_register_button));
        type(again, R.id.edt_name, "Carla");
        type(again, R.id.edt_first_last_name, "Rojas");
        type(again, R.id.edt_second_last_name, "Luna");
        type(again, R.id.edt_email, "otra.carla@example.com");
        type(again, R.id.edt_id, "48120077");
        type(again, R.id.edt_password, "Peliculas2025");
        click(again, R.id.gender_female_container);
        later(400);
        ((TextView) again.findViewById(R.id.cb_terms)).performClick();
        pickBirthDate(again, 1999);
        click(again, R.id.bt_join_us);
        later(400);
        assertTrue(awaitDialog(again).startsWith("El documento número 48120077 ya se encuentra registrado."));
        // The form is open again for corrections, whatever the speed of the answer.
        later(1000);
        assertTrue(again.findViewById(R.id.bt_join_us).isShown() && again.findViewById(R.id.bt_join_us).isEnabled());

        // Another document registers with a favourite cinema; Aceptar leaves the app on the dashboard.
        accept(again);
        type(again, R.id.edt_id, "48120078");
        type(again, R.id.edt_password, "Peliculas2025");
        click(again, R.id.btFavoriteTheater);
        pick(((DialogFragment) ((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("filter_spinner"))
                .getDialog().findViewById(R.id.rvFilterOptions), 1);
        click(again, R.id.bt_join_us);
        later(400);
        assertTrue(awaitDialog(again).startsWith("Hemos enviado un correo de verificación a otra.carla@example.com"));
        accept(again);
        // Here accepting does not finish the dashboard. The form closes and the register button
        // returns in its place.
        assertFalse(again.isFinishing());
        assertTrue(Host.idleUntil(() -> again.findViewById(R.id.distrito_container) == null
                && again.findViewById(R.id.menu_register_button) != null && again.findViewById(R.id.menu_register_button).isShown()));

        // The new member signs in at once, with that cinema as favourite.
        click(dashboard, R.id.menu_login_button);
        Intent loginIntent = Host.started(dashboard, "LoginActivity");
        Activity login2 = start(loginIntent);
        type(login2, R.id.edt_user, "48120078");
        type(login2, R.id.edt_password, "Peliculas2025");
        click(login2, R.id.bt_login);
        assertTrue(Host.idleUntil(login2::isFinishing));
        assertEquals("Carla Rojas Luna", SharedpreferencesUtils.getSavedUser().getLoyaltyMember().getFullName());
        Activity profile = openProfile(afterLogin(dashboard, loginIntent, login2));
        ((ViewPager) profile.findViewById(R.id.pagerMyProfile)).setCurrentItem(1);
        later(100);
        // The cinema picked at option position 1 during registration is the favourite the profile
        // now shows.
        assertEquals("Cp Miraflores", selected(profile, R.id.mpInfoSpinFavCinema));
    }

    /**
     * The activation form is prefilled from the signed-in member (e-mail and ubigeo). The backend
     * refuses an e-mail that belongs to another member.
     */
    @Test
    public void accountActivationPrefillsTheMemberAndRefusesAnotherMembersEmail() throws Exception {
        signIn("70123456", "Bruno.2024");
        Activity first = activation();
        assertEquals("bruno.diaz@example.com", text(first, R.id.edt_email));
        // The district arrives last in the ubigeo cascade, so waiting on it means the department
        // has been set as well.
        assertTrue(Host.idleUntil(() -> selected(first, R.id.id_spinner_distrito).equals("Arequipa")));
        assertEquals("Arequipa", selected(first, R.id.id_spinner_departamento));

        type(first, R.id.edt_id, "70123456");
        type(first, R.id.edt_password, "BrunoNuevo1");
        type(first, R.id.edt_repeat_password, "BrunoNuevo2");
        ((TextView) first.findViewById(R.id.cb_terms)).performClick();
        // With differing passwords, the error sits on the repeat-password layout and no request is
        // sent.
        click(first, R.id.bt_send);
        later(400);
        assertEquals("*La contraseña a confirmar no coincide", error(first, R.id.repeat_password_inputLayout));

        type(first, R.id.edt_email, "ana.torres@example.com");
        type(first, R.id.edt_repeat_password, "BrunoNuevo1");
        click(first, R.id.bt_send);
        later(400);
        // Another member's e-mail gets the activation error dialog. Its negative button closes the
        // whole screen.
        assertEquals(mApp.getString(R.string.st_msg_error_activating_account), awaitDialog(first));
        click(first, R.id.dialog_negative_button);
        assertTrue(first.isFinishing());
        // The first form's last ubigeo answers land before the second form listens to the same events.
        Host.idle(1500);

        // A new activation screen, waited on until its prefilled district shows, then sent with an
        // unused e-mail.
        Activity second = activation();
        assertTrue(Host.idleUntil(() -> selected(second, R.id.id_spinner_distrito).equals("Arequipa")));
        type(second, R.id.edt_id, "70123456");
        type(second, R.id.edt_email, "bruno.paredes@example.com");
        type(second, R.id.edt_password, "BrunoNuevo1");
        type(second, R.id.edt_repeat_password, "BrunoNuevo1");
        ((TextView) second.findViewById(R.id.cb_terms)).performClick();
        click(second, R.id.bt_send);
        later(400);
        assertEquals("Hemos enviado un correo a bruno.paredes@example.com para que puedas terminar la activación de cuenta.",
                awaitDialog(second));
    }

    /**
     * Drives the app's account authenticator as the system would: it binds the service and calls
     * addAccount twice through the binder interface.
     */
    @Test
    public void theDeviceAccountAuthenticatorOpensTheLoginAndAllowsOneAccount() throws Exception {
        // AccountManager refuses the authenticator's calls without this permission.
        Shadows.shadowOf(mApp).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        // Binding with the authenticator intent returns the authenticator's binder, and
        // Stub.asInterface wraps it in a callable IAccountAuthenticator.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.setupService(TorvelorAuthenticatorService.class)
                        .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        List<Bundle> replies = new ArrayList<>();
        // Every answer adds one entry to replies. An error adds an empty bundle, so the order of
        // entries matches the order of requests.
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { replies.add(value); }
            @Override public void onRequestContinued() { }
            @Override public void onError(int code, String message) { replies.add(Bundle.EMPTY); }
        };

        // With no account yet, the reply carries an intent for LoginActivity instead of an
        // account. The test builds that screen and signs in on it.
        authenticator.addAccount(response, Constants.ACCOUNT_TYPE, null, null, new Bundle());
        Intent loginIntent = replies.remove(0).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Activity login = start(loginIntent);
        type(login, R.id.edt_user, ANA);
        type(login, R.id.edt_password, ANA_PASSWORD);
        click(login, R.id.bt_login);
        assertTrue(Host.idleUntil(login::isFinishing));
        // Once the login finishes, the same response receives a bundle with the new account's
        // name.
        assertEquals(ANA, replies.remove(0).getString(AccountManager.KEY_ACCOUNT_NAME));

        // A second addAccount is answered with error code 400 and a toast, and the single existing
        // account stays.
        authenticator.addAccount(response, Constants.ACCOUNT_TYPE, null, null, new Bundle());
        assertEquals(400, replies.remove(0).getInt(AccountManager.KEY_ERROR_CODE));
        later(100);
        assertEquals(mApp.getString(R.string.torvelor_account_only_one), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AccountManager.get(mApp).getAccountsByType(Constants.ACCOUNT_TYPE).length);
    }

    /**
     * The add-card form as the one-click payment opens it: prefilled holder, brand shown from the
     * number, the required fields, and the card handed back in the result.
     */
    @Test
    public void addingACardShowsItsBrandAsksForTheFieldsAndHandsTheCardBack() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        // As the one-click payment opens it (PaymentOneClickPresenter.openNewCardActivity).
        Activity form = start(new Intent(mApp, AddNewCardActivity.class));
        // The owner name and document come from the signed-in member, so the form needs a sign-in
        // first.
        assertEquals("Ana Lucía Torres Vega", text(form, R.id.edt_owner));
        assertEquals(ANA, text(form, R.id.edt_document));

        // Each brand has a shadow view, and typing a number switches which of the two is shown.
        type(form, R.id.edt_card, "5500000000000004");
        assertFalse(form.findViewById(R.id.mastercardShadow).isShown());
        assertTrue(form.findViewById(R.id.visaShadow).isShown());
        type(form, R.id.edt_card, "4111111111111111");
        assertFalse(form.findViewById(R.id.visaShadow).isShown());
        assertTrue(form.findViewById(R.id.mastercardShadow).isShown());

        // The fake CVV button only shows a hint dialog. After accepting it the dialog container is
        // hidden again.
        click(form, R.id.fake_cvv_button);
        assertEquals(mApp.getString(R.string.payment_cvv_hint_msg), awaitDialog(form));
        accept(form);
        assertFalse(form.findViewById(R.id.dialog_container).isShown());
        type(form, R.id.edt_cvv, "123");

        // The save-card box also acts as the submit button. With no expiration and no terms
        // accepted it shows both errors and the form stays open.
        click(form, R.id.cb_save_card);
        assertEquals(mApp.getString(R.string.payment_expiration_empty_error), error(form, R.id.expiration_inputLayout));
        assertTrue(form.findViewById(R.id.tv_terms_error).isShown());
        assertFalse(form.isFinishing());
        click(form, R.id.fake_expiration_button);
        DialogFragment picker = (DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("expiration_dialog");
        Dialog sheet = picker.getDialog();
        // Year row 2 of the picker is expected to be the current year plus two, and month row 7 is
        // expected to be August. So for a current year Y the field reads "08/" followed by Y+2.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        pick(sheet.findViewById(R.id.rvYears), 2);
        pick(sheet.findViewById(R.id.rvMonths), 7);
        sheet.findViewById(R.id.btAccept).performClick();
        later(100);
        assertEquals("08/" + year, text(form, R.id.edt_expiration));

        ((TextView) form.findViewById(R.id.cb_terms)).performClick();
        click(form, R.id.cb_save_card);
        assertTrue(form.isFinishing());
        Intent result = Shadows.shadowOf(form).getResultIntent();
        // The save-card box is the submit: its state after the tap tells save (2) or not (3).
        assertEquals(((CheckBox) form.findViewById(R.id.cb_save_card)).isChecked() ? 2 : 3,
                result.getIntExtra("RESULT_OPTION_SELECTED", 0));
        NewCard card = (NewCard) result.getSerializableExtra("RESULT_SAVED_CARD");
        assertNotNull(card);
        assertEquals("VISA", card.getPaymentMethod());
        assertEquals("4111111111111111", card.getNumber());
        // The card returns the expiration as year/month, unlike the month/year the field shows.
        assertEquals(year + "/08", card.getExpirationDate());
    }

    // region helpers

    private Activity mLauncherActivity;
    /** The dashboard in front: the launcher's, or the one a sign-in restarted. */
    private Activity mDashboard;

    /** The app started as the launcher does, once the dashboard has loaded. */
    private Activity launch() throws Exception {
        // Started through the package manager's launch intent, so the app's real launcher activity
        // is used, not a class named here.
        mLauncher = ActivityScenario.launch(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
        // onActivity runs on the main thread and hands over the launched activity, kept for later
        // checks and for destroyFinished.
        mLauncher.onActivity(a -> mLauncherActivity = a);
        // The profile button needs the cinemas (DashboardPresenter.onProfileButtonClick).
        assertTrue(Host.idleUntil(() -> mLauncherActivity.findViewById(R.id.menu_login_button) != null && loaded(mLauncherActivity)));
        return mLauncherActivity;
    }

    /** The dashboard shows its first screen and has the cinemas. */
    private static boolean loaded(Activity dashboard) {
        // The cinemas are held by the application, so this check covers data loaded by any
        // dashboard, not only the one passed in.
        return Host.firstScreenShown(dashboard) && BaseApplication.getInstance().getCines() != null;
    }

    /** Signs in through the dashboard's login; returns the dashboard the login restarts. */
    private Activity signIn(String login, String password) throws Exception {
        Activity dashboard = launch();
        click(dashboard, R.id.menu_login_button);
        Intent loginIntent = Host.started(dashboard, "LoginActivity");
        Activity loginActivity = start(loginIntent);
        type(loginActivity, R.id.edt_user, login);
        type(loginActivity, R.id.edt_password, password);
        click(loginActivity, R.id.bt_login);
        assertTrue(Host.idleUntil(loginActivity::isFinishing));
        return afterLogin(dashboard, loginIntent, loginActivity);
    }

    /**
     * Robolectric does not deliver a result between activities built separately, so the login's
     * result code and intent are fed to the dashboard by hand. The dashboard answers by starting a
     * new DashboardActivity, which is then built here.
     */
    private Activity afterLogin(Activity dashboard, Intent loginIntent, Activity login) throws Exception {
        Shadows.shadowOf(dashboard).receiveResult(loginIntent, Shadows.shadowOf(login).getResultCode(),
                Shadows.shadowOf(login).getResultIntent());
        Activity restarted = start(Host.started(dashboard, "DashboardActivity"));
        // Ready when the member name view shows and the data is loaded. Only then is it recorded
        // as the current dashboard.
        assertTrue(Host.idleUntil(() -> restarted.findViewById(R.id.menu_profile_name) != null
                && restarted.findViewById(R.id.menu_profile_name).isShown() && loaded(restarted)));
        mDashboard = restarted;
        return restarted;
    }

    /** The profile from the toolbar's profile button, once its tabs are built. */
    private Activity openProfile(Activity dashboard) throws Exception {
        click(dashboard, R.id.menu_profile_button);
        Activity profile = start(Host.started(dashboard, "MyProfileMainActivity"));
        assertTrue(Host.idleUntil(() -> profile.findViewById(R.id.mpInfoTxtNoDoc) != null));
        later(100);
        return profile;
    }

    /** The activation form, in the login screen as the other member forms are. */
    private Activity activation() throws Exception {
        FragmentActivity login = (FragmentActivity) start(new Intent(mApp, LoginActivity.class));
        ((BaseFragment) login.getSupportFragmentManager().findFragmentById(R.id.container_base))
                .getActivityPresenter().goToFragment(new DataValidationFragment(), "DataValidationFragment");
        later(100);
        // The repeat-password field belongs only to the activation form, so its presence confirms
        // the switch happened.
        assertTrue(Host.idleUntil(() -> login.findViewById(R.id.edt_repeat_password) != null));
        return login;
    }

    /** Destroys a screen that finished, as Android does, so its presenter leaves the bus. */
    private void destroyFinished() {
        for (ActivityController<?> controller : mStarted) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // A finished launcher activity is closed through its scenario. mLauncher is nulled so
        // tearDown does not close it again.
        if (mLauncher != null && mLauncherActivity.isFinishing()) {
            mLauncher.close();
            mLauncher = null;
        }
    }

    /**
     * Builds the activity named in the intent's explicit component, so the intent must have a
     * component. setup drives it through create, start and resume.
     */
    private Activity start(Intent intent) throws Exception {
        // Runs first so a finished screen's presenter leaves the bus before the new screen
        // subscribes to the same events.
        destroyFinished();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        mStarted.add(controller);
        later(100);
        return controller.get();
    }

    /**
     * Opens the date picker from the birth-date field, sets 11 February of the given year, and
     * confirms with the positive button.
     */
    private static void pickBirthDate(Activity activity, int year) {
        click(activity, R.id.edt_dob);
        // Relies on the date picker being the latest dialog shown, right after the field's click.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, Calendar.FEBRUARY, 11);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Scrolls, then measures and lays out the list at a fixed 600 by 2000 size, so the view holder
     * for the position exists before its item is clicked.
     */
    private static void pick(RecyclerView column, int position) {
        column.scrollToPosition(position);
        column.measure(0, 0);
        column.layout(0, 0, 600, 2000);
        column.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Matches items by their string form. With duplicates the last match wins, and with no match
     * the selection stays as it was.
     */
    private static void select(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
        }
        later(100);
    }

    private static String selected(Activity activity, int spinnerId) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Returns "" when the spinner is absent, so the idleUntil conditions evaluate false
        // instead of throwing while a form is still loading.
        return spinner == null ? "" : String.valueOf(spinner.getSelectedItem());
    }

    /**
     * The 50 ms idle runs the short tasks a click posts, while longer waits are left to the
     * callers.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        later(50);
    }

    /**
     * Sets the text without idling; the next click's idle runs any watchers it triggered.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the layout has no error, so tests can compare against an expected message
     * or null.
     */
    private static String error(Activity activity, int inputLayoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(inputLayoutId)).getError();
        return error == null ? null : error.toString();
    }

    /** The message of the screen's dialog, once it shows. */
    private static String awaitDialog(Activity activity) throws InterruptedException {
        // The app's dialog lives in the screen's own layout under dialog_container, not in a
        // system dialog, so it is found by view id.
        assertTrue(Host.idleUntil(() -> activity.findViewById(R.id.dialog_container) != null
                && activity.findViewById(R.id.dialog_container).isShown()));
        return text(activity, R.id.dialog_message);
    }

    /** Taps the dialog's "Aceptar" (its second button, the only one these dialogs show). */
    private static void accept(Activity activity) {
        // The assertion guards against tapping a different button if the dialog's layout ever
        // shows another label there.
        assertEquals("Aceptar", text(activity, R.id.dialog_negative_button));
        click(activity, R.id.dialog_negative_button);
    }

    /** The list screen of the profile (benefits, vouchers, purchases) on top of it. */
    private static RecyclerView list(Activity activity) {
        // Idles first so the fragment just opened by a tap is attached before the container is
        // read.
        later(100);
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container_base)
                .getView().findViewById(R.id.rvMyShoppings);
    }

    /**
     * Joins the text of every TextView in the list, so tests can search for a row's text without
     * knowing the row layout.
     */
    private static String listText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(list(activity), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Depth-first walk; each TextView's text is followed by a newline, so texts from different
        // rows are never joined together.
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
        }
    }

    private static String snackbarText(Activity activity) {
        // Searches the whole decor view by the material library's snackbar text id, and returns
        // null when no snackbar is showing.
        TextView view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    /** Runs the main looper's tasks due within the given time (taps posted with a delay). */
    private static void later(long millis) {
        // Advances the main looper's clock by the given time and runs only the tasks due within
        // it, unlike an open-ended idle.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // endregion
}
