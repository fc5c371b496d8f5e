/*
 * Shows a full-screen dialog that lists employees, lets the user narrow the list by typing, and
 * hands the tapped employee to a listener. On creation it builds the dialog, wires up the list
 * adapter, pull-to-refresh and search box, and asks the employee manager to fetch the list. The
 * result comes back later as a local broadcast. The receiver is only stored during setup; it is
 * registered in onResume and removed in onPause, so responses that arrive while paused are not
 * handled. On success the adapter is refilled from the manager's stored model, and any other
 * status shows an error dialog.
 */
package com.qualebex.dmmeshop.fragment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.SearchView

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.adapter.StaffListItemAdapter
import com.qualebex.dmmeshop.manager.EmployeeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.EmployeeListModelResponseStaffList
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

import java.util.ArrayList

class EmployeeListDialogueFragment : DialogFragment(),SearchView.OnQueryTextListener {
    /**
     * Set by the caller before a row is tapped; if it is null, a tap just dismisses the dialog
     * without reporting a choice.
     */
    var mSubmitListener: onDialogueSubmitListener? = null
    var employeelistfragment_swiperefresh: SwipeRefreshLayout? = null
    private var employeelistfragment_searchView: SearchView? = null
    var employeelistfragment_list: ListView? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    private var intentFilter: IntentFilter? = null

    /**
     * Returns a new fragment on every call, and needs an existing instance to be called on.
     */
    fun getInstance():EmployeeListDialogueFragment{
        return EmployeeListDialogueFragment()
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog=Dialog(activity)
        dialog.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.setContentView(R.layout.dialogue_employeelist)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        // Runs after setContentView so that findViewById can locate the views in the dialog
        // layout.
        init(dialog)

        return dialog
    }

    private fun init(dialog: Dialog) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(EmployeeManager.EMPLOYEE_LIST_SELECTION_ACTION)

        // Only stores the receiver and filter; registration happens in onResume, which runs after
        // onCreateDialog.
        addBroadcastListener(broadcastReceivers, intentFilter)

        employeelistfragment_list = dialog.findViewById(R.id.employeelistfragment_list) as ListView
        employeelistfragment_swiperefresh = dialog.findViewById(R.id.employeelistfragment_swiperefresh) as SwipeRefreshLayout
        employeelistfragment_searchView = dialog.findViewById(R.id.employeelistfragment_searchView) as SearchView

        // The adapter starts empty, and rows appear only when a success broadcast fills it through
        // updateDta.
        val staffList = ArrayList<EmployeeListModelResponseStaffList>()

        val adapter = StaffListItemAdapter(context, staffList)
        employeelistfragment_list?.setAdapter(adapter)

