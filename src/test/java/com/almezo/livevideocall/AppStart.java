package com.almezo.livevideocall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.almezo.livevideocall.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): the stand-in server, then the launcher screen under Robolectric, printing
 * what each screen shows as the launch flow moves on. Not one of the tests (surefire leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Screens.serve(Screens.CONFIG);
        try {
            Screens.startProviders();
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Dialog shown = null;
            String toast = null;
            while (true) {
                System.out.println("== " + screen.getClass().getSimpleName() + "\n" + Screens.texts(screen));
                Intent[] next = new Intent[1];
                try {
                    Screens.idleUntil(() -> (next[0] = Screens.nextStarted()) != null);
                } catch (AssertionError timedOut) {
                    // the flow rests here: show what is on top of the screen
                    if (Screens.latestDialog() != null && Screens.latestDialog().isShowing()) {
                        System.out.println("== dialog\n" + Screens.texts(Screens.latestDialog()));
                    }
                    if (ShadowToast.getTextOfLatestToast() != null) {
                        System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
                    }
                    return;
                }
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
                screen = Robolectric.buildActivity(type, next[0]).setup().get();
            }
        } finally {
            Screens.stopServer();
        }
    }
}
