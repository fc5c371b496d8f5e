/*
 * Shows the staff list in a searchable, swipe-to-refresh list and reloads it through the employee
 * manager. Loading is a round trip: callAPI turns the spinner on and asks the manager for the
 * list, and the answer comes back as a broadcast that the receiver passes to
 * handleBroadcastMessage. That method reads the manager's stored staff list into the adapter or
 * shows an error dialog. The adapter is created empty in init, and every later step casts the
 * list's adapter back to EmployeeListItemAdapter, so init must run first.
 */
package com.qualebex.dmmeshop.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.adapter.EmployeeListItemAdapter
import com.qualebex.dmmeshop.manager.EmployeeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.StaffListModelResponseList
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

import kotlinx.android.synthetic.main.fragment_employeelist.*

class EmployeeListFragment : BaseFragment(),SearchView.OnQueryTextListener{

    // Dispatches on the intent action; only EMPLOYEE_LIST_ACTION is handled and any other action
    // is ignored.
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                EmployeeManager.EMPLOYEE_LIST_ACTION ->
                    handleBroadcastMessage(intent)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_employeelist, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    private fun init() {
        (activity as AppCompatActivity).supportActionBar?.title=getString(R.string.employee_list)

        val intentFilter = IntentFilter()
        intentFilter.addAction(EmployeeManager.EMPLOYEE_LIST_ACTION)
        // Registers for the list result before callAPI runs at the end of init, so the answer to
        // the first request has a receiver.
        addBroadcastListener(broadcastReceiver, intentFilter)

        // style the query text of the search view, found by the framework's id for it
        var textviewvisaSearch = employeelistfragment_searchView.findViewById<TextView>(resources.getIdentifier("search_src_text", "id", "android"))
        textviewvisaSearch.textSize = 14f
        textviewvisaSearch.setTextColor(Color.WHITE)

        employeelistfragment_searchView.setIconifiedByDefault(false)
        employeelistfragment_searchView.setOnQueryTextListener(this)
        employeelistfragment_searchView.isSubmitButtonEnabled = false


        employeelistfragment_txt_empty.text = getString(R.string.empty_string_data)

        employeelistfragment_searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // The adapter is attached further down in init, before the user can type, so this cast
            // finds an EmployeeListItemAdapter; returning false leaves the event to the
            // SearchView's own handling as well.
            override fun onQueryTextChange(newText: String): Boolean {
                val adapterGroup = employeelistfragment_list.adapter as EmployeeListItemAdapter
                val filter = adapterGroup.filter
                if (TextUtils.isEmpty(newText))
                    filter.filter("")
                else
                    filter.filter(newText)
                return false
            }
        })


        // Starts with an empty list so the adapter exists before any data arrives; updateDta later
        // puts the fetched staff into it.
        val staffList = ArrayList<StaffListModelResponseList>()
        val adapter = EmployeeListItemAdapter(context, staffList)
        employeelistfragment_list?.adapter = adapter
        employeelistfragment_swiperefresh?.setColorSchemeResources(R.color.colorPrimaryDark)

        // A pull-down runs the same request as the first load in init.
        employeelistfragment_swiperefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                callAPI()
            }
        })
        callAPI()
    }

    override fun onResume() {
        super.onResume()
        // Shows the spinner again if a request is still running when the fragment comes back,
        // since the broadcast that turns it off may not have arrived yet.
        var manager = ObjectFactory.getInstance(context).employeeManager
        employeelistfragment_swiperefresh?.isRefreshing = manager.isEmployeeAPILoading
    }

    private fun onClick() {

    }

    private fun callAPI() {

        // Posting the change puts it on the view's message queue, so the spinner is switched on
        // after the current layout work rather than inside init.
        employeelistfragment_swiperefresh?.post(object : Runnable {
            override fun run() {
                employeelistfragment_swiperefresh?.isRefreshing = true
            }
        })
        ObjectFactory.getInstance(activity).employeeManager.staffListAPI()
    }

    // Every result stops the spinner first, whatever its status, and then updates the empty text.
    private fun handleBroadcastMessage(intent: Intent) {
        employeelistfragment_swiperefresh?.isRefreshing = false
        // The status is sent as an enum ordinal, so it is compared against ordinals; a missing
        // extra reads as 0 and is matched like any other value.
        val status = intent.getIntExtra(EmployeeManager.EMPLOYEE_STATUS, 0)
        if (status == Constants.APIStatus.SUCCESS.ordinal) {
            val manager = ObjectFactory.getInstance(context).employeeManager
            val staffList = manager.staffListDetails
            // A null list leaves the adapter as it was, so earlier rows stay on screen.
            if (staffList != null)
            //update the data in adapter
                (employeelistfragment_list?.adapter as EmployeeListItemAdapter).updateDta(staffList)

        } else if (status == Constants.APIStatus.FAIL.ordinal) {
            val errorMessage = intent.getStringExtra(EmployeeManager.EMPLOYEE_MESSAGE)
            Utils.errorDialogue(activity, errorMessage)

        } else {
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
        }
        emptyView()
    }

    private fun emptyView() {
        // After a failed refresh the adapter still holds the previous rows; with 5 of them the
        // count is 5 and the empty text stays hidden.
        if ((employeelistfragment_list?.adapter as EmployeeListItemAdapter).count <= 0) {
            employeelistfragment_txt_empty.visibility = View.VISIBLE
        } else {
            employeelistfragment_txt_empty.visibility = View.GONE
        }
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        val adapterGroup = employeelistfragment_list.adapter as EmployeeListItemAdapter
        val filter = adapterGroup.filter
        if (TextUtils.isEmpty(query))
            filter.filter("")
        else
            filter.filter(query)
        // Filters the same way as the listener set in init, but returns true to mark the event as
        // handled.
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        val adapterGroup = employeelistfragment_list.adapter as EmployeeListItemAdapter
        val filter = adapterGroup.filter
        if (TextUtils.isEmpty(newText))
            filter.filter("")
        else
            filter.filter(newText)
        return true
    }

    override fun onDestroyView() {
        // Puts back a fixed action bar title in place of the one init set.
        super.onDestroyView()
        (activity as AppCompatActivity).supportActionBar?.title="Employee Dashboard"
    }
}
