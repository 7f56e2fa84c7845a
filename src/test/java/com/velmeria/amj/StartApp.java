package com.velmeria.amj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's Start command (mvn -q -B test -Dtest=StartApp; no surefire pattern picks it up
 * otherwise): the server stand-in on loopback, then the app under Robolectric from the
 * manifest's launcher activity through the Application class, following each screen it opens;
 * prints the screens and the visible texts of the last one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the first activity so that its requests reach the server.
        TestServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            // Follows each started activity until a screen starts none. screen holds the last one
            // built.
            while (intent != null) {
                // Each followed intent must name its component class.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                // Runs main-looper tasks due within the next second, so short delayed starts are
                // seen.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                System.out.println("-> " + type.getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
                intent = shadowOf(screen).getNextStartedActivity();
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
        } finally {
            // Stopped even when a screen throws.
            TestServer.stop();
        }
    }

    static void printTexts(View view) {
        // isShown is false if this view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Only the first line, trimmed; longer than 40 characters is cut to 40 plus an
            // ellipsis.
            String text = ((TextView) view).getText().toString().trim().split("\n")[0];
            if (!text.isEmpty()) {
                System.out.println("  " + (text.length() > 40 ? text.substring(0, 40) + "…" : text));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
