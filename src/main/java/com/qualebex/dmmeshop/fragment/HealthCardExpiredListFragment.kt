/*
 * Shows staff whose health card has expired in a swipe-to-refresh list that is loaded through a
 * request-and-broadcast cycle. callAPI shows the spinner and asks the employee manager for the
 * list. The manager's broadcast with EMPLOYEE_HEALTH_ACTION reaches handleBroadcastMessage, which
 * stops the spinner, copies healthCardExperiesDetails into the adapter on success or shows an
 * error dialog, and then toggles the empty text. init must run first, because it creates the
 * adapter that the later casts expect.
 */
package com.qualebex.dmmeshop.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.adapter.HealthCardExpireItemAdapter
import com.qualebex.dmmeshop.manager.EmployeeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.HealthCardExpiredListModelStaffList
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

import kotlinx.android.synthetic.main.fragment_healthcardlist.*

class HealthCardExpiredListFragment : BaseFragment() {


    // Only EMPLOYEE_HEALTH_ACTION is handled; any other action reaching this receiver is ignored.
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                EmployeeManager.EMPLOYEE_HEALTH_ACTION ->
                    handleBroadcastMessage(intent)
            }
        }

    }


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_healthcardlist, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    private fun init() {
        (activity as AppCompatActivity).supportActionBar?.title=getString(R.string.health_card_expired_list)

        val intentFilter = IntentFilter()
        intentFilter.addAction(EmployeeManager.EMPLOYEE_HEALTH_ACTION)
        // Registration comes before the first callAPI at the end of init, so the first result is
        // received.
        addBroadcastListener(broadcastReceiver, intentFilter)

        // The adapter starts with no rows; updateDta fills it once a successful broadcast arrives.
        val healthCard: ArrayList<HealthCardExpiredListModelStaffList> = ArrayList()
        healthcardexpire_txt_empty.text = getString(R.string.empty_string_data)
        val adapter = HealthCardExpireItemAdapter(context, healthCard)
        healthcardexpire_list?.adapter = adapter
        healthcardexpire_swiperefresh?.setColorSchemeResources(R.color.colorPrimaryDark)

        healthcardexpire_swiperefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                callAPI()
            }
        })

        callAPI()
    }

    private fun onClick() {

    }


    private fun callAPI(){
        // Posted so the spinner is turned on from the view's message queue, after the current
        // layout work, and not during init.
        healthcardexpire_swiperefresh?.post(object : Runnable {
            override fun run() {
                healthcardexpire_swiperefresh?.isRefreshing = true
            }
        })
        // This call only starts the request; the result is delivered through the broadcast handled
        // below.
        ObjectFactory.getInstance(activity).employeeManager.healthCardExpiredListAPI()

    }

    // The spinner follows isEmployeeAPILoading each time the fragment resumes.
    override fun onResume() {
        super.onResume()
        var manager = ObjectFactory.getInstance(context).employeeManager
        healthcardexpire_swiperefresh?.isRefreshing = manager.isEmployeeAPILoading
    }

    private fun handleBroadcastMessage(intent: Intent) {
        // The spinner stops on every outcome, including failures.
        healthcardexpire_swiperefresh?.isRefreshing = false

        val status = intent.getIntExtra(EmployeeManager.EMPLOYEE_STATUS, 0)
        // Status arrives as an ordinal of Constants.APIStatus; a missing extra is read as 0.
        if (status == Constants.APIStatus.SUCCESS.ordinal) {
            val manager = ObjectFactory.getInstance(context).employeeManager
            val healthCard=manager.healthCardExperiesDetails
            // A null list keeps the adapter's current rows.
            if(healthCard!=null)
            (healthcardexpire_list?.adapter as HealthCardExpireItemAdapter).updateDta(healthCard)
        } else if (status == Constants.APIStatus.FAIL.ordinal) {
            val errorMessage = intent.getStringExtra(EmployeeManager.EMPLOYEE_MESSAGE)
            Utils.errorDialogue(activity, errorMessage)
        } else {
            // Any status other than SUCCESS or FAIL shows the fixed authentication message instead
            // of a server message.
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
        }
        emptyView()

    }

    private fun emptyView() {
        // The empty text shows only when the adapter has no rows, for example after a first load
        // that failed, with the count still 0.
        if ((healthcardexpire_list?.adapter as HealthCardExpireItemAdapter).count <= 0) {
            healthcardexpire_txt_empty.visibility = View.VISIBLE
        } else {
            healthcardexpire_txt_empty.visibility = View.GONE
        }
    }
    // Resets the action bar to a fixed title, replacing the one init set.
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as AppCompatActivity).supportActionBar?.title="Employee Dashboard"
    }
}
