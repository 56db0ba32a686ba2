/*
 * Drives the member models against a backend started before each test and checks what they post on
 * the Otto bus. A recorder subscribed in setUp adds every event of the listed types to mEvents.
 * await idles the main looper and polls that list until a matching event turns up, then removes it
 * so that a later await needs a newer one. signIn saves the member as current user and as the
 * device account, which later calls in the same test build on. Each test runs setUp, its steps,
 * then tearDown, which unregisters the recorder and stops the backend.
 */
package com.torvelor.member;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.torvelor.base.BaseApplication;
import com.torvelor.events.ActionCardResponseEvent;
import com.torvelor.events.CreateMemberEvent;
import com.torvelor.events.LoginErrorEvent;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.events.MailSuggestionReceivedEvent;
import com.torvelor.events.MyProfileEvent;
import com.torvelor.events.MyProfileInfoEvent;
import com.torvelor.events.UBIGEODepartamentosReceived;
import com.torvelor.events.UBIGEODistritosReceived;
import com.torvelor.events.UBIGEOProvinciasReceived;
import com.torvelor.events.ValidationUpdateErrorEvent;
import com.torvelor.events.ValidationUpdateSuccessEvent;
import com.torvelor.events.ValidateMemberEvent;
import com.torvelor.host.Host;
import com.torvelor.host.HostTestRunner;
import com.torvelor.mvp.models.activities.MyProfileMainModel;
import com.torvelor.mvp.models.fragments.DataValidationModel;
import com.torvelor.mvp.models.fragments.JoinUsModel;
import com.torvelor.mvp.models.fragments.LoginModel;
import com.torvelor.mvp.models.fragments.MyProfileInfoModel;
import com.torvelor.network.models.SavedCard;
import com.torvelor.network.models.myprofile.LocationData;
import com.torvelor.network.models.myprofile.ProfileData;
import com.torvelor.network.models.myprofile.ProfileDataRequest;
import com.torvelor.network.models.responses.ValidateMemberResponse;
import com.torvelor.network.models.usersessionid.UserSessionId;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.stub.backend.Backend;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.Constants;
import com.torvelor.utils.SessionManager;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The member models against the backend replacement, driven as their presenters drive them.
 * Seed members: 45871236 (Ana, with purchases, vouchers, benefits and saved cards) and 70123456
 * (Bruno, new).
 */
@RunWith(HostTestRunner.class)
public class MemberModelsTest {

    /**
     * Saved as the session id before each test and passed to the login calls and the update
     * request builders.
     */
    private static final String SESSION = "member-test-session";

    private Backend mBackend;
    private final List<Object> mEvents = new ArrayList<>();
    private final Object mRecorder = new Object() {
        @Subscribe public void on(MyProfileEvent e) { mEvents.add(e); }
        @Subscribe public void on(LogoutInvalidCredentialsEvent e) { mEvents.add(e); }
        @Subscribe public void on(MyProfileInfoEvent e) { mEvents.add(e); }
        @Subscribe public void on(CreateMemberEvent e) { mEvents.add(e); }
        @Subscribe public void on(UBIGEODepartamentosReceived e) { mEvents.add(e); }
        @Subscribe public void on(UBIGEOProvinciasReceived e) { mEvents.add(e); }
        @Subscribe public void on(UBIGEODistritosReceived e) { mEvents.add(e); }
        @Subscribe public void on(MailSuggestionReceivedEvent e) { mEvents.add(e); }
        @Subscribe public void on(ActionCardResponseEvent e) { mEvents.add(e); }
        @Subscribe public void on(ValidationUpdateSuccessEvent e) { mEvents.add(e); }
        @Subscribe public void on(ValidationUpdateErrorEvent e) { mEvents.add(e); }
        @Subscribe public void on(ValidateMemberEvent e) { mEvents.add(e); }
        @Subscribe public void on(LoginErrorEvent e) { mEvents.add(e); }
    };

    @Before
    public void setUp() throws Exception {
        // The backend has to be running before any model sends a request.
        mBackend = Host.startBackend(BaseApplication.getContext());
        // Registering before any request means no posted answer is missed.
        BusProvider.register(mRecorder);
        SharedpreferencesUtils.setSessionId(new UserSessionId(SESSION));
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test's recorder from collecting events in the next test, which
        // registers a new one.
        BusProvider.unregister(mRecorder);
        mBackend.stop();
    }

