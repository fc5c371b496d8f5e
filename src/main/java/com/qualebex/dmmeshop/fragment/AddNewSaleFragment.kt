/*
 * Shows a form for adding a new daily sale record for a company, or for viewing and editing an
 * existing one, and sends it to the server through the shared sale manager. Setup in init picks
 * the mode from the "isEdit" argument, asks the company manager for the company list and registers
 * one receiver for three broadcast actions. That receiver routes company-list results into the
 * spinner and add or edit results into a success or error dialog. The save button's label acts as
 * the mode state: "Save" submits a new sale, "Edit" unlocks a draft, and "Update" submits the
 * change. The fields selectedCompanyId, selectedid and fromEdit are shared between the setup, the
 * broadcast handlers and the submit handler.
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

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.enums.Style
import com.jaredrummler.materialspinner.MaterialSpinner
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.manager.CompanyManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.AddNewSaleInputModel
import com.qualebex.dmmeshop.model.AddNewSaleInputParam
import com.qualebex.dmmeshop.model.CompanyListModelParam
import com.qualebex.dmmeshop.model.SaleListDetails
import com.qualebex.dmmeshop.model.UpdateSaleInputModel
import com.qualebex.dmmeshop.model.UpdateSaleInputParam
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.dms.manager.SaleManager
import com.qualebex.limscafeadmin.utils.Utils
import kotlinx.android.synthetic.main.fragment_addnewsales.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class AddNewSaleFragment: BaseFragment(){
/**
 * Returns null when the inflater is null; otherwise inflates the form layout without attaching it
 * to the container.
 */
override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
): View? {
    return inflater?.inflate(R.layout.fragment_addnewsales, container, false)
}

/**
 * init must run before onClick because it sets the save button's label, and the click handler
 * decides what to do from that label.
 */
override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    init()
    onClick()
}

/**
 * Stays -1 until a company is chosen, set from the record being edited, or defaulted from the
 * list; -1 blocks submission.
 */
var selectedCompanyId = -1
/**
 * Server id of the record being edited, set only by setdata and sent only with an update.
 */
var selectedid = -1
/**
 * Chooses update over add on submit, the list refreshes after success and the title restored on
 * leaving.
 */
var fromEdit:Boolean = false

/**
 * Reads the arguments bundle, so the fragment needs a bundle holding at least "isEdit" and, in
 * edit mode, a parcelable "data".
 */