        employeelistfragment_swiperefresh?.setColorSchemeResources(R.color.colorPrimaryDark)
        // Pulling down sends the same request again; the spinner is cleared in
        // handleBroadcastMessage when any response arrives.
        employeelistfragment_swiperefresh?.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                callAPI()
            }

        })

        callAPI()


        employeelistfragment_searchView?.setIconifiedByDefault(false)
        employeelistfragment_searchView?.setOnQueryTextListener(this)
        employeelistfragment_searchView?.isSubmitButtonEnabled = false
        // Replaces the listener set above; only text changes filter the list
        employeelistfragment_searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {

                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                val filter = (employeelistfragment_list?.adapter as StaffListItemAdapter).filter
                if (TextUtils.isEmpty(newText)) {
                    filter.filter("")
                } else {
                    filter.filter(newText)
                }
                return false
            }

        })

        employeelistfragment_list?.setOnItemClickListener(object:AdapterView.OnItemClickListener{
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // The adapter item at the tapped position is cast to the staff model, passed to
                // the listener, and then the dialog closes.
                val data =
                    employeelistfragment_list?.adapter?.getItem(i) as EmployeeListModelResponseStaffList
                mSubmitListener?.setEmployeeListDialogueSubmitListener(data)

                dismiss()
            }

        })




    }

    private fun callAPI() {
        // Posted to the view's message queue so the spinner is switched on after the view is
        // attached and laid out, not during dialog creation.
        employeelistfragment_swiperefresh?.post(object : Runnable {
            override fun run() {
                employeelistfragment_swiperefresh?.setRefreshing(true)

            }
        })
        // Nothing is returned here; the outcome arrives asynchronously as an
        // EMPLOYEE_LIST_SELECTION_ACTION broadcast.
        ObjectFactory.getInstance(activity).employeeManager.employeeListAPI()
    }







    /**
     * Checks the action again even though the stored filter holds only this one action.
     */
    internal var broadcastReceivers: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == EmployeeManager.EMPLOYEE_LIST_SELECTION_ACTION) {

                handleBroadcastMessage(intent)
            }
        }
    }

    private fun handleBroadcastMessage(intent: Intent) {

        // Stops the spinner for every status, so a failed call does not leave it running.
        employeelistfragment_swiperefresh?.setRefreshing(false)

        // A missing extra defaults to 0 and is compared against APIStatus ordinals, so it is
        // treated as whichever APIStatus value is declared first.
        val message = intent.getIntExtra(EmployeeManager.EMPLOYEE_STATUS, 0)
        if (message == Constants.APIStatus.SUCCESS.ordinal) {

            val manager = ObjectFactory.getInstance(context).getEmployeeManager()
            val employeeList = manager.employeeModel

            // A null model leaves the current rows unchanged.
            if (employeeList != null) {
                (employeelistfragment_list?.adapter as StaffListItemAdapter).updateDta(employeeList)
            }

        } else if (message == Constants.APIStatus.FAIL.ordinal) {
            val error= intent.getStringExtra(EmployeeManager.EMPLOYEE_MESSAGE)
            Utils.errorDialogue(activity, error)
        } else {
            // Any status other than SUCCESS or FAIL shows the authentication-failure message.
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
        }
    }

    /**
     * This is only used when this fragment is the search view's listener; returning true marks the
     * submit as handled.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        val filter = (employeelistfragment_list?.adapter as StaffListItemAdapter).filter
        if (TextUtils.isEmpty(query)) {
            filter.filter("")
        } else {
            filter.filter(query)
        }
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {

        val filter = (employeelistfragment_list?.adapter as StaffListItemAdapter).filter
        if (TextUtils.isEmpty(newText)) {
            filter.filter("")
        } else {
            filter.filter(newText)
        }
        return true
    }



    /**
     * Implemented by the caller to receive the chosen staff record, once per tap, just before the
     * dialog is dismissed.
     */
    interface onDialogueSubmitListener{
        fun setEmployeeListDialogueSubmitListener(data: EmployeeListModelResponseStaffList)
    }

    /**
     * Unregisters before the fragment leaves the foreground, so no broadcast reaches views that
     * are not visible.
     */
    override fun onPause() {
        unregisterReceivers()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        registerReceivers()
    }

    private fun registerReceivers() {
        // Registers only once addBroadcastListener has stored both the receiver and the filter and
        // the fragment is attached. The application context is used so that registering and
        // unregistering reach the same LocalBroadcastManager.
        if (broadcastReceiver != null && intentFilter != null && activity != null) {
            LocalBroadcastManager.getInstance(activity!!.applicationContext)
                    .registerReceiver(broadcastReceiver!!, intentFilter!!)
        }
    }

    private fun unregisterReceivers() {
        if (broadcastReceiver != null && intentFilter != null && activity != null) {
            LocalBroadcastManager.getInstance(activity!!.applicationContext)
                    .unregisterReceiver(broadcastReceiver!!)
        }
    }

    /**
     * Stores the pair that registerReceivers and unregisterReceivers read on resume and pause.
     */
    protected fun addBroadcastListener(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter) {
        this.broadcastReceiver = broadcastReceiver
        this.intentFilter = intentFilter
    }

}
