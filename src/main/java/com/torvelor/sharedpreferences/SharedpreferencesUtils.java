/*
 * Keeps app state on the device in one process-wide SharedPreferences, which initialise opens as
 * an EncryptedSharedPreferences file, and offers static getters and setters over fixed string
 * keys. initialise must run before any other method, because every accessor reads the shared
 * static field and throws a NullPointerException while it is null. Flags, numbers and strings are
 * stored directly. Objects and lists are stored as Gson JSON and parsed back on read, so an unset
 * object getter usually returns null. Saved cards live under a per-user key built from the current
 * user's national id, and favourites are kept as one dash-joined string.
 */
package com.torvelor.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.torvelor.base.BaseApplication;
import com.torvelor.mvp.models.activities.OrderConfirmationModel;
import com.torvelor.network.models.PotentialMemberDetails;
import com.torvelor.network.models.SavedCard;
import com.torvelor.network.models.args.DeliveryInfo;
import com.torvelor.network.models.myprofile.MemberTransactions;
import com.torvelor.network.models.responses.ValidateMemberResponse;
import com.torvelor.network.models.usersessionid.UserSessionId;
import com.torvelor.utils.JsonUtils;
import com.torvelor.utils.Padlook;
import com.torvelor.utils.purchase.GuestPurchaseInfo;
import com.torvelor.utils.purchase.PurchaseInfoExtra;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

/**
 * Utility class used for working with shared preferences.
 */
public class SharedpreferencesUtils {
	
	/**
	 * The single store behind every method here; only initialise sets it, and it stays null if
	 * creating the encrypted file fails.
	 */
	private static SharedPreferences preferences;
	
	/**
	 * These constants are the stored key names, so renaming one makes values already written under
	 * the old name unreachable.
	 */
	private static final String USER = "USER_DATA";
	private static final String CINES_FAVORITOS = "CINES_FAVORITOS";
	private static final String FIRST_RUN = "FIRST_RUN";
	private static final String FIRST_RUN_CONCCESSION = "FIRST_RUN_CONCCESSION";
	private static final String FIRST_RUN_CONCCESSION_MAIN = "FIRST_RUN_CONCCESSION_MAIN";
	private static final String ENCRYPT = "ENCRYPT";
	private static final String SESSION_ID = "SESSION_ID";
	private static final String SESSION_ID_CREATION_DATE = "SESSION_ID_DATE";
	private static final String FAVORITE_LIST = "FAVORITE_LIST";
	private static final String PROMO_TICKET_LIST = "PROMO_TICKET_LIST";
	private static final String PERMISO_NOTIFICACION = "PERMISO_NOTIFICACION";
	private static final String REMOVE_TICKETS = "REMOVE_TICKETS";
	private static final String TICKETS_QTY = "TICKETS_QTY";
	private static final String TOKEN_AUTHENTICATE = "TOKEN_AUTHENTICATE";
	private static final String CLIENT_INITIALS = "CLIENT_INITIALS";
	private static final String FIRST_RUN_ADVERTISING = "FIRST_RUN_ADVERTISING";
	private static final String BITMAP_IMG_CANDY_PUSH = "BITMAP_IMG_CANDY_PUSH";
	private static final String FIRST_RUN_TOOLTIP = "FIRST_RUN_TOOLTIP";
	private static final String START_DATE_FUNCTION = "START_DATE_FUNCTION";
	private static final String END_DATE_FUNCTION = "END_DATE_FUNCTION";
	private static final String DURATION_FUNCTION = "DURATION_FUNCTION";
	private static final String CURRENT_SYSTEM_BRIGHTNESS = "CURRENT_SYSTEM_BRIGHTNESS";
	private static final String FIRST_RUN_TOOLTIP_ORDER = "FIRST_RUN_TOOLTIP_ORDER";
	private static final String POSTER_FUNCTION = "POSTER_FUNCTION";
	private static final String BUY_CONCESSION_PRIME = "BUY_CONCESSION_PRIME";
	private static final String CINEMA_PRIME = "CINEMA_PRIME";
	private static final String DELIVERY_INFO_PRIME = "DELIVERY_INFO_PRIME";
	private static final String START_DATE_FUNCTION_PRIME = "START_DATE_FUNCTION_PRIME";
	private static final String DURATION_FUNCTION_PRIME = "DURATION_FUNCTION_PRIME";
	private static final String CINEMA_REGULAR = "CINEMA_REGULAR";
	private static final String TICKET_DESCRIPTION_ALT = "TICKET_DESCRIPTION_ALT";
	private static final String DELIVERY_USER_PRIME = "DELIVERY_USER_PRIME";