private fun init(){

    (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.sales_update))

    // One receiver covers all three actions, and onReceive dispatches on the action string, so any
    // action added here also needs a branch there.
    val intentFilter = IntentFilter()
    intentFilter.addAction(CompanyManager.COMPANYLIST_UPDATE)
    intentFilter.addAction(SaleManager.ADDNEWSALE_UPDATE)
    intentFilter.addAction(SaleManager.EDITSALE_UPDATE)
    addBroadcastListener(broadcastReceiver, intentFilter)

    addsalefragment_swiperefresh.setColorSchemeResources(R.color.colorPrimaryDark)
    // Pulling to refresh only reloads the company list; the sale fields are not reloaded.
    addsalefragment_swiperefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            callAPI()
        }
    })
    callAPI()

    addsalefragment_spinner.setTextColor(ContextCompat.getColor(context, R.color.colorblack))
    // A placeholder item with a no-op listener is shown until setCompany replaces both with the
    // real list.
    addsalefragment_spinner.setItems("Company")
    addsalefragment_spinner.setOnItemSelectedListener { view: MaterialSpinner, position: Int, id: Long, item: Any ->
    }

    // Calendar months are zero-based, so month index 2 with day 5 builds "5/3/" followed by the
    // year before Utils.datetoShow formats it for display.
    addsalefragment_timeline.setOnDateSelectedListener { year, month, day, index ->
        val date = day.toString() + "/" + (month+1) + "/" + year
        addsalefragment_txt_saledate.setText(Utils.datetoShow(date))
    }

    // The picker spans five years back up to today and starts on today; in edit mode setdata then
    // moves the selection to the saved date.
    addsalefragment_timeline.setFirstVisibleDate(Utils.currentYear-5, Utils.currentMonth, Utils.currentDateOfDay)
    addsalefragment_timeline.setLastVisibleDate(Utils.currentYear, Utils.currentMonth, Utils.currentDateOfDay)
    addsalefragment_timeline.setSelectedDate(Utils.currentYear, Utils.currentMonth, Utils.currentDateOfDay)

    // decimal number input
    addsalefragment_etxt_cashsale.inputType = 8194
    addsalefragment_etxt_creditsale.inputType = 8194
    addsalefragment_etxt_creditcard.inputType = 8194
    addsalefragment_etxt_creditcollected.inputType = 8194
    addsalefragment_etxt_payablespaid.inputType = 8194
    addsalefragment_etxt_totalpayables.inputType = 8194
    addsalefragment_etxt_opening.inputType = 8194
    addsalefragment_etxt_average.inputType = 8194

    // Chains keyboard "next" through the eight amount fields in the same order as the layout,
    // ending at the average field.
    addsalefragment_etxt_cashsale.nextFocusDownId=R.id.addsalefragment_etxt_creditsale
    addsalefragment_etxt_creditsale.nextFocusDownId=R.id.addsalefragment_etxt_creditcard
    addsalefragment_etxt_creditcard.nextFocusDownId=R.id.addsalefragment_etxt_creditcollected
    addsalefragment_etxt_creditcollected.nextFocusDownId=R.id.addsalefragment_etxt_payablespaid
    addsalefragment_etxt_payablespaid.nextFocusDownId=R.id.addsalefragment_etxt_totalpayables
    addsalefragment_etxt_totalpayables.nextFocusDownId=R.id.addsalefragment_etxt_opening
    addsalefragment_etxt_opening.nextFocusDownId=R.id.addsalefragment_etxt_average

    // In edit mode the fields are locked first and then filled, so the record is shown read-only
    // until the user taps "Edit".
    if(arguments.getBoolean("isEdit")) {
        fromEdit = true
        disableEdit()
        val data: SaleListDetails = arguments.getParcelable<SaleListDetails>("data")
        setdata(data)
        // Only a record whose status is exactly "draft" can be unlocked; for any other status the
        // button is hidden and the form stays read-only.
        if(data.status=="draft"){
            addsalefragment_btn_save.text = "Edit"
        }
        else{
            addsalefragment_btn_save.visibility = View.GONE
        }
        addsalefragment_status.visibility = View.VISIBLE
    }
    else{
        fromEdit = false
        addsalefragment_btn_save.text = "Save"
        addsalefragment_status.visibility = View.GONE
    }
}

/**
 * Hides both timeline views as well as disabling the inputs, because the date can only be changed
 * by picking it on the timeline.
 */
fun disableEdit(){
    addsalefragment_etxt_cashsale.isEnabled = false
    addsalefragment_etxt_creditsale.isEnabled = false
    addsalefragment_etxt_creditcard.isEnabled = false
    addsalefragment_etxt_creditcollected.isEnabled = false
    addsalefragment_etxt_payablespaid.isEnabled = false
    addsalefragment_etxt_totalpayables.isEnabled = false
    addsalefragment_etxt_opening.isEnabled = false
    addsalefragment_etxt_average.isEnabled = false
    addsalefragment_spinner.isEnabled = false
    addsalefragment_timeline.timelineView.visibility = View.GONE
    addsalefragment_timeline.monthView.visibility = View.GONE
}

/**
 * Called when a draft's "Edit" label is tapped; unlocks the amount fields and shows the timeline
 * again so the sale date can be changed.
 */
fun enableData() {
    addsalefragment_etxt_cashsale.isEnabled = true
    addsalefragment_etxt_creditsale.isEnabled = true
    addsalefragment_etxt_creditcard.isEnabled = true
    addsalefragment_etxt_creditcollected.isEnabled = true
    addsalefragment_etxt_payablespaid.isEnabled = true
    addsalefragment_etxt_totalpayables.isEnabled = true
    addsalefragment_etxt_opening.isEnabled = true
    addsalefragment_etxt_average.isEnabled = true
    // The spinner stays disabled, so an edited sale keeps its company.
    addsalefragment_spinner.isEnabled = false
    addsalefragment_timeline.isEnabled = true
    addsalefragment_timeline.timelineView.visibility = View.VISIBLE
    addsalefragment_timeline.monthView.visibility = View.VISIBLE
    // The editable range starts five months before the current month of the current year, narrower
    // than the five-year range used when adding.
    addsalefragment_timeline.setFirstVisibleDate(Utils.currentYear, Utils.currentMonth-5, Utils.currentDateOfDay)
    addsalefragment_timeline.setLastVisibleDate(Utils.currentYear, Utils.currentMonth, Utils.currentDateOfDay)

    // The displayed date is parsed back with the "EEEE, dd MMM yyyy" pattern so the timeline opens
    // on the record's date instead of today.
    val date = addsalefragment_txt_saledate.text.toString()
    val cal = datetoCalender2(date)
    addsalefragment_timeline.timelineView.setSelectedDate(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE])
    addsalefragment_timeline.setFollowScroll(true)
}

