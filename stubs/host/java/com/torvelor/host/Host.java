/*
 * What the host does around the app, shared by the start runner and the tests: start the backend
 * replacement where R.string.api_base_url points, and idle the main looper while answers arrive.
 */
package com.torvelor.host;

import android.content.Context;
import android.net.Uri;

import com.torvelor.R;
import com.torvelor.stub.backend.Backend;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

public final class Host {

    private Host() {
    }

    public static Backend startBackend(Context context) throws IOException {
        return new Backend(Uri.parse(context.getString(R.string.api_base_url)).getPort()).start();
    }

    /** Runs the main looper for about the given time, so that answers from the backend arrive. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Idles the main looper until the condition holds or twenty seconds have passed. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
