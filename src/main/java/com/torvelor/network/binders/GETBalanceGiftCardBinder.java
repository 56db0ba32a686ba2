/*
 * Builds the gift-card balance path from a BalanceGiftCardArg, sends it through the purchases
 * client and parses the answer as BalanceGiftCard.
 */
package com.torvelor.network.binders;

import android.net.Uri;

import com.torvelor.network.BaseServiceProvider;
import com.torvelor.network.PurchasesServiceProvider;
import com.torvelor.network.models.giftcard.BalanceGiftCard;
import com.torvelor.network.models.giftcard.BalanceGiftCardArg;

import java.lang.reflect.Type;

/**
 * GET the balance of a gift card (BalanceGiftCardArg).
 */
public class GETBalanceGiftCardBinder extends RequestBinder {

    @Override
    public String getPath(Object args) {
        // Uri.encode keeps the id inside one path segment; for example, "AB 1/2" gives
        // "giftcards/AB%201%2F2/balance". Args of any other type throw ClassCastException.
        return "giftcards/" + Uri.encode(((BalanceGiftCardArg) args).getGiftcardId()) + "/balance";
    }

    @Override
    public Type getResponseType() {
        return BalanceGiftCard.class;
    }

    @Override
    public BaseServiceProvider getServiceProvider() {
        return PurchasesServiceProvider.getsInstance();
    }
}