/**
 * Copies a stored record into the form; each amount is shown through its toString, so a Double
 * value prints with its decimal part.
 */
fun setdata(saleList:SaleListDetails){
    selectedid=saleList.id
    addsalefragment_etxt_cashsale.setText(saleList.cash_sales.toString())
    addsalefragment_etxt_creditsale.setText(saleList.credit_sales.toString())
    addsalefragment_etxt_creditcard.setText(saleList.credit_card_sales.toString())
    addsalefragment_etxt_creditcollected.setText(saleList.credit_coll.toString())
    addsalefragment_etxt_payablespaid.setText(saleList.payables_paid.toString())
    addsalefragment_etxt_totalpayables.setText(saleList.payables_till.toString())
    // The "opening" field shows closing_balance, and the submit handler sends that field back as
    // closing_balance, so the mapping holds both ways.
    addsalefragment_etxt_opening.setText(saleList.closing_balance.toString())
    addsalefragment_etxt_average.setText(saleList.average_sale.toString())
    addsalefragment_status.setText("Status : "+saleList.status)
    // Set here so setCompany can later find and display the matching company name once the list
    // arrives.
    selectedCompanyId = saleList.company.id
    val date = saleList.date
    val cal = datetoCalender(date)
    addsalefragment_timeline.setSelectedDate(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DATE])
}
/**
 * Parses a server date such as "yyyy-MM-dd"; on a ParseException the stack trace is printed and
 * the Calendar keeps the current time, so the picker falls back to now.
 */
