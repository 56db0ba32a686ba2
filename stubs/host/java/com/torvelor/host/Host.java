/*
 * What the host does around the app, shared by the start runner and the tests: start the backend
 * replacement where R.string.api_base_url points, idle the main looper while answers arrive, and
 * find the screen an activity started.
 */
package com.torvelor.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torvelor.R;
import com.torvelor.stub.backend.Backend;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * The next screen the activity started whose class has this simple name, or an implicit intent
     * with this action, waiting for it as idleUntil does; screens started before it (the home's
     * advertising, a permission request) are passed over.
     */
    public static Intent started(Activity activity, String simpleName) throws InterruptedException {
        List<String> seen = new ArrayList<>();
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent intent;
            while ((intent = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                String name = intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
                seen.add(name);
                if (name.endsWith("." + simpleName) || name.equals(simpleName)) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        if (found[0] == null) {
            throw new AssertionError(simpleName + " not started; started: " + seen);
        }
        return found[0];
    }

    /** The launcher's dashboard shows its first screen: the wait overlay is gone and a screen fills its container. */
    public static boolean firstScreenShown(Activity dashboard) {
        View overlay = dashboard.findViewById(R.id.wait_overlay);
        return overlay != null && !overlay.isShown()
                && ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentById(R.id.dashboard_container) != null;
    }
}
