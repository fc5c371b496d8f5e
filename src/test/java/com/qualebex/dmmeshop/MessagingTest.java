/*
 * Checks how the Firebase messaging service handles incoming messages by reading what it logs, and
 * how the home screen reacts to local data-availability broadcasts by looking for a Snackbar under
 * the sb_root view. The broadcast helper idles the main looper after sending, so each assertion
 * sees the handled result.
 */
package com.qualebex.dmmeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.messaging.RemoteMessage;
import com.qualebex.dmmeshop.activity.HomeActivity;
import com.qualebex.dmmeshop.gcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Push message handling and the data-availability snackbar. */
public class MessagingTest extends AppTestBase {

    private static List<String> logs() {
        List<String> out = new ArrayList<>();
        // ShadowLog keeps every line logged under this tag during the test, so checks use contains
        // or anyMatch rather than positions.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseMsgService")) out.add(item.msg);
        return out;
    }

    @Test
    public void aPushMessagesDataAndNotificationAreReadAndLogged() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("dms@example")
                .addData("id", "12").addData("type", "notice").addData("title", "Stock count").addData("subtitle", "Friday")
                .build());
        // The data map appears in its key=value text form, so single pairs are matched rather than
        // the whole line.
        assertTrue(logs().stream().anyMatch(log -> log.startsWith("Message data payload: ") && log.contains("title=Stock count") && log.contains("id=12")));

        // These gcm.n keys build a message carrying a notification body, which is expected in the
        // log.
        Bundle notification = new Bundle();
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.body", "Visa copies are due");
        service.onMessageReceived(new RemoteMessage(notification));
        assertTrue(logs().contains("Message Notification Body: Visa copies are due"));

        RemoteMessage badId = new RemoteMessage.Builder("dms@example").addData("id", "twelve").build();
        // A non-numeric id makes the handler throw NumberFormatException, so the id is parsed as a
        // number.
        assertThrows(NumberFormatException.class, () -> service.onMessageReceived(badId));
    }

    /**
     * Returns the first SnackbarLayout child of sb_root, or null while no snackbar is shown.
     */
    private static View snackbar(HomeActivity home) {
        ViewGroup root = home.findViewById(R.id.sb_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Snackbar.SnackbarLayout) return root.getChildAt(i);
        }
        return null;
    }

    private static void dataAvailable(HomeActivity home, boolean available) {
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("BROADCAST_DATA_AVAILABILITY").putExtra("KEY_IS_AVAILABLE", available));
        // Idling runs the receiver's main-thread work before the caller checks the view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unavailableDataShowsASnackbarUntilDismissed() {
        loggedInAs(7, "Al Noor Trading LLC");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        dataAvailable(home, true);
        assertEquals(null, snackbar(home));

        dataAvailable(home, false);
        View bar = snackbar(home);
        assertTrue(texts(bar).contains(home.getString(R.string.firewall_blocked)));
        // The bar is stretched to the full screen width.
        assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels, bar.getMinimumWidth());
        // After a minute it is still there, so it stays until dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(snackbar(home) != null);

        bar.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // Two seconds of idling let the dismissal finish so the view is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, snackbar(home));
    }
}
