/*
 * Main screen after login. It shows HomeFragment and listens for two broadcasts: one says whether
 * data is available, the other carries the result of a logout request. Logout runs in two steps.
 * Choosing the menu item shows the progress view and asks the login manager to log out with the
 * device's Firebase token. A LOGOUT_UPDATE broadcast then hides the progress view and either
 * clears the saved login and opens LoginActivity or shows an error dialog. The shownSnackbar field
 * links successive availability broadcasts, so an "available" notice can close the bar that an
 * earlier "unavailable" one opened.
 */
package com.qualebex.dmmeshop.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.google.firebase.iid.FirebaseInstanceId
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.fragment.HomeFragment
import com.qualebex.dmmeshop.manager.LoginManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.utils.BaseActivity
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

class HomeActivity : BaseActivity() {
    var mToolBar: Toolbar? = null
    // The indefinite bar on screen, so that a later notice of available data can dismiss it.
    private var shownSnackbar: Snackbar? = null

    /**
     * Registered in onCreate through setBroadcastReceiver for the two actions in the filter. The
     * checks below still dispatch by action name and ignore anything else.
     */
    internal var receiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "BROADCAST_DATA_AVAILABILITY") {
                // A new snackbar is built on every availability broadcast. When data is reported
                // available, this one is dismissed without being shown, and only the earlier bar
                // held in shownSnackbar matters.
                val snackbar = Snackbar.make(findViewById(R.id.sb_root), R.string.firewall_blocked, Snackbar.LENGTH_INDEFINITE)
                val snackbarView = snackbar.view
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getSize(size)
                // Setting the minimum width to the display width in pixels makes the bar span the
                // screen. 100 is a minimum height in pixels.
                snackbarView.minimumWidth = size.x
                snackbarView.minimumHeight = 100
                snackbar.setAction(R.string.snack_dismiss) { snackbar.dismiss() }
                // A missing KEY_IS_AVAILABLE extra reads as false, so such a broadcast shows the
                // bar.
                if (intent.getBooleanExtra("KEY_IS_AVAILABLE", false)) {
                    snackbar.dismiss()
                    shownSnackbar?.dismiss()
                } else {
                    // When data is not available, an indefinite snackbar is shown. It stays until
                    // its dismiss action is tapped or data is available again.
                    snackbar.view.bringToFront()
                    snackbar.show()
                    shownSnackbar = snackbar
                }
            } else if (intent.action == LoginManager.LOGOUT_UPDATE) {
                handleBroadcastMessage(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val filter = IntentFilter()
        filter.addAction("BROADCAST_DATA_AVAILABILITY")
        filter.addAction(LoginManager.LOGOUT_UPDATE)
        setBroadcastReceiver(receiver, filter)
        mToolBar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(mToolBar)
        // The fragment is built on every create but added only on a first launch; after recreation
        // it is simply dropped.
        val drawerFragment = HomeFragment()
        // A recreated activity gets its HomeFragment back from the saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(R.id.homeactivity_content, drawerFragment, Utils.getTagForFragment(drawerFragment)).commit()
    }

    private fun handleBroadcastMessage(intent: Intent) {
        findViewById<CircularProgressView>(R.id.baseprogress_view).visibility = View.GONE
        // The status arrives as a Constants.APIStatus ordinal. Any value other than the SUCCESS or
        // FAIL ordinals shows the generic authentication failure dialog.
        val message = intent.getIntExtra(LoginManager.LOGIN_UPDATE_STATUS, 0)
        if (message == Constants.APIStatus.SUCCESS.ordinal) {
            ObjectFactory.getInstance(this).loginManager.clearLoginDetails()
            val intentActivity = Intent(this, LoginActivity::class.java)
            startActivity(intentActivity)
            // Finishing removes HomeActivity from the task, so back from the login screen does not
            // return here.
            finish()
        } else if (message == Constants.APIStatus.FAIL.ordinal) {
            val error = intent.getStringExtra(LoginManager.LOGIN_ERROR_MESSAGE)
            Utils.errorDialogue(this, error)
        } else {
            Utils.errorDialogue(this, Constants.AUTHENTICATIONFAIL)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.more, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_name) {
            findViewById<CircularProgressView>(R.id.baseprogress_view).visibility = View.VISIBLE
            // Kotlin's toString on a null token gives the text "null" rather than throwing, and
            // that text is what the logout call receives.
            val token = FirebaseInstanceId.getInstance().token.toString()
            // This returns at once. The progress view stays visible until handleBroadcastMessage
            // hides it when the LOGOUT_UPDATE broadcast arrives.
            ObjectFactory.getInstance(this).loginManager.fetchLogoutDetails(token)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