    @Test
    public void signInGivesTheSeedProfileWithPurchasesVouchersAndBenefits() {
        ProfileData member = signIn("45871236", "Cine2024*");
        assertEquals("Ana Lucía Torres Vega", member.getFullName());
        assertEquals("PLATA", member.getMemberLevelName());
        assertEquals(1002, member.getPreferredComplex());
        assertEquals("45871236", SharedpreferencesUtils.getSavedUser().getLoyaltyMember().getNationalID());

        MyProfileMainModel profile = profile();
        // The expected first booking id and count of three follow from the seed purchases of
        // member 45871236.
        assertEquals("WGK7Q2P", profile.getMemberAllData().getMemberTransactionDetails().getArrayListTrans().get(0).getBokingId());
        assertEquals(3, profile.getMemberAllData().getMemberTransactionDetails().getArrayListTrans().size());
        assertEquals(2, profile.getMemberAllData().getBenefitList().size());
        assertEquals("VCH2X1845120", profile.getVoucherDetailData().getVouchers().get(0).getQrCode());
        assertFalse(profile.getBootStrapData().getMilestones().isEmpty());
    }

    @Test
    public void aWrongPasswordOrAnUnknownDocumentIsRejected() {
        // A wrong password and an unknown document are both expected to give the same
        // invalid-credentials code.
        new LoginModel().login("45871236", "NoEsMiClave1", SESSION);
        assertEquals(Constants.CODE_INVALID_CREDENTIALS, await(LoginErrorEvent.class, e -> true).getErrorCode());
        new LoginModel().login("99999999", "Cine2024*", SESSION);
        assertEquals(Constants.CODE_INVALID_CREDENTIALS, await(LoginErrorEvent.class, e -> true).getErrorCode());

        // A device account whose password is no longer the member's is logged out.
        addAccount("45871236", "NoEsMiClave1");
        profileModel().requestProfileData();
        await(LogoutInvalidCredentialsEvent.class, e -> true);
    }

    @Test
    public void registrationWalksTheUbigeoCascadeAndCreatesAMemberWhoCanSignIn() {
        JoinUsModel joinUs = new JoinUsModel();
        // The cascade has to run in order: provinces need the chosen department index, and
        // districts need both the department and province indexes; each level arrives in its own
        // event.
        joinUs.requestDepartamentos();
        List<LocationData> departamentos = await(UBIGEODepartamentosReceived.class, e -> true).getDepartamentos();
        // The model takes a position in the received list, not a code; indexOf gives -1 for a name
        // that is not in the list.
        joinUs.setSelectedDepartamentoId(indexOf(departamentos, "Arequipa"));
        joinUs.requestProvincias(joinUs.getSelectedDepartamentoId());
        List<LocationData> provincias = await(UBIGEOProvinciasReceived.class, e -> true).getProvincias();
        assertEquals(List.of("Arequipa", "Caylloma"), names(provincias));
        joinUs.setSelectedProvinciaId(indexOf(provincias, "Caylloma"));
        joinUs.requestDistritos(joinUs.getSelectedDepartamentoId(), joinUs.getSelectedProvinciaId());
        List<LocationData> distritos = await(UBIGEODistritosReceived.class, e -> true).getDistritos();
        assertEquals(List.of("Chivay", "Majes"), names(distritos));
        joinUs.setSelectedDistritoId(indexOf(distritos, "Majes"));

        // Only the document and email change between calls: a new document and email expect 0, the
        // same document with another email expects 3, and a new document with Ana's email in
        // different letter case expects 99.
        assertEquals(0, register(joinUs, "48120077", "carla.rojas@example.com"));
        assertEquals(3, register(joinUs, "48120077", "otra.carla@example.com"));
        assertEquals(99, register(joinUs, "48120078", "Ana.Torres@example.com"));

        // The new member signs in with the password register sent; the suburb expected follows
        // from the Arequipa, Caylloma, Majes choice made above.
        ProfileData member = signIn("48120077", "Peliculas2025");
        assertEquals("Carla Rojas Luna", member.getFullName());
        assertEquals("040409", member.getSuburb());
        assertEquals("CLASSIC", member.getMemberLevelName());
    }

