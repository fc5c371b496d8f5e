/*
 * Shows the home screen. It sets the action bar title from the login manager's company, falls back
 * to a fixed name, fills a four-item grid menu and asks the home manager for dashboard notices on
 * each resume. The result arrives later as a HOME_UPDATE_ACTION broadcast. handleBroadcastMessage
 * reads the status and then either fills the looping notice pager from the manager's stored list
 * or shows the empty text and an error dialog. The receiver is registered in onViewCreated, which
 * comes before onResume fires the request. Taps on the details area and on grid items open
 * DetailsActivity with a page constant.
 */
package com.qualebex.dmmeshop.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jude.rollviewpager.RollPagerView
import com.jude.rollviewpager.adapter.LoopPagerAdapter
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.activity.DetailsActivity
import com.qualebex.dmmeshop.adapter.GridMenuAdapter
import com.qualebex.dmmeshop.manager.HomeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.HomeDashboardModelResponseNotice
import com.qualebex.dmmeshop.model.MenuModel
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils
import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : BaseFragment () {


    // The layout is inflated without being attached. Later code reaches its children through the
    // synthetic view property, which is set only after this returns.
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return  inflater?.inflate(R.layout.fragment_home, container, false)
    }

    // Both steps look up children of the inflated layout, so they run here, once the view exists.
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    private fun init(){

        //Set company name to title
        var company = ObjectFactory.getInstance(context).loginManager.company
        // TextUtils.isEmpty treats both null and an empty string as empty, so either one gives the
        // fallback title.
        if (TextUtils.isEmpty(company)) company = "DMS Shops"
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null){
            actionBar.title =company
        }
        //Set BroadCast Listener
        val filter = IntentFilter()
        // Only intents with this action reach broadcastReceiver, and handleBroadcastMessage
        // answers them.
        filter.addAction(HomeManager.HOME_UPDATE_ACTION)
        addBroadcastListener(broadcastReceiver, filter)


        //Set adapter
        val items = ArrayList<MenuModel>()
        // The list order fixes the positions used in onClick: 0 is Sale, 1 Service, 2 Employees
        // and 3 More.
        items.add(MenuModel("Sale",R.drawable.bg1,R.drawable.ic_sale))
        items.add(MenuModel("Service",R.drawable.bg2,R.drawable.ic_service))
        items.add(MenuModel("Employees",R.drawable.bg3,R.drawable.ic_company))
        items.add(MenuModel("More",R.drawable.bg4,R.drawable.ic_more))
        val adapter = GridMenuAdapter(context,items)
        view.homefragment_grid.adapter = adapter


    }



    // Fetching on every resume also refreshes the notices after returning from DetailsActivity.
    override fun onResume() {
        super.onResume()

        //call HomeDashboard API
        callAPI()
    }

    private fun callAPI(){
        // Nothing is returned here. The outcome comes back as a HOME_UPDATE_ACTION broadcast.
        ObjectFactory.getInstance(context).homeManager.homedashboard()
    }


    //set data to notice Board
    private fun setData(){
        val homeManager = ObjectFactory.getInstance(context).homeManager
        // A null or empty stored list shows the empty text and leaves the pager's current adapter
        // as it is.
        if (homeManager.getHomedashboardDetails() == null || (homeManager?.getHomedashboardDetails()?.size!! <= 0)){
            view.homefragment_txt.visibility = View.VISIBLE
        }else {
            view.homefragment_txt.visibility = View.GONE
            // Each success builds a new adapter, which replaces all earlier pages.
            view.homefragment_viewpager.setAdapter(ImageLoopAdapter(view.homefragment_viewpager,context,homeManager.getHomedashboardDetails()))
        }

    }


    //Set OnClick to viewGroups
    private fun onClick(){

        //OnClick on notice/note details
        view.homefragment_details.setOnClickListener {
            // DetailsActivity picks its screen from the Constants.PAGE extra.
            val intent  = Intent(activity, DetailsActivity::class.java)
            val bundle = Bundle()
            intent.putExtra(Constants.PAGE, Constants.Page.NOTICE)
            intent.putExtras(bundle)
            startActivity(intent)
        }



        //OnClick on menuItems
        view.homefragment_grid.setOnItemClickListener { _, _, position, _ ->
            if (position == 0 ){
                // Position 0 is the Sale entry, so it opens the SALES page.
                val intent  = Intent(activity, DetailsActivity::class.java)
                val bundle = Bundle()
                intent.putExtra(Constants.PAGE, Constants.Page.SALES)
                intent.putExtras(bundle)
                startActivity(intent)
            }else if (position == 1 ){
                val intent  = Intent(activity, DetailsActivity::class.java)
                val bundle = Bundle()
                intent.putExtra(Constants.PAGE, Constants.Page.SERVICES)
                intent.putExtras(bundle)
                startActivity(intent)
            }else if (position == 2 ){
                val intent  = Intent(activity, DetailsActivity::class.java)
                val bundle = Bundle()
                intent.putExtra(Constants.PAGE, Constants.Page.EMPLOYEE)
                intent.putExtras(bundle)
                startActivity(intent)
            }else{
                // Position 3 (More), and any position past it, only shows the work-in-progress
                // notice.
                Utils.workUnderProgress(context)
            }
        }
    }


    //set BroadCast Listener
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // The filter already limits the action; this check also guards against other intents.
            if (intent.action == HomeManager.HOME_UPDATE_ACTION) {
                // checking the response code
                handleBroadcastMessage(intent)
            }
        }
    }


    private fun handleBroadcastMessage(intent: Intent) {

        // A missing extra reads as 0 and is compared against enum ordinals like any other value.
        val status = intent.getIntExtra(HomeManager.HOME_STATUS, 0)
        if (status == Constants.APIStatus.SUCCESS.ordinal){
            setData()
        }else if (status == Constants.APIStatus.FAIL.ordinal){
            // On FAIL the empty text is shown together with the server's message.
            view.homefragment_txt.visibility = View.VISIBLE
            val message = intent.getStringExtra(HomeManager.HOME_MESSAGE)
            Utils.errorDialogue(activity,message)
        }else{
            // Any status other than SUCCESS or FAIL is treated as an authentication failure.
            view.homefragment_txt.visibility = View.VISIBLE
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)

        }





    }

    // values is force-unwrapped, so callers must pass a non-null list; setData builds this adapter
    // only when the list is non-null and non-empty.
    private inner class ImageLoopAdapter(viewPager: RollPagerView,context: Context,values:ArrayList<HomeDashboardModelResponseNotice>?) : LoopPagerAdapter(viewPager) {
        internal var context:Context
        var valuesArray = ArrayList<HomeDashboardModelResponseNotice>()
        var layoutInflator:LayoutInflater? =null
        init {
            this.context = context
            this.valuesArray = values!!
            layoutInflator = LayoutInflater.from(this.context)
        }

        override fun getRealCount(): Int {
            // This is the number of distinct notices; LoopPagerAdapter builds the endless looping
            // on top of this count.
            return valuesArray.size
        }

        override fun getView(container: ViewGroup, position: Int): View {
            // The page is inflated with no parent and returned to LoopPagerAdapter, which places
            // it in the pager.
            var view =  layoutInflator?.inflate(R.layout.item_homenoticeboard, null, false)
            val textViewNotice = view?.findViewById<View>(R.id.itemhomedashboard_txt) as TextView
            // valuesArray is indexed directly, so position must lie between 0 and getRealCount()
            // minus 1.
            textViewNotice.text = valuesArray.get(position).notice
            return view!!
        }
    }

}
