/*
 * Loads the category list for the logged-in user and reports the result through an in-app
 * broadcast. categoryListAPI reads the login id from the shared ObjectFactory and queues an
 * asynchronous Retrofit call. A successful body is kept in categoryListModel, and
 * CATEGORYLIST_ACTION is sent with an APIStatus ordinal and, on failure, a message. The broadcast
 * carries no list, so a receiver reads the data back through getCategoryDetails. isCategoryLoading
 * lets screens tell whether a request is still in progress.
 */
package com.qualebex.dmmeshop.manager

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.google.gson.JsonSyntaxException
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.CategoryListModel
import com.qualebex.dmmeshop.model.CategoryListModelResponse
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.dmmeshop.utils.Constants.APIStatus

import java.net.ConnectException
import java.net.SocketTimeoutException

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryManager(context: Context) {

    /**
     * These are the keys shared with receivers: the action to filter on, the extra holding the
     * status ordinal and the extra holding the error text.
     */
    companion object {
        var CATEGORYLIST_ACTION = "CATEGORYLIST_ACTION"
        var CATEGORYLIST_STATUS = "CATEGORYLIST_STATUS"
        var CATEGORYLIST_MESSAGE = "CATEGORYLIST_MESSAGE"
    }

    var isCategoryLoading: Boolean = false


    /**
     * The application context is kept instead of the one passed in, so an Activity given here is
     * not retained.
     */
    internal var context: Context? = context.applicationContext

    var categoryListModel: CategoryListModel? = null


    fun updateContext(context: Context) {
        this.context = context.applicationContext
    }

    fun categoryListAPI() {
        val id = ObjectFactory.getInstance(context).loginManager.loginId
        // A login id of -1 means there is no user, so no request is made and an authentication
        // failure is broadcast at once.
        if (id != -1) {
            isCategoryLoading = true
            val callDashBoardAPI = ObjectFactory.getInstance(context).restManager.webAPI.categorylist(id.toString())
            callDashBoardAPI?.enqueue(object : Callback<CategoryListModel> {
                override fun onResponse(call: Call<CategoryListModel>, response: Response<CategoryListModel>) {
                    isCategoryLoading = false
                    val responseDetails = response.body()
                    // A success of 1 stores the body, and 0 forwards the server's error or an
                    // empty string. A null body, such as from a non-2xx reply, or any other value
                    // counts as an authentication failure.
                    if (responseDetails != null && responseDetails.success == 1) {
                        // The model is replaced only on success, so after a failure the earlier
                        // list can still be read.
                        categoryListModel = responseDetails
                        sentBroadcast(CATEGORYLIST_ACTION, APIStatus.SUCCESS.ordinal)
                    } else if (responseDetails != null && responseDetails.success == 0) {
                        sentBroadcast(CATEGORYLIST_ACTION, APIStatus.FAIL.ordinal, responseDetails.error.orEmpty())
                    } else {
                        sentBroadcast(CATEGORYLIST_ACTION, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }

                override fun onFailure(call: Call<CategoryListModel>, t: Throwable) {
                    isCategoryLoading = false
                    // Gson and org.json parse errors map to the server-error text, a timeout to
                    // the timeout text and a refused connection to the firewall string. Anything
                    // else becomes an authentication failure with no message.
                    if (t is JSONException) {
                        sentBroadcast(CATEGORYLIST_ACTION, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(CATEGORYLIST_ACTION, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(CATEGORYLIST_ACTION, APIStatus.FAIL.ordinal, Constants.TIMEOUT)
                    } else if (t is ConnectException) {
                        sentBroadcast(CATEGORYLIST_ACTION, APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(CATEGORYLIST_ACTION, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
            })
        } else {
            isCategoryLoading = false
            sentBroadcast(CATEGORYLIST_ACTION, APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * This returns null until a successful response has arrived.
     */
    fun getCategoryDetails(): CategoryListModelResponse? {
        return categoryListModel?.response
    }

    /**
     * This overload adds no message extra, so a receiver reading the message gets null.
     */
    private fun sentBroadcast(action: String, status: Int) {
        val intent = Intent(action)
        intent.putExtra(CATEGORYLIST_STATUS, status)
        // LocalBroadcastManager delivers only to receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun sentBroadcast(action: String, status: Int, errormessage: String) {
        val intent = Intent(action)
        intent.putExtra(CATEGORYLIST_STATUS, status)
        intent.putExtra(CATEGORYLIST_MESSAGE, errormessage)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

}
