package com.qualebex.dmmeshop.utils

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity

/**
 * Base of the app's activities. A receiver given to setBroadcastReceiver listens for local
 * broadcasts from then on, until the activity is destroyed.
 */
open class BaseActivity : AppCompatActivity() {

    private var broadcastReceiver: BroadcastReceiver? = null

    fun setBroadcastReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter) {
        this.broadcastReceiver = broadcastReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun onDestroy() {
        broadcastReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        super.onDestroy()
    }
}
