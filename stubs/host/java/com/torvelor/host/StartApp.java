/*
 * The host's start of the app (Robolectric stands in for the Android device): starts the backend
 * replacement on the api_base_url port, lets Robolectric create the Application from the manifest,
 * launches the manifest's MAIN/LAUNCHER intent, idles the main looper until its first screen is up,
 * and writes a PNG of the window and the visible texts under target/start/. Run by the README's
 * start command; not part of the test suite.
 */
package com.torvelor.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.facebook.internal.FacebookInitProvider;
import com.torvelor.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(HostTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Robolectric starts no manifest providers: start Facebook's as the device would.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Backend backend = Host.startBackend(app);
        try {
            System.out.println("Application started: " + app.getClass().getName());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("The manifest declares no launcher activity yet.");
                return;
            }
            System.out.println("Launching " + launch.getComponent().getClassName());
            try (ActivityScenario<Activity> scenario = ActivityScenario.launch(launch)) {
                // Until the launcher shows its first screen with the wait overlay gone (20 s at most).
                Activity[] launched = new Activity[1];
                scenario.onActivity(a -> launched[0] = a);
                Host.idleUntil(() -> Host.firstScreenShown(launched[0]));
                Host.idle(1000);
                scenario.onActivity(StartApp::capture);
            }
        } finally {
            backend.stop();
        }
    }

    private static void capture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("start.dir", "target/start"));
        dir.mkdirs();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Files.write(new File(dir, "texts.txt").toPath(), texts, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.out.println("Screen of " + activity.getClass().getName() + " written to " + dir.getAbsolutePath());
        System.out.println("Visible texts: " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
