package com.qualebex.dmmeshop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.qualebex.dmmeshop.activity.DetailsActivity;
import com.qualebex.dmmeshop.manager.LoginManager;
import com.qualebex.dmmeshop.manager.ObjectFactory;
import com.qualebex.dmmeshop.utils.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dmsstub.DmsStubServer;

/**
 * Runs the app in Robolectric against the stand-in DMS server, which is started once and
 * reloaded from its seed before each test. Does the host's part: starts Firebase, as Android
 * would through the manifest's provider, and gives each test a fresh app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final DmsStubServer SERVER = startServer();

    private static DmsStubServer startServer() {
        try {
            DmsStubServer server = new DmsStubServer();
            System.setProperty("dms.url", server.url());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void freshApp() throws Exception {
        SERVER.reset();
        for (Field field : ObjectFactory.class.getDeclaredFields()) clearStatic(field);
        clearStatic(LocalBroadcastManager.class.getDeclaredField("mInstance"));
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.qualebex.dmmeshop.firebaseinitprovider");
    }

    private static void clearStatic(Field field) throws IllegalAccessException {
        if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    protected static LoginManager loginManager() {
        return ObjectFactory.getInstance(RuntimeEnvironment.getApplication()).getLoginManager();
    }

    /** Stores a login as LoginManager does after the server accepted it. */
    protected static void loggedInAs(int userId, String company) {
        loginManager().setLoginId(userId);
        loginManager().setCompany(company);
        loginManager().setLoginStatus(true);
    }

    /**
     * Refreshes a staff list after the login changed to the other user, then searches it: the
     * search finds that user's employee, who was not in the list first shown.
     */
    protected static void searchAfterRefreshingToTheOtherUser(ListView list, SearchView search, Runnable refresh) {
        loggedInAs(8, "Palm Electronics");
        refresh.run();
        await(() -> list.getAdapter().getCount() == 2);
        search.setQuery("omar", false);
        await(() -> list.getAdapter().getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Omar Haddad"));
    }

    /** Opens a page of DetailsActivity, as the home screen does. */
    protected static DetailsActivity open(Constants.Page page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("PAGE", page);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /** Taps a tile of a menu grid and lets the screen it adds come up. */
    protected static void tap(Activity activity, int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the shown dialog with its OK button. */
    protected static void pressOk() {
        ((MaterialDialog) latestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: Retrofit answers on it from its own threads. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest dialog the app showed, once it shows. */
    protected static String awaitDialogText() {
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every visible text under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
