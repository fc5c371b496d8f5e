/*
 * Checks that the splash screen, once three seconds of main-looper time pass, starts
 * LoginActivity, and that the login screen built from that intent shows Login among its texts.
 */
package com.qualebex.dmmeshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualebex.dmmeshop.activity.LoginActivity;
import com.qualebex.dmmeshop.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void startedLoggedOutTheAppReachesTheLoginScreen() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Without this looper time the splash's delayed hand-off never runs, and next is null.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Comparing class names checks the target before anything is built, so a wrong screen
        // fails here.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(true, texts(login).contains("Login"));
    }
}
