/*
 * Shows a list of employee appraisals and lets the user open a draft for editing or start a new
 * one for a chosen staff member. The appraisal list is loaded in two steps: callAPI asks the
 * employee manager to fetch it, and the reply comes back as a broadcast that
 * handleBroadcastMessage reads. That handler takes the list from the manager, hands it to the
 * adapter and shows or hides the empty-state text. Both new and edited appraisals are packed into
 * an AppraisalFormInput and opened in DetailsActivity. Coming back from that screen with the
 * matching result code reloads the list.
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
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.melnykov.fab.FloatingActionButton
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.activity.DetailsActivity
import com.qualebex.dmmeshop.adapter.EmployeeApprasialListItemAdapter
import com.qualebex.dmmeshop.manager.EmployeeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.AppraisalFormInput
import com.qualebex.dmmeshop.model.AppraisalFormInputParam
import com.qualebex.dmmeshop.model.AppraisalFormInputPointLines
import com.qualebex.dmmeshop.model.EmployeeApprasialListdetails
import com.qualebex.dmmeshop.model.EmployeeListModelResponseStaffList
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

/**
 * Implements the dialogue's submit listener, so the staff member picked in
 * EmployeeListDialogueFragment is passed back to setEmployeeListDialogueSubmitListener.
 */
class EmployeeApprasialListFragment : BaseFragment(),EmployeeListDialogueFragment.onDialogueSubmitListener {
    /**
     * Filters on the appraisal action, so only appraisal-list replies reach
     * handleBroadcastMessage.
     */
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == EmployeeManager.EMPLOYEE_APPRASIAL_ACTION) {
                this@EmployeeApprasialListFragment.handleBroadcastMessage(intent)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater?.inflate(R.layout.fragment_employeeappraisallist, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    /**
     * The receiver is registered before the first callAPI, so the broadcast for that request
     * already has a listener.
     */
    private fun init() {
        val appCompatActivity = activity as AppCompatActivity

        val ab = appCompatActivity.supportActionBar
        ab?.title = "Employee Review List"
        val intentFilter = IntentFilter()
        intentFilter.addAction(EmployeeManager.EMPLOYEE_APPRASIAL_ACTION)
        addBroadcastListener(broadcastReceiver, intentFilter)

        // The adapter starts empty; rows arrive later through updateDta in handleBroadcastMessage.
        val appraisalList = ArrayList<EmployeeApprasialListdetails>()

        val empty = view!!.findViewById<TextView>(R.id.employeeapprasilallistfragment_txt_empty)

        empty.text = getString(R.string.empty_string_data)

        val adapter = EmployeeApprasialListItemAdapter(context!!, appraisalList)

        val txtListView = view!!.findViewById<ListView>(R.id.employeeapprasilallistfragment_list)


        txtListView?.adapter = adapter
        val swiperefresh = view!!.findViewById<SwipeRefreshLayout>(R.id.employeeapprasilallistfragment_swiperefresh)


        swiperefresh?.setColorSchemeResources(R.color.colorPrimaryDark)
        // Pull-to-refresh repeats the same request; the spinner is turned off again when the reply
        // broadcast is handled.
        swiperefresh?.setOnRefreshListener{
            callAPI()

        }

        callAPI()
    }
    override fun onResume() {
        super.onResume()
        val employeeManager = ObjectFactory.getInstance(context).employeeManager
        // Matches the spinner to the manager's loading flag, so a request still running when the
        // user returns shows as refreshing, and a finished one does not.
        view!!.findViewById<SwipeRefreshLayout>(R.id.employeeapprasilallistfragment_swiperefresh)?.isRefreshing = employeeManager.isEmployeeAPILoading
    }
    /**
     * Builds a fresh appraisal for the picked staff member. It makes one point line per appraisal
     * type, each with an empty rating and reason and -1 for both trailing ids. The outer param
     * gets id -1 and empty dates, so three types give three blank point lines.
     */
    override fun setEmployeeListDialogueSubmitListener(data: EmployeeListModelResponseStaffList) {
        val gnerate= ObjectFactory.getInstance(context).loginManager.loginId
        val employeeManager = ObjectFactory.getInstance(context).employeeManager
        val employeetypemodel=employeeManager!!.employeeApprasialListTypeModel
        val pointlines=ArrayList<AppraisalFormInputPointLines>()
        for (itemdetails in employeetypemodel){
            pointlines.add(AppraisalFormInputPointLines(itemdetails.id,  "","",itemdetails.name,-1,-1)   )

        }
        val apprasial_input=   AppraisalFormInput(AppraisalFormInputParam(-1,"",data.name,data.staff_status,data.working_company.name,
                data.image,data.id,"New Appraisal",data.working_company!!.id,"","",gnerate,pointlines))


        // The form opens only when at least one appraisal type exists; otherwise an info dialogue
        // is shown instead.
        if (employeetypemodel!=null &&employeetypemodel.size>0) {



            val intent = Intent(activity, DetailsActivity::class.java)
            val bundle = Bundle()
            intent.putExtra(Constants.PAGE, Constants.Page.APPRAISAL_FORM)
            bundle.putParcelable("data", apprasial_input)

            intent.putExtras(bundle)
            // RESULT_UPDATE is passed as the request code here, while onActivityResult checks the
            // result code.
            startActivityForResult(intent, RESULT_UPDATE)
        }  else{
            Utils.infoDialogue(activity!!, "No Appraisal Form")
        }
    }
    private fun onClick() {

            // Links the floating button to the list, so the button reacts to the list's scrolling.
            view!!.findViewById<FloatingActionButton>(R.id.employeeapprasilallistfragment_fab).attachToListView(view!!.findViewById<ListView>(R.id.employeeapprasilallistfragment_list))
            view!!.findViewById<FloatingActionButton>(R.id.employeeapprasilallistfragment_fab).setOnClickListener({

                val employeeListDialogue = EmployeeListDialogueFragment()
                // The dialogue reports the chosen staff member back through this fragment.
                employeeListDialogue.mSubmitListener = this
                employeeListDialogue.show(fragmentManager, "")

            })


        // Rebuilds the saved appraisal as form input, copying each point detail's rating, reason,
        // type name and ids. The from and to dates are converted with getDatetoShowFormat4.
        view!!.findViewById<ListView>(R.id.employeeapprasilallistfragment_list).onItemClickListener =
                AdapterView.OnItemClickListener { adapterView, _, i, _ ->

                    val appraisal = adapterView.getItemAtPosition(i) as EmployeeApprasialListdetails

                    val pointlines=ArrayList<AppraisalFormInputPointLines>()
                        for (itemdetails in appraisal.point_details){
                            pointlines.add(AppraisalFormInputPointLines( itemdetails.id,
                                    itemdetails.rating, itemdetails.reason,itemdetails.type.name,itemdetails.id,itemdetails.appr_id.id)   )
                        }

                    val userId= ObjectFactory.getInstance(context).loginManager.loginId
                  var   apprasial_input=   AppraisalFormInput(AppraisalFormInputParam(appraisal.id,appraisal.appraisal_date,appraisal.staff.name,appraisal.status,appraisal.company.name,
                          appraisal.staff.image,appraisal.staff.id,appraisal.name, appraisal.company.id ,
                          Utils.getDatetoShowFormat4( appraisal.date_from),
                          Utils.getDatetoShowFormat4( appraisal.date_to),userId,pointlines)
                   )

                    // The status test is an exact, case-sensitive match on "draft". A draft with
                    // point lines opens the form, and any other status shows a permission message.
                    // A draft with no point lines shows "No Appraisal Form".
                    if (appraisal.point_details!=null &&appraisal.point_details.size>0 && appraisal.status.equals("draft")) {


                        val intent = Intent(activity, DetailsActivity::class.java)
                        val bundle = Bundle()
                        intent.putExtra(Constants.PAGE, Constants.Page.APPRAISAL_FORM)
                        bundle.putParcelable("data", apprasial_input)

                        intent.putExtras(bundle)
                        startActivityForResult(intent, RESULT_UPDATE)
                    } else if(appraisal.status.equals("draft")==false){

                        Utils.infoDialogue(activity!!, "Edit Permission denied")
                    }else{
                        Utils.infoDialogue(activity!!, "No Appraisal Form")
                    }

                    }


    }

    /**
     * The spinner is switched on inside post, so it is set after the view's pending layout work.
     * The list itself arrives through the broadcast, not from this call.
     */
    private fun callAPI() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.employeeapprasilallistfragment_swiperefresh)?.post {
            view!!.findViewById<SwipeRefreshLayout>(R.id.employeeapprasilallistfragment_swiperefresh)?.isRefreshing = true
        }
        ObjectFactory.getInstance(activity).employeeManager.apprasialListAPI()

    }

    /**
     * Compares the status extra with APIStatus ordinals. SUCCESS replaces the adapter's rows with
     * the manager's list, and FAIL shows the broadcast's message. Any other value shows the
     * authentication failure text.
     */
    private fun handleBroadcastMessage(intent: Intent) {
        var employeeApprasialListModel: ArrayList<EmployeeApprasialListdetails>? = null
        var status = intent.getIntExtra(EmployeeManager.EMPLOYEE_STATUS, 0)
        // The spinner is cleared first, so it stops on success and failure alike.
        view!!.findViewById<SwipeRefreshLayout>(R.id.employeeapprasilallistfragment_swiperefresh)?.isRefreshing = false


        if (status == Constants.APIStatus.SUCCESS.ordinal) {
            val employeeManager = ObjectFactory.getInstance(context).employeeManager
            employeeApprasialListModel = employeeManager!!.employeeApprasialListDetails

            if (employeeApprasialListModel != null) {
                (view!!.findViewById<ListView>(R.id.employeeapprasilallistfragment_list)?.adapter as EmployeeApprasialListItemAdapter).updateDta(employeeApprasialListModel)
            }

        } else if (status == Constants.APIStatus.FAIL.ordinal) {
            val message = intent.getStringExtra(EmployeeManager.EMPLOYEE_MESSAGE)
            Utils.errorDialogue(activity!!, message!!)

        } else {
            Utils.errorDialogue(activity!!, Constants.AUTHENTICATIONFAIL)


        }
        // The empty-state text is re-evaluated after every reply, including failed ones, using
        // whatever rows the adapter holds.
        emptyView()
    }

    /**
     * Restores the action bar title that init replaced.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        val appCompatActivity = activity as AppCompatActivity
        val ab = appCompatActivity.supportActionBar
        ab?.title = "Employee Dashboard"
    }

    private fun emptyView() {
        val adapter = view!!.findViewById<ListView>(R.id.employeeapprasilallistfragment_list)

        // A count of zero shows the empty text; one or more rows hide it and free its space with
        // GONE.
        if ((adapter?.adapter as EmployeeApprasialListItemAdapter).count <= 0) {
            view!!.findViewById<TextView>(R.id.employeeapprasilallistfragment_txt_empty).visibility = View.VISIBLE

        } else {


            view!!.findViewById<TextView>(R.id.employeeapprasilallistfragment_txt_empty).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the result code is checked, so the list reloads only when DetailsActivity finishes
        // with 3944; the request code is ignored.
        if (resultCode == RESULT_UPDATE)
            callAPI()
    }

companion object {
    /**
     * Used both as the request code when launching DetailsActivity and as the result code that
     * triggers a reload.
     */
    var RESULT_UPDATE = 3944
}
}
