/*
 * Watches a payment record at agora/payments/<idPago> in Firebase Realtime Database together with
 * the .info/connected flag. When the connection flag reads false, it posts a no-internet event on
 * the bus, choosing between the movie and concessions variants from a stored class name. When both
 * result and vistaStatus read SUCCESS, it posts CompleteAgoraPay, clears a stored flag and removes
 * both listeners. References and listeners live in static fields, so closeEvents detaches only
 * those from the latest readDatabase call.
 */
package com.torvelor.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.torvelor.events.CompleteAgoraPay;
import com.torvelor.events.NoInternetConnectionFirebaseConcessionsEvent;
import com.torvelor.events.NoInternetConnectionFirebaseEvent;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Class Manager de FirebaseRealTimeDatabase
 */

public class FirebaseRealTimeDatabaseHelper {

    private static final String TAG = "FirebaseRealTimeDatabaseHelper";

    /**
     * Holds the last registered listeners and their references so closeEvents can detach them
     * later.
     */
    private static ValueEventListener listener;
    private static ValueEventListener listenerInternet;
    private static DatabaseReference myRef;
    private static DatabaseReference connectedRef;

    public static void readDatabase(String idPago, boolean query, boolean prueba) {
        connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        listenerInternet = connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshotResult) {
                try {
                    // Unboxing a null value throws NullPointerException here; the catch below logs
                    // it and records it to Crashlytics.
                    boolean connected = snapshotResult.getValue(Boolean.class);
                    if (connected) {
                        Log.w(TAG, "connected");
                    } else {
                        // A stored class name of "BuyProcessModel" (any case) selects the
                        // movie-purchase event; any other value selects the concessions event.
                        if (SharedpreferencesUtils.getClassNameAgora().equalsIgnoreCase("BuyProcessModel"))
                            BusProvider.getInstance().post(new NoInternetConnectionFirebaseEvent());
                        else BusProvider.getInstance().post(new NoInternetConnectionFirebaseConcessionsEvent());
                        Log.w(TAG, "not connected");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.w(TAG, "Listener was cancelled");
            }
        });
        myRef = FirebaseDatabase.getInstance().getReference("agora").child("payments").child(idPago);
        listener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Log.d(TAG, "DATA:" + snapshot);
                try {
                    // Value listeners fire with the current data and again on each change. If
                    // either child is missing, getValue returns null and the call throws into the
                    // catch, so the listener stays attached until both fields read SUCCESS.
                    if (snapshot.child("result").getValue(String.class).equalsIgnoreCase("SUCCESS")
                            && snapshot.child("vistaStatus").getValue(String.class).equalsIgnoreCase("SUCCESS")) {
                        Log.d(TAG, "RESULT: SUCCESS");
                        BusProvider.getInstance().post(new CompleteAgoraPay(idPago, query, prueba));
                        SharedpreferencesUtils.setPruebaAgora(false);
                        // Detaching inside the callback stops further snapshots, so a success is
                        // reported once and the connection watcher stops posting no-internet
                        // events.
                        closeEvents();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.w(TAG, "loadPost:onCancelled");
            }
        });
    }


    /**
     * The null checks let this run before readDatabase has ever been called; failures are only
     * printed.
     */
    public static void closeEvents() {
        try {
            if (myRef != null && listener != null) {
                myRef.removeEventListener(listener);
            }
            if (connectedRef != null && listenerInternet != null) {
                connectedRef.removeEventListener(listenerInternet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
