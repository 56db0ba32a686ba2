/*
 * Hands bootstrap data to bus subscribers in an immutable wrapper; the reference is set once and
 * read through its getter.
 */
package com.torvelor.events;

import com.torvelor.network.models.bootstrap.BootStrapData;

/**
 * The bootstrap data arrived.
 */
public class BootstrapDataReceivedEvent {
    private final BootStrapData mBootStrapData;

    public BootstrapDataReceivedEvent(BootStrapData bootStrapData) {
        mBootStrapData = bootStrapData;
    }

    public BootStrapData getBootStrapData() {
        return mBootStrapData;
    }
}
