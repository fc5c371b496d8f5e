/*
 * Fetches the logged-in user's company list with a Retrofit call and reports the result to the app
 * as local broadcasts. companyListAPI reads the login id from ObjectFactory and enqueues the
 * request. It stores the response body in companyList and sends a COMPANYLIST_UPDATE intent with
 * an APIStatus ordinal and, on failure, an error message. Receivers then call getCompanyDetails to
 * read the stored list. isCompanyLoading stays true from the time a request is enqueued until its
 * callback runs.
 */
package com.qualebex.dmmeshop.manager

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.google.gson.JsonSyntaxException
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.CompanyListModel
import com.qualebex.dmmeshop.model.CompanyListModelParam
import com.qualebex.dmmeshop.utils.Constants

import java.net.ConnectException
import java.net.SocketTimeoutException

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompanyManager(context: Context){

    /**
     * Intent action and extra keys that receivers must use to match these broadcasts and read
     * their status and message.
     */
    companion object {
        val COMPANYLIST_UPDATE="COMPANYLIST_UPDATE"
        val COMPANY_UPDATE_STATUS="COMPANY_UPDATE_STATUS"
        val COMPANY_ERROR_MESSAGE="COMPANY_ERROR_MESSAGE"
    }
    /*Context*/
    internal var context: Context?=null

    init {
        // Keeping the application context rather than the given one means the manager does not
        // hold an Activity reference alive.
        this.context = context.applicationContext
    }
    var isCompanyLoading : Boolean =false

    var companyList: CompanyListModel?=null



    fun updateContext(context: Context) {
        this.context = context.applicationContext
    }


    fun companyListAPI(){

        val id : Int = ObjectFactory.getInstance(context).loginManager.loginId

        // A login id of -1 sends no request and broadcasts AUTHENTICATIONFAIL at once.
        if(id!=-1){
            isCompanyLoading=true
            val `object`: Call<CompanyListModel> = ObjectFactory.getInstance(context).restManager.webAPI.companyList(id.toString())

            `object`?.enqueue(object : Callback<CompanyListModel> {
                override fun onResponse(call: Call<CompanyListModel>,
                                        response: Response<CompanyListModel?>) {

                    isCompanyLoading=false
                    // The body replaces any earlier list even when it is null, so a null body also
                    // empties what getCompanyDetails returns.
                    companyList = response.body()

                    if (companyList!=null){

                        // For example, success 1 gives SUCCESS, 0 gives FAIL with the server's
                        // error text (empty if absent), and any other value such as 2, like a null
                        // body, gives AUTHENTICATIONFAIL.
                        if (companyList?.success==1) {
                            sentBroadcast(COMPANYLIST_UPDATE,Constants.APIStatus.SUCCESS.ordinal)

                        } else if (companyList!=null&&companyList?.success==0) {
                            sentBroadcast(COMPANYLIST_UPDATE,Constants.APIStatus.FAIL.ordinal,companyList?.error.orEmpty())
                        }
                        else{
                            sentBroadcast(COMPANYLIST_UPDATE,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                        }

                    }
                    else{
                        sentBroadcast(COMPANYLIST_UPDATE,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }

                override fun onFailure(call: Call<CompanyListModel>, t: Throwable) {
                    isCompanyLoading=false
                    // JSON parse errors map to SERVERERROR, timeouts to TIMEOUT and refused
                    // connections to the firewall_blocked string, while any other throwable is
                    // reported as AUTHENTICATIONFAIL; companyList is left as it was.
                    if (t is JSONException) {
                        sentBroadcast(COMPANYLIST_UPDATE,Constants.APIStatus.FAIL.ordinal,Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(COMPANYLIST_UPDATE,Constants.APIStatus.FAIL.ordinal,Constants.SERVERERROR)
                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(COMPANYLIST_UPDATE,Constants.APIStatus.FAIL.ordinal,Constants.TIMEOUT)
                    } else if (t is ConnectException) {
                        sentBroadcast(COMPANYLIST_UPDATE,Constants.APIStatus.FAIL.ordinal,context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(COMPANYLIST_UPDATE,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })

        }
        else{
            isCompanyLoading=false
            sentBroadcast(COMPANYLIST_UPDATE,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }


    /**
     * Builds a new list on each call, empty when no list or no response is stored, so callers can
     * change it without touching companyList.
     */
    fun getCompanyDetails(): ArrayList<CompanyListModelParam> {
        val  arrayDetails = ArrayList<CompanyListModelParam>()
        if(companyList!=null&&companyList?.response!=null){
            arrayDetails.addAll((companyList?.response?.companylist)!!)
        }

        return arrayDetails
    }

    /**
     * Sends no error message extra, so receivers reading COMPANY_ERROR_MESSAGE get null.
     */
    private fun sentBroadcast(action:String, status:Int) {
        val intent = Intent(action)
        intent.putExtra(COMPANY_UPDATE_STATUS, status)
        LocalBroadcastManager.getInstance(this.context!!).sendBroadcast(intent)

    }

    private fun sentBroadcast(action:String, status:Int, errormessage: String?) {
        val intent = Intent(action)
        intent.putExtra(COMPANY_UPDATE_STATUS, status)
        intent.putExtra(COMPANY_ERROR_MESSAGE, errormessage)
        LocalBroadcastManager.getInstance(this.context!!).sendBroadcast(intent)

    }
}
