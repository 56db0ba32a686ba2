package com.torvelor.utils.purchase;

/**
 * Value type named by the TypeToken that SharedpreferencesUtils.saveGuestPurchaseInfo uses to
 * write the "guestPurchaseInfo" map (booking id to guest purchase record). The records put in
 * that map are MemberTransactions: Gson writes each with its runtime class, and the map is read
 * back as MemberTransactions.
 */
public class GuestPurchaseInfo {
}
