/*
 * Runs three login-gated server calls for services (dashboard, service list, create service)
 * through Retrofit's asynchronous enqueue, and reports each outcome as a local broadcast rather
 * than a return value. Each call first reads the login id from ObjectFactory, and an id of -1
 * short-circuits to an AUTHENTICATIONFAIL broadcast without any network call. Successful dashboard
 * and list bodies are cached in fields, so callers must register for the action, start the call,
 * wait for a SUCCESS status, and only then read the getters. The isServiceAPILoading flag is
 * shared by all three calls.
 */
package com.qualebex.dmmeshop.manager

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.google.gson.JsonSyntaxException
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.AddNewServiceInputModel
import com.qualebex.dmmeshop.model.PostResponse
import com.qualebex.dmmeshop.model.ServerDashboardModelResponse
import com.qualebex.dmmeshop.model.ServiceDashboardModel
import com.qualebex.dmmeshop.model.ServiceListDetails
import com.qualebex.dmmeshop.model.ServiceListModel
import com.qualebex.dmmeshop.utils.Constants

import java.net.ConnectException
import java.net.SocketTimeoutException

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The context is nullable and can be swapped through updateContext; every broadcast and the
 * firewall message resource are resolved from whatever context is current when a callback fires.
 */
class ServiceManager(var context: Context?) {
    /**
     * Receivers register for one of the three action strings and read the status and optional
     * message from the two extra keys defined here.
     */
    companion object {
        val SERVICEDASHBOARD_ACTION = "SERVICEDASHBOARD_ACTION"
        val SERVICEDASHBOARD_API = "SERVICEDASHBOARD_API"
        val SERVICELISTAPI_ACTION = "SERVICELISTAPI_ACTION"
        val SERVICECREATE_ACTION = "SERVICECREATE_ACTION"
        val SERVICEMANAGER_STATUS = "SERVICEMANAGER_STATUS"
        val SERVICEMANAGER_MESSAGE = "SERVICEMANAGER_MESSAGE"
    }

    /**
     * Set true when any of the three calls is enqueued and set false on its response, its failure,
     * or a missing login.
     */
    var isServiceAPILoading: Boolean = false
    /**
     * Replaced only when a dashboard response has success == 1, so a later failed call leaves the
     * previous value in place.
     */
    var serviceDashboardModel: ServiceDashboardModel? = null
    /**
     * Replaced only when a list response has success == 1; getServiceDetails reads from it.
     */
    var serviceListModel: ServiceListModel? = null

    init {
        this.context = context
    }

    /**
     * A null argument is ignored, so the manager keeps its previous context instead of losing it.
     */
    fun updateContext(context: Context?) {
        if (context != null) {
            this.context = context
        }


    }

