/*
 * Shows the service list in a pull-to-refresh ListView, with a text shown when it is empty. init
 * registers a receiver for SERVICELISTAPI_ACTION, attaches an initially empty
 * ServiceListItemAdapter and starts the first request. callAPI shows the refresh spinner and asks
 * ServiceManager for the list, both on start and on each swipe. When the broadcast arrives,
 * handleBroadcastMessage stops the spinner, refills the adapter on success or reports the error
 * otherwise, and then emptyView shows or hides the empty text based on the adapter's count.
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
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.adapter.ServiceListItemAdapter
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.manager.ServiceManager
import com.qualebex.dmmeshop.model.ServiceListDetails
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

class ServiceListFragment : BaseFragment() {

    /**
     * Only SERVICELISTAPI_ACTION is registered in init, and that is the only action acted on here.
     */
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == ServiceManager.SERVICELISTAPI_ACTION) {
                handleBroadcastMessage(intent)
            }
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater?.inflate(R.layout.fragment_servicelist, container, false)
    }

    private fun init() {

        // The text is set in advance, but whether it is visible is decided only by emptyView,
        // after a response.
        view.findViewById<TextView>(R.id.servicefragment_txt_empty)?.text = getString(R.string.empty_string_data)

        val detailActionBar = (activity as AppCompatActivity).supportActionBar
        detailActionBar?.title = getString(R.string.service_list)

        val intentFilter = IntentFilter()
        intentFilter.addAction(ServiceManager.SERVICELISTAPI_ACTION)
        addBroadcastListener(broadcastReceiver, intentFilter)

        // The adapter starts empty and stays attached for the fragment's lifetime.
        // handleBroadcastMessage and emptyView find it again through the ListView instead of
        // creating a new one.
        val array = ArrayList<ServiceListDetails>()
        val adapter = ServiceListItemAdapter(context, array)
        view.findViewById<ListView>(R.id.servicefragment_list)?.adapter = adapter

        view.findViewById<SwipeRefreshLayout>(R.id.servicefragment_swiperefresh)?.setColorSchemeResources(R.color.colorPrimaryDark)
        view.findViewById<SwipeRefreshLayout>(R.id.servicefragment_swiperefresh)?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                callAPI()
            }
        })

        callAPI()

        view.findViewById<TextView>(R.id.servicefragment_txt_empty)?.text = getString(R.string.empty_string_data)
    }

    fun callAPI() {

        // Posting delays the spinner until the layout has been attached and measured, so it also
        // appears on the first call from init.
        view.findViewById<SwipeRefreshLayout>(R.id.servicefragment_swiperefresh)?.post(object : Runnable {
            override fun run() {
                view.findViewById<SwipeRefreshLayout>(R.id.servicefragment_swiperefresh)?.isRefreshing = true
            }
        })

        // The request goes through the activity as context, and its outcome is handled only in
        // handleBroadcastMessage.
        ObjectFactory.getInstance(activity).serviceManager.serviceListAPI()

    }

    private fun onClick() {

        // Every row, whatever its position, only shows the work-in-progress notice.
        view.findViewById<ListView>(R.id.servicefragment_list).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                Utils.workUnderProgress(context)
            }
        })

    }


    private fun handleBroadcastMessage(intent: Intent) {

        // The spinner is stopped before the status is checked, so it clears on every outcome,
        // errors included.
        view.findViewById<SwipeRefreshLayout>(R.id.servicefragment_swiperefresh)?.isRefreshing = false

        val status = intent.getIntExtra(ServiceManager.SERVICEMANAGER_STATUS, 0)


        if (status == Constants.APIStatus.SUCCESS.ordinal) {

            val list = ObjectFactory.getInstance(context).serviceManager.getServiceDetails()
            // The cast relies on init having set a ServiceListItemAdapter on this list. Any other
            // adapter type would throw ClassCastException.
            val adapter = view.findViewById<ListView>(R.id.servicefragment_list)?.adapter as ServiceListItemAdapter
            adapter.updateDta(list)
        } else {
            if (status == Constants.APIStatus.FAIL.ordinal) {
                val message = intent.getStringExtra(ServiceManager.SERVICEMANAGER_MESSAGE)
                Utils.errorDialogue(activity, message)
            } else {
                Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)

            }
        }
        // Runs after every branch. A failed refresh keeps any earlier rows, and the empty text
        // appears only if the adapter still has no items.
        emptyView()
    }

    /***
     * shows the empty text when the list has no items
     */
    private fun emptyView() {
        val adapter = view.findViewById<ListView>(R.id.servicefragment_list)?.adapter as ServiceListItemAdapter
        if (adapter.count <= 0) {
            view.findViewById<TextView>(R.id.servicefragment_txt_empty)?.visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.servicefragment_txt_empty)?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // init changes the title to service_list, so leaving this screen puts back the
        // service_dashboard title that ServiceDashboardFragment sets, for the screen underneath.
        val detailActionBar = (activity as AppCompatActivity).supportActionBar
        detailActionBar?.title = getString(R.string.service_dashboard)
    }

}
