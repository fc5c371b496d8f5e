/*
 * Sends login and logout requests through the shared REST client, stores the returned user fields
 * in app preferences, and reports each outcome as a local broadcast. Each request is enqueued
 * asynchronously. Its callback turns the response or failure into an APIStatus ordinal, plus
 * optional error text, carried on an Intent whose action is LOGIN_UPDATE or LOGOUT_UPDATE. The
 * properties at the end hold no state of their own: every read and write goes straight to
 * appPreference, reached through ObjectFactory with the stored context. Receivers register for
 * those actions and read the status extra, and the message extra when present.
 */
package com.qualebex.dmmeshop.manager

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.google.gson.JsonSyntaxException
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.LoginModel
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.dmmeshop.utils.Constants.APIStatus

import java.net.ConnectException
import java.net.SocketTimeoutException

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginManager constructor(context: Context) {

    // ===========================================================
    // Constants
    // ===========================================================

    companion object {
        val LOGIN_UPDATE: String = "LOGIN_UPDATE"
        /**
         * Extra key for the APIStatus ordinal, used by both the login and logout broadcasts.
         */
        val LOGIN_UPDATE_STATUS: String = "LOGIN_UPDATE_STATUS"
        /**
         * Extra key for the error text. Only the three-argument sentBroadcast sets it, so
         * receivers can find it absent.
         */
        val LOGIN_ERROR_MESSAGE: String = "LOGIN_ERROR_MESSAGE"
        val LOGOUT_UPDATE: String = "LOGOUT_UPDATE"
    }

    // ===========================================================
    // Fields
    // ===========================================================

    internal var context: Context? = context.applicationContext

    /**
     * Keeps the application context of whatever is passed, as the constructor does, so later
     * preference and broadcast lookups use it.
     */
    fun updateContext(context: Context) {
        this.context = context.getApplicationContext()
    }

    // ===========================================================
    // Methods
    // ===========================================================

    fun fetchLoginDetails(userName: String, password: String, device_id: String, device_name: String) {

        val call: Call<LoginModel> = ObjectFactory.getInstance(context).restManager.webAPI.login(userName, password, device_id, device_name)
        call.enqueue(object : Callback<LoginModel> {
            override fun onResponse(call: Call<LoginModel>, response: Response<LoginModel>) {
                val loginDetails: LoginModel? = response.body()
                // The body's success flag picks the outcome. 1 saves the user fields and reports
                // SUCCESS. 0 wipes stored login data and reports FAIL with the server's error
                // text. A null body, which Retrofit returns for non-2xx responses, or any other
                // flag value reports AUTHENTICATIONFAIL and leaves stored data untouched.
                if (loginDetails != null && loginDetails.success == 1) {
                    // Saving happens before the broadcast, so a receiver that reads loginId or
                    // loginName on SUCCESS already sees the new values.
                    saveUserDetails(loginDetails)
                    sentBroadcast(LoginManager.LOGIN_UPDATE, APIStatus.SUCCESS.ordinal)

                } else if (loginDetails != null && loginDetails.success == 0) {
                    clearLoginDetails()
                    sentBroadcast(LoginManager.LOGIN_UPDATE, APIStatus.FAIL.ordinal, loginDetails.error)
                } else {
                    sentBroadcast(LoginManager.LOGIN_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                }
            }

            // Stored login data is cleared first, then the throwable is mapped. Gson or org.json
            // parse errors give SERVERERROR, a timeout gives TIMEOUT, and a refused connection
            // gives the firewall_blocked string resource. Anything else gives AUTHENTICATIONFAIL
            // with no message.
            override fun onFailure(call: Call<LoginModel>, t: Throwable) {
                clearLoginDetails()
                when (t) {
                    is JSONException -> {
                        sentBroadcast(LoginManager.LOGIN_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }
                    is JsonSyntaxException -> {
                        sentBroadcast(LoginManager.LOGIN_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }
                    is SocketTimeoutException -> {
                        sentBroadcast(LoginManager.LOGIN_UPDATE, APIStatus.FAIL.ordinal, Constants.TIMEOUT)
                    }
                    is ConnectException -> {
                        sentBroadcast(LoginManager.LOGIN_UPDATE, APIStatus.FAIL.ordinal, context!!.resources.getString(R.string.firewall_blocked))
                    }
                    else -> {
                        sentBroadcast(LoginManager.LOGIN_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
            }

        })
    }

    fun fetchLogoutDetails(token: String) {
        // The request uses the stored loginId and deviceId as strings, read from preferences.
        // After clearLoginDetails both would be sent as "-1".
        var call: Call<LoginModel> = ObjectFactory.getInstance(context).restManager.webAPI.logout(loginId.toString(), deviceId.toString())
        call.enqueue(object : Callback<LoginModel>{
            override fun onResponse(call: Call<LoginModel>, response: Response<LoginModel>) {
                val logoutDetails: LoginModel? = response.body()
                // Classified the same way as login, but no branch here changes stored login data.
                if (logoutDetails != null && logoutDetails.success == 1) {
                    sentBroadcast(LoginManager.LOGOUT_UPDATE, APIStatus.SUCCESS.ordinal)
                } else if (logoutDetails != null && logoutDetails.success == 0) {
                    sentBroadcast(LoginManager.LOGOUT_UPDATE, APIStatus.FAIL.ordinal, logoutDetails.error)
                } else {
                    sentBroadcast(LoginManager.LOGOUT_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                }

            }

            // Same exception mapping as login, except stored login data is kept on failure.
            override fun onFailure(call: Call<LoginModel>, t: Throwable) {
                when (t) {
                    is JSONException -> {
                        sentBroadcast(LoginManager.LOGOUT_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }
                    is JsonSyntaxException -> {
                        sentBroadcast(LoginManager.LOGOUT_UPDATE, APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    }
                    is SocketTimeoutException -> {
                        sentBroadcast(LoginManager.LOGOUT_UPDATE, APIStatus.FAIL.ordinal, Constants.TIMEOUT)
                    }
                    is ConnectException -> {
                        sentBroadcast(LoginManager.LOGOUT_UPDATE, APIStatus.FAIL.ordinal, context!!.resources.getString(R.string.firewall_blocked))
                    }
                    else -> {
                        sentBroadcast(LoginManager.LOGOUT_UPDATE, APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
            }

        })
    }


    /**
     * Sends no error extra, so a receiver calling getStringExtra for LOGIN_ERROR_MESSAGE gets
     * null.
     */
    private fun sentBroadcast(action: String, status: Int) {
        val intent = Intent(action)
        intent.putExtra(LoginManager.LOGIN_UPDATE_STATUS, status)
        // LocalBroadcastManager delivers only to receivers registered in this process through the
        // same manager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun sentBroadcast(action: String, status: Int, errormessage: String?) {
        val intent = Intent(action)
        intent.putExtra(LoginManager.LOGIN_UPDATE_STATUS, status)
        intent.putExtra(LOGIN_ERROR_MESSAGE, errormessage)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun saveUserDetails(loginDetails: LoginModel?) {
        // Only the first response entry is used. A null or empty list saves nothing, and earlier
        // preference values stay as they were.
        if (loginDetails != null && loginDetails.response!=null) {
            if(loginDetails!!.response!=null && loginDetails!!.response!!.size>0) {
                loginId = loginDetails!!.response!!.get(0).id
                loginName = loginDetails!!.response!!.get(0).name
                deviceId = loginDetails!!.response!!.get(0).gcm_id
                userImage = loginDetails!!.response!!.get(0).image_small
                var company_id: ArrayList<String>? = loginDetails!!.response!!.get(0).company_id
                // Index 1 of company_id is read as the company name. With fewer than two
                // entries, the previous company is kept.
                if (company_id != null && company_id.size>1)  {
                    company = company_id.get(1)
                }
            }
        }
    }

    /**
     * Resets to sentinel values: -1 for the numeric ids and empty strings for the text fields.
     * version and company are not reset, so they survive a failed login.
     */
    fun clearLoginDetails() {
        loginStatus = false
        loginId = -1
        loginName = ""
        deviceId = -1
        userImage = ""
    }

    // ===========================================================
    // Setter And Getter
    // ===========================================================

    var loginStatus: Boolean
        set(status) {
            // No backing field exists, so each get or set asks ObjectFactory for the preference
            // store again. Reads always reflect whatever was last persisted.
            ObjectFactory.getInstance(context).appPreference.setLoginStatus(status)
        }
        get() {
            return ObjectFactory.getInstance(context).appPreference.isLogin
        }


    var loginId: Int
        set(loginids) {
            ObjectFactory.getInstance(context).appPreference.saveLoginId(loginids)
        }
        get() {
            // Returns -1 after clearLoginDetails. Otherwise it holds the id from the first entry
            // of the last successful login response.
            return ObjectFactory.getInstance(context).appPreference.loginId
        }

    var loginName: String
        set(loginnames) {
            ObjectFactory.getInstance(context).appPreference.saveLoginName(loginnames)
        }
        get() {
            return ObjectFactory.getInstance(context).appPreference.loginName
        }

    var userImage: String
        set(userimageurl) {
            ObjectFactory.getInstance(context).appPreference.saveImage(userimageurl)

        }
        get() {
            return ObjectFactory.getInstance(context).appPreference.image
        }

    var deviceId: Int
        set(deviceIds) {
            // Written from the response entry's gcm_id on login and later sent, as a string, with
            // the logout request.
            ObjectFactory.getInstance(context).appPreference.saveDeviceId(deviceIds)

        }
        get() {
            return ObjectFactory.getInstance(context).appPreference.deviceId
        }

    var version: Int
        set(versions) {
            // Nothing in the login or logout flow reads or writes this value; it is passed through
            // to preferences for other callers.
            ObjectFactory.getInstance(context).appPreference.setVersion(versions)

        }
        get() {
            return ObjectFactory.getInstance(context).appPreference.version
        }

    var company: String
        set(companyname) {
            // Set by saveUserDetails only when company_id has at least two entries; for example,
            // ["7", "Acme"] stores "Acme".
            ObjectFactory.getInstance(context).appPreference.saveComapanyName(companyname)

        }
        get() {
            return ObjectFactory.getInstance(context).appPreference.companyName
        }

}
