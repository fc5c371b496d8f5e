/*
 * Shows the service dashboard: a three-item grid menu and three pointer gauges for the total,
 * completed and active service counts. When the view is created, init registers a broadcast
 * receiver, builds the grid and the gauges, then requests the dashboard data through
 * ServiceManager; onClick then wires the grid navigation. The receiver sends
 * SERVICEDASHBOARD_ACTION intents to handleBroadcastMessage. On success, that method calls
 * setData, which reads the stored dashboard details and moves the gauges. SERVICEDASHBOARD_API
 * intents go back to callAPI to request the data again.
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
import android.widget.AdapterView
import android.widget.GridView
import com.github.anastr.speedviewlib.PointerSpeedometer
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.adapter.GridMenuAdapter
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.manager.ServiceManager
import com.qualebex.dmmeshop.model.MenuModel
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

class ServiceDashboardFragment : BaseFragment() {

    /**
     * Listens for the two actions that init registers. A dashboard result is handled on the spot,
     * while the API action repeats the request, so another component can make this screen reload
     * by broadcasting that action.
     */
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            if (intent.getAction() == ServiceManager.SERVICEDASHBOARD_ACTION) {
                handleBroadcastMessage(intent)
            }
            if (intent.getAction() == ServiceManager.SERVICEDASHBOARD_API) {
                callAPI()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater?.inflate(R.layout.fragment_servicedashoard, container, false)
    }

    /**
     * Runs init before onClick. Both look up controls through the fragment's view, so they need
     * onCreateView to have returned the inflated layout.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    private fun init() {

        //Register broadcast receiver
        val intentFilter = IntentFilter()
        intentFilter.addAction(ServiceManager.SERVICEDASHBOARD_ACTION)
        intentFilter.addAction(ServiceManager.SERVICEDASHBOARD_API)
        // The receiver is registered here, before callAPI at the end of init, so it is already
        // listening when a reply broadcast for that request arrives.
        addBroadcastListener(broadcastReceiver, intentFilter)


        //Actionbar
        val detailActionBar = (activity as AppCompatActivity).supportActionBar
        detailActionBar?.title = getString(R.string.service_dashboard)
        //create array list for grid menu
        val gridArray = ArrayList<MenuModel>()
        // Order matters. onClick maps position 0 to New Service and 1 to Service List, and sends
        // any other position, here More at 2, to the work-in-progress notice.
        gridArray.add(MenuModel("New Service", R.drawable.bg1, R.drawable.ic_service_new))
        gridArray.add(MenuModel("Service List", R.drawable.bg2, R.drawable.ic_service_list))
        gridArray.add(MenuModel("More", R.drawable.bg4, R.drawable.ic_more))


        val adapter = GridMenuAdapter(context, gridArray)
        view.findViewById<GridView>(R.id.servicedashboardfragment_grid).setAdapter(adapter)

        // Each gauge shows its label under the number, with no tremble and no unit spacing. The
        // maximum and the value are set later, in setData, once data arrives.
        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_total).setUnitUnderSpeedText(true)
        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_total).setTrembleDegree(0f)
        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_total).setUnit("Total")
        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_total).setUnitSpeedInterval(0f)

        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_completed).setUnitUnderSpeedText(true)
        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_completed).setTrembleDegree(0f)
        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_completed).setUnit("Completed")
        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_completed).setUnitSpeedInterval(0f)

        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_active).setUnitUnderSpeedText(true)
        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_active).setTrembleDegree(0f)
        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_active).setUnit("Active")
        view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_active).setUnitSpeedInterval(0f)

        callAPI()

    }

    /**
     * Returns nothing. This fragment reads the dashboard data only when a SERVICEDASHBOARD_ACTION
     * broadcast reports success, in handleBroadcastMessage.
     */
    private fun callAPI() {
        ObjectFactory.getInstance(context).serviceManager.serviceDashboardAPI()
    }

    private fun onClick() {

        view.findViewById<GridView>(R.id.servicedashboardfragment_grid).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                when {
                    i == 0 -> {
                        val addServiceFragment = AddServiceFragment()
                        val bundle = Bundle()
                        // The arguments are an empty Bundle, so nothing is passed to the opened
                        // screen.
                        addServiceFragment.setArguments(bundle)
                        // The new fragment is added on top of this one in detailactivity_content
                        // instead of replacing it. It is also pushed on the back stack under the
                        // tag from Utils.getTagForFragment, so Back pops it and shows the
                        // dashboard again.
                        activity.supportFragmentManager.beginTransaction().add(R.id.detailactivity_content, addServiceFragment, Utils.getTagForFragment(addServiceFragment)).addToBackStack(Utils.getTagForFragment(addServiceFragment)).commit()
                    }
                    i == 1 -> {
                        val serviceListFragment = ServiceListFragment()
                        val bundle = Bundle()
                        serviceListFragment.setArguments(bundle)
                        activity.supportFragmentManager.beginTransaction().add(R.id.detailactivity_content, serviceListFragment, Utils.getTagForFragment(serviceListFragment)).addToBackStack(Utils.getTagForFragment(serviceListFragment)).commit()
                    }
                    else -> Utils.workUnderProgress(context)
                }
            }
        })


    }

    private fun handleBroadcastMessage(intent: Intent) {

        // A missing status extra reads as 0, which is then compared with the APIStatus ordinals
        // like any other value.
        val status = intent.getIntExtra(ServiceManager.SERVICEMANAGER_STATUS, 0)


        // Only SUCCESS reads the stored details. FAIL shows the message carried in the intent, and
        // any other status shows the fixed authentication-failure text.
        if (status == Constants.APIStatus.SUCCESS.ordinal) {

            setData()

        } else {
            if (status == Constants.APIStatus.FAIL.ordinal) {
                val message = intent.getStringExtra(ServiceManager.SERVICEMANAGER_MESSAGE)
                Utils.errorDialogue(activity, message)
            } else {
                Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)

            }
        }
    }

    private fun setData() {
        // The details come from ServiceManager, not from the intent. If none are stored (null),
        // the gauges keep their current maximum and needle.
        val serviceDashboardData = ObjectFactory.getInstance(context).serviceManager.getServiceDashboardDetails()
        if (serviceDashboardData != null) {
            // Each gauge's maximum is its value plus headroom: 20 for total and completed, 5 for
            // active. It is set before speedTo so the target lies inside the dial's range. For
            // example, total 30 gives a maximum of 50 with the needle moving to 30, and active 3
            // gives a maximum of 8.
            val newMaxspeedTotal = serviceDashboardData.total + 20
            view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_total).setMaxSpeed(newMaxspeedTotal)

            val newMaxspeedActive = serviceDashboardData.active + 5
            view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_active).setMaxSpeed(newMaxspeedActive)

            val newMaxspeedCompleted = serviceDashboardData.completed + 20
            view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_completed).setMaxSpeed(newMaxspeedCompleted)


            view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_total)?.speedTo(serviceDashboardData.total)
            view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_active)?.speedTo(serviceDashboardData.active)
            view.findViewById<PointerSpeedometer>(R.id.servicedashboardfragment_completed)?.speedTo(serviceDashboardData.completed)

        }
    }
}
