package com.torvelor.utils;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's single Otto bus. Presenters, models and helpers post and subscribe on the main
 * looper only (network answers and Realtime Database values are delivered there), so the bus
 * enforces the main thread.
 */
public final class BusProvider {

    /**
     * With ThreadEnforcer.MAIN, register, unregister and post throw IllegalStateException when
     * called off the main thread.
     */
    private static final Bus BUS = new Bus(ThreadEnforcer.MAIN);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        // Otto throws for an object that was never registered, so pair each call with register.
        BUS.unregister(subscriber);
    }
}
