/*
 * Fetches the home dashboard and the notice board list for the logged-in user through asynchronous
 * Retrofit calls, keeps each successful body in a field, and reports every outcome as a local
 * broadcast. A caller starts a fetch and listens for HOME_UPDATE_ACTION or HOME_NOTICE_ACTION. It
 * then reads the HOME_STATUS extra, an APIStatus ordinal, and for failures with a reason,
 * HOME_MESSAGE. After a success, the getter methods return the kept lists. Both fetches write the
 * same loading flag, and the login id comes from the login manager reached through ObjectFactory.
 */
package com.qualebex.dmmeshop.manager

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.google.gson.JsonSyntaxException
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.HomeDashboardModel
import com.qualebex.dmmeshop.model.HomeDashboardModelResponseNotice
import com.qualebex.dmmeshop.model.NoticeBoardModel
import com.qualebex.dmmeshop.model.NoticeBoardModelResponseList
import com.qualebex.dmmeshop.utils.Constants

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.ArrayList

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeManager(context: Context) {

    /**
     * Only the application context is kept, both here and in updateContext. It serves the
     * ObjectFactory lookup, the firewall message string and the broadcast manager.
     */
    internal var context: Context? = context.getApplicationContext()
    /**
     * Last dashboard body whose success was 1. It stays null until then, and later failures do not
     * clear it.
     */
    var homeDashboardModel: HomeDashboardModel? = null
    /**
     * Both fetches set this to true when they start and to false when their callback runs or when
     * no user is logged in. It therefore reflects whichever call changed it last.
     */
    var isHomeDashboardAPILoading: Boolean = false
    /**
     * Last notice board body whose success was 1. Like the dashboard field, failures leave it
     * untouched.
     */
    var noticeBoardModel: NoticeBoardModel? = null

    companion object {

        /**
         * Action names for the intents sent through LocalBroadcastManager. Receivers must register
         * for these exact strings.
         */
        val HOME_UPDATE_ACTION = "HOME_UPDATE_ACTION"
        val HOME_NOTICE_ACTION = "HOME_NOTICE_ACTION"

        /**
         * Extra keys. HOME_STATUS holds an APIStatus ordinal, and HOME_MESSAGE is present only on
         * failures sent through the three-argument overload.
         */
        val HOME_STATUS = "HOME_STATUS"
        val HOME_MESSAGE = "HOME_MESSAGE"
    }

    fun updateContext(context: Context) {
        this.context = context.getApplicationContext()
    }

    /**
     * A login id of -1 means no user. In that case no request is made and AUTHENTICATIONFAIL is
     * broadcast at once. Otherwise the call is enqueued and the result arrives later in one of the
     * callbacks.
     */
    fun homedashboard() {
        val loginId = ObjectFactory.getInstance(context).getLoginManager().loginId
        if (loginId != -1) {
            isHomeDashboardAPILoading = true

            val callDashBoardAPI = ObjectFactory.getInstance(context).getRestManager().getWebAPI().homedashboard(loginId.toString())
            callDashBoardAPI?.enqueue(object : Callback<HomeDashboardModel> {
                override fun onResponse(call: Call<HomeDashboardModel>,
                                        response: Response<HomeDashboardModel>) {
                    isHomeDashboardAPILoading = false
                    val homeDashboard = response.body()
                    // A body with success 1 is kept and reported as SUCCESS. A body with success 0
                    // and an error is reported as FAIL with that text. Anything else, including
                    // the null body Retrofit gives for a non-2xx response, becomes
                    // AUTHENTICATIONFAIL.
                    if (homeDashboard != null && homeDashboard.success == 1) {
                        this@HomeManager.homeDashboardModel = homeDashboard
                        sentBroadcast(HOME_UPDATE_ACTION, Constants.APIStatus.SUCCESS.ordinal)
                    } else if (homeDashboard != null && homeDashboard.success == 0 && homeDashboard.error != null) {
                        sentBroadcast(HOME_UPDATE_ACTION, Constants.APIStatus.FAIL.ordinal, homeDashboard.error.orEmpty())
                    } else {
                        sentBroadcast(HOME_UPDATE_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }

                override fun onFailure(call: Call<HomeDashboardModel>, t: Throwable) {
                    isHomeDashboardAPILoading = false
                    // JSON parse errors of both kinds map to the server error text, timeouts map
                    // to the timeout text, and refused connections map to the firewall string. Any
                    // other throwable is reported as AUTHENTICATIONFAIL with no message.
                    if (t is JSONException) {
                        sentBroadcast(HOME_UPDATE_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(HOME_UPDATE_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(HOME_UPDATE_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)
                    } else if (t is ConnectException) {
                        sentBroadcast(HOME_UPDATE_ACTION, Constants.APIStatus.FAIL.ordinal, context?.getResources()?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(HOME_UPDATE_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
            })
        } else {
            isHomeDashboardAPILoading = false
            sentBroadcast(HOME_UPDATE_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Follows the same flow and status mapping as homedashboard, but calls the notice list
     * endpoint and uses HOME_NOTICE_ACTION. It also toggles the shared dashboard loading flag.
     */
    fun noticeBoardList() {
        val loginId = ObjectFactory.getInstance(context).getLoginManager().loginId
        if (loginId != -1) {
            isHomeDashboardAPILoading = true

            val callDashBoardAPI = ObjectFactory.getInstance(context).getRestManager().getWebAPI().noticelist(loginId.toString())

            callDashBoardAPI?.enqueue(object : Callback<NoticeBoardModel> {
                override fun onResponse(call: Call<NoticeBoardModel>,
                                        response: Response<NoticeBoardModel>) {
                    isHomeDashboardAPILoading = false
                    val noticeBoard = response.body()
                    if (noticeBoard != null && noticeBoard.success == 1) {
                        this@HomeManager.noticeBoardModel = noticeBoard
                        sentBroadcast(HOME_NOTICE_ACTION, Constants.APIStatus.SUCCESS.ordinal)
                    } else if (noticeBoard != null && noticeBoard.success == 0 && noticeBoard.error != null) {
                        sentBroadcast(HOME_NOTICE_ACTION, Constants.APIStatus.FAIL.ordinal, noticeBoard.error.orEmpty())
                    } else {
                        sentBroadcast(HOME_NOTICE_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }

                override fun onFailure(call: Call<NoticeBoardModel>, t: Throwable) {
                    isHomeDashboardAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(HOME_NOTICE_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(HOME_NOTICE_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(HOME_NOTICE_ACTION, Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)
                    } else if (t is ConnectException) {
                        sentBroadcast(HOME_NOTICE_ACTION, Constants.APIStatus.FAIL.ordinal, context?.getResources()?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(HOME_NOTICE_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
            })
        } else {
            isHomeDashboardAPILoading = false
            sentBroadcast(HOME_NOTICE_ACTION, Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Before any successful dashboard fetch, this returns a new empty list. Once a model is kept,
     * it returns that model's notice list, or throws NullPointerException if either the response
     * or its list is null.
     */
    fun getHomedashboardDetails(): ArrayList<HomeDashboardModelResponseNotice>? {
        var dashboardDeatil: ArrayList<HomeDashboardModelResponseNotice>? = ArrayList()
        if (homeDashboardModel != null) {
            dashboardDeatil = homeDashboardModel?.response?.noticelist
            if (dashboardDeatil == null) {
                throw NullPointerException()
            }
        }
        return dashboardDeatil
    }

    /**
     * Unlike the dashboard getter, a kept model with a null response yields the empty list. The
     * NullPointerException is thrown only when the response exists but its notice list is null.
     */
    fun getNoticeListDetails(): ArrayList<NoticeBoardModelResponseList>? {
        var noticeBoardList: ArrayList<NoticeBoardModelResponseList>? = ArrayList()
        if (noticeBoardModel != null) {
            if (noticeBoardModel?.response != null) {
                noticeBoardList = noticeBoardModel?.response?.noticelist
                if (noticeBoardList == null) {
                    throw NullPointerException()
                }
            }
        }
        return noticeBoardList
    }


    /**
     * Status-only form, used for success and authentication failures. The intent goes through
     * LocalBroadcastManager, so only receivers inside this app process get it.
     */
    private fun sentBroadcast(action: String, status: Int) {
        val intent = Intent(action)
        intent.putExtra(HOME_STATUS, status)
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
    }

    /**
     * Failure form that adds the error text under HOME_MESSAGE beside the status.
     */
    private fun sentBroadcast(action: String, status: Int, errormessage: String) {
        val intent = Intent(action)
        intent.putExtra(HOME_STATUS, status)
        intent.putExtra(HOME_MESSAGE, errormessage)
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
    }
}
