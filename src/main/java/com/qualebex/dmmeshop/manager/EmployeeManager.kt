/*
 * Fetches employee dashboard data, document-expiry lists, staff lists and appraisal lists from the
 * web API, and creates or edits appraisals, reporting each outcome as a local broadcast rather
 * than a return value. Every request method reads the login id from the shared ObjectFactory,
 * enqueues an asynchronous Retrofit call through restManager.webAPI and, for the read requests,
 * stores the parsed body in one of this class's nullable fields on success. Receivers listen for
 * the matching action string from the companion object, read EMPLOYEE_STATUS as an APIStatus
 * ordinal and, on FAIL, EMPLOYEE_MESSAGE, and only then read the stored data through the getters.
 * The list getters return an empty list until a request of their kind has succeeded, and a later
 * failed request leaves the last stored model in place.
 */
package com.qualebex.dmmeshop.manager

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.google.gson.JsonSyntaxException
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.AppraisalFormInput
import com.qualebex.dmmeshop.model.EmirateidExpiredListModel
import com.qualebex.dmmeshop.model.EmirateidExpiredListModelStaffList
import com.qualebex.dmmeshop.model.EmployeeApprasialListModel
import com.qualebex.dmmeshop.model.EmployeeApprasialListdetails
import com.qualebex.dmmeshop.model.EmployeeApprasialTypeListdetails
import com.qualebex.dmmeshop.model.EmployeeDashboardModel
import com.qualebex.dmmeshop.model.EmployeeDashboardModelResponse
import com.qualebex.dmmeshop.model.EmployeeListModel
import com.qualebex.dmmeshop.model.EmployeeListModelResponseStaffList
import com.qualebex.dmmeshop.model.HealthCardExpiredListModel
import com.qualebex.dmmeshop.model.HealthCardExpiredListModelStaffList
import com.qualebex.dmmeshop.model.LabourCardExpiredListModel
import com.qualebex.dmmeshop.model.LabourCardExpiredListModelStaffList
import com.qualebex.dmmeshop.model.LicenceExpiredListModel
import com.qualebex.dmmeshop.model.LicenceExpiredListModelStaffList
import com.qualebex.dmmeshop.model.PassportExpiredListModel
import com.qualebex.dmmeshop.model.PassportExpiredListModelStaffList
import com.qualebex.dmmeshop.model.PostResponse
import com.qualebex.dmmeshop.model.StaffListModel
import com.qualebex.dmmeshop.model.StaffListModelResponseList
import com.qualebex.dmmeshop.model.VisaExpiredListModel
import com.qualebex.dmmeshop.model.VisaExpiredListModelModelStaffList
import com.qualebex.dmmeshop.utils.Constants

import java.net.ConnectException
import java.net.SocketTimeoutException

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each read request ties one action constant to one stored model field and one or two getters. For
 * example, apprasialListAPI reports on EMPLOYEE_APPRASIAL_ACTION, fills employeeApprasialListModel
 * and is read through employeeApprasialListDetails and employeeApprasialListTypeModel. The create
 * and edit requests store nothing.
 */
class EmployeeManager  (context: Context) {

    /**
     * Nullable only by its declared type, since init sets it at once. Every broadcast, every
     * ObjectFactory lookup and the firewall_blocked string lookup go through it.
     */
    internal var context: Context? = null
    init {
        // Only the application context is kept, so the manager holds no reference to an Activity
        // passed to the constructor.
        this.context = context.applicationContext
    }
    /**
     * One flag shared by every request in this class. It is set true when a call is enqueued and
     * set false when any callback or the login-id guard finishes. When two requests overlap, the
     * first to finish sets it false while the other is still pending.
     */
    var isEmployeeAPILoading = false


    /**
     * Each of these fields is written only in the success branch of its own request, with the
     * whole body. It stays null until then and this class never clears it, so a FAIL or
     * AUTHENTICATIONFAIL keeps the previous value.
     */
    var employeeDashBoardModel: EmployeeDashboardModel? = null
    var passportExpiredListModel: PassportExpiredListModel? = null
    var visaExpiredListModel: VisaExpiredListModel? = null
    var labourCardExpiredListModel: LabourCardExpiredListModel? = null
    var healthCardExpiredListModel: HealthCardExpiredListModel? = null
    var emirateidExpiredListModel: EmirateidExpiredListModel? = null
    var licenceExpiredListModel: LicenceExpiredListModel? = null
    var staffListModel: StaffListModel? = null
    var employeeApprasialListModel: EmployeeApprasialListModel? = null
    var employeeListModel: EmployeeListModel? = null


