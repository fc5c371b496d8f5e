/*
 * Shows an employee dashboard made of a grid of four menu tiles and six document panels whose
 * counts come from a dashboard request. onViewCreated calls init, which registers a broadcast
 * receiver, fills the grid and starts the request, and then calls onClick, which makes the tiles
 * and panels push list fragments. When the manager broadcasts the dashboard action, the receiver
 * reads a status extra. It then either fills the six counters from the manager's stored dashboard
 * data or shows an error dialog. The receiver is registered before the request starts, so a reply
 * that arrives at once is still caught.
 */
package com.qualebex.dmmeshop.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.adapter.GridMenuAdapter
import com.qualebex.dmmeshop.manager.EmployeeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.EmployeeDashboardModelResponse
import com.qualebex.dmmeshop.model.MenuModel
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

class EmployeeDashboardFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself. If
        // inflater is null, the fragment has no view and the later view lookups fail.
        return inflater?.inflate(R.layout.fragment_employeedashboard, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first. Both calls depend on the view being inflated, and onClick looks up
        // the same grid that init has just given an adapter.
        init()
        onClick()
    }


    private fun init() {
        val intentFilter = IntentFilter()
        // Only the dashboard action goes into the filter, so this receiver gets no other manager
        // broadcasts.
        intentFilter.addAction(EmployeeManager.EMPLOYEE_DASHBOARD_ACTION)
        addBroadcastListener(broadcastReceiver, intentFilter)
        // The cast throws if the host activity is not an AppCompatActivity. A missing action bar
        // leaves the title unset.
        val actionBar: ActionBar? = (activity as AppCompatActivity).supportActionBar
        actionBar?.setTitle("Employee Dashboard")

        // The order of this list sets the grid positions that onClick branches on. Position 0
        // opens the list, 1 opens the review, and 2 and 3 (Transfer and More) fall to the
        // unfinished-work branch. Reordering these lines means changing onClick to match.
        val menuModelList = ArrayList<MenuModel>()
        menuModelList.add(MenuModel("Employee List", R.drawable.bg1, R.drawable.ic_employee_list))
        menuModelList.add(MenuModel("Employee Review", R.drawable.bg2, R.drawable.ic_employee_appraisal))
        menuModelList.add(MenuModel("Employee Transfer", R.drawable.bg3, R.drawable.ic_employee_transfer))
        menuModelList.add(MenuModel("More", R.drawable.bg4, R.drawable.ic_more))

        val gridmenuadapter = GridMenuAdapter(context, menuModelList)
        val gridView: GridView = view.findViewById(R.id.employeefragment_grid)
        gridView.adapter = gridmenuadapter

        // The request is sent only after the receiver is registered, so its result broadcast is
        // not lost.
        callAPI()
    }

    private fun callAPI() {
        // Nothing is returned here. The outcome comes back as a broadcast carrying
        // EMPLOYEE_DASHBOARD_ACTION and a status extra, and setdata then reads the data from the
        // same manager.
        ObjectFactory.getInstance(context).employeeManager.employeeDashboardAPI()

    }

    /**
     * This is created when the fragment is constructed, so it already exists when init registers
     * it.
     */
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action is checked again here, so a receiver shared with a wider filter would
            // still ignore other actions.
            if (intent.action == EmployeeManager.EMPLOYEE_DASHBOARD_ACTION) {
                handleBroadcastMessage(intent)

            }
        }
    }

    private fun onClick() {

        val gridView: GridView = view.findViewById(R.id.employeefragment_grid)
        // The branch depends only on the tile's position in the list built in init. The item view
        // and id are not used.
        gridView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, itemView, position, id ->
            if (position == 0) {
                val employeeListFragment = EmployeeListFragment()
                val employeeListFragmentArgs = Bundle()
                employeeListFragment.arguments = employeeListFragmentArgs
                // add, not replace, keeps the dashboard underneath. With addToBackStack, pressing
                // back pops the list and shows the dashboard again. The same tag names both the
                // fragment and its back-stack entry.
                activity.supportFragmentManager.beginTransaction()
                        .add(R.id.detailactivity_content, employeeListFragment, Utils.getTagForFragment(employeeListFragment))
                        .addToBackStack(Utils.getTagForFragment(employeeListFragment))
                        .commit()
            } else if (position == 1) {
                val employeeApprasialListFragment = EmployeeApprasialListFragment()
                val employeeApprasialListFragmentArgs = Bundle()
                employeeApprasialListFragment.arguments = employeeApprasialListFragmentArgs
                activity.supportFragmentManager.beginTransaction()
                        .add(R.id.detailactivity_content, employeeApprasialListFragment, Utils.getTagForFragment(employeeApprasialListFragment))
                        .addToBackStack(Utils.getTagForFragment(employeeApprasialListFragment))
                        .commit()
            } else {
                // Every position other than 0 and 1 ends here, which covers tiles 2 and 3 and any
                // tile appended later.
                Utils.workUnderProgress(context)
            }
        }

        // Each expiry panel follows the same steps: a new list fragment with an empty argument
        // bundle is added over the dashboard and put on the back stack.
        view.findViewById<LinearLayout>(R.id.employeedashboardfragment_lyt_passport).setOnClickListener {

            val passportExpiredListFragment = PassportExpiredListFragment()
            val passportExpiredListFragmentArgs = Bundle()
            passportExpiredListFragment.arguments = passportExpiredListFragmentArgs
            activity.supportFragmentManager.beginTransaction()
                    .add(R.id.detailactivity_content, passportExpiredListFragment, Utils.getTagForFragment(passportExpiredListFragment))
                    .addToBackStack(Utils.getTagForFragment(passportExpiredListFragment))
                    .commit()

        }

        view.findViewById<LinearLayout>(R.id.employeedashboardfragment_lyt_visa).setOnClickListener {

            val visaExpiredFragment = VisaExpiredListFragment()
            val visaExpiredFragmentArgs = Bundle()
            visaExpiredFragment.arguments = visaExpiredFragmentArgs
            activity.supportFragmentManager.beginTransaction()
                    .add(R.id.detailactivity_content, visaExpiredFragment, Utils.getTagForFragment(visaExpiredFragment))
                    .addToBackStack(Utils.getTagForFragment(visaExpiredFragment))
                    .commit()

        }

        view.findViewById<LinearLayout>(R.id.employeedashboardfragment_lyt_labourcard).setOnClickListener {

            val labourCardExpiredListFragment = LabourCardExpiredListFragment()
            val labourCardExpiredListFragmentArgs = Bundle()
            labourCardExpiredListFragment.arguments = labourCardExpiredListFragmentArgs
            activity.supportFragmentManager.beginTransaction()
                    .add(R.id.detailactivity_content, labourCardExpiredListFragment, Utils.getTagForFragment(labourCardExpiredListFragment))
                    .addToBackStack(Utils.getTagForFragment(labourCardExpiredListFragment))
                    .commit()

        }

        view.findViewById<LinearLayout>(R.id.employeedashboardfragment_lyt_healthcard).setOnClickListener {

            val healthCardExpiredListFragment = HealthCardExpiredListFragment()
            val healthCardExpiredListFragmentArgs = Bundle()
            healthCardExpiredListFragment.arguments = healthCardExpiredListFragmentArgs
            activity.supportFragmentManager.beginTransaction()
                    .add(R.id.detailactivity_content, healthCardExpiredListFragment, Utils.getTagForFragment(healthCardExpiredListFragment))
                    .addToBackStack(Utils.getTagForFragment(healthCardExpiredListFragment))
                    .commit()

        }

        view.findViewById<LinearLayout>(R.id.employeedashboardfragment_lyt_emirateid).setOnClickListener {

            val emirateIdExpiredListFragment = EmirateIdExpiredListFragment()
            val emirateIdExpiredListFragmentArgs = Bundle()
            emirateIdExpiredListFragment.arguments = emirateIdExpiredListFragmentArgs
            activity.supportFragmentManager.beginTransaction()
                    .add(R.id.detailactivity_content, emirateIdExpiredListFragment, Utils.getTagForFragment(emirateIdExpiredListFragment))
                    .addToBackStack(Utils.getTagForFragment(emirateIdExpiredListFragment))
                    .commit()


        }

        view.findViewById<LinearLayout>(R.id.employeedashboardfragment_lyt_drivinglicence).setOnClickListener {
            val licenceExpiredListFragment = LicenceExpiredListFragment()
            val licenceExpiredListFragmentArgs = Bundle()
            licenceExpiredListFragment.arguments = licenceExpiredListFragmentArgs
            activity.supportFragmentManager.beginTransaction()
                    .add(R.id.detailactivity_content, licenceExpiredListFragment, Utils.getTagForFragment(licenceExpiredListFragment))
                    .addToBackStack(Utils.getTagForFragment(licenceExpiredListFragment))
                    .commit()

        }

    }

    private fun handleBroadcastMessage(intent: Intent) {
        // The default of -1 matches no enum ordinal, because ordinals start at 0. A broadcast
        // without a status therefore takes the last branch. For example, a missing extra gives -1,
        // which is neither SUCCESS nor FAIL, so the authentication-failure dialog is shown.
        val status = intent.getIntExtra(EmployeeManager.EMPLOYEE_STATUS, -1)
        if (status == Constants.APIStatus.SUCCESS.ordinal) {
            // On success, the broadcast carries no payload that is used here. The counts are read
            // afterwards from the manager.
            setdata()
        } else if (status == Constants.APIStatus.FAIL.ordinal) {
            // On failure, the server's message travels in the intent and is shown as it is.
            val message: String = intent.getStringExtra(EmployeeManager.EMPLOYEE_MESSAGE)
            Utils.errorDialogue(context, message)
        } else {
            // Any status other than SUCCESS or FAIL, including a missing one, is reported as an
            // authentication failure.
            Utils.errorDialogue(context, Constants.AUTHENTICATIONFAIL)
        }
    }

    private fun setdata() {
        val employeeManager: EmployeeManager = ObjectFactory.getInstance(context).employeeManager
        // The manager holds the most recent dashboard response. setdata runs only after a SUCCESS
        // broadcast, so it expects that response to be filled.
        val data: EmployeeDashboardModelResponse? = employeeManager.dashBoardDeatils
        // If data is null, the six counters keep whatever text the layout gave them, and no error
        // is shown.
        if (data != null) {
            // Each count is turned into text with toString, whatever its type, and goes into the
            // panel whose click handler opens the matching list.
            view.findViewById<TextView>(R.id.employeedashboardfragment_txt_emirateid).text = data.emirates.toString()
            view.findViewById<TextView>(R.id.employeedashboardfragment_txt_healthcard).text = data.health.toString()
            view.findViewById<TextView>(R.id.employeedashboardfragment_txt_labourcard).text = data.labour.toString()
            view.findViewById<TextView>(R.id.employeedashboardfragment_txt_drivinglicence).text = data.license.toString()
            view.findViewById<TextView>(R.id.employeedashboardfragment_txt_passport).text = data.passport.toString()
            view.findViewById<TextView>(R.id.employeedashboardfragment_txt_visa).text = data.visa.toString()
        }
    }


}
