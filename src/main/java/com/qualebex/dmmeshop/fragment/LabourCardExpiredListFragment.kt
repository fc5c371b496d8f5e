/*
 * Lists employees whose labour card has expired. init sets the title and registers for
 * EMPLOYEE_LABOUR_ACTION. It then attaches an adapter over an empty list, wires pull-to-refresh
 * and fires the first request. The employee manager reports back by broadcast.
 * handleBroadcastMessage stops the spinner and on success pushes the manager's
 * labourExperiesDetails into that same adapter; otherwise it shows an error dialog. It then
 * toggles the empty text by the adapter's count. onResume keeps the spinner in step with the
 * manager's loading flag, and onDestroyView puts back a fixed dashboard title.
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
import com.qualebex.dmmeshop.adapter.LabourCardExpireItemAdapter
import com.qualebex.dmmeshop.manager.EmployeeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.LabourCardExpiredListModelStaffList
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils
import kotlinx.android.synthetic.main.fragment_labourcardexpired.view.*

class LabourCardExpiredListFragment : BaseFragment() {


    // The layout is inflated unattached; its children are read through the synthetic view property
    // after this returns.
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return  inflater?.inflate(R.layout.fragment_labourcardexpired, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    override fun onResume() {
        super.onResume()
        // sync SwipeRefreshLayout with the API loading state


        val manager = ObjectFactory.getInstance(context).employeeManager
        val refreshLayout = view.labourcardexpire_swiperefresh
        // This covers coming back while an earlier request is still running or has already
        // finished, so the spinner matches the manager's state.
        refreshLayout?.isRefreshing = manager.isEmployeeAPILoading

    }

    private fun init(){

        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null){
            actionBar.title = getString(R.string.labour_card_expired_list)
        }


        //Set BroadCast Listener
        val filter = IntentFilter()
        filter.addAction(EmployeeManager.EMPLOYEE_LABOUR_ACTION)
        addBroadcastListener(broadcastReceiver, filter)

        //Set adapter
        val labourList = ArrayList<LabourCardExpiredListModelStaffList>()
        // Only the text is set here; visibility is decided in emptyView after a broadcast arrives.
        view.labourcardexpire_txt_empty.text = getString(R.string.empty_string_data)

        // The list starts empty. This single adapter instance is updated on each success, and
        // handleBroadcastMessage and emptyView depend on it when they cast listView.adapter.
        val labourAdapter = LabourCardExpireItemAdapter(context,labourList)
        val listView = view.labourcardexpire_list
        listView?.adapter = labourAdapter



        //SwipeRefreshLayout
        val refreshLayout = view.labourcardexpire_swiperefresh
        refreshLayout?.setColorSchemeResources(R.color.colorPrimaryDark)
        // A pull gesture sends a new request; handleBroadcastMessage clears the spinner when the
        // reply arrives.
        view.labourcardexpire_swiperefresh?.setOnRefreshListener {
            callAPI()
        }



        // The first load happens once, at view creation; onResume only syncs the spinner.
        callAPI()



    }

    private fun onClick(){

    }



    private fun callAPI() {

        val refreshLayout = view.labourcardexpire_swiperefresh
        // show SwipeRefreshLayout
        refreshLayout?.post {
            view.labourcardexpire_swiperefresh?.isRefreshing = true
        }

        // The result arrives as an EMPLOYEE_LABOUR_ACTION broadcast, not as a return value.
        ObjectFactory.getInstance(activity).employeeManager.labourCardExpiredListAPI()

    }

    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        //when receive broadcast
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == EmployeeManager.EMPLOYEE_LABOUR_ACTION) {
                handleBroadcastMessage(intent)
            }
        }
    }


    // handle broadcast receiver
    private fun handleBroadcastMessage(intent: Intent) {

        // The spinner is cleared for every status, so it also stops after a failure.
        view.labourcardexpire_swiperefresh?.isRefreshing = false

        val status = intent.getIntExtra(EmployeeManager.EMPLOYEE_STATUS, 0)
        if (status == Constants.APIStatus.SUCCESS.ordinal){

            val employeeManager = ObjectFactory.getInstance(context).employeeManager
            // A null list skips the update and leaves the rows from the previous load on screen.
            val items = employeeManager.labourExperiesDetails
            if (items != null ) {
                val listView = view.labourcardexpire_list
                val labourAdapter = listView?.adapter as LabourCardExpireItemAdapter
                labourAdapter.updateDta(items)
            }

        }else if (status == Constants.APIStatus.FAIL.ordinal){
            // On FAIL the manager's message is shown in the dialog.
            val message = intent.getStringExtra((EmployeeManager.EMPLOYEE_MESSAGE))
            Utils.errorDialogue(activity,message)
        }else{
            // Any status other than SUCCESS or FAIL is reported as an authentication failure.
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
        }

        // This runs after every branch, so the empty text follows the adapter count even when the
        // request failed.
        emptyView()
    }


    //check set view if Empty
    private fun emptyView(){
        val listView = view.labourcardexpire_list
        val labourAdapter = listView?.adapter as LabourCardExpireItemAdapter
        // A count of 0, whether from no loads yet or an empty result, shows the empty text.
        if (labourAdapter.count <= 0) {
            view.labourcardexpire_txt_empty.visibility = View.VISIBLE
        } else {
            view.labourcardexpire_txt_empty.visibility = View.GONE
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The action bar belongs to the host activity, so without this the title set in init would
        // stay after this view is gone.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null){
            actionBar.title = "Employee Dashboard"
        }
    }


}