    /**
     * Replaces the context with the application context of the one given. Later broadcasts and
     * ObjectFactory lookups use it.
     */
    fun updateContext(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Fetches the dashboard for the logged-in id and stores it for dashBoardDeatils. The outcome
     * on EMPLOYEE_DASHBOARD_ACTION is SUCCESS when success == 1, FAIL with the server's text when
     * success == 0 and error is present, and AUTHENTICATIONFAIL for anything else, including a
     * null body.
     */
    fun employeeDashboardAPI() {
        // loginManager is asserted non-null with !!, so this line throws before any broadcast if
        // ObjectFactory has no login manager.
        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        // A login id of -1 skips the request entirely and is reported on
        // EMPLOYEE_DASHBOARD_ACTION as AUTHENTICATIONFAIL.
        if (id != -1) {
            // Set before enqueue, so a caller checking the flag right after this method returns
            // sees the request as pending.
            isEmployeeAPILoading = true
            // The id is sent as its decimal string, for example 42 becomes "42".
            val callDashBoardAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.employeedashboard(Integer.toString(id))
            // enqueue returns immediately and one of the two callbacks below runs later, so this
            // method never reports the result itself.
            callDashBoardAPI?.enqueue(object : Callback<EmployeeDashboardModel> {
                override fun onResponse(call: Call<EmployeeDashboardModel>, response: Response<EmployeeDashboardModel>) {
                    // Cleared first in both callbacks, so the flag is reset whichever branch
                    // follows.
                    isEmployeeAPILoading = false
                    // In Retrofit, body() is null for a non-2xx HTTP status, and that case lands
                    // in the last branch as AUTHENTICATIONFAIL.
                    val employeeDashBoardModel = response.body()
                    // The local val shadows the field, hence the this@EmployeeManager qualifier on
                    // the assignment below.
                    if (employeeDashBoardModel != null && employeeDashBoardModel.success == 1) {
                        // Assigned before sentBroadcast, so a receiver reading dashBoardDeatils
                        // after SUCCESS finds the new model.
                        this@EmployeeManager.employeeDashBoardModel=employeeDashBoardModel
                        sentBroadcast(EMPLOYEE_DASHBOARD_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (employeeDashBoardModel != null && employeeDashBoardModel.success == 0 && employeeDashBoardModel.error != null) {
                        // Worked case: success = 0 with error = "Invalid" gives FAIL carrying
                        // "Invalid". success = 0 with a null error, or success = 2, falls through
                        // to AUTHENTICATIONFAIL. orEmpty only satisfies the non-null parameter
                        // type, since error was checked just above.
                        sentBroadcast(EMPLOYEE_DASHBOARD_ACTION,Constants.APIStatus.FAIL.ordinal,employeeDashBoardModel.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_DASHBOARD_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                // Called for transport and parsing failures, not for HTTP error statuses. The
                // checks run in order and the first matching type decides the message.
                override fun onFailure(call: Call<EmployeeDashboardModel>, t: Throwable) {
                    isEmployeeAPILoading = false
                    // JSONException and Gson's JsonSyntaxException both map to FAIL with
                    // Constants.SERVERERROR, so receivers see the same message whichever parser
                    // raised it.
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_DASHBOARD_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_DASHBOARD_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        // A socket timeout maps to FAIL with Constants.TIMEOUT.
                        sentBroadcast(EMPLOYEE_DASHBOARD_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        // A refused connection maps to FAIL with the localized firewall_blocked
                        // string. The !! relies on context being set, which init ensures.
                        sentBroadcast(EMPLOYEE_DASHBOARD_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        // Any other Throwable is reported as AUTHENTICATIONFAIL, with no message
                        // extra.
                        sentBroadcast(EMPLOYEE_DASHBOARD_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            // Also reset on this path, so a flag left true by another pending request is cleared
            // here too.
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_DASHBOARD_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Same request shape as employeeDashboardAPI, but it passes the fixed type string "passport"
     * as a second argument. The result is stored for passportExperiesDetails and reported on
     * EMPLOYEE_PASSPORT_ACTION.
     */
    fun passportExpiredListAPI() {
        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        // As in every request here, an id of -1 sends no request and reports AUTHENTICATIONFAIL on
        // this method's own action.
        if (id != -1) {
            isEmployeeAPILoading = true
            val callAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.passportExpiredList(Integer.toString(id),"passport")
            callAPI?.enqueue(object : Callback<PassportExpiredListModel> {
                override fun onResponse(call: Call<PassportExpiredListModel>, response: Response<PassportExpiredListModel>) {
                    isEmployeeAPILoading = false
                    val passportExpiredListModel = response.body()
                    if (passportExpiredListModel != null && passportExpiredListModel.success == 1) {
                        // Stored before the broadcast, so receivers of SUCCESS already see this
                        // list through passportExperiesDetails.
                        this@EmployeeManager.passportExpiredListModel=passportExpiredListModel
                        sentBroadcast(EMPLOYEE_PASSPORT_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (passportExpiredListModel != null && passportExpiredListModel.success == 0 && passportExpiredListModel!!.error != null) {
                        sentBroadcast(EMPLOYEE_PASSPORT_ACTION,Constants.APIStatus.FAIL.ordinal,passportExpiredListModel.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_PASSPORT_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                override fun onFailure(call: Call<PassportExpiredListModel>, t: Throwable) {
                    isEmployeeAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_PASSPORT_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_PASSPORT_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(EMPLOYEE_PASSPORT_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(EMPLOYEE_PASSPORT_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(EMPLOYEE_PASSPORT_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_PASSPORT_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Passes "visa" with the id and keeps the body for visaExperiesDetails. Outcomes go to
     * EMPLOYEE_VISA_ACTION under the same status rules as the dashboard call.
     */
    fun visaExpiredListAPI() {
        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        if (id != -1) {
            isEmployeeAPILoading = true
            val callAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.visaExpiredList(Integer.toString(id),"visa")
            callAPI?.enqueue(object : Callback<VisaExpiredListModel> {
                override fun onResponse(call: Call<VisaExpiredListModel>, response: Response<VisaExpiredListModel>) {
                    isEmployeeAPILoading = false
                    val visaExpiredListModel = response.body()
                    if (visaExpiredListModel != null && visaExpiredListModel.success == 1) {
                        // The getter reads this field on every access, so a receiver reading
                        // visaExperiesDetails after SUCCESS sees this response.
                        this@EmployeeManager.visaExpiredListModel=visaExpiredListModel
                        sentBroadcast(EMPLOYEE_VISA_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (visaExpiredListModel != null && visaExpiredListModel.success == 0 && visaExpiredListModel.error != null) {
                        sentBroadcast(EMPLOYEE_VISA_ACTION,Constants.APIStatus.FAIL.ordinal,visaExpiredListModel.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_VISA_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                override fun onFailure(call: Call<VisaExpiredListModel>, t: Throwable) {
                    isEmployeeAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_VISA_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_VISA_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(EMPLOYEE_VISA_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(EMPLOYEE_VISA_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(EMPLOYEE_VISA_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_VISA_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Passes "labour" with the id. The body is stored for labourExperiesDetails and reported on
     * EMPLOYEE_LABOUR_ACTION.
     */
    fun labourCardExpiredListAPI() {
        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        if (id != -1) {
            isEmployeeAPILoading = true
            val callAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.labourCardExpiredList(Integer.toString(id),"labour")
            callAPI?.enqueue(object : Callback<LabourCardExpiredListModel> {
                override fun onResponse(call: Call<LabourCardExpiredListModel>, response: Response<LabourCardExpiredListModel>) {
                    isEmployeeAPILoading = false
                    val labourCardExpiredListModel = response.body()
                    if (labourCardExpiredListModel != null && labourCardExpiredListModel.success == 1) {
                        this@EmployeeManager.labourCardExpiredListModel=labourCardExpiredListModel
                        sentBroadcast(EMPLOYEE_LABOUR_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (labourCardExpiredListModel != null && labourCardExpiredListModel.success == 0 && labourCardExpiredListModel!!.error != null) {
                        sentBroadcast(EMPLOYEE_LABOUR_ACTION,Constants.APIStatus.FAIL.ordinal,labourCardExpiredListModel.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_LABOUR_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                override fun onFailure(call: Call<LabourCardExpiredListModel>, t: Throwable) {
                    // Each failure path sends exactly one broadcast, so a receiver gets one status
                    // per enqueued call.
                    isEmployeeAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_LABOUR_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_LABOUR_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(EMPLOYEE_LABOUR_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(EMPLOYEE_LABOUR_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(EMPLOYEE_LABOUR_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_LABOUR_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Passes "health" with the id. The body is stored for healthCardExperiesDetails and reported
     * on EMPLOYEE_HEALTH_ACTION.
     */
    fun healthCardExpiredListAPI() {
        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        if (id != -1) {
            isEmployeeAPILoading = true
            val callAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.healthCardExpiredList(Integer.toString(id),"health")
            callAPI?.enqueue(object : Callback<HealthCardExpiredListModel> {
                override fun onResponse(call: Call<HealthCardExpiredListModel>, response: Response<HealthCardExpiredListModel>) {
                    isEmployeeAPILoading = false
                    val healthCardExpiredListModel = response.body()
                    if (healthCardExpiredListModel != null && healthCardExpiredListModel.success == 1) {
                        this@EmployeeManager.healthCardExpiredListModel=healthCardExpiredListModel
                        sentBroadcast(EMPLOYEE_HEALTH_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (healthCardExpiredListModel != null && healthCardExpiredListModel.success == 0 && healthCardExpiredListModel!!.error != null) {
                        sentBroadcast(EMPLOYEE_HEALTH_ACTION,Constants.APIStatus.FAIL.ordinal,healthCardExpiredListModel.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_HEALTH_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                override fun onFailure(call: Call<HealthCardExpiredListModel>, t: Throwable) {
                    isEmployeeAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_HEALTH_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_HEALTH_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(EMPLOYEE_HEALTH_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(EMPLOYEE_HEALTH_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(EMPLOYEE_HEALTH_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_HEALTH_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Fills emirateidExpiredListModel, read through emirateidExpiredListDetails, and reports on
     * EMPLOYEE_EMIRATE_ACTION.
     */
    fun emirateExpiredListAPI() {
        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        if (id != -1) {
            isEmployeeAPILoading = true
            // The type string here is "emirates", in the plural, unlike the method and field
            // names.
            val callAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.emirateExpiredList(Integer.toString(id),"emirates")
            callAPI?.enqueue(object : Callback<EmirateidExpiredListModel> {
                override fun onResponse(call: Call<EmirateidExpiredListModel>, response: Response<EmirateidExpiredListModel>) {
                    isEmployeeAPILoading = false
                    val emirateidExpiredListModel = response.body()
                    if (emirateidExpiredListModel != null && emirateidExpiredListModel.success == 1) {
                        this@EmployeeManager.emirateidExpiredListModel=emirateidExpiredListModel
                        sentBroadcast(EMPLOYEE_EMIRATE_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (emirateidExpiredListModel != null && emirateidExpiredListModel.success == 0 && emirateidExpiredListModel!!.error != null) {
                        sentBroadcast(EMPLOYEE_EMIRATE_ACTION,Constants.APIStatus.FAIL.ordinal,emirateidExpiredListModel.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_EMIRATE_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                override fun onFailure(call: Call<EmirateidExpiredListModel>, t: Throwable) {
                    isEmployeeAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_EMIRATE_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_EMIRATE_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(EMPLOYEE_EMIRATE_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(EMPLOYEE_EMIRATE_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(EMPLOYEE_EMIRATE_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_EMIRATE_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Stores the body for licenceExpiredListDetails and reports on EMPLOYEE_LICENCE_ACTION.
     */
    fun licenceExpiredListAPI() {
        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        if (id != -1) {
            isEmployeeAPILoading = true
            // The request sends "license" with an s, while the method, field and action spell it
            // licence.
            val callAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.licenceExpiredList(Integer.toString(id),"license")
            callAPI?.enqueue(object : Callback<LicenceExpiredListModel> {
                override fun onResponse(call: Call<LicenceExpiredListModel>, response: Response<LicenceExpiredListModel>) {
                    isEmployeeAPILoading = false
                    val licenceExpiredListModel = response.body()
                    if (licenceExpiredListModel != null && licenceExpiredListModel.success == 1) {
                        this@EmployeeManager.licenceExpiredListModel=licenceExpiredListModel
                        sentBroadcast(EMPLOYEE_LICENCE_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (licenceExpiredListModel != null && licenceExpiredListModel.success == 0 && licenceExpiredListModel!!.error != null) {
                        sentBroadcast(EMPLOYEE_LICENCE_ACTION,Constants.APIStatus.FAIL.ordinal,licenceExpiredListModel.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_LICENCE_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                override fun onFailure(call: Call<LicenceExpiredListModel>, t: Throwable) {
                    isEmployeeAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_LICENCE_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_LICENCE_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(EMPLOYEE_LICENCE_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(EMPLOYEE_LICENCE_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(EMPLOYEE_LICENCE_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_LICENCE_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Fills staffListModel, read through staffListDetails, and reports on EMPLOYEE_LIST_ACTION.
     * This is a different request and field from employeeListAPI.
     */
    fun staffListAPI() {
        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        if (id != -1) {
            isEmployeeAPILoading = true
            // Sends only the id, with no type string, through webAPI.staffListdetails.
            val callAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.staffListdetails(Integer.toString(id))
            callAPI?.enqueue(object : Callback<StaffListModel> {
                override fun onResponse(call: Call<StaffListModel>, response: Response<StaffListModel>) {
                    isEmployeeAPILoading = false
                    val staffListModel = response.body()
                    if (staffListModel != null && staffListModel.success == 1) {
                        this@EmployeeManager.staffListModel=staffListModel
                        // Receivers of EMPLOYEE_LIST_ACTION read staffListDetails. employeeModel
                        // belongs to EMPLOYEE_LIST_SELECTION_ACTION.
                        sentBroadcast(EMPLOYEE_LIST_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (staffListModel != null && staffListModel.success == 0 && staffListModel!!.error != null) {
                        sentBroadcast(EMPLOYEE_LIST_ACTION,Constants.APIStatus.FAIL.ordinal,staffListModel.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_LIST_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                override fun onFailure(call: Call<StaffListModel>, t: Throwable) {
                    isEmployeeAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_LIST_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_LIST_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(EMPLOYEE_LIST_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(EMPLOYEE_LIST_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(EMPLOYEE_LIST_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            // When the id is -1, this broadcast is sent before the method returns and no request
            // is made.
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_LIST_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Sends only the id. Outcomes on EMPLOYEE_APPRASIAL_ACTION follow the same success, error and
     * exception rules as the other read requests.
     */
    fun apprasialListAPI() {
        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        if (id != -1) {
            isEmployeeAPILoading = true
            val callAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.employeeApprasialList(Integer.toString(id))
            callAPI?.enqueue(object : Callback<EmployeeApprasialListModel> {
                override fun onResponse(call: Call<EmployeeApprasialListModel>, response: Response<EmployeeApprasialListModel>) {
                    isEmployeeAPILoading = false
                    val employeeApprasialListModel = response.body()
                    if (employeeApprasialListModel != null && employeeApprasialListModel.success == 1) {
                        // One response fills both appraisal getters: employeeApprasialListDetails
                        // reads appraisallist and employeeApprasialListTypeModel reads
                        // appraisaltypelist.
                        this@EmployeeManager.employeeApprasialListModel=employeeApprasialListModel
                        sentBroadcast(EMPLOYEE_APPRASIAL_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (employeeApprasialListModel != null && employeeApprasialListModel.success == 0 && employeeApprasialListModel!!.error != null) {
                        sentBroadcast(EMPLOYEE_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal,employeeApprasialListModel.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_APPRASIAL_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                override fun onFailure(call: Call<EmployeeApprasialListModel>, t: Throwable) {
                    isEmployeeAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(EMPLOYEE_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(EMPLOYEE_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(EMPLOYEE_APPRASIAL_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_APPRASIAL_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Calls webAPI.stafflist, not staffListdetails, and stores the body for employeeModel.
     * Outcomes go to EMPLOYEE_LIST_SELECTION_ACTION, so receivers of staffListAPI are not
     * notified.
     */
    fun employeeListAPI() {
        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        if (id != -1) {
            isEmployeeAPILoading = true
            val callAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.stafflist(Integer.toString(id))
            callAPI?.enqueue(object : Callback<EmployeeListModel> {
                override fun onResponse(call: Call<EmployeeListModel>, response: Response<EmployeeListModel>) {
                    isEmployeeAPILoading = false
                    val employeeListModel = response.body()
                    if (employeeListModel != null && employeeListModel.success == 1) {
                        this@EmployeeManager.employeeListModel=employeeListModel
                        sentBroadcast(EMPLOYEE_LIST_SELECTION_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (employeeListModel != null && employeeListModel.success == 0 && employeeListModel!!.error != null) {
                        sentBroadcast(EMPLOYEE_LIST_SELECTION_ACTION,Constants.APIStatus.FAIL.ordinal,employeeListModel.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_LIST_SELECTION_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                override fun onFailure(call: Call<EmployeeListModel>, t: Throwable) {
                    isEmployeeAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_LIST_SELECTION_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_LIST_SELECTION_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(EMPLOYEE_LIST_SELECTION_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(EMPLOYEE_LIST_SELECTION_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(EMPLOYEE_LIST_SELECTION_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_LIST_SELECTION_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Submits a new appraisal from data and stores nothing, so no getter exposes its result.
     * Receivers learn only the status, from EMPLOYEE_CREATE_APPRASIAL_ACTION.
     */
    fun apprasialCreateAPI(data: AppraisalFormInput) {

        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        // The login id is only checked here and is not added to the request, which sends data as
        // given.
        if (id != -1) {
            isEmployeeAPILoading = true
            val callAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.createStaffApparaisal(data)
            callAPI?.enqueue(object : Callback<PostResponse> {
                override fun onResponse(call: Call<PostResponse>, response: Response<PostResponse>) {
                    isEmployeeAPILoading = false
                    // PostResponse nests its status one level down in result, so a body with a
                    // null result is handled like a missing body.
                    val postresponse = response.body()
                    // Worked case: result.success = 1 gives SUCCESS. result.success = 0 gives FAIL
                    // with result.error, or with an empty message if error is null. A null result
                    // or any other success value gives AUTHENTICATIONFAIL.
                    if (postresponse != null && postresponse!!.result != null && postresponse.result!!.success == 1) {
                        sentBroadcast(EMPLOYEE_CREATE_APPRASIAL_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (postresponse != null && postresponse!!.result != null && postresponse.result!!.success == 0 ) {
                        // Unlike the read requests, a missing error text does not fall through to
                        // AUTHENTICATIONFAIL. It still reports FAIL, with an empty message.
                        sentBroadcast(EMPLOYEE_CREATE_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal,postresponse.result?.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_CREATE_APPRASIAL_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                override fun onFailure(call: Call<PostResponse>, t: Throwable) {
                    isEmployeeAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_CREATE_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_CREATE_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(EMPLOYEE_CREATE_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(EMPLOYEE_CREATE_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(EMPLOYEE_CREATE_APPRASIAL_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_CREATE_APPRASIAL_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Same flow as apprasialCreateAPI but calls webAPI.editStaffApparaisal and reports on
     * EMPLOYEE_EDIT_APPRASIAL_ACTION. Like create, it stores nothing and sends data unchanged.
     */
    fun editapprasialCreateAPI(data: AppraisalFormInput) {

        val id =
                ObjectFactory.getInstance(context).loginManager!!.loginId
        if (id != -1) {
            isEmployeeAPILoading = true
            val callAPI = ObjectFactory.getInstance(context).restManager!!.webAPI.editStaffApparaisal(data)
            callAPI?.enqueue(object : Callback<PostResponse> {
                override fun onResponse(call: Call<PostResponse>, response: Response<PostResponse>) {
                    isEmployeeAPILoading = false
                    val postresponse = response.body()
                    // Only result.success decides the status, and success = 0 is FAIL even without
                    // an error text.
                    if (postresponse != null && postresponse!!.result != null && postresponse.result!!.success == 1) {
                        sentBroadcast(EMPLOYEE_EDIT_APPRASIAL_ACTION,Constants.APIStatus.SUCCESS.ordinal)
                    } else if (postresponse != null && postresponse!!.result != null && postresponse.result!!.success == 0 ) {
                        sentBroadcast(EMPLOYEE_EDIT_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal,postresponse.result?.error.orEmpty())
                    } else {
                        sentBroadcast(EMPLOYEE_EDIT_APPRASIAL_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }
                }
                override fun onFailure(call: Call<PostResponse>, t: Throwable) {
                    isEmployeeAPILoading = false
                    if (t is JSONException) {
                        sentBroadcast(EMPLOYEE_EDIT_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)
                    } else if (t is JsonSyntaxException) {
                        sentBroadcast(EMPLOYEE_EDIT_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.SERVERERROR)

                    } else if (t is SocketTimeoutException) {
                        sentBroadcast(EMPLOYEE_EDIT_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, Constants.TIMEOUT)

                    } else if (t is ConnectException) {
                        sentBroadcast(EMPLOYEE_EDIT_APPRASIAL_ACTION,Constants.APIStatus.FAIL.ordinal, context?.resources?.getString(R.string.firewall_blocked)!!)
                    } else {
                        sentBroadcast(EMPLOYEE_EDIT_APPRASIAL_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
                    }

                }
            })
        } else {
            isEmployeeAPILoading = false
            sentBroadcast(EMPLOYEE_EDIT_APPRASIAL_ACTION,Constants.APIStatus.AUTHENTICATIONFAIL.ordinal)
        }
    }

    /**
     * Recomputed on each read from visaExpiredListModel. It returns a new empty list while the
     * model or its response is null, and otherwise the stafflist object held by the stored
     * response itself, not a copy. If the response exists but stafflist is null, the !! throws
     * NullPointerException.
     */
    val visaExperiesDetails: ArrayList<VisaExpiredListModelModelStaffList>
        get() {
            // A fresh empty list is built on every call while nothing is stored, so adding to it
            // has no lasting effect.
            var details: ArrayList<VisaExpiredListModelModelStaffList> = ArrayList<VisaExpiredListModelModelStaffList>()
            if (visaExpiredListModel != null && visaExpiredListModel?.response != null) {
                details = visaExpiredListModel?.response?.stafflist!!
            }
            return details
        }

    /**
     * Same rule as visaExperiesDetails, over passportExpiredListModel. A caller that modifies the
     * returned list changes the stored response.
     */
    val passportExperiesDetails: ArrayList<PassportExpiredListModelStaffList>
        get() {
            var details: ArrayList<PassportExpiredListModelStaffList> = ArrayList<PassportExpiredListModelStaffList>()
            if (passportExpiredListModel != null && passportExpiredListModel?.response != null) {
                details = passportExpiredListModel?.response?.stafflist!!
            }
            return details
        }

    /**
     * Empty until labourCardExpiredListAPI succeeds. After that it returns the stored stafflist
     * and keeps returning it after a later failed call.
     */
    val labourExperiesDetails: ArrayList<LabourCardExpiredListModelStaffList>
        get() {
            var details: ArrayList<LabourCardExpiredListModelStaffList> = ArrayList<LabourCardExpiredListModelStaffList>()
            if (labourCardExpiredListModel != null && labourCardExpiredListModel?.response != null) {
                details = labourCardExpiredListModel?.response?.stafflist!!
            }
            return details
        }

    /**
     * Reads healthCardExpiredListModel. A null stafflist inside a present response throws instead
     * of returning an empty list.
     */
    val healthCardExperiesDetails: ArrayList<HealthCardExpiredListModelStaffList>
        get() {
            var details: ArrayList<HealthCardExpiredListModelStaffList> = ArrayList<HealthCardExpiredListModelStaffList>()
            if (healthCardExpiredListModel != null && healthCardExpiredListModel?.response != null) {
                details = healthCardExpiredListModel?.response?.stafflist!!
            }
            return details
        }

    /**
     * Reads the emirateidExpiredListModel property filled by emirateExpiredListAPI, and is empty
     * before that call succeeds.
     */
    val emirateidExpiredListDetails: ArrayList<EmirateidExpiredListModelStaffList>
        get() {
            var details: ArrayList<EmirateidExpiredListModelStaffList> = ArrayList<EmirateidExpiredListModelStaffList>()
            if (emirateidExpiredListModel != null && emirateidExpiredListModel?.response != null) {
                details = emirateidExpiredListModel?.response?.stafflist!!
            }
            return details
        }

    /**
     * Backed by licenceExpiredListModel from licenceExpiredListAPI, with the same empty-list and
     * !! rules as the other list getters.
     */
    val licenceExpiredListDetails: ArrayList<LicenceExpiredListModelStaffList>
        get() {
            var details: ArrayList<LicenceExpiredListModelStaffList> = ArrayList<LicenceExpiredListModelStaffList>()
            if (licenceExpiredListModel != null && licenceExpiredListModel?.response != null) {
                details = licenceExpiredListModel?.response?.stafflist!!
            }
            return details
        }

    /**
     * Backed by staffListModel from staffListAPI.
     */
    val staffListDetails: ArrayList<StaffListModelResponseList>
        get() {
            var details: ArrayList<StaffListModelResponseList> = ArrayList<StaffListModelResponseList>()
            if (staffListModel != null && staffListModel?.response != null) {
                details = staffListModel?.response?.stafflist!!
            }
            return details
        }

    /**
     * Returns the appraisallist of the stored appraisal response, so it stays empty until
     * apprasialListAPI has succeeded.
     */
    val employeeApprasialListDetails: ArrayList<EmployeeApprasialListdetails>
        get() {
            var details: ArrayList<EmployeeApprasialListdetails> = ArrayList<EmployeeApprasialListdetails>()
            if (employeeApprasialListModel != null && employeeApprasialListModel?.response != null) {
                details = employeeApprasialListModel?.response?.appraisallist!!
            }
            return details
        }

    /**
     * Reads the same stored response as employeeApprasialListDetails, but returns the
     * appraisaltypelist inside it.
     */
    val employeeApprasialListTypeModel: ArrayList<EmployeeApprasialTypeListdetails>
        get() {
            var details: ArrayList<EmployeeApprasialTypeListdetails> = ArrayList<EmployeeApprasialTypeListdetails>()
            if (employeeApprasialListModel != null && employeeApprasialListModel?.response != null) {
                // Throws if the response is present but has no appraisaltypelist, even when
                // appraisallist is present.
                details = employeeApprasialListModel?.response?.appraisaltypelist!!
            }
            return details
        }

    /**
     * Reads employeeListModel, filled by employeeListAPI, not staffListModel. Its element type is
     * EmployeeListModelResponseStaffList.
     */
    val employeeModel: ArrayList<EmployeeListModelResponseStaffList>
        get() {
            var details: ArrayList<EmployeeListModelResponseStaffList> = ArrayList<EmployeeListModelResponseStaffList>()
            if (employeeListModel != null && employeeListModel?.response != null) {
                details = employeeListModel?.response?.stafflist!!
            }
            return details
        }




    /**
     * Unlike the list getters, this returns null until employeeDashboardAPI succeeds. After that
     * it returns the stored response object, which is itself null if the server sent a success
     * body without one.
     */
    val dashBoardDeatils: EmployeeDashboardModelResponse?
        get() {
            var response: EmployeeDashboardModelResponse? = null
            if (employeeDashBoardModel != null) {
                response = employeeDashBoardModel?.response
            }
            return response
        }


    /**
     * Sends the action with only the Int status under EMPLOYEE_STATUS. It is used for SUCCESS and
     * AUTHENTICATIONFAIL, which carry no EMPLOYEE_MESSAGE extra.
     */
    private fun sentBroadcast(action: String, status: Int) {
        val intent = Intent(action)
        intent.putExtra(EMPLOYEE_STATUS, status)
        // LocalBroadcastManager delivers only within this app's process, to receivers registered
        // with the same manager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Public variant that sends the bare action with no extras. A receiver reading EMPLOYEE_STATUS
     * from such an intent gets whatever default it passes to getIntExtra.
     */
    fun sentBroadcast(action: String) {
        val intent = Intent(action)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Used for FAIL only. The message is either the server's error text, empty when it sent none,
     * or one of the fixed texts chosen in onFailure.
     */
    private fun sentBroadcast(action: String, status: Int, errormessage: String) {
        val intent = Intent(action)
        intent.putExtra(EMPLOYEE_STATUS, status)
        // The message goes in alongside the status, so a receiver can read both from the same
        // intent.
        intent.putExtra(EMPLOYEE_MESSAGE, errormessage)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Action names and extra keys shared with receivers. Each action string equals its constant's
     * name, and the values must stay distinct for receivers to tell the requests apart.
     */
    companion object {

        val EMPLOYEE_DASHBOARD_ACTION = "EMPLOYEE_DASHBOARD_ACTION"
        val EMPLOYEE_PASSPORT_ACTION = "EMPLOYEE_PASSPORT_ACTION"
        val EMPLOYEE_VISA_ACTION = "EMPLOYEE_VISA_ACTION"
        val EMPLOYEE_LABOUR_ACTION = "EMPLOYEE_LABOUR_ACTION"
        val EMPLOYEE_HEALTH_ACTION = "EMPLOYEE_HEALTH_ACTION"
        val EMPLOYEE_EMIRATE_ACTION = "EMPLOYEE_EMIRATE_ACTION"
        val EMPLOYEE_LICENCE_ACTION = "EMPLOYEE_LICENCE_ACTION"
        val EMPLOYEE_LIST_ACTION = "EMPLOYEE_LIST_ACTION"
        val EMPLOYEE_APPRASIAL_ACTION = "EMPLOYEE_APPRASIAL_ACTION"
        val EMPLOYEE_CREATE_APPRASIAL_ACTION = "EMPLOYEE_CREATE_APPRASIAL_ACTION"
        val EMPLOYEE_EDIT_APPRASIAL_ACTION = "EMPLOYEE_EDIT_APPRASIAL_ACTION"
        val EMPLOYEE_LIST_SELECTION_ACTION = "EMPLOYEE_LIST_SELECTION_ACTION"
        /**
         * Key for the Int status extra, which holds the ordinal of a Constants.APIStatus value.
         * Receivers compare against ordinals too, so reordering that enum changes every number
         * sent.
         */
        val EMPLOYEE_STATUS = "EMPLOYEE_STATUS"
        /**
         * Key for the String extra, which is present only on FAIL broadcasts.
         */
        val EMPLOYEE_MESSAGE = "EMPLOYEE_MESSAGE"
    }

}