    @Test
    public void aProfileUpdateIsReadBackAndAnEmailInUseIsRefused() {
        signIn("45871236", "Cine2024*");
        MyProfileInfoModel info = new MyProfileInfoModel();
        // Creating the info model alone is expected to post a type 4 event; awaiting it removes
        // that event before the updates are checked.
        await(MyProfileInfoEvent.class, e -> e.getTypeEvent() == 4);

        // A full update of Ana's contact, ubigeo and preferred cinema is expected to give type 0.
        info.updateData(new ProfileDataRequest.Bulder(SESSION)
                .withPhone("955123456").withAddress1("Calle Los Pinos 120").withEmail("ana.lucia@example.com")
                .withDepartment("Lima").withProvince("Lima").withDistrict("San Isidro")
                .withPreferredComplex(1001).withMemberLogin("45871236").withMaritalStatus("S")
                .withSendNewsletter(false).build());
        await(MyProfileInfoEvent.class, e -> e.getTypeEvent() == 0);
        // An email the test treats as already in use is expected to give type 1, not 0.
        info.updateData(new ProfileDataRequest.Bulder(SESSION).withEmail("bruno.diaz@example.com").build());
        await(MyProfileInfoEvent.class, e -> e.getTypeEvent() == 1);
        // A password-only change also gives type 0; the next lines show that the old password now
        // fails and the new one signs in.
        info.updateData(new ProfileDataRequest.Bulder(SESSION).withMemberLogin("45871236").withPassword("NuevaClave9").build());
        await(MyProfileInfoEvent.class, e -> e.getTypeEvent() == 0);

        new LoginModel().login("45871236", "Cine2024*", SESSION);
        assertEquals(Constants.CODE_INVALID_CREDENTIALS, await(LoginErrorEvent.class, e -> true).getErrorCode());
        ProfileData member = signIn("45871236", "NuevaClave9");
        assertEquals("955123456", member.getMobilePhone());
        assertEquals("ana.lucia@example.com", member.getEmail());
        // The suburb expected follows from the Lima, Lima, San Isidro update above.
        assertEquals("150131", member.getSuburb());
        assertEquals(1001, member.getPreferredComplex());
    }

    @Test
    public void removingASavedCardForgetsItOnTheDeviceToo() {
        signIn("45871236", "Cine2024*");
        // Puts on the device the same card id and token that deleteSavedCard is given below, so
        // the delete has a local card to drop.
        SharedpreferencesUtils.setSavedCard(new SavedCard("1000001", "ANA TORRES VEGA", "45871236", "VISA",
                "411111******1111", "2027/08", "", "8f2b6c1e-ana-visa"));

        new MyProfileInfoModel().deleteSavedCard("1000001", "8f2b6c1e-ana-visa");
        ActionCardResponseEvent event = await(ActionCardResponseEvent.class, e -> true);
        // Type 0, together with the deleted card's payment method and an empty local list, shows
        // that the card was removed on both sides.
        assertEquals(0, event.getTypeEvent());
        assertEquals("VISA", event.getSavedCard().getPaymentMethod());
        assertTrue(SharedpreferencesUtils.getMySaveCardList().isEmpty());
    }

    @Test
    public void activationPreselectsTheMemberUbigeoAndRefusesAnEmailInUse() {
        signIn("70123456", "Bruno.2024");
        DataValidationModel validation = new DataValidationModel();
        validation.requestDepartamentos();
        UBIGEODepartamentosReceived departamentos = await(UBIGEODepartamentosReceived.class, e -> true);
        // Bruno's stored ubigeo is expected to come back preselected at each level: department,
        // then province, then district.
        assertEquals("04", departamentos.getSelectedDepartamento());
        validation.setSelectedDepartamentoId(indexOf(departamentos.getDepartamentos(), "Arequipa"));
        validation.requestProvincias(validation.getSelectedDepartamentoId());
        assertEquals("0401", await(UBIGEOProvinciasReceived.class, e -> true).getSelectedProvincia());
        // Index 0 is passed for the province directly, since the provinces list is not kept here.
        validation.requestDistritos(validation.getSelectedDepartamentoId(), 0);
        assertEquals("040101", await(UBIGEODistritosReceived.class, e -> true).getSelectedDistrito());

        // Ana's email is expected to be refused with an error event; a new email then succeeds,
        // and signing in with the new password returns that email.
        validation.requestValidationUpdate(0, 0, 0, "DNI", "70123456", "ana.torres@example.com", "BrunoNuevo1");
        await(ValidationUpdateErrorEvent.class, e -> true);
        validation.requestValidationUpdate(0, 0, 0, "DNI", "70123456", "bruno.paredes@example.com", "BrunoNuevo1");
        await(ValidationUpdateSuccessEvent.class, e -> true);
        assertEquals("bruno.paredes@example.com", signIn("70123456", "BrunoNuevo1").getEmail());
    }

