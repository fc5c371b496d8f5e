/*
 * Runs the sales network calls and reports each result as an in-app broadcast. Each API method
 * checks for a login id, starts an asynchronous Retrofit call and, in its callback, clears
 * isSaleAPILoading. It then sends a broadcast whose action names the operation and whose extras
 * hold an APIStatus ordinal and, for failures, a message. The list and dashboard calls keep their
 * decoded bodies in saleListModel and saleDashBoardModel, which the getters read to build reversed
 * sale lists, per-day totals and a seven-day graph series. Callers register receivers for the
 * action constants, start a call, and read the getters once SUCCESS arrives.
 */
package com.qualebex.dms.manager

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.google.gson.JsonSyntaxException
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.AddNewSaleInputModel
import com.qualebex.dmmeshop.model.LineGraphTotalModel
import com.qualebex.dmmeshop.model.PostResponse
import com.qualebex.dmmeshop.model.SaleDashBoardModel
import com.qualebex.dmmeshop.model.SaleDashBoardModelResponse
import com.qualebex.dmmeshop.model.SaleListDetails
import com.qualebex.dmmeshop.model.SaleListModel
import com.qualebex.dmmeshop.model.UpdateSaleInputModel
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.dmmeshop.utils.Constants.APIStatus
import com.qualebex.limscafeadmin.utils.Utils

import java.net.ConnectException
import java.net.SocketTimeoutException

import org.json.JSONException

import retrofit2.Call
import retrofit2.Response

class SaleManager {
    /**
     * Shared by all four calls: set true when any call is enqueued and set false by whichever
     * callback runs next, or at once when no login id exists.
     */
    var isSaleAPILoading = false
    /**
     * Used for ObjectFactory lookups, the firewall message resource and LocalBroadcastManager, so
     * it must be set before any call or broadcast.
     */
    var context: Context?
    var saleDashBoardModel : SaleDashBoardModel? = null
    /**
     * Replaced by every list response body, including failure and null bodies, so getSaleList
     * always reflects the most recent response.
     */
    var saleListModel : SaleListModel? = null

    constructor(context: Context?) {
        this.context = context
    }

    companion object {
        val SALEDASHBOARD_UPDATE = "SALEDASHBOARD_UPDATE"
        val SALELIST_UPDATE = "SALELIST_UPDATE"
        val SALELIST_API = "SALELIST_API"
        val SALEDASHBOARD_API = "SALEDASHBOARD_API"
        val EDITSALE_UPDATE = "EDITSALE_UPDATE"
        val ADDNEWSALE_UPDATE = "ADDNEWSALE_UPDATE"
        /**
         * This and the next constant are Intent extra keys rather than actions: the status ordinal
         * and the optional error text.
         */
        val SALELIST_UPDATE_LIST_STATUS = "SALELIST_UPDATE_LIST_STATUS_"
        val SALELIST_UPDATE_LIST_STATUS_MESSAGE = "SALELIST_UPDATE_LIST_STATUS_MESSAGE"
    }

    /**
     * A null argument is ignored, so the existing context is kept rather than cleared.
     */
    fun updateContext(context: Context?) {
        if (context != null) {
            this.context = context
        }
    }

