package com.torvelor.events;

/**
 * A legal text was asked for: "register", "privacy" or "data".
 */
public class TermsAndConditionsEvent {
    /**
     * Not restricted to the three names; any string passes through unchanged.
     */
    private final String mTipo;

    public TermsAndConditionsEvent(String tipo) {
        mTipo = tipo;
    }

    public String getTipo() {
        return mTipo;
    }
}
