/*
 * Builds and submits a new service record. On view creation it registers one receiver for two
 * broadcasts and requests the category list. When that list arrives, it fills the company,
 * category and priority spinners from the category manager's cached details. Spinner choices are
 * held in three id fields. Save checks the description and sends those ids, with the login id, to
 * the service manager. The create result arrives as the second broadcast and ends in a success or
 * error dialog. The swipe indicator is the busy marker for both requests, and each result handler
 * clears it.
 */
package com.qualebex.dmmeshop.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.enums.Style
import com.jaredrummler.materialspinner.MaterialSpinner
import com.rengwuxian.materialedittext.MaterialEditText
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.manager.CategoryManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.manager.ServiceManager
import com.qualebex.dmmeshop.model.AddNewServiceInputModel
import com.qualebex.dmmeshop.model.AddNewServiceInputModelParam
import com.qualebex.dmmeshop.model.CategoryListModelCategoryList
import com.qualebex.dmmeshop.model.CategoryListModelCompanyList
import com.qualebex.dmmeshop.model.CategoryListModelStateList
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

class AddServiceFragment : BaseFragment() {
    /**
     * Each selected id stays -1 until a list with at least one entry arrives. After that, each id
     * follows the spinner position.
     */
    var selectedCompanyId:Int=-1
    var selectedCategoryId:Int=-1
    var selectedPriority:Int=-1
    /**
     * Inflates the form layout. A null inflater yields a null view.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_createservice, container, false)
    }

    /**
     * Both steps look views up through `view`, so they run only once onCreateView has returned
     * one.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    /**
     * The receiver is registered before the first callAPI, so the category result broadcast has a
     * listener when it comes back.
     */
    private fun init(){
        // The cast throws if the host activity is not an AppCompatActivity.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.title = getString(R.string.service_new)
        }
        val intentFilter= IntentFilter()
        intentFilter.addAction(CategoryManager.CATEGORYLIST_ACTION)
        intentFilter.addAction(ServiceManager.SERVICECREATE_ACTION)
        addBroadcastListener(broadcastReceiver, intentFilter)
        view.findViewById<SwipeRefreshLayout>(R.id.createservicefragment_swiperefresh)?.setColorSchemeResources(R.color.colorPrimaryDark)
        // Pull-to-refresh requests the list again. On success setdata rebuilds the spinners and
        // puts each selection back on its first entry.
        view.findViewById<SwipeRefreshLayout>(R.id.createservicefragment_swiperefresh)?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                callAPI()
            }
        })

        callAPI()
    }

    private fun onClick(){
        view.findViewById<Button>(R.id.createservicefragment_btn_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View) {
                // The description is read when Save is tapped. An empty value shows an info dialog
                // and sends nothing.
                val description=view.findViewById<MaterialEditText>(R.id.createservicefragment_etxt_description).text.toString()
                if(TextUtils.isEmpty(description)){
                    Utils.infoDialogue(context, "Enter Description")
                }else{
                    // The indicator stays on until handleBroadcastAddNewSale turns it off.
                    view.findViewById<SwipeRefreshLayout>(R.id.createservicefragment_swiperefresh).isRefreshing=true
                    val user_id=ObjectFactory.getInstance(context).loginManager.loginId
                    // Argument order is company, user, category, priority, description. A spinner
                    // that never received entries still sends -1.
                    val modelParam=AddNewServiceInputModelParam(selectedCompanyId,user_id,selectedCategoryId,selectedPriority,description)
                    val addNewService= AddNewServiceInputModel(modelParam)
                    ObjectFactory.getInstance(context).serviceManager.addNewServiceAPI(addNewService)
                }

            }
        })
    }
    /**
     * The indicator change is posted to the view's message queue, so it is applied after the
     * current layout pass rather than immediately.
     */
    private fun callAPI(){
        view.findViewById<SwipeRefreshLayout>(R.id.createservicefragment_swiperefresh)?.post(object : Runnable {
            override fun run() {
                view.findViewById<SwipeRefreshLayout>(R.id.createservicefragment_swiperefresh)?.isRefreshing = true
            }
        })
        // The result comes back as a CATEGORYLIST_ACTION broadcast, which handleBroadcastMessage
        // handles.
        ObjectFactory.getInstance(context).categoryManager.categoryListAPI()
    }

    // Routes results of the category list request and of the service creation request.
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == CategoryManager.CATEGORYLIST_ACTION) {
                handleBroadcastMessage(intent)
            }else if (intent.action == ServiceManager.SERVICECREATE_ACTION){
                handleBroadcastAddNewSale(intent)
            }
        }
    }

    /**
     * The status defaults to -1 when the extra is missing. Enum ordinals start at 0, so -1 matches
     * neither SUCCESS nor FAIL and shows the authentication-failure dialog.
     */
    private fun handleBroadcastMessage(intent: Intent){
        view.findViewById<SwipeRefreshLayout>(R.id.createservicefragment_swiperefresh).isRefreshing = false
        val status = intent.getIntExtra(CategoryManager.CATEGORYLIST_STATUS, -1)
        if (status == Constants.APIStatus.SUCCESS.ordinal) {
            // On success the lists are read from the category manager's stored details, not from
            // the intent.
            setdata()
        } else if (status == Constants.APIStatus.FAIL.ordinal) {
            val message = intent.getStringExtra(CategoryManager.CATEGORYLIST_MESSAGE)
            Utils.errorDialogue(context, message)
        } else
            Utils.errorDialogue(context, Constants.AUTHENTICATIONFAIL)
    }

    private fun handleBroadcastAddNewSale(intent: Intent) {
        view.findViewById<SwipeRefreshLayout>(R.id.createservicefragment_swiperefresh).isRefreshing = false
        // A missing status defaults to 0 here. That value matches whichever APIStatus constant has
        // ordinal 0.
        val status= intent.getIntExtra(ServiceManager.SERVICEMANAGER_STATUS, 0)
        if(status==Constants.APIStatus.SUCCESS.ordinal){
            sucessDialogue()
        }
        else if(status==Constants.APIStatus.FAIL.ordinal){
            val error=intent.getStringExtra(ServiceManager.SERVICEMANAGER_MESSAGE)
            Utils.errorDialogue(activity, error)
        }
        else
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK first broadcasts
     * SERVICEDASHBOARD_API through the service manager, then pops this fragment with
     * onBackPressed.
     */
    private fun sucessDialogue(){
        val dialogHeader = MaterialStyledDialog.Builder(context)
                .setStyle(Style.HEADER_WITH_TITLE)
                .setTitle("Success")
                .setDescription("Service Updated")
                .setHeaderColor(R.color.green)
                .setCancelable(false)
                .setNegativeText("OK")
                .onNegative(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        ObjectFactory.getInstance(context).serviceManager.sentBroadcastAction(ServiceManager.SERVICEDASHBOARD_API)
                        activity.onBackPressed()
                    }
                })
        dialogHeader.show()
    }

    /**
     * A null response leaves all three lists empty. The spinners are then cleared, and the
     * selected ids keep whatever values they held before.
     */
    private fun setdata(){
        val modelResponse=ObjectFactory.getInstance(context).categoryManager.getCategoryDetails()
        var state=ArrayList<CategoryListModelStateList>()
        var companylist=ArrayList<CategoryListModelCompanyList>()
        var categorylist=ArrayList<CategoryListModelCategoryList>()
        if(modelResponse!=null){
             state=modelResponse.state
             companylist=modelResponse.companylist
             categorylist=modelResponse.categorylist
        }
        setCompanyList(companylist)
        setCategoryList(categorylist)
        setPriority(state)

    }

    /**
     * Names are added in list order, so spinner position n maps to companylist[n]. For example,
     * with entries of id 7 and id 9, choosing position 1 sets selectedCompanyId to 9.
     */
    private fun setCompanyList(companylist:ArrayList<CategoryListModelCompanyList>){
        view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_company).setTextColor(ContextCompat.getColor(context, R.color.colorblack))
        val companyString = ArrayList<String>()
        for (items in companylist) {
            companyString.add(items.company_name)
        }
        view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_company).setItems(companyString)
        // The first entry is selected in code. Its id is assigned here directly, because the
        // listener below is attached afterwards and is not relied on for this.
        if (companyString.size > 0){
            view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_company).setSelectedIndex(0)
            selectedCompanyId=companylist.get(0).id
        }
        view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_company).setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Any?) {
                selectedCompanyId=companylist.get(position).id
            }
        })
    }

    /**
     * Works the same way as setCompanyList, using category_name for labels and category_id for the
     * id.
     */
    private fun setCategoryList(categorylist:ArrayList<CategoryListModelCategoryList>){
        view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_category).setTextColor(ContextCompat.getColor(context, R.color.colorblack))
        val categoryString = ArrayList<String>()
        for (items in categorylist) {
            categoryString.add(items.category_name)
        }
        view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_category).setItems(categoryString)
        if (categoryString.size > 0){
            view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_category).setSelectedIndex(0)
            selectedCategoryId=categorylist.get(0).category_id
        }
        view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_category).setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Any?) {
                selectedCategoryId=categorylist.get(position).category_id
            }
        })
    }

    /**
     * Priorities come from the response's state list. Each entry's state text is the label and its
     * id becomes selectedPriority.
     */
    private fun setPriority(prioritylist:ArrayList<CategoryListModelStateList>){
        view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_priority).setTextColor(ContextCompat.getColor(context, R.color.colorblack))
        val priorityString = ArrayList<String>()
        for (items in prioritylist) {
            priorityString.add(items.state)
        }
        view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_priority).setItems(priorityString)
        if (priorityString.size > 0){
            view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_priority).setSelectedIndex(0)
            selectedPriority=prioritylist.get(0).id
        }
        view.findViewById<MaterialSpinner>(R.id.createservicefragment_spinner_priority).setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Any?) {
                selectedPriority=prioritylist.get(position).id
            }
        })
    }

    /**
     * Puts back the dashboard title that init replaced.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.title = getString(R.string.service_dashboard)
        }
    }
}
