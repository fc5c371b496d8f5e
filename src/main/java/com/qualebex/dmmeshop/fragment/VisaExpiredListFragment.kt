/*
 * Shows the list of staff whose visas have expired, fed by the shared employee manager rather than
 * by its own network code. When the view is created, init sets the action bar title, registers a
 * receiver for the employee visa action, attaches an empty adapter and starts the request. The
 * manager answers by broadcast, and handleBroadcastMessage then stops the spinner, fills the
 * adapter from the manager's stored model or shows an error dialog, and toggles the empty text.
 * Pull-to-refresh repeats the request, and onResume re-syncs the spinner with the manager's
 * loading flag.
 */
package com.qualebex.dmmeshop.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.adapter.VisaExpireItemAdapter
import com.qualebex.dmmeshop.manager.EmployeeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.VisaExpiredListModelModelStaffList
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_visalist.view.*

class VisaExpiredListFragment : BaseFragment() {

    // The view is inflated without attaching it to the container, because the fragment manager
    // adds it later.
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_visalist, container, false)
    }

    // Setup runs here rather than in onCreateView because it reaches child views through the
    // fragment's view, which is only set once onCreateView has returned.
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    private fun init() {
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.visa_expired_list)

        // Only the visa action is registered, so this receiver does not hear the manager's other
        // broadcasts.
        val intentFilter = IntentFilter()
        intentFilter.addAction(EmployeeManager.EMPLOYEE_VISA_ACTION)
        addBroadcastListener(broadcastReceiver, intentFilter)

        view.visaexpire_txt_empty.text = getString(R.string.empty_string_data)

        // The adapter starts empty and keeps this instance, while handleBroadcastMessage later
        // swaps its rows through updateDta.
        val arrayList: ArrayList<VisaExpiredListModelModelStaffList> = ArrayList<VisaExpiredListModelModelStaffList>()
        val adapter = VisaExpireItemAdapter(context, arrayList)
        view.visaexpire_list?.adapter = adapter

        view.visaexpire_swiperefresh?.setColorSchemeResources(R.color.colorPrimaryDark)
        view.visaexpire_swiperefresh?.setOnRefreshListener {
            callAPI()
        }
        // The first load starts straight away, without waiting for a swipe.
        callAPI()

    }

    override fun onResume() {
        super.onResume()
        //Update Swipe refresh layout if API call is in progress
        val employeeManager = ObjectFactory.getInstance(context).employeeManager
        // If a request is still running after the fragment returns to the foreground, the spinner
        // shows again.
        view.visaexpire_swiperefresh?.isRefreshing = employeeManager.isEmployeeAPILoading

    }

    private fun  onClick(){

    }


    private fun callAPI() {
        // The change is posted to the view's message queue, so it runs after the current layout
        // work when called during view creation.
        view.visaexpire_swiperefresh?.post {
            view.visaexpire_swiperefresh?.isRefreshing = true
        }
        ObjectFactory.getInstance(activity).employeeManager.visaExpiredListAPI()
    }

    private fun handleBroadcastMessage(intent: Intent) {
        view.visaexpire_swiperefresh?.isRefreshing = false

        // A missing extra gives 0, which matches whichever APIStatus has ordinal 0.
        val intStatus = intent.getIntExtra(EmployeeManager.EMPLOYEE_STATUS, 0)

        if (intStatus == Constants.APIStatus.SUCCESS.ordinal) {
            val employeeManager = ObjectFactory.getInstance(context).employeeManager
            // The broadcast carries only a status, so the list itself is read back from the
            // manager.
            val model = employeeManager.visaExperiesDetails
            if (model != null) {

                (view.visaexpire_list?.adapter as VisaExpireItemAdapter).updateDta(model)
            }
        } else if (intStatus == Constants.APIStatus.FAIL.ordinal) {
            val error = intent.getStringExtra(EmployeeManager.EMPLOYEE_MESSAGE)
            Utils.errorDialogue(activity, error)
        } else {
            // Any other status, such as authentication failure, shows the fixed authentication
            // message.
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
        }
        // This runs after every outcome, so a failed refresh keeps earlier rows and hides the
        // empty text if any rows exist.
        emptyView()
    }

    // For example, an adapter count of 0 shows the empty text, and a count of 3 hides it.
    private fun emptyView() {
        if ((view.visaexpire_list?.adapter as VisaExpireItemAdapter).count > 0) {
            view.visaexpire_txt_empty.visibility = View.GONE
        } else {
            view.visaexpire_txt_empty.visibility = View.VISIBLE
        }
    }

    // Puts back a fixed dashboard title in place of the one init set.
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as AppCompatActivity).supportActionBar?.title = "Employee Dashboard"
    }

    // The action is checked again here before the intent is handled.
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == EmployeeManager.EMPLOYEE_VISA_ACTION) {
                handleBroadcastMessage(intent)
            }
        }

    }
}