private fun datetoCalender(dateneedconvert:String):Calendar {
    val cal = Calendar.getInstance()
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    try {
        cal.setTime(format.parse(dateneedconvert))
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return cal
}

/**
 * Same fallback as datetoCalender but for the displayed long form with weekday and short month
 * name; the parse depends on the device's default locale.
 */
private fun datetoCalender2(dateneedconvert:String):Calendar {
    val cal = Calendar.getInstance()
    val format = SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault())
    try {
        cal.setTime(format.parse(dateneedconvert))
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return cal
}

/**
 * Shows the refresh spinner and starts the company list request; the result comes back only as a
 * COMPANYLIST_UPDATE broadcast.
 */
fun callAPI() {

    // Posting defers the change to the view's message queue, so it is applied after the current
    // setup pass instead of during view creation.
    addsalefragment_swiperefresh.post(Runnable {
        addsalefragment_swiperefresh.isRefreshing = true
    })
    ObjectFactory.getInstance(activity).companyManager.companyListAPI()
}

/**
 * Every result stops the refresh spinner; success fills the spinner from the company manager's
 * stored list, and failure shows the broadcast's error text.
 */
private fun handleBroadcastMessage(intent: Intent) {
    addsalefragment_swiperefresh.isRefreshing = false
    // A missing status extra reads as 0 and is then compared against the APIStatus ordinals like
    // any other value.
    val message = intent.getIntExtra(CompanyManager.COMPANY_UPDATE_STATUS, 0)

    var companyManager: CompanyManager
    if (message == Constants.APIStatus.SUCCESS.ordinal) {
        companyManager = ObjectFactory.getInstance(context).companyManager
        setCompany(companyManager.getCompanyDetails())
    } else if (message == Constants.APIStatus.FAIL.ordinal) {

        val error = intent.getStringExtra(CompanyManager.COMPANY_ERROR_MESSAGE)
        Utils.errorDialogue(activity, error)
    } else {
        // Any status other than SUCCESS or FAIL is shown as an authentication failure.
        Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
    }
}

/**
 * Clears the refreshing state set by the submit handler; success shows the dialog whose OK button
 * leaves the screen.
 */
private fun handleBroadcastAddNewSale(intent: Intent) {
    addsalefragment_swiperefresh.isRefreshing = false
    val message = intent.getIntExtra(SaleManager.SALELIST_UPDATE_LIST_STATUS, 0)
    if (message == Constants.APIStatus.SUCCESS.ordinal) {
        sucessDialogue()
    } else if (message == Constants.APIStatus.FAIL.ordinal) {
        val error = intent.getStringExtra(SaleManager.SALELIST_UPDATE_LIST_STATUS_MESSAGE)
        Utils.errorDialogue(activity, error)
    } else {
        Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
    }
}

/**
 * Reads the same status and message keys as the add handler, so both outcomes are reported the
 * same way.
 */
private fun handleBroadcastEditSale(intent: Intent) {
    addsalefragment_swiperefresh.isRefreshing = false
    val message = intent.getIntExtra(SaleManager.SALELIST_UPDATE_LIST_STATUS, 0)
    if (message == Constants.APIStatus.SUCCESS.ordinal) {
        sucessDialogue()
    } else if (message == Constants.APIStatus.FAIL.ordinal) {
        val error = intent.getStringExtra(SaleManager.SALELIST_UPDATE_LIST_STATUS_MESSAGE)
        Utils.errorDialogue(activity, error)
    } else {
        Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
    }
}

/**
 * The dialog cannot be dismissed without pressing OK, so every success ends with the list refresh
 * and back navigation below.
 */
private fun sucessDialogue(){
    val dialogHeader = MaterialStyledDialog.Builder(context)
        .setStyle(Style.HEADER_WITH_TITLE)
        .setTitle("Success")
            .setDescription("Sale Updated")
        .setHeaderColor(R.color.green)
        .setCancelable(false)
        .setNegativeText("OK")
        .onNegative(object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                // After an edit both the sale list and the dashboard are reloaded; after an add
                // only the dashboard is reloaded before going back.
                if(fromEdit){
                    ObjectFactory.getInstance(activity).saleManager.callSaleList(SaleManager.SALELIST_API)
                    ObjectFactory.getInstance(activity).saleManager.callSaleList(SaleManager.SALEDASHBOARD_API)
                    activity.onBackPressed()

                }
                else{
                    ObjectFactory.getInstance(activity).saleManager.callSaleList(SaleManager.SALEDASHBOARD_API)
                    activity.onBackPressed()
                }
            }
        })
    dialogHeader.show()
}

/**
 * Spinner positions match list indexes because names are added in list order; the selection
 * listener relies on that to map a position back to a company id.
 */
private fun setCompany(dataComanyList: ArrayList<CompanyListModelParam>){

    addsalefragment_spinner.setTextColor(ContextCompat.getColor(context, R.color.colorblack))
    val companyNames = ArrayList<String>()
    for (items in dataComanyList) {
        companyNames.add(items.company_name)
    }
    addsalefragment_spinner.setItems(companyNames)
    // When adding, the first company is preselected so a sale can be saved without touching the
    // spinner; an empty list leaves the id at -1.
    if(!fromEdit) {
        if (companyNames.size > 0) {
            addsalefragment_spinner.setSelectedIndex(0)
            selectedCompanyId = dataComanyList[0].id
        }
    }
    else{
        // When editing, only the label text is set to the saved company's name; an id not in the
        // list leaves the spinner showing its default item.
        for(item in dataComanyList){
            if(item.id==selectedCompanyId){
                addsalefragment_spinner.setText(item.company_name)
            }
        }
    }

    // Replaces the no-op listener from init, keeping selectedCompanyId in step with the chosen
    // position.
    addsalefragment_spinner.setOnItemSelectedListener { view: MaterialSpinner, position: Int, id: Long, item: Any ->
        selectedCompanyId = dataComanyList[position].id
    }
}

/**
 * One button serves three roles chosen by its label, as set in init and changed here.
 */
