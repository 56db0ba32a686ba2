package com.torvelor.events;

/**
 * The app must be updated; the text says why.
 */
public class VersionEvent {
    private final String mMensaje;

    /**
     * The text is stored unchanged and carries the reason the update is required.
     */
    public VersionEvent(String mensaje) {
        mMensaje = mensaje;
    }

    public String getMensaje() {
        return mMensaje;
    }
}
