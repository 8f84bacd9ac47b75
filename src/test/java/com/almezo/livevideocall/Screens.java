package com.almezo.livevideocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the tests and the start share: the stand-in server, the start step that Robolectric leaves
 * out, waiting on the main looper, and reading what a screen shows.
 */
public final class Screens {

    public static final Path CONFIG = Paths.get("stubs/standin/config");
    static StandInServer server;

    // (re)starts the stand-in server on the setting's port, serving the configs of that folder
    public static void serve(Path configDir) throws java.io.IOException {
        if (server != null) {
            server.stop();
        }
        server = StandInServer.start(StandInServer.port(), configDir);
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    // a phone creates the manifest's providers at start; Robolectric only on first use
    public static void startProviders() {
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.almezo.livevideochat.lifecycle-process").close();
    }

    // runs the main looper until done, within ten seconds
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // the next screen that the app started, or null
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // waits for the app to start a screen of that class and brings it up
    public static <T extends Activity> T open(Class<T> screen) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null);
        if (!screen.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("opened " + next[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    // the visible texts of a view tree, one per line
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
