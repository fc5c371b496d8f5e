/*
 * Shows a full-screen splash for DELAY_TIME milliseconds, then moves on. It records the installed
 * version code in the login manager if that code is newer than the stored one, and opens
 * HomeActivity or LoginActivity depending on the saved login status. The delayed task is posted in
 * onResume and cancelled in onPause. Leaving the screen early stops the switch, and coming back
 * starts the full delay again.
 */
package com.qualebex.dmmeshop.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.utils.BaseActivity

class SplashScreen : BaseActivity() {

    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash_screen)
    }

    override fun onResume() {
        super.onResume()
        if (handler == null) {
            handler = Handler()
        }
        handler!!.postDelayed({
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val verCode = pInfo.versionCode
            val saveVersionCode = ObjectFactory.getInstance(this).loginManager.version
            // The stored version is only ever raised to the installed code, never lowered.
            if (saveVersionCode < verCode)
                ObjectFactory.getInstance(this).loginManager.version = verCode

            if (ObjectFactory.getInstance(this).loginManager.loginStatus){
                val intent = Intent(this@SplashScreen , HomeActivity::class.java)
                startActivity(intent)
                finish()
            }else {
                val intent = Intent(this@SplashScreen , LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
        }, DELAY_TIME.toLong())
    }

    override fun onPause() {
        super.onPause()
        // handler is set by onResume, which runs before onPause. Removing all callbacks drops the
        // pending switch so no activity is opened while paused.
        handler!!.removeCallbacksAndMessages(null)
    }

    companion object {
        private var DELAY_TIME = 3000
    }
}
