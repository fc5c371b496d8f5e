/*
 * Ties a local-broadcast receiver to the fragment's resumed state: addBroadcastListener only
 * stores the receiver and filter, onResume registers them with LocalBroadcastManager and onPause
 * unregisters them, both through the application context.
 */
package com.qualebex.dmmeshop.utils

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager

/**
 * Base of the app's fragments. The receiver given to addBroadcastListener listens for local
 * broadcasts while the fragment is resumed.
 */
open class BaseFragment : Fragment() {

    private var broadcastReceiver: BroadcastReceiver? = null
    private var intentFilter: IntentFilter? = null

    override fun onResume() {
        super.onResume()
        if (broadcastReceiver != null && intentFilter != null && activity != null) {
            LocalBroadcastManager.getInstance(activity!!.applicationContext)
                    .registerReceiver(broadcastReceiver!!, intentFilter!!)
        }
    }

    override fun onPause() {
        // Uses the same application-context instance as onResume, so the receiver registered there
        // is the one removed here.
        if (broadcastReceiver != null && intentFilter != null && activity != null) {
            LocalBroadcastManager.getInstance(activity!!.applicationContext)
                    .unregisterReceiver(broadcastReceiver!!)
        }
        super.onPause()
    }

    /**
     * Call before onResume: a listener added while the fragment is already resumed is registered
     * only at its next resume.
     */
    protected fun addBroadcastListener(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter) {
        this.broadcastReceiver = broadcastReceiver
        this.intentFilter = intentFilter
    }
}
