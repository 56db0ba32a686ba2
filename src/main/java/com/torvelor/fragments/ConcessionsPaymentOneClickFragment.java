package com.torvelor.fragments;

/**
 * Saved-card payment of the concessions-only purchase, to which ConcessionsBuyProcessPresenter
 * forwards the add-card answer. That flow pays through MainConcessionsFragment and never opens
 * this screen; the one-click presenter itself only runs inside the ticket purchase.
 */
public class ConcessionsPaymentOneClickFragment extends PaymentOneClickFragment {
}