	/**
	 * Suffix that getKeySP appends to the current user's national id, so each user on the device
	 * gets a separate saved-card list.
	 */
	private static final String MY_USERS_SAVED_CARDS = "_MY_USERS_SAVED_CARDS";

	private static final String POTENTIAL_MEMBER_AGORA = "POTENTIAL_MEMBER_AGORA";
	public static void setPotentialMemberAgora(PotentialMemberDetails potentialMemberDetails) {
		// Gson writes the object as JSON; passing null stores the text "null", which reads back as
		// null.
		preferences.edit().putString(POTENTIAL_MEMBER_AGORA, new Gson().toJson(potentialMemberDetails)).apply();
	}
	public static PotentialMemberDetails getPotentialMemberAgora() {
		// Gson returns null for the empty default, so this is null until a value has been set.
		return new Gson().fromJson(preferences.getString(POTENTIAL_MEMBER_AGORA, ""), PotentialMemberDetails.class);
	}

	private static final String PAYMENT_ID_AGORA = "PAYMENT_ID_AGORA";
	// paymentId
	public static void setPaymentIdAgora(String paymentId) {
		// Stored as given; the getter returns an empty string when nothing was saved.
		preferences.edit().putString(PAYMENT_ID_AGORA, paymentId).apply();
	}
	public static String getPaymentIdAgora() {
		return preferences.getString(PAYMENT_ID_AGORA, "");
	}

	// className
	private static final String CLASS_NAME_AGORA = "CLASS_NAME_AGORA";
	public static void setClassNameAgora(String classNameAgora) {
		preferences.edit().putString(CLASS_NAME_AGORA, classNameAgora).apply();
	}
	public static String getClassNameAgora() {
		return preferences.getString(CLASS_NAME_AGORA, "");
	}

	// block
	private static final String BLOCK_AGORA = "BLOCK_AGORA";
	public static void setBlockAgora(boolean block) {
		preferences.edit().putBoolean(BLOCK_AGORA, block).apply();
	}
	public static boolean getBlockAgora() {
		return preferences.getBoolean(BLOCK_AGORA, false);
	}

	// prueba
	private static final String PRUEBA_AGORA = "PRUEBA_AGORA";
	public static void setPruebaAgora(boolean prueba) {
		preferences.edit().putBoolean(PRUEBA_AGORA, prueba).apply();
	}
	public static boolean getPruebaAgora() {
		// Defaults to true when never set, unlike the block flag above, which defaults to false.
		return preferences.getBoolean(PRUEBA_AGORA,true);
	}

	public static void setEncrypt(boolean encrypt) {
		preferences.edit().putBoolean(ENCRYPT, encrypt).apply();
	}

	public static boolean getEncrypt() {
		// Defaults to true when the key was never written.
		return preferences.getBoolean(ENCRYPT, true);
	}

	public static void setFirstRun(boolean active) {
		preferences.edit().putBoolean(FIRST_RUN, active).apply();
	}

	public static boolean getFisrtRun() {
		// Each first-run flag here defaults to true, so a fresh install reads as a first run until
		// the matching setter stores false.
		return preferences.getBoolean(FIRST_RUN, true);
	}

	public static void setFirstRunConcession(boolean active) {
		preferences.edit().putBoolean(FIRST_RUN_CONCCESSION, active).apply();
	}

	public static boolean getFirstRunConcession() {
		return preferences.getBoolean(FIRST_RUN_CONCCESSION, true);
	}


	public static void setFirstRunConcessionMain(boolean active) {
		preferences.edit().putBoolean(FIRST_RUN_CONCCESSION_MAIN, active).apply();
	}

	public static boolean getFirstRunConcessionMain() {
		return preferences.getBoolean(FIRST_RUN_CONCCESSION_MAIN, true);
	}

	public static void setSessionId(UserSessionId userSessionId) {
		preferences.edit().putString(SESSION_ID, new Gson().toJson(userSessionId)).apply();
	}

	public static UserSessionId getSessionId() {
		return new Gson().fromJson(preferences.getString(SESSION_ID, ""), UserSessionId.class);
	}

	public static void setSessionIdCreationDate(Calendar calendar) {
		// Gson serialises the Calendar's fields into JSON; getSessionIdCreationDate parses them
		// back and returns null if nothing was stored.
		preferences.edit().putString(SESSION_ID_CREATION_DATE, new Gson().toJson(calendar)).apply();
	}