    /**
     * The login id is sent as a string, so an id of 42 becomes "42". Outcomes: success == 1 caches
     * the body and broadcasts SUCCESS; success == 0 broadcasts FAIL with the server error or an
     * empty message; any other value, or a null body (Retrofit gives null for non-2xx responses),
     * broadcasts AUTHENTICATIONFAIL.
     */
    fun serviceDashboardAPI() {
        val loginId = ObjectFactory.getInstance(context).loginManager.loginId
        if (loginId != -1) {
            isServiceAPILoading = true
            val callDashBoardAPI: Call<ServiceDashboardModel> = ObjectFactory.getInstance(context).restManager.webAPI.servicedashboard(loginId.toString())
            if (callDashBoardAPI != null) {
                callDashBoardAPI.enqueue(object : Callback<ServiceDashboardModel> {
                    override fun onResponse(call: Call<ServiceDashboardModel>, response: Response<ServiceDashboardModel>) {
                        isServiceAPILoading = false

                        val serviceDashboardModelResponse = response.body()
                        if (serviceDashboardModelResponse != null && serviceDashboardModelResponse.success == 1) {
                            serviceDashboardModel = serviceDashboardModelResponse
                            sentBroadcast(SERVICEDASHBOARD_ACTION, Constants.APIStatus.SUCCESS.ordinal)

                        } else if (serviceDashboardModelResponse != null && serviceDashboardModelResponse.success == 0) {
                            sentBroadcast(SERVICEDASHBOARD_ACTION, Constants.APIStatus.FAIL.ordinal, serviceDashboardModelResponse.error.orEmpty())

                        } else {
                            sentBroadcast(SERVICEDASHBOARD_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)

                        }
                    }

                    // Transport and parse failures are mapped to messages: JSON parse errors give
                    // SERVERERROR, a timeout gives TIMEOUT, a refused connection gives the
                    // firewall_blocked string, and anything else is reported as
                    // AUTHENTICATIONFAIL. The ConnectException branch needs a non-null context,
                    // because the !! throws otherwise.
                    override fun onFailure(call: Call<ServiceDashboardModel>, t: Throwable) {
                        isServiceAPILoading = false
                        if (t is JSONException) {
                            sentBroadcast(SERVICEDASHBOARD_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                        } else if (t is JsonSyntaxException) {
                            sentBroadcast(SERVICEDASHBOARD_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                        } else if (t is SocketTimeoutException) {
                            sentBroadcast(SERVICEDASHBOARD_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)
                        } else if (t is ConnectException) {
                            sentBroadcast(SERVICEDASHBOARD_ACTION, Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                        } else {
                            sentBroadcast(SERVICEDASHBOARD_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                        }

                    }
                })
            }
        } else {
            isServiceAPILoading = false
            sentBroadcast(SERVICEDASHBOARD_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)

        }
    }

    /**
     * Follows the same status mapping as the dashboard call, but the success body goes into
     * serviceListModel. Its FAIL branch passes the server error straight through.
     */
    fun serviceListAPI() {
        val loginId = ObjectFactory.getInstance(context).loginManager.loginId
        if (loginId != -1) {
            isServiceAPILoading = true

            val call = ObjectFactory.getInstance(context).restManager.webAPI.servicelist(loginId.toString())

            call.enqueue(object : Callback<ServiceListModel> {
                override fun onResponse(call: Call<ServiceListModel>, response: Response<ServiceListModel>) {
                    isServiceAPILoading = false

                    val serviceList = response.body()
                    if (serviceList != null && serviceList.success == 1) {
                        serviceListModel = serviceList
                        sentBroadcast(SERVICELISTAPI_ACTION, Constants.APIStatus.SUCCESS.ordinal)

                    } else if (serviceList != null && serviceList.success == 0) {
                        sentBroadcast(SERVICELISTAPI_ACTION, Constants.APIStatus.FAIL.ordinal, serviceList.error)

                    } else {
                        sentBroadcast(SERVICELISTAPI_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }

                // Uses the same exception-to-status mapping as the dashboard call. The
                // ConnectException branch dereferences context with !! and needs it to be
                // non-null.
                override fun onFailure(call: Call<ServiceListModel>, t: Throwable) {
                    isServiceAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(SERVICELISTAPI_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(SERVICELISTAPI_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(SERVICELISTAPI_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(SERVICELISTAPI_ACTION, Constants.APIStatus.FAIL.ordinal, context!!.resources.getString(R.string.firewall_blocked))

                    } else {
                        sentBroadcast(SERVICELISTAPI_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)

                    }

                }
            })

        } else {
            isServiceAPILoading = false

            sentBroadcast(SERVICELISTAPI_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)

        }
    }

    /**
     * The login id is only checked here; the request body is the given details object. Nothing is
     * cached on success, so receivers learn only the status.
     */
    fun addNewServiceAPI(details: AddNewServiceInputModel) {
        val loginId = ObjectFactory.getInstance(context).loginManager.loginId
        if (loginId != -1) {
            isServiceAPILoading = true
            val callDashBoardAPI: Call<PostResponse> = ObjectFactory.getInstance(context).restManager.webAPI.addService(details)
            if (callDashBoardAPI != null) {
                callDashBoardAPI.enqueue(object : Callback<PostResponse> {
                    override fun onResponse(call: Call<PostResponse>, response: Response<PostResponse>) {
                        isServiceAPILoading = false

                        val postresponse = response.body()
                        // The success flag lives under result rather than at the top level, so a
                        // body with a null result falls through to AUTHENTICATIONFAIL.
                        if (postresponse != null && postresponse.result != null && postresponse.result.success == 1) {

                            sentBroadcast(SERVICECREATE_ACTION, Constants.APIStatus.SUCCESS.ordinal)

                        } else if (postresponse != null && postresponse.result != null && postresponse.result.success == 0) {
                            sentBroadcast(SERVICECREATE_ACTION, Constants.APIStatus.FAIL.ordinal, postresponse.result?.error.orEmpty())

                        } else {
                            sentBroadcast(SERVICECREATE_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)

                        }
                    }

                    override fun onFailure(call: Call<PostResponse>, t: Throwable) {
                        isServiceAPILoading = false
                        if (t is JSONException) {
                            sentBroadcast(SERVICECREATE_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                        } else if (t is JsonSyntaxException) {
                            sentBroadcast(SERVICECREATE_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                        } else if (t is SocketTimeoutException) {
                            sentBroadcast(SERVICECREATE_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)
                        } else if (t is ConnectException) {
                            sentBroadcast(SERVICECREATE_ACTION, Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                        } else {
                            sentBroadcast(SERVICECREATE_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                        }

                    }
                })

            }
        } else {
            isServiceAPILoading = false
            sentBroadcast(SERVICECREATE_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)

        }
    }

    /**
     * Returns the cached servicelist reference itself, or a new empty list when no successful list
     * call has been stored. Changes made by the caller to the returned list therefore affect the
     * cached model.
     */
    fun getServiceDetails(): ArrayList<ServiceListDetails> {
        var response: ArrayList<ServiceListDetails> = ArrayList()
        if (serviceListModel != null && serviceListModel?.response != null) {
            response = serviceListModel?.response?.servicelist!!
        }
        return response

    }

    /**
     * Stays null until a dashboard call has succeeded at least once.
     */
    fun getServiceDashboardDetails(): ServerDashboardModelResponse? {
        var response: ServerDashboardModelResponse? = null
        if (serviceDashboardModel != null) {
            response = serviceDashboardModel?.response
        }
        return response

    }

    /**
     * The status is the ordinal of Constants.APIStatus, so receivers compare it against ordinals.
     * Reordering that enum changes what every broadcast integer means.
     */
    private fun sentBroadcast(action: String, status: Int) {
        val intent = Intent(action)
        intent.putExtra(SERVICEMANAGER_STATUS, status)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Used for FAIL results, so receivers can show the message taken from the server error, a
     * constant, or a string resource.
     */
    private fun sentBroadcast(action: String, status: Int, errormessage: String) {
        val intent = Intent(action)
        intent.putExtra(SERVICEMANAGER_STATUS, status)
        intent.putExtra(SERVICEMANAGER_MESSAGE, errormessage)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
    /**
     * Unlike the private helpers, this one is public and attaches no extras, so receivers of it
     * find neither a status nor a message.
     */
    fun sentBroadcastAction(action:String){
        val intent = Intent(action)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
