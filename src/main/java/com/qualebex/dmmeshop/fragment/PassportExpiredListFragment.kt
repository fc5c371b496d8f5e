/*
 * Shows the staff list that the employee manager returns from its passport-expired request, with
 * pull-to-refresh and an empty-state text. init registers a receiver for EMPLOYEE_PASSPORT_ACTION
 * before the first callAPI, then installs an adapter over an empty list. callAPI turns the spinner
 * on and starts the request. The broadcast reply is handled by handleBroadcastMessage, which stops
 * the spinner and loads the manager's stored data or shows an error. It then calls emptyView to
 * show or hide the empty text from the adapter's count. When the view is destroyed, the action bar
 * title is set back to "Employee Dashboard".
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
import com.qualebex.dmmeshop.adapter.PassportExpireItemAdapter
import com.qualebex.dmmeshop.manager.EmployeeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.PassportExpiredListModelStaffList
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils
import kotlinx.android.synthetic.main.fragment_passportlist.view.*

class PassportExpiredListFragment: BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater?.inflate(R.layout.fragment_passportlist, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        init()

        onClick()
    }

    override fun onResume() {
        super.onResume()

        val employeeManager = ObjectFactory.getInstance(context).employeeManager

        view.passportexpire_swiperefresh?.let {
            // On resume, the spinner mirrors isEmployeeAPILoading, so a request still in flight
            // shows as refreshing.
            it.isRefreshing = employeeManager.isEmployeeAPILoading
        }
    }

    private fun init() {

        (activity as AppCompatActivity).supportActionBar?.let {
            it.title = getString(R.string.passport_expired_list)
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(EmployeeManager.EMPLOYEE_PASSPORT_ACTION)
        addBroadcastListener(broadcastReceiver, intentFilter)

        // The empty-state text is filled in here, but its visibility is decided only later, by
        // emptyView.
        view.passportexpire_txt_empty.text = getString(R.string.empty_string_data)

        // Adapter

        val saleList = ArrayList<PassportExpiredListModelStaffList>()
        // The adapter begins empty and is filled only through updateDta after a successful reply.
        val adapter = PassportExpireItemAdapter(context, saleList)

        view.passportexpire_list?.adapter = adapter

        view.passportexpire_swiperefresh?.setColorSchemeResources(R.color.colorPrimaryDark)
        view.passportexpire_swiperefresh?.setOnRefreshListener {
            callAPI()
        }

        // API CALL
        callAPI()

    }

    private fun onClick() {

    }

    private fun callAPI() {

        // The spinner is set through post, so it takes effect after the current call returns,
        // including the first call made from onViewCreated.
        view.passportexpire_swiperefresh?.post {
            view.passportexpire_swiperefresh?.let { it.isRefreshing = true }
        }

        // The request returns nothing here, and its result comes back through the
        // EMPLOYEE_PASSPORT_ACTION broadcast.
        ObjectFactory.getInstance(activity).employeeManager.passportExpiredListAPI()
    }

    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == EmployeeManager.EMPLOYEE_PASSPORT_ACTION) {
                handleBroadcastMessage(intent)
            }
        }
    }

    private fun handleBroadcastMessage(intent: Intent) {

        // The spinner stops for every status before the branches run.
        view.passportexpire_swiperefresh?.isRefreshing = false

        // The status is matched against Constants.APIStatus ordinals, and 0 is used when the extra
        // is absent.
        val status = intent.getIntExtra(EmployeeManager.EMPLOYEE_STATUS, 0)

        if (status == Constants.APIStatus.SUCCESS.ordinal) {

            // The data comes from the manager's stored result, not from the intent.
            val passport = ObjectFactory.getInstance(context).employeeManager.passportExperiesDetails

            // A null result keeps whatever rows the adapter already holds.
            if (passport != null) {

                (view.passportexpire_list?.adapter as PassportExpireItemAdapter).updateDta(passport)
            }
        } else if (status == Constants.APIStatus.FAIL.ordinal) {

            val message = intent.getStringExtra(EmployeeManager.EMPLOYEE_MESSAGE)
            Utils.errorDialogue(activity, message)
        } else {
            // Any status that is neither the SUCCESS nor the FAIL ordinal shows the fixed
            // AUTHENTICATIONFAIL message.
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
        }

        // emptyView runs after every outcome, including failures, so a failed first load with no
        // rows still shows the empty text.
        emptyView()
    }

    private fun emptyView() {

        // The empty text shows when the adapter has no rows and is hidden otherwise. For example,
        // a count of 0 after a failed load makes it VISIBLE, and a count of 3 makes it GONE.
        if ((view.passportexpire_list?.adapter as PassportExpireItemAdapter).count <= 0) {
            view.passportexpire_txt_empty.visibility = View.VISIBLE
        } else {
            view.passportexpire_txt_empty.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        (activity as AppCompatActivity).supportActionBar?.let {
            // The title set in init is replaced when this view goes away, so the screen underneath
            // shows this title.
            it.title = "Employee Dashboard"
        }

    }

}