private fun onClick(){
    addsalefragment_btn_save.setOnClickListener {
        // Any label other than "Save" or "Update", which in practice is the draft's "Edit",
        // switches to "Update" and unlocks the form instead of submitting.
        if(addsalefragment_btn_save.text != "Save" && addsalefragment_btn_save.text != "Update"){
            addsalefragment_btn_save.text = "Update"
            enableData()
        }
        else {
            // Stops before any request when no company is known, such as when the list is empty or
            // has not loaded yet.
            if (selectedCompanyId == -1) {
                Utils.infoDialogue(context, "Company is not selected")
                return@setOnClickListener
            }
            // An empty field, or one that holds no number such as a lone ".", is sent as 0.0.
            var cash_sales = 0.0
            if (!(TextUtils.isEmpty(addsalefragment_etxt_cashsale.text.toString()))) {
                cash_sales = addsalefragment_etxt_cashsale.text.toString().toDoubleOrNull() ?: 0.0
            }
            var credit_sales = 0.0
            if (!(TextUtils.isEmpty(addsalefragment_etxt_creditsale.text.toString()))) {
                credit_sales = addsalefragment_etxt_creditsale.text.toString().toDoubleOrNull() ?: 0.0
            }
            var credit_card_sales = 0.0
            if (!(TextUtils.isEmpty(addsalefragment_etxt_creditcard.text.toString()))) {
                credit_card_sales = addsalefragment_etxt_creditcard.text.toString().toDoubleOrNull() ?: 0.0
            }
            var payables_till = 0.0
            if (!(TextUtils.isEmpty(addsalefragment_etxt_totalpayables.text.toString()))) {
                payables_till = addsalefragment_etxt_totalpayables.text.toString().toDoubleOrNull() ?: 0.0
            }
            var credit_coll = 0.0
            if (!(TextUtils.isEmpty(addsalefragment_etxt_creditcollected.text.toString()))) {
                credit_coll = addsalefragment_etxt_creditcollected.text.toString().toDoubleOrNull() ?: 0.0
            }
            var payables_paid = 0.0
            if (!(TextUtils.isEmpty(addsalefragment_etxt_payablespaid.text.toString()))) {
                payables_paid = addsalefragment_etxt_payablespaid.text.toString().toDoubleOrNull() ?: 0.0
            }
            var closing_balance = 0.0
            if (!(TextUtils.isEmpty(addsalefragment_etxt_opening.text.toString()))) {
                closing_balance = addsalefragment_etxt_opening.text.toString().toDoubleOrNull() ?: 0.0
            }
            var average_sale = 0.0
            if (!(TextUtils.isEmpty(addsalefragment_etxt_average.text.toString()))) {
                average_sale = addsalefragment_etxt_average.text.toString().toDoubleOrNull() ?: 0.0
            }
            val user_id = ObjectFactory.getInstance(context).loginManager.loginId
            // The displayed date text is converted to the server's format before sending.
            var date = Utils.getDateInFormatServerFormat(addsalefragment_txt_saledate.text.toString())
            // The spinner stays on until the add or edit broadcast handler clears it.
            addsalefragment_swiperefresh.isRefreshing = true
            // Both requests carry the same eight amounts, company, user and date in the same
            // order; only an update adds the record id.
            if(fromEdit){
                val editSaleParam = UpdateSaleInputParam(cash_sales,credit_sales,credit_card_sales,payables_till,credit_coll,payables_paid,closing_balance,average_sale,selectedCompanyId,user_id,date,selectedid)
                val editSale = UpdateSaleInputModel(editSaleParam)
                ObjectFactory.getInstance(context).saleManager.updateSale(editSale)
            }
            else {
                val addNewSaleParam = AddNewSaleInputParam(cash_sales,credit_sales,credit_card_sales,payables_till,credit_coll,payables_paid,closing_balance,average_sale,selectedCompanyId,user_id,date)
                val addNewSale = AddNewSaleInputModel(addNewSaleParam)
                ObjectFactory.getInstance(context).saleManager.addNewsaleAPI(addNewSale)
            }
        }
    }

}

/**
 * Restores the title according to the mode: edit mode sets the sales list title and add mode the
 * sales dashboard title.
 */
override fun onDestroyView() {
    super.onDestroyView()

    if(fromEdit){
        (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.sales_list))
    }
    else{
        (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.sales_dashboard))
    }

}

/**
 * Created with the fragment, so it already exists when init registers it; actions not listed in
 * init's filter fall through every branch and are ignored.
 */
internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == CompanyManager.COMPANYLIST_UPDATE) {
            handleBroadcastMessage(intent)
        } else if (intent.action == SaleManager.EDITSALE_UPDATE) {
            handleBroadcastEditSale(intent)
        } else if (intent.action == SaleManager.ADDNEWSALE_UPDATE) {
            handleBroadcastAddNewSale(intent)
        }
    }
}
}