	public static Calendar getSessionIdCreationDate() {
		return new Gson().fromJson(preferences.getString(SESSION_ID_CREATION_DATE, ""), Calendar.class);
	}

	/**
	 * Builds the per-user key for the saved-card list, for example national id 123 gives
	 * "123_MY_USERS_SAVED_CARDS". It returns an empty string when no user is logged in, and the
	 * card methods then stop early.
	 */
	private static String getKeySP() {
		var user = BaseApplication.getInstance().getCurrentUser();
		if (user == null) {
			return "";
		}
		return user.getNationalId() + MY_USERS_SAVED_CARDS;
	}

	/**
	 * Private constructor, because the class holds only static members.
	 */
	private SharedpreferencesUtils() {
	}

	public static void initialise(Context context) {
		try {
			// Gets or creates the master key under the library's default alias, using AES-256 GCM.
			MasterKey mainKey = new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
				.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
				.build();

			// Key names are encrypted with AES-256 SIV, which is deterministic, so the same name
			// always maps to the same stored entry. Values use AES-256 GCM, and the file is named
			// after the package plus "_pe".
			preferences = EncryptedSharedPreferences.create(
				context,
				context.getPackageName() + "_pe",
				mainKey,
				EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
				EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
			);
		} catch (GeneralSecurityException | IOException e) {
			// Errors are only logged and reported to Crashlytics; the field stays null and later
			// calls will throw.
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	public static boolean hasSavedCards() {
		var list = getMySaveCardList();
		// The null check is kept, although getMySaveCardList returns an empty list for an absent
		// or "null" value.
		return list != null && !list.isEmpty();
	}

	/**
	 * Gets saved cards list
	 *
	 * @return saved cards list
	 */
	public static List<SavedCard> getMySaveCardList() {
		// With no logged-in user the key is empty, so this looks up the entry stored under "".
		var key = getKeySP();
		var value = preferences.getString(key, "");
		// Both an absent entry and the text "null", which Gson writes for a null list, give a
		// fresh, mutable empty list.
		if (TextUtils.isEmpty(value) || value.equals("null")) {
			return new ArrayList<>();
		}
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// SavedCard objects rather than maps.
		var listType = new TypeToken<List<SavedCard>>() {
		}.getType();
		return new Gson().fromJson(value, listType);
	}

	/**
	 * Adds card to the list, if not exist
	 *
	 * @param savedCard card to be saved
	 * @return false if credit card id already exists in list
	 */
	public static boolean setSavedCard(SavedCard savedCard) {
		// Without a logged-in user there is no list to add to, so the card is rejected with false.
		var key = getKeySP();
		if (TextUtils.isEmpty(key)) {
			return false;
		}

		var listSavedCard = getMySaveCardList();

		var exist = false;
		for (SavedCard card : listSavedCard) {
			if (card.getCreditCardTokenId().equals(savedCard.getCreditCardTokenId())) {
				exist = true;
			}
		}

		if (!exist) {
			listSavedCard.add(savedCard);
			// The whole list is re-serialised and written back under the user key; apply writes
			// asynchronously. For example, with cards A and B stored, adding C writes [A,B,C] and
			// returns true, while adding B again writes nothing and returns false.
			preferences.edit().putString(key, new Gson().toJson(listSavedCard)).apply();
		}

		return !exist;
	}

	/**
	 * Returns false when no user is logged in, or when a stored card with the same token id has an
	 * empty CVV. A card that is not in the list at all gives true.
	 */
	public static boolean validarCVV_vacio(SavedCard savedCard) {

		var key = getKeySP();
		if (TextUtils.isEmpty(key)) {
			return false;
		}

		var listSavedCard = getMySaveCardList();

		var notExiste_CVV_vacio = true;
		for (SavedCard card : listSavedCard) {
			if (card.getCreditCardTokenId().equals(savedCard.getCreditCardTokenId())) {
				// TextUtils.isEmpty treats both null and "" as empty.
				if (TextUtils.isEmpty(card.getCvv())) {
					notExiste_CVV_vacio = false;
				}
			}
		}

		return notExiste_CVV_vacio;
	}

	/**
	 * The CVV is set encrypted with Padlook on the card in the list, but the list is written back
	 * without it: SavedCard's cvv is transient, so no CVV is kept on the device.
	 */
	public static boolean updateCVV_card(SavedCard savedCard) {
		// Returns false only when no user is logged in. Otherwise the list is rewritten and true
		// is returned, even if no card matched or encryption failed.
		var k = getKeySP();
		if (TextUtils.isEmpty(k)) {
			return false;
		}
		var listSavedCard = getMySaveCardList();
		// index advances once per pass, so it always equals the position of card, and get(index)
		// returns that same object.
		var index = 0;

		for (SavedCard card : listSavedCard) {
			if (card.getCreditCardTokenId().equals(savedCard.getCreditCardTokenId())) {
				try {
					// The new CVV is taken from the argument card and set on the matching stored
					// card.
					listSavedCard.get(index).setCvv(Padlook.getInstance().encrypt(savedCard.getCvv()));
				} catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
					// On an encryption error the stored card keeps its previous CVV, and the
					// method still goes on to write the list.
					e.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(e);
				}

			}
			index++;
		}
		preferences.edit().putString(k, new Gson().toJson(listSavedCard)).apply();

		return true;
	}

	/**
	 * Gets saved user
	 *
	 * @return saved user, or null
	 */
	public static ValidateMemberResponse getSavedUser() {
		// Gson returns null both for the empty default and for the text "null" that resetAll
		// writes, so callers must handle null.
		return new Gson().<ValidateMemberResponse>fromJson(preferences.getString(USER, ""), ValidateMemberResponse.class);
	}

	public static void saveUser(ValidateMemberResponse user) {
		preferences.edit().putString(USER, new Gson().toJson(user)).apply();
	}

	public static ArrayList<String> getCinesFavoritos() {
		// Returns null, not an empty list, when nothing was saved.
		return (new Gson().fromJson(preferences.getString(CINES_FAVORITOS, ""), new TypeToken<ArrayList<String>>() {
		}.getType()));
	}

	public static void saveCinesFavoritos(ValidateMemberResponse user) {
		// Stores the member's preferred complex list as JSON; the user and its loyalty member must
		// be non-null or this throws.
		preferences.edit().putString(CINES_FAVORITOS, new Gson().toJson(user.getLoyaltyMember().getPreferredComplexList())).apply();
	}

	/**
	 * Toggles one id in the dash-joined favourites string: an id already present is removed and a
	 * new one is appended. For example, stored "12-34-" with id "34" becomes "12-", and with id
	 * "56" becomes "12-34-56-".
	 */
	public static void updateFavorites(String id) {
		var newList = "";
		// split drops trailing empty strings, so "12-34-" gives ["12","34"]. The result is wrapped
		// in a LinkedList because the list from Arrays.asList is fixed-size and cannot add or
		// remove.
		List<String> idsList = new LinkedList<>(Arrays.asList(preferences.getString(FAVORITE_LIST, "").split("-")));
		List<String> sampleList;
		if (!idsList.isEmpty()) {
			if (!idsList.contains(id)) {
				idsList.add(id);
			} else {
				// remove(Object) drops only the first equal element.
				idsList.remove(id);
			}
		} else {
			idsList = new ArrayList<>();
			idsList.add(id);
		}

		// Copies ids in order and skips repeats, so duplicates never reach the stored string.
		sampleList = new ArrayList<>();
		for (int i = 0; i < idsList.size(); i++) {
			if (!sampleList.contains(idsList.get(i))) {
				sampleList.add(idsList.get(i));
			}
		}

		for (var item : sampleList) {
			// Every id is followed by "-", so a non-empty stored string always ends with a dash.
			newList = newList.concat(item + "-");
		}

		preferences.edit().putString(FAVORITE_LIST, newList).apply();
	}

	/**
	 * Replaces the stored favourites with the given list, dropping repeats and keeping first-seen
	 * order; for example ["3","5","3"] is stored as "3-5-".
	 */
	public static void updateCurrentFavorites(List<String> userFavorites) {
		var newList = "";
		var idsList = new LinkedList<>(Arrays.asList(preferences.getString(FAVORITE_LIST, "").split("-")));
		// Removing the list from itself empties it, so the previously stored ids are discarded.
		idsList.removeAll(idsList);

		for (var favorite : userFavorites) {
			if (!idsList.contains(favorite)) {
				idsList.add(favorite);
			}
		}

		for (var id : idsList) {
			newList = newList.concat(id + "-");
		}
		preferences.edit().putString(FAVORITE_LIST, newList).apply();
	}

	public static List<String> getFavs() {
		// The returned list is fixed-size. split drops trailing dashes, and an empty store yields
		// a list holding one empty string.
		return Arrays.asList(preferences.getString(FAVORITE_LIST, "").split("-"));
	}

	public static String getClientInitials() {
		return preferences.getString(CLIENT_INITIALS, "");
	}

	public static void setSavedInitials(String initials) {
		preferences.edit().putString(CLIENT_INITIALS, initials).apply();
	}

	public static void setPermisoNotificacion(boolean estado) {
		preferences.edit().putBoolean(PERMISO_NOTIFICACION, estado).apply();
	}

	public static boolean getPermisoNotificacion() {
		// The notification permission flag defaults to true when never set.
		return preferences.getBoolean(PERMISO_NOTIFICACION, true);
	}

	public static void setRemoveTickets(boolean estado) {
		preferences.edit().putBoolean(REMOVE_TICKETS, estado).apply();
	}

	public static boolean getRemoveTickets() {
		return preferences.getBoolean(REMOVE_TICKETS, true);
	}

	public static void setRemoveTicketsQty(int qty) {
		preferences.edit().putInt(TICKETS_QTY, qty).apply();
	}

	public static int getRemoveTicketsQty() {
		// Returns 0 when no quantity was saved.
		return preferences.getInt(TICKETS_QTY, 0);
	}

	/**
	 * Delete saved card from shared preferences
	 *
	 * @param creditCardTokenId Card token id
	 * @return SavedCard deleted, or null if nothing
	 */
	public static SavedCard deleteSavedCard(String creditCardTokenId) {
		// Returns null both when no user is logged in and when no card has the given token id.
		var key = getKeySP();
		if (TextUtils.isEmpty(key)) {
			return null;
		}

		var listSaveCard = getMySaveCardList();

		var indexToDelete = -1;
		// The loop does not stop at a match, so if several cards share the token id, the last one
		// is removed.
		for (var i = 0; i < listSaveCard.size(); i++) {
			if (listSaveCard.get(i).getCreditCardTokenId().equals(creditCardTokenId)) {
				indexToDelete = i;
			}
		}

		if (indexToDelete == -1) return null;

		var removedSavedCard = listSaveCard.remove(indexToDelete);
		// The list is written back only when a card was actually removed.
		preferences.edit().putString(key, new Gson().toJson(listSaveCard)).apply();

		return removedSavedCard;

	}

	/**
	 * @return Unique device ID
	 */
	public static String getDeviceUniqueID() {
		// Reads Settings.Secure.ANDROID_ID through the application context; this method does not
		// store the value.
		return Settings.Secure.getString(BaseApplication.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void savePurchaseInfo(PurchaseInfoExtra purchaseInfo) {
		// Entries are keyed by booking id, so saving again for the same booking replaces the
		// earlier entry.
		var purchaseInfoMap = getHasMapPurchaseInfo();
		purchaseInfoMap.put(purchaseInfo.getBookingId(), purchaseInfo);
		var type = new TypeToken<Map<String, PurchaseInfoExtra>>() {
		}.getType();
		// The whole map is re-serialised and stored as one string under "purchaseInfo".
		preferences.edit().putString("purchaseInfo", JsonUtils.mapToJson(purchaseInfoMap, type)).apply();
	}

	public static void saveGuestPurchaseInfo(OrderConfirmationModel orderConfirmationModel) {
		var purchaseInfoMap = getHashMapGuestPurchaseInfo();
		var memberTransactions = new MemberTransactions();
		// Every value comes from the order confirmation; a null anywhere in these getter chains
		// throws a NullPointerException before anything is stored.
		memberTransactions.bokingId = orderConfirmationModel.getOrder().getCompleteOrderResponseInfo().getVistaBookingId();
		memberTransactions.transactionDate = orderConfirmationModel.getOrder().getGetOrderResponseInfo().getOrder().getLastUpdated();
		memberTransactions.cinemaName = orderConfirmationModel.getCinemaName();
		// The cents value is divided by 100, for example 12500 cents gives 125.
		memberTransactions.setTotalValue(orderConfirmationModel.getOrder().getGetOrderResponseInfo().getOrder().getTotalValueCents() / 100);
		memberTransactions.setLoyaltyCinemaId(orderConfirmationModel.getCinemaId());
		memberTransactions.setCinemaName(orderConfirmationModel.getCinemaName());

		var lineItemsList = new ArrayList<MemberTransactions.LineItems>();

		// Concession items are built inside the session loop, each tagged with that session's film
		// and date. With 2 sessions and 3 concessions, the list gets 6 concession items plus the
		// tickets.
		for (var session : orderConfirmationModel.getOrder().getGetOrderResponseInfo().getOrder().getSessions()) {
			var movieName = session.getFilmTitle();
			var sessionDate = session.getShowingRealDateTime();
			for (var concession : orderConfirmationModel.getOrder().getGetOrderResponseInfo().getOrder().getConcessions()) {

				var lineItem = new MemberTransactions.LineItems();
				// Integer.valueOf throws NumberFormatException if an item id is not numeric text.
				lineItem.setTransactionLineItemId(Integer.valueOf(concession.getItemId()));
				lineItem.setItemName(concession.getName());
				lineItem.setMovieName(movieName);
				lineItem.setConcessionItem(true);
				lineItem.setConcessionsValue(concession.getDealPriceCents() / 100);
				lineItem.setSessionDate(sessionDate);
				lineItemsList.add(lineItem);

			}
			// Ticket items get the film name but no session date or concession flag.
			for (var ticket : session.getTickets()) {
				var lineItem = new MemberTransactions.LineItems();
				lineItem.setTransactionLineItemId(Integer.valueOf(ticket.getId()));
				lineItem.setItemName(ticket.getDescription());
				lineItem.setMovieName(movieName);
				lineItem.setBoxOfficeValue(ticket.getDealPriceCents() / 100);
				lineItem.setConcessionsValue(ticket.getDealPriceCents() / 100);

				lineItemsList.add(lineItem);
			}
		}

		memberTransactions.setLineItems(lineItemsList);
		// Keyed by booking id, as in savePurchaseInfo, so a repeated booking overwrites its
		// earlier entry.
		purchaseInfoMap.put(orderConfirmationModel.getOrder().getCompleteOrderResponseInfo().getVistaBookingId(), memberTransactions);
		var type = new TypeToken<Map<String, GuestPurchaseInfo>>() {
		}.getType();


		// Stored as one JSON string under "guestPurchaseInfo", which getHashMapGuestPurchaseInfo
		// reads back.
		preferences.edit().putString("guestPurchaseInfo", JsonUtils.mapToJson(purchaseInfoMap, type)).apply();

	}

	public static PurchaseInfoExtra getPurchaseInfo(String bookingId) {
		var purchaseInfoMap = getHasMapPurchaseInfo();
		// Returns null for an unknown booking id.
		if (purchaseInfoMap.containsKey(bookingId)) {
			return purchaseInfoMap.get(bookingId);
		} else {
			return null;
		}

	}

	private static Map<String, PurchaseInfoExtra> getHasMapPurchaseInfo() {
		String item = preferences.getString("purchaseInfo", "");
		var type = new TypeToken<Map<String, PurchaseInfoExtra>>() {
		}.getType();
		// An absent entry gives a new empty HashMap, so callers can add to the result without a
		// null check.
		return item.equals("") ? new HashMap<>() : JsonUtils.jsonToMap(item, type);

	}

	public static Map<String, MemberTransactions> getHashMapGuestPurchaseInfo() {
		String item = preferences.getString("guestPurchaseInfo", "");
		var type = new TypeToken<Map<String, MemberTransactions>>() {
		}.getType();
		// As above, an empty store gives a new empty map.
		return item.equals("") ? new HashMap<>() : JsonUtils.jsonToMap(item, type);
	}

	public static void saveFCMToken(String token) {
		preferences.edit().putString("FCM", token).apply();
	}

	public static String getFCMToken() {
		// Java evaluates the default before the lookup, so FirebaseInstanceId is asked for a token
		// on every call, even when one is stored.
		return preferences.getString("FCM", FirebaseInstanceId.getInstance().getToken());
	}

	private static void saveDeviceID(String UUID) {
		preferences.edit().putString("UUID", UUID).apply();
	}

	/**
	 * Gets device id, encrypted
	 *
	 * @return device id, encrypted
	 */
	public static String getDeviceID() {
		// Returns the value stored under "UUID" if there is one. Otherwise it encrypts ANDROID_ID
		// with Padlook and returns it without storing it, so each such call encrypts again.
		var uuid = preferences.getString("UUID", "");
		if (uuid.isEmpty()) {
			try {
				uuid = Padlook.getInstance().encrypt(getDeviceUniqueID());
			} catch (UnsupportedEncodingException | NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
				e.printStackTrace();
				// If encryption fails, the result stays an empty string.
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
		return uuid;
	}

	public static void resetAll() {
		// commit clears synchronously, so the reset is on disk before the method returns.
		// saveUser(null) then writes the text "null" under the user key, which getSavedUser reads
		// as null.
		preferences.edit().clear().commit();
		SharedpreferencesUtils.saveUser(null);
	}

	public static void delete(String key) {
		// commit writes synchronously; its success result is ignored.
		preferences.edit().remove(key).commit();
	}

	/**
	 * Returns true only when the stored token has an exp claim more than two minutes in the
	 * future.
	 */
	public static boolean getTokenAuthenticate() {
		var expiration = false;
		try {
			var token = preferences.getString(TOKEN_AUTHENTICATE, "");
			// Splits the token on dots and decodes the second part from Base64 as JSON, the JWT
			// payload layout. An empty or malformed token throws and lands in the catch.
			var chunks = token.split("\\.");
			var decoder = Base64.decode(chunks[1], Base64.DEFAULT);
			var decode = new String(decoder, "UTF-8");
			var jObject = new JSONObject(decode);
			var exp = jObject.get("exp").toString();
			// exp is read as seconds since the epoch and passed to getDate.
			expiration = getDate(Long.parseLong(exp));
		} catch (Exception e) {
			// Any failure leaves expiration false, so a missing or unreadable token reads as
			// expired.
			e.printStackTrace();
		}
		return expiration;
	}


	public static String getTokenAuthenticateInitial() {
		var tokenInitial = preferences.getString(TOKEN_AUTHENTICATE, "");
		return tokenInitial;
	}

	public static void setTokenAuthenticate(String tokenAuthenticate) {
		preferences.edit().putString(TOKEN_AUTHENTICATE, tokenAuthenticate).apply();
	}

	/**
	 * Takes a time in seconds, multiplies it by 1000 and returns true only if it lies more than
	 * two whole minutes after now.
	 */
	public static boolean getDate(long milliseconds) {
		var localWatch = Calendar.getInstance();
		var now = localWatch.getTime();

		var dateExpiration = new Date(milliseconds * 1000);

		// Long division truncates: 179 seconds ahead gives 2 minutes and false, 180 seconds gives
		// 3 and true. Past times give negative values and false.
		var diferenciaMinutos = ((dateExpiration.getTime() - now.getTime()) / 1000) / 60;

		if (diferenciaMinutos <= 2) {
			return false;
		} else {
			return true;
		}

	}


	public static String getTokenAuthenticateValidate() {
		// Stored under its own literal key "TOKEN_VALIDATE", separate from TOKEN_AUTHENTICATE.
		return preferences.getString("TOKEN_VALIDATE", "");
	}

	public static void setTokenAuthenticateValidate(String tokenAuthenticate) {
		preferences.edit().putString("TOKEN_VALIDATE", tokenAuthenticate).apply();
	}

	public static void setFirstRunAdvertising(String date) {
		preferences.edit().putString(FIRST_RUN_ADVERTISING, date).apply();
	}

	/**
	 * Returns false only if the stored text contains today's date, formatted dd-MM-yyyy in the
	 * default locale. An empty or older value gives true.
	 */
	public static boolean getFirstRunAdvertising() {
		try {
			var dateSave = preferences.getString(FIRST_RUN_ADVERTISING, "");
			var dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			var date = new Date();
			var today = dateFormat.format(date);
			return !dateSave.contains(today);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when something in the try throws, and then returns true.
		return true;
	}

	public static void setFirstRunTooltip(boolean firstRunTooltip) {
		preferences.edit().putBoolean(FIRST_RUN_TOOLTIP, firstRunTooltip).apply();
	}

	public static boolean getFirstRunTooltip() {
		return preferences.getBoolean(FIRST_RUN_TOOLTIP, true);
	}

	public static void setStartDateFunction(long startDateFunction) {
		preferences.edit().putLong(START_DATE_FUNCTION, startDateFunction).apply();
	}

	public static long getStartDateFunction() {
		// The time values here default to 0 when never set.
		return preferences.getLong(START_DATE_FUNCTION, 0);
	}

	public static void setEndDateFunction(long endDateFunction) {
		preferences.edit().putLong(END_DATE_FUNCTION, endDateFunction).apply();
	}

	public static long getEndDateFunction() {
		return preferences.getLong(END_DATE_FUNCTION, 0);
	}

	public static void setDurationFunction(long durationFunction) {
		preferences.edit().putLong(DURATION_FUNCTION, durationFunction).apply();
	}

	public static long getDurationFunction() {
		return preferences.getLong(DURATION_FUNCTION, 0);
	}

	public static void setCurrentSystemBrightness(int currentSystemBrightness) {
		preferences.edit().putInt(CURRENT_SYSTEM_BRIGHTNESS, currentSystemBrightness).apply();
	}

	public static int getCurrentSystemBrightness() {
		// Returns 0 when no brightness was saved.
		return preferences.getInt(CURRENT_SYSTEM_BRIGHTNESS, 0);
	}

	public static void setFirstRunTooltipOrder(boolean orderFirstRunTooltip) {
		preferences.edit().putBoolean(FIRST_RUN_TOOLTIP_ORDER, orderFirstRunTooltip).apply();
	}

	public static boolean getFirstRunTooltipOrder() {
		return preferences.getBoolean(FIRST_RUN_TOOLTIP_ORDER, true);
	}

	public static String getPosterFunction() {
		return preferences.getString(POSTER_FUNCTION, "");
	}

	public static void setPosterFunction(String poster) {
		preferences.edit().putString(POSTER_FUNCTION, poster).apply();
	}

	public static void setBuyConcessionPrime(boolean paymentReady) {
		preferences.edit().putBoolean(BUY_CONCESSION_PRIME, paymentReady).apply();
	}

	public static boolean getBuyConcessionPrime() {
		// Defaults to false, unlike most flags here.
		return preferences.getBoolean(BUY_CONCESSION_PRIME, false);
	}

	public static void setCinemaPrime(String cinemaId) {
		preferences.edit().putString(CINEMA_PRIME, cinemaId).apply();
	}

	public static String getCinemaPrime() {
		return preferences.getString(CINEMA_PRIME, "");
	}

	public static void setDeliveryInfoPrime(DeliveryInfo deliveryInfo) {
		preferences.edit().putString(DELIVERY_INFO_PRIME, new Gson().toJson(deliveryInfo)).apply();
	}

	public static DeliveryInfo getDeliveryInfoPrime() {
		// Returns null when nothing was stored.
		return new Gson().fromJson(preferences.getString(DELIVERY_INFO_PRIME, ""), DeliveryInfo.class);
	}

	public static void setStartDateFunctionPrime(long startTime) {
		preferences.edit().putLong(START_DATE_FUNCTION_PRIME, startTime).apply();
	}

	public static long getStartDateFunctionPrime() {
		return preferences.getLong(START_DATE_FUNCTION_PRIME, 0);
	}

	public static void setDurationFunctionPrime(long endTime) {
		preferences.edit().putLong(DURATION_FUNCTION_PRIME, endTime).apply();
	}

	public static long getDurationFunctionPrime() {
		return preferences.getLong(DURATION_FUNCTION_PRIME, 0);
	}

	public static void setCinemaRegular(String cin_regular) {
		preferences.edit().putString(CINEMA_REGULAR, cin_regular).apply();
	}

	public static String getCinemaRegular() {
		return preferences.getString(CINEMA_REGULAR, "");
	}

	public static void setTicketDescriptionAlt(int input) {
		preferences.edit().putInt(TICKET_DESCRIPTION_ALT, input).apply();
	}

	public static int getTicketDescriptionAlt() {
		// Defaults to 1, not 0, when never set.
		return preferences.getInt(TICKET_DESCRIPTION_ALT, 1);
	}

	public static void updatePromoTickets(List<String> ticketList) {
		// A null list is stored as the text "null".
		preferences.edit().putString(PROMO_TICKET_LIST, new Gson().toJson(ticketList)).apply();
	}

	public static List<String> getPromoTickets() {
		var listType = new TypeToken<List<String>>() {}.getType();
		// Returns null when nothing was stored or when null was saved.
		return new Gson().fromJson(preferences.getString(PROMO_TICKET_LIST, ""), listType);
	}
	public static void setImagePush(String img) {
		preferences.edit().putString(BITMAP_IMG_CANDY_PUSH, img).apply();
	}

	public static String getImagePush() {
		// Returns an empty string when no image was saved.
		return preferences.getString(BITMAP_IMG_CANDY_PUSH, "");
	}

	public static void setDeliveryUserPrime(String deliveryuser) {
		preferences.edit().putString(DELIVERY_USER_PRIME, deliveryuser).apply();
	}
	public static String getDeliveryUserPrime() {
		// Returns an empty string when nothing was saved.
		return preferences.getString(DELIVERY_USER_PRIME,"");
	}
}
