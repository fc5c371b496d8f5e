/*
 * Shows the staff whose Emirates IDs have expired, with the data fetched and held by the employee
 * manager. init sets the title, registers a receiver for the manager's emirate broadcast, attaches
 * an empty adapter and starts the request, and pull-to-refresh repeats that request. When the
 * manager broadcasts a status, the fragment stops the spinner and either pushes the manager's
 * stored list into the adapter or shows an error dialog. It then shows or hides the empty text
 * based on the adapter count. onResume syncs the spinner with the manager's loading flag.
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
import com.qualebex.dmmeshop.adapter.EmirateIdExpireItemAdapter
import com.qualebex.dmmeshop.manager.EmployeeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.EmirateidExpiredListModelStaffList
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils
import kotlinx.android.synthetic.main.fragment_emirateidlist.*

class EmirateIdExpiredListFragment : BaseFragment() {

    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Other actions reaching this receiver are ignored, so only the manager's emirate
            // result touches the views.
            if (intent.action == EmployeeManager.EMPLOYEE_EMIRATE_ACTION) {
                handleBroadcastMessage(intent)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater?.inflate(R.layout.fragment_emirateidlist, container, false)
        return rootView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        onClick()
    }

    override fun onResume() {
        super.onResume()

        val employeeManager = ObjectFactory.getInstance(context).employeeManager

        // Mirrors the manager's flag, so a request still running when the fragment comes back
        // keeps its spinner, and a finished one clears it.
        emirateidexpire_swiperefresh?.isRefreshing = employeeManager.isEmployeeAPILoading
    }

    private fun init() {
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.emirate_id_expired_list)
        // adding employee broadcaster
        var intentFilter = IntentFilter()
        intentFilter.addAction(EmployeeManager.EMPLOYEE_EMIRATE_ACTION)
        // Registered before the first callAPI below, so the reply to that request can reach
        // handleBroadcastMessage.
        addBroadcastListener(broadcastReceiver, intentFilter)

        val dataList = ArrayList<EmirateidExpiredListModelStaffList>()
        // The adapter starts empty. handleBroadcastMessage and emptyView cast the list's adapter
        // to this type, so it must stay an EmirateIdExpireItemAdapter.
        val adapter = EmirateIdExpireItemAdapter(context, dataList)
        emirateidexpire_list?.adapter = adapter

        emirateidexpire_txt_empty.text = getString(R.string.empty_string_data)
        emirateidexpire_swiperefresh?.setColorSchemeResources(R.color.colorPrimaryDark)
        emirateidexpire_swiperefresh?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            callAPI()
        });

        callAPI()
    }

    private fun onClick() {}

    private fun callAPI() {
        // Posted so the spinner is set once the view has been laid out, which also covers the
        // first call made from init.
        emirateidexpire_swiperefresh?.post { emirateidexpire_swiperefresh?.isRefreshing = true }
        val objectFactory = ObjectFactory.getInstance(activity)
        objectFactory.employeeManager.emirateExpiredListAPI()
    }

    // adding broadcast message from manager
    private fun handleBroadcastMessage(intent: Intent) {
        emirateidexpire_swiperefresh?.isRefreshing = false
        // A missing status extra reads as 0 and is compared with enum ordinals, so the declaration
        // order of APIStatus decides how it is treated.
        val status = intent.getIntExtra(EmployeeManager.EMPLOYEE_STATUS, 0)

        if (status == Constants.APIStatus.SUCCESS.ordinal) {
            // when success get the emirate id expired list from employee manager
            val employeeManager = ObjectFactory.getInstance(context).employeeManager
            val dataSourceList = employeeManager.emirateidExpiredListDetails
            // A null list leaves the adapter's earlier rows in place, and emptyView then judges by
            // those rows.
            if (dataSourceList != null) {
                val adapter = emirateidexpire_list?.adapter as EmirateIdExpireItemAdapter
                adapter.updateDta(dataSourceList)

            }
        } else if (status == Constants.APIStatus.FAIL.ordinal)
        // show the error message on failure
        {
            val message = intent.getStringExtra(EmployeeManager.EMPLOYEE_MESSAGE)
            Utils.errorDialogue(activity, message)
        } else { // in case of error getting data
            // Any status that is neither SUCCESS nor FAIL ends here and shows the fixed
            // authentication message.
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
        }
        //if adapter is empty showing message
        emptyView()
    }

    // if data not available set the empty view
    private fun emptyView() {
        val adapter = emirateidexpire_list?.adapter as EmirateIdExpireItemAdapter
        // For example, after a failed first load the adapter still holds 0 rows, so the empty text
        // stays visible. A refresh that brings 3 rows hides it.
        if (adapter.count <= 0) {
            emirateidexpire_txt_empty.visibility = View.VISIBLE
        } else
        // if data there in list hide the empty view
        {
            emirateidexpire_txt_empty.visibility = View.GONE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // restore the actionbar title
        (activity as AppCompatActivity).supportActionBar?.title = "Employee Dashboard"
    }
}
