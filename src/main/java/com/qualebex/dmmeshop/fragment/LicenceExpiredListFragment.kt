/*
 * Shows the list of staff whose licences have expired, with pull-to-refresh and an empty-state
 * message. Loading is asynchronous: callAPI asks the shared employee manager to fetch the list,
 * and the result arrives as an EMPLOYEE_LICENCE_ACTION broadcast rather than a return value.
 * handleBroadcastMessage reads the status code from that broadcast. On success it copies the
 * manager's cached list into the adapter; on any other code it shows an error dialog. The receiver
 * is registered in init before the first request, so the reply to that request is handled.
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
import com.qualebex.dmmeshop.adapter.LicenceExpireItemAdapter
import com.qualebex.dmmeshop.manager.EmployeeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.LicenceExpiredListModelStaffList
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils
import kotlinx.android.synthetic.main.fragment_licencelist.*

class LicenceExpiredListFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The layout is not attached here, and the synthetic view references only resolve once the
        // view exists, so setup waits for onViewCreated.
        val view = inflater?.inflate(R.layout.fragment_licencelist, container, false)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    override fun onResume() {
        super.onResume()

        val employeeManager = ObjectFactory.getInstance(context).employeeManager

        // Keeps the spinner in step with a request still in flight when the fragment comes back to
        // the foreground.
        licenceexpire_swiperefresh?.isRefreshing = employeeManager.isEmployeeAPILoading


    }

    private fun init() {

        var ab = (activity as AppCompatActivity).supportActionBar
        ab?.title = getString(R.string.licence_expired_list)
        licenceexpire_txt_empty.text = getString(R.string.empty_string_data)
        // register receiver
        val intentFilter = IntentFilter()
        intentFilter.addAction(EmployeeManager.EMPLOYEE_LICENCE_ACTION)
        // Registration comes before the first callAPI below, so the reply to that request is
        // handled.
        addBroadcastListener(broadcastReceiver, intentFilter)
        // The adapter starts empty and keeps this list until a successful response replaces its
        // data through updateDta.
        val liceneExpiredList = ArrayList<LicenceExpiredListModelStaffList>()
        val adapter = LicenceExpireItemAdapter(context,liceneExpiredList)
        licenceexpire_list?.adapter = adapter


        // reload the licence list when the user swipes down
        licenceexpire_swiperefresh?.setColorSchemeResources(R.color.colorPrimaryDark)
        licenceexpire_swiperefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                callAPI()
            }

        })
        
        // Runs the first load immediately, without waiting for a swipe.
        callAPI()
    }

    private fun onClick() {

        
    }

    private fun callAPI(){

        // set refresh to true when call employee data api
        licenceexpire_swiperefresh?.post(Runnable { licenceexpire_swiperefresh?.isRefreshing = true })
        // Nothing is returned here; the outcome comes back through the broadcast receiver below.
        ObjectFactory.getInstance(activity).employeeManager.licenceExpiredListAPI()

    }

    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {

                // Any other action is ignored.
                EmployeeManager.EMPLOYEE_LICENCE_ACTION ->

                    handleBroadcastMessage(intent)
            }
        }

    }

    private fun handleBroadcastMessage(intent: Intent) {

        // stop the refresh indicator once the licence list api has responded
        licenceexpire_swiperefresh?.isRefreshing = false
        // A missing status extra reads as 0 and is then compared with the ordinals like any other
        // code.
        val code = intent.getIntExtra(EmployeeManager.EMPLOYEE_STATUS, 0)
        // Codes are matched by enum ordinal, so the sender and this check must use the same
        // APIStatus order.
        if (code == Constants.APIStatus.SUCCESS.ordinal) {
            val employeeManager = ObjectFactory.getInstance(context).employeeManager
            val licenceExpireTotalList = employeeManager.licenceExpiredListDetails
            // A null list leaves the current rows in place.
            if (licenceExpireTotalList != null) {

                // The cast relies on init having installed a LicenceExpireItemAdapter.
                var adapter = licenceexpire_list?.adapter as LicenceExpireItemAdapter
                adapter.updateDta(licenceExpireTotalList)
            }


        }else if (code == Constants.APIStatus.FAIL.ordinal) {
            val message = intent.getStringExtra(EmployeeManager.EMPLOYEE_MESSAGE)
            Utils.errorDialogue(activity, message)

        } else {

            // Any code other than the SUCCESS and FAIL ordinals is treated as an authentication
            // failure.
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
        }
        // Runs for every outcome, so the empty message also reflects what is left in the list
        // after a failure.
        emptyView()

    }

    private fun emptyView() {

        var adapter = licenceexpire_list?.adapter as LicenceExpireItemAdapter
        if (adapter.count <= 0) {

            licenceexpire_txt_empty.visibility=View.VISIBLE
        } else {
            licenceexpire_txt_empty.visibility=View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        var ab = (activity as AppCompatActivity).supportActionBar
        // Replaces the title that init set while this list was showing.
        ab?.title = "Employee Dashboard"
  }

    }
