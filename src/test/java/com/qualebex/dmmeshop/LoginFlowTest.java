/*
 * Drives the app's screens under Robolectric through the splash, login, logout, home and
 * notice-list flows, checking views, started intents, dialog texts and the values the login
 * manager stores. Most tests first set a session with the inherited loggedInAs helper, or log in
 * for real through the login screen or the login manager. They then build an activity and use
 * await or awaitDialogText until background work has landed before asserting. Started activities
 * are read from the shadow's next started intent, and each read pops one intent, so checks follow
 * the order in which the screen started them.
 */
package com.qualebex.dmmeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.qualebex.dmmeshop.activity.DetailsActivity;
import com.qualebex.dmmeshop.activity.HomeActivity;
import com.qualebex.dmmeshop.activity.LoginActivity;
import com.qualebex.dmmeshop.activity.SplashScreen;
import com.qualebex.dmmeshop.manager.HomeManager;
import com.qualebex.dmmeshop.manager.ObjectFactory;
import com.qualebex.dmmeshop.utils.Constants;
import com.jude.rollviewpager.RollPagerView;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Splash, log in, log out, home, notice list. */
public class LoginFlowTest extends AppTestBase {

    @Test
    public void splashOpensHomeWhenLoggedInAndOnlyRaisesTheStoredVersion() {
        loggedInAs(7, "Al Noor Trading LLC");
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Advancing the main looper's clock by three seconds lets the splash's delayed work run;
        // without it no next activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // With no version stored beforehand, the first run leaves 3.
        assertEquals(3, loginManager().getVersion());

        // A stored version of 9 is higher than 3, so after a second run it must stay 9: the splash
        // raises the version but never lowers it.
        loginManager().setVersion(9);
        Robolectric.setupActivity(SplashScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(9, loginManager().getVersion());
    }

    /**
     * Builds a fresh login screen each call, fills both fields and taps the button; callers wait
     * for the outcome themselves, since a request may answer later.
     */
    private LoginActivity login(String name, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((MaterialEditText) activity.findViewById(R.id.login_edittext_username)).setText(name);
        ((MaterialEditText) activity.findViewById(R.id.login_edittext_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void emptyUserNameOrPasswordSaysSoAndSendsNothing() {
        // A blank name is rejected before any request, so the progress view never appears.
        LoginActivity activity = login("", "manager123");
        assertEquals("Please Enter Valid UserName", awaitDialogText());
        assertEquals(View.GONE, activity.findViewById(R.id.circularProgressView_login).getVisibility());

        // This is a second, separate login screen; the login id still being -1 afterwards shows
        // that neither attempt stored a user.
        login("manager", "");
        assertEquals("Please Enter Valid Password", awaitDialogText());
        assertEquals(-1, loginManager().getLoginId());
    }

    @Test
    public void rightCredentialsSaveTheUserAndOpenHome() {
        LoginActivity activity = login("manager", "manager123");
        // The progress view is visible at once, before the reply arrives; await then blocks until
        // the screen finishes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.circularProgressView_login).getVisibility());
        await(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loginManager().getLoginStatus());
        // These are the user details expected back for these credentials, all saved by the login
        // manager.
        assertEquals(7, loginManager().getLoginId());
        assertEquals("Ravi Menon", loginManager().getLoginName());
        assertEquals("Al Noor Trading LLC", loginManager().getCompany());
        assertEquals(1, loginManager().getDeviceId());
    }

    @Test
    public void refusedLoginShowsTheServersErrorAndClearsThePassword() {
        LoginActivity activity = login("manager", "wrong");
        assertEquals("Invalid user name or password", awaitDialogText());
        // Only the password is emptied and the user name is kept, so the user retypes just the
        // password.
        assertEquals("", ((MaterialEditText) activity.findViewById(R.id.login_edittext_password)).getText().toString());
        assertEquals("manager", ((MaterialEditText) activity.findViewById(R.id.login_edittext_username)).getText().toString());
        assertFalse(loginManager().getLoginStatus());
    }

    @Test
    public void holdingTheEyeShowsThePassword() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        MaterialEditText password = activity.findViewById(R.id.login_edittext_password);
        View eye = activity.findViewById(R.id.fragmentlogin_img_eye_password);
        // The field starts as masked text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        password.setText("manager123");
        // Text and focus are both set before the eye is expected to be visible.
        password.requestFocus();
        assertEquals(View.VISIBLE, eye.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A down event on the eye drops the password variation from the input type, and the
        // transformation now returns the plain text.
        eye.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        assertEquals("manager123", password.getTransformationMethod().getTransformation(password.getText(), password).toString());
        // Lifting the finger restores both the password input type and a
        // PasswordTransformationMethod.
        eye.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Logs in through the app's LoginManager, as the login screen does. */
    private void loggedIn() {
        loginManager().fetchLoginDetails("manager", "manager123", "null", "device");
        // fetchLoginDetails returns before its reply lands, so the test polls until login id 7 is
        // stored.
        await(() -> loginManager().getLoginId() == 7);
        // The logged-in flag is set by hand once the details have arrived.
        loginManager().setLoginStatus(true);
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        // Unlike loggedInAs, this gets a session from a real login request, which logout then
        // accepts; failedLogoutShowsTheError shows the refusal without one.
        loggedIn();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The action_name menu item starts the logout, and the base progress view shows while it
        // runs.
        shadowOf(home).clickMenuItem(R.id.action_name);
        assertEquals(View.VISIBLE, home.findViewById(R.id.baseprogress_view).getVisibility());
        await(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A finished logout resets the login id to -1 and clears the status.
        assertEquals(-1, loginManager().getLoginId());
        assertFalse(loginManager().getLoginStatus());
    }

    @Test
    public void failedLogoutShowsTheError() {
        // A session set only with loggedInAs is refused on logout: the error is shown, the
        // progress view hides again and home stays open.
        loggedInAs(7, "Al Noor Trading LLC");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_name);
        assertEquals("No session for this device", awaitDialogText());
        assertEquals(View.GONE, home.findViewById(R.id.baseprogress_view).getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void homeShowsCompanyMenuAndNotices() {
        loggedInAs(7, "Al Noor Trading LLC");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("Al Noor Trading LLC", home.getSupportActionBar().getTitle());
        GridView grid = home.findViewById(R.id.homefragment_grid);
        assertEquals(4, grid.getAdapter().getCount());
        // The RollPagerView's first child is its ViewPager, whose adapter is set only after the
        // notices load, hence the wait.
        ViewPager pager = (ViewPager) ((RollPagerView) home.findViewById(R.id.homefragment_viewpager)).getChildAt(0);
        await(() -> pager.getAdapter() != null);
        assertTrue(texts(pager).contains("Stock count on Friday after closing."));
        // With notices loaded, homefragment_txt stays gone.
        assertEquals(View.GONE, home.findViewById(R.id.homefragment_txt).getVisibility());

        // Tiles 0 to 2 map in order to these pages, each starting DetailsActivity with the page in
        // the PAGE extra.
        Constants.Page[] pages = {Constants.Page.SALES, Constants.Page.SERVICES, Constants.Page.EMPLOYEE};
        for (int i = 0; i < pages.length; i++) {
            // Each loop step clicks one tile and pops the one intent it started.
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(pages[i], next.getSerializableExtra("PAGE"));
        }
        // The fourth tile only shows a dialog and starts nothing, so no intent is left to pop.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("Work on progress", awaitDialogText());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeKeepsOneDashboardWhenRecreated() {
        loggedInAs(7, "Al Noor Trading LLC");
        // Keeping the controller lets recreate tear down and rebuild the activity; the content
        // container must then hold one child, not one per creation.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.recreate();
        assertEquals(1, ((ViewGroup) home.get().findViewById(R.id.homeactivity_content)).getChildCount());
    }

    @Test
    public void withoutACompanyTheTitleIsTheAppsName() {
        // An empty company name makes the title fall back to the app's name.
        loggedInAs(7, "");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("DMS Shops", home.getSupportActionBar().getTitle());
    }

    private static HomeManager homeManager() {
        // Gives the application-wide HomeManager, used to compare its notice model before and
        // after a refresh.
        return ObjectFactory.getInstance(RuntimeEnvironment.getApplication()).getHomeManager();
    }

    @Test
    public void noticeListShowsTheNoticesAndReloadsOnPull() throws Exception {
        loggedInAs(7, "Al Noor Trading LLC");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ViewPager pager = (ViewPager) ((RollPagerView) home.findViewById(R.id.homefragment_viewpager)).getChildAt(0);
        await(() -> pager.getAdapter() != null);
        // A finger's tap on the notice block, given to the window where it lands.
        View block = home.findViewById(R.id.homefragment_details);
        int[] at = new int[2];
        block.getLocationInWindow(at);
        // Centre of the block in window coordinates: a block at (0, 300) sized 400 by 200 gives x
        // 200, y 400.
        float x = at[0] + block.getWidth() / 2f, y = at[1] + block.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well inside a tap; the click is posted, so the
        // looper is idled before reading the intent.
        home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Constants.Page.NOTICE, next.getSerializableExtra("PAGE"));
        // Robolectric records the intent but starts nothing, so the details screen is built by
        // hand from it.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, next).setup().get();
        ListView list = details.findViewById(R.id.noticelistfragment_list);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Notice List", details.getSupportActionBar().getTitle());
        // A null convertView makes the adapter inflate a fresh row to read its texts.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("Al Noor Trading LLC"));
        assertTrue(texts(row).contains("Stock count on Friday after closing."));

        SwipeRefreshLayout refresh = details.findViewById(R.id.noticelistfragment_swiperefresh);
        // SwipeRefreshLayout keeps its listener in the private mListener field; reading it by
        // reflection lets onRefresh run as a pull would, with no swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // A new model reference and a stopped spinner together show that a reload finished, not
        // just that it started.
        Object loaded = homeManager().getNoticeBoardModel();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        await(() -> homeManager().getNoticeBoardModel() != loaded && !refresh.isRefreshing());
        assertEquals(3, list.getAdapter().getCount());

        // With login id -1 the next reload fails with the authentication error, and the spinner
        // must still stop.
        loggedInAs(-1, "");
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals("Authentication fail", awaitDialogText());
        await(() -> !refresh.isRefreshing());
    }
}