    /**
     * The login id is sent as a string with both dates passed through unchanged; all outcomes
     * arrive as SALELIST_UPDATE broadcasts.
     */
    fun saleListAPI(startDate: String, endDate: String) {
        val id = ObjectFactory.getInstance(context).getLoginManager().loginId
        // A login id of -1 counts as not logged in: no request is made and AUTHENTICATIONFAIL is
        // broadcast at once.
        if (id != -1) {
            isSaleAPILoading = true
            val callDashBoardAPI = ObjectFactory.getInstance(context).getRestManager().getWebAPI().getSales(id.toString(),startDate,endDate)
            callDashBoardAPI?.enqueue(object : retrofit2.Callback<SaleListModel> {
                // Maps the throwable to a status: JSON parse errors give SERVERERROR, timeouts
                // give TIMEOUT, refused connections give the firewall string, and anything else
                // gives AUTHENTICATIONFAIL with no message.
                override fun onFailure(call: Call<SaleListModel>, t: Throwable) {
                    isSaleAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(SALELIST_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }else if (t is JsonSyntaxException) {
                        sentBroadcast(SALELIST_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }else if (t is SocketTimeoutException) {
                        sentBroadcast(SALELIST_UPDATE, APIStatus.FAIL.ordinal, Constants.TIMEOUT)
                    }else if (t is ConnectException) {
                        // The double-bang throws NullPointerException here if context is null when
                        // the connection fails.
                        sentBroadcast(SALELIST_UPDATE, APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    }else {
                        sentBroadcast(SALELIST_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }

                override fun onResponse(call: Call<SaleListModel>, response: Response<SaleListModel>) {
                    isSaleAPILoading = false
                    // Stored before the status check, so an HTTP error with a null body empties
                    // the list that getSaleList returns.
                    saleListModel = response.body()
                    // success 1 gives SUCCESS, 0 gives FAIL with the server's error text or an
                    // empty string, and a null body or any other value gives AUTHENTICATIONFAIL.
                    if (saleListModel != null && saleListModel?.success == 1) {
                        sentBroadcast(SALELIST_UPDATE, APIStatus.SUCCESS.ordinal)

                    }else if (saleListModel != null && saleListModel?.success == 0) {
                        sentBroadcast(SALELIST_UPDATE, APIStatus.FAIL.ordinal, saleListModel?.error.orEmpty())
                    }else {
                        sentBroadcast(SALELIST_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
            })
        }else {
            isSaleAPILoading = false
            sentBroadcast(SALELIST_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }


    /**
     * Posts details unchanged; the login id is only checked here, not added to the request.
     */
    fun addNewsaleAPI(details: AddNewSaleInputModel) {
        if (ObjectFactory.getInstance(context).getLoginManager().loginId != -1) {
            isSaleAPILoading = true
            val callDashBoardAPI = ObjectFactory.getInstance(context).getRestManager().getWebAPI().addSale(details)
            callDashBoardAPI?.enqueue(object : retrofit2.Callback<PostResponse> {
                override fun onFailure(call: Call<PostResponse>, t: Throwable) {
                    isSaleAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(ADDNEWSALE_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }else if (t is JsonSyntaxException) {
                        sentBroadcast(ADDNEWSALE_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }else if (t is SocketTimeoutException) {
                        sentBroadcast(ADDNEWSALE_UPDATE, APIStatus.FAIL.ordinal, Constants.TIMEOUT)
                    }else if (t is ConnectException) {
                        sentBroadcast(ADDNEWSALE_UPDATE, APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    }else {
                        sentBroadcast(ADDNEWSALE_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }

                override fun onResponse(call: Call<PostResponse>, response: Response<PostResponse>) {
                    isSaleAPILoading = false
                    val postresponse = response.body()
                    // The status sits one level down, in result, so a body without result falls
                    // through to AUTHENTICATIONFAIL.
                    if (postresponse?.result != null && postresponse?.result?.success == 1) {
                        sentBroadcast(ADDNEWSALE_UPDATE, APIStatus.SUCCESS.ordinal)

                    }else if (postresponse?.result != null && postresponse?.result?.success == 0) {
                        sentBroadcast(ADDNEWSALE_UPDATE, APIStatus.FAIL.ordinal, postresponse?.result?.error.orEmpty())
                    }else {
                        sentBroadcast(ADDNEWSALE_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
            })
        }else {
            isSaleAPILoading = false
            sentBroadcast(ADDNEWSALE_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }


    /**
     * Same flow as addNewsaleAPI, but calls editSale and reports through EDITSALE_UPDATE.
     */
    fun updateSale(details: UpdateSaleInputModel) {
        if (ObjectFactory.getInstance(context).getLoginManager().loginId != -1) {
            isSaleAPILoading = true
            val callDashBoardAPI = ObjectFactory.getInstance(context).getRestManager().getWebAPI().editSale(details)
            callDashBoardAPI?.enqueue(object : retrofit2.Callback<PostResponse> {
                override fun onFailure(call: Call<PostResponse>, t: Throwable) {
                    isSaleAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EDITSALE_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }else if (t is JsonSyntaxException) {
                        sentBroadcast(EDITSALE_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }else if (t is SocketTimeoutException) {
                        sentBroadcast(EDITSALE_UPDATE, APIStatus.FAIL.ordinal, Constants.TIMEOUT)
                    }else if (t is ConnectException) {
                        sentBroadcast(EDITSALE_UPDATE, APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    }else {
                        sentBroadcast(EDITSALE_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }

                override fun onResponse(call: Call<PostResponse>, response: Response<PostResponse>) {
                    isSaleAPILoading = false
                    val postresponse = response.body()
                    if (postresponse?.result != null && postresponse?.result?.success == 1) {
                        sentBroadcast(EDITSALE_UPDATE, APIStatus.SUCCESS.ordinal)

                    }else if (postresponse?.result != null && postresponse?.result?.success == 0) {
                        sentBroadcast(EDITSALE_UPDATE, APIStatus.FAIL.ordinal, postresponse?.result?.error.orEmpty())
                    }else {
                        sentBroadcast(EDITSALE_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
            })
        }else {
            isSaleAPILoading = false
            sentBroadcast(EDITSALE_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    fun saleDashboardAPI() {
        val id = ObjectFactory.getInstance(context).getLoginManager().loginId
        if (id != -1) {
            isSaleAPILoading = true
            // The Call is declared non-null here, so enqueue is called directly.
            val call: Call<SaleDashBoardModel> = ObjectFactory.getInstance(context).getRestManager().getWebAPI().saleDashBoard(id.toString())
            call.enqueue(object : retrofit2.Callback<SaleDashBoardModel> {
                override fun onFailure(call: Call<SaleDashBoardModel>, t: Throwable) {
                    isSaleAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(SALEDASHBOARD_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }else if (t is JsonSyntaxException) {
                        sentBroadcast(SALEDASHBOARD_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }else if (t is SocketTimeoutException) {
                        sentBroadcast(SALEDASHBOARD_UPDATE, APIStatus.FAIL.ordinal, Constants.TIMEOUT)
                    }else if (t is ConnectException) {
                        // As in the other callbacks, a null context makes this throw instead of
                        // broadcasting.
                        sentBroadcast(SALEDASHBOARD_UPDATE, APIStatus.FAIL.ordinal, context!!.resources.getString(R.string.firewall_blocked))
                    }else {
                        sentBroadcast(SALEDASHBOARD_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
                override fun onResponse(call: Call<SaleDashBoardModel>, response: Response<SaleDashBoardModel>) {
                    isSaleAPILoading = false
                    val saleDashBoard = response.body()
                    if (saleDashBoard != null && saleDashBoard.success == 1) {
                        // Stored only on success, so a failed refresh leaves the previous
                        // dashboard data readable through getDashBoardDetails.
                        saleDashBoardModel = saleDashBoard
                        sentBroadcast(SALEDASHBOARD_UPDATE, APIStatus.SUCCESS.ordinal)

                    }else if (saleDashBoard != null && saleDashBoard.success == 0) {
                        // The error field is passed on as it is, without the orEmpty fallback used
                        // by the other calls.
                        sentBroadcast(SALEDASHBOARD_UPDATE, APIStatus.FAIL.ordinal, saleDashBoard.error)
                    }else {
                        sentBroadcast(SALEDASHBOARD_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }

            })
        }else {
            isSaleAPILoading = false
            sentBroadcast(SALEDASHBOARD_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Returns null until a successful dashboard response whose response part is present has been
     * stored.
     */
    fun getDashBoardDetails(): SaleDashBoardModelResponse? {
        var obj : SaleDashBoardModelResponse? = null
        if (saleDashBoardModel != null && saleDashBoardModel?.response != null) {
            obj = saleDashBoardModel?.response!!
        }
        return obj
    }

    /**
     * Returns an empty list when nothing has been loaded yet or the response has no sales list,
     * else the loaded sales in reverse order, the latest first.
     */
    fun getSaleList(): ArrayList<SaleListDetails> {
        var list : ArrayList<SaleListDetails>? = ArrayList()
        if (saleListModel != null && saleListModel?.response != null) {
            list = saleListModel?.response?.saleslist ?: ArrayList()
            // Builds a new ArrayList, so the stored model keeps its order; for example, [a, b, c]
            // is returned as [c, b, a].
            list = ArrayList(list.reversed())
        }
        return list!!
    }

    // Daily sale totals for the last seven days, oldest first
    fun getLineGraphDetails() : ArrayList<LineGraphTotalModel> {
        val list = ArrayList<LineGraphTotalModel>()
        // index runs from 0 to 6, so seven points are built, passing offsets 0 down to -6 to
        // getCurrentMunusDate.
        for (index : Int in 0..6) {
            val date = Utils.getCurrentMunusDate(-index)
            // The same date string feeds the timestamp and the exact-match total, so its format
            // must equal the sale records' date field for any total to be non-zero.
            val obj = LineGraphTotalModel(Utils.ConvertTimeInMilli(date),getTotalFromDate(date))
            list.add(obj)
        }
        // Reversal puts the point built for index 6 first and the one for index 0 last.
        return list.reversed() as ArrayList<LineGraphTotalModel>
    }

    /**
     * Sums total_sale over the records whose date string matches exactly; for example, sales of
     * 150.0 and 50.5 on that date give 200.5f, and no matches give 0f.
     */
    fun getTotalFromDate(date : String) : Float {
        var total = 0.0
        // Each call builds a fresh reversed copy, and getLineGraphDetails calls this seven times.
        val mainList = getSaleList()
        // With an empty list the range 0..-1 is empty and the loop body never runs.
        for (loop in 0..mainList.size-1) {
            if (mainList.get(loop).date == date) {
                total = total + mainList.get(loop).total_sale
            }
        }
        return total.toFloat()
    }

    /**
     * Sends only the status, so a receiver reading the message extra gets null.
     */
    private fun sentBroadcast(action: String, status:Int) {
        val intent = Intent(action)
        intent.putExtra(SALELIST_UPDATE_LIST_STATUS, status)
        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun sentBroadcast(action: String, status:Int, errormessage:String?) {
        val intent = Intent(action)
        intent.putExtra(SALELIST_UPDATE_LIST_STATUS, status)
        intent.putExtra(SALELIST_UPDATE_LIST_STATUS_MESSAGE, errormessage)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Sends the bare action with no status or message extras, so receivers reading the status get
     * whatever default they pass.
     */
    fun callSaleList(action: String) {
        val intent = Intent(action)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
