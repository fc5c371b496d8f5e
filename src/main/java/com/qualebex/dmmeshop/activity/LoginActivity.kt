/*
 * Hosts the login screen in the loginactivity_content container of activity_login.
 */
package com.qualebex.dmmeshop.activity

import android.os.Bundle

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.fragment.LoginFragment
import com.qualebex.dmmeshop.utils.BaseActivity
import com.qualebex.limscafeadmin.utils.Utils

class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Only a first creation adds the LoginFragment; after a recreation the fragment manager
        // restores the one already added, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val loginFragment = LoginFragment()
            supportFragmentManager.beginTransaction()
                    .add(R.id.loginactivity_content, loginFragment, Utils.getTagForFragment(loginFragment)).commit()
        }
    }
}