    @Test
    public void mailSuggestionsAreTheDomainsOfferedAfterTheTypedAt() {
        new JoinUsModel().requestMailSuggestions();
        String[] domains = await(MailSuggestionReceivedEvent.class, e -> true).getSuggestions();
        // assertArrayEquals also checks the order in which the domains are offered.
        assertArrayEquals(new String[]{"gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "icloud.com", "live.com"}, domains);
    }

    /** Registers Carla Rojas Luna with the ubigeo picked in the model; returns the backend's result. */
    private int register(JoinUsModel joinUs, String document, String email) {
        // Everything but document and email is fixed, including Peliculas2025, the password the
        // test later signs in with.
        joinUs.requestMemberCreation("Carla", "Rojas", "DNI", document, "1999-02-11", email, "F", "Luna",
                "Peliculas2025", 0, joinUs.getUserSessionId(), "987001122", true, true, "recaptcha-token");
        CreateMemberEvent event = await(CreateMemberEvent.class, e -> true);
        // Event id 0 and codeError 0 are required, so the returned result is the only part that
        // differs between calls.
        assertEquals(0, event.getIdEvent());
        assertEquals(0, event.getResponse().getCodeError());
        return event.getResponse().getResult();
    }

    /** Signs in as the login screen does, which keeps the member as the device account. */
    private ProfileData signIn(String login, String password) {
        new LoginModel().login(login, password, SESSION);
        ValidateMemberResponse member = await(ValidateMemberEvent.class, e -> true).getMember();
        // Setting the current user and the device account leaves the same state behind as a real
        // sign-in, so models used afterwards see a signed-in member.
        BaseApplication.getInstance().setCurrentUser(member);
        addAccount(login, password);
        return member.getLoyaltyMember();
    }

    private void addAccount(String login, String password) {
        // Removes the account that getLoggedAccount finds, if there is one, and then adds the new
        // login of type ACCOUNT_TYPE with the password stored in the account.
        AccountManager accounts = AccountManager.get(BaseApplication.getContext());
        Account old = AccountManagerUtility.getLoggedAccount(BaseApplication.getContext());
        if (old != null) {
            accounts.removeAccountExplicitly(old);
        }
        accounts.addAccountExplicitly(new Account(login, Constants.ACCOUNT_TYPE), password, null);
    }

    /** The profile screen's data, loaded for the signed-in member. */
    private MyProfileMainModel profile() {
        MyProfileMainModel profile = profileModel();
        profile.requestProfileData();
        // Other MyProfileEvent types stay in mEvents; only the PROFILE_DATA_LOADED one ends the
        // wait.
        await(MyProfileEvent.class, e -> e.getTypeEvent() == MyProfileMainModel.PROFILE_DATA_LOADED);
        return profile;
    }

    private static MyProfileMainModel profileModel() {
        Bundle extras = new Bundle();
        // An empty cinema list under PROFILE_CINEMAS_KEY is enough for the model to be built.
        extras.putParcelableArrayList(SessionManager.PROFILE_CINEMAS_KEY, new ArrayList<>());
        return new MyProfileMainModel(extras);
    }

    /** Idles the main looper, where the answers arrive, until such an event was posted. */
    private <T> T await(Class<T> type, Predicate<T> condition) {
        // 400 rounds with a 10 ms sleep each bound the wait at about four seconds plus the time
        // spent idling the looper.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            // Iterating over a copy lets the matched event be removed mid-loop; events are checked
            // in arrival order, so the earliest match wins.
            for (Object event : new ArrayList<>(mEvents)) {
                if (type.isInstance(event) && condition.test(type.cast(event))) {
                    // Removing the consumed event lets a test await the same type twice, as with
                    // the two LoginErrorEvents in the wrong-password test.
                    mEvents.remove(event);
                    return type.cast(event);
                }
            }
            try {
                // The pause gives the backend time to answer before the next round idles the
                // looper again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption turns into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The message lists the events still waiting, to show what arrived instead.
        fail("no " + type.getSimpleName() + " among " + mEvents);
        // fail always throws; this return only gives the method the return statement Java
        // requires.
        return null;
    }

    private static int indexOf(List<LocationData> places, String name) {
        // Returns -1 when no place has that name.
        return names(places).indexOf(name);
    }

    private static List<String> names(List<LocationData> places) {
        List<String> names = new ArrayList<>();
        for (LocationData place : places) {
            names.add(place.getNombreUbigeo());
        }
        return names;
    }
}
