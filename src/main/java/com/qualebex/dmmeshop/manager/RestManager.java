/*
 * Builds a Retrofit client for the DMS server and declares the server's HTTP endpoints as the
 * RestApi interface. getWebAPI assembles an OkHttp client with a logging interceptor and points
 * Retrofit at Constants.url with a Gson converter. It returns a RestApi proxy whose methods each
 * yield a Call for the caller to execute or enqueue. Most requests pass user ids, dates and device
 * details as query parameters. Create and update operations send a model as a JSON body and get a
 * PostResponse back.
 */
package com.qualebex.dmmeshop.manager;

import android.content.Context;
import android.util.Log;

import com.qualebex.dmmeshop.model.AddNewSaleInputModel;
import com.qualebex.dmmeshop.model.AddNewServiceInputModel;
import com.qualebex.dmmeshop.model.AppraisalFormInput;
import com.qualebex.dmmeshop.model.CategoryListModel;
import com.qualebex.dmmeshop.model.CompanyListModel;
import com.qualebex.dmmeshop.model.EmirateidExpiredListModel;
import com.qualebex.dmmeshop.model.EmployeeApprasialListModel;
import com.qualebex.dmmeshop.model.EmployeeDashboardModel;
import com.qualebex.dmmeshop.model.EmployeeListModel;
import com.qualebex.dmmeshop.model.HealthCardExpiredListModel;
import com.qualebex.dmmeshop.model.HomeDashboardModel;
import com.qualebex.dmmeshop.model.LabourCardExpiredListModel;
import com.qualebex.dmmeshop.model.LicenceExpiredListModel;
import com.qualebex.dmmeshop.model.LoginModel;
import com.qualebex.dmmeshop.model.NoticeBoardModel;
import com.qualebex.dmmeshop.model.PassportExpiredListModel;
import com.qualebex.dmmeshop.model.PostResponse;
import com.qualebex.dmmeshop.model.SaleDashBoardModel;
import com.qualebex.dmmeshop.model.SaleListModel;
import com.qualebex.dmmeshop.model.ServiceDashboardModel;
import com.qualebex.dmmeshop.model.ServiceListModel;
import com.qualebex.dmmeshop.model.StaffListModel;
import com.qualebex.dmmeshop.model.UpdateSaleInputModel;
import com.qualebex.dmmeshop.model.VisaExpiredListModel;
import com.qualebex.dmmeshop.utils.Constants;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RestManager {

    private Context context = null;

    public RestManager(Context context) {
        this.context = context;
    }

    public void updateContext(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit instance, so nothing is cached between
     * calls; a caller that keeps the returned RestApi keeps reusing one client.
     */
    public RestApi getWebAPI() {
        // mask the login password, which is sent as a query parameter
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
                message -> Log.d("OkHttp", message.replaceAll("pwd=[^&\\s]*", "pwd=***")));

        // BODY level logs request and response lines, headers and bodies, and every message passes
        // through the masking lambda above. For example, "POST
        // .../dms/login?name=a&pwd=x1&device_id=9" is logged as "...pwd=***&device_id=9", because
        // the value is cut at the next & or whitespace.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        Retrofit retrofit;
        // Constants.url must end in "/", and the relative paths in RestApi are resolved against
        // it.
        retrofit = new Retrofit.Builder().baseUrl(Constants.url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        RestApi restApi = retrofit.create(RestApi.class);

        return restApi;
    }

    /**
     * Retrofit generates the implementation of this interface, and each method maps its parameters
     * to query string entries or to a Gson-serialized body.
     */
    public interface RestApi {

        /**
         * Credentials and device details travel as query parameters of a POST that has no body,
         * which is why the logger above masks pwd.
         */
        @POST("dms/login")
        Call<LoginModel> login(
                @Query("name") String user_name,
                @Query("pwd") String password_number,
                @Query("device_id") String device_id,
                @Query("device_name") String device_name

        );

        /**
         * Returns sales for one user between start_date and end_date; the date strings are sent
         * unchanged.
         */
        @GET("dms/saleslist?")
        Call<SaleListModel> getSales(
                @Query("user") String user_id,
                @Query("start_date") String todaydate,
                @Query("end_date") String week
        );

        @GET("dms/companylist?")
        Call<CompanyListModel> companyList(
                @Query("user") String user_id
        );

        @GET("dms/servicerequestlist")
        Call<ServiceListModel> servicelist(
                @Query("user") String user_id
        );

        @GET("dms/stafflist")
        Call<EmployeeListModel> stafflist(
                @Query("user") String user_id
        );

        @GET("dms/stafflistdetails")
        Call<StaffListModel> staffListdetails(
                @Query("user") String user_id
        );

        /**
         * The six staffexpirydetails methods send the same path and parameters and differ only in
         * the model Gson parses the reply into. The outgoing request differs only by the ttype
         * value passed.
         */
        @GET("dms/staffexpirydetails")
        Call<EmirateidExpiredListModel> emirateExpiredList(
                @Query("user") String user_id,
                @Query("ttype") String ttype
        );

        @GET("dms/staffexpirydetails")
        Call<HealthCardExpiredListModel> healthCardExpiredList(
                @Query("user") String user_id,
                @Query("ttype") String ttype
        );

        @GET("dms/staffexpirydetails")
        Call<LicenceExpiredListModel> licenceExpiredList(
                @Query("user") String user_id,
                @Query("ttype") String ttype
        );

        @GET("dms/staffexpirydetails")
        Call<LabourCardExpiredListModel> labourCardExpiredList(
                @Query("user") String user_id,
                @Query("ttype") String ttype
        );

        @GET("dms/staffexpirydetails")
        Call<PassportExpiredListModel> passportExpiredList(
                @Query("user") String user_id,
                @Query("ttype") String ttype
        );

        @GET("dms/staffexpirydetails")
        Call<VisaExpiredListModel> visaExpiredList(
                @Query("user") String user_id,
                @Query("ttype") String ttype
        );

        @GET("dms/noticelist")
        Call<NoticeBoardModel> noticelist(
                @Query("user") String user_id
        );

        @GET("dms/categorylist")
        Call<CategoryListModel> categorylist(
                @Query("user") String user_name
        );

        @GET("dms/staffdashboard")
        Call<EmployeeDashboardModel> employeedashboard(
                @Query("user") String user_name
        );

        /**
         * Create and update send the same AppraisalFormInput body type to different paths.
         */
        @POST("dms/staffapparaisalcreate")
        Call<PostResponse> createStaffApparaisal(
                @Body AppraisalFormInput model
        );

        @POST("dms/staffapparaisalupdate")
        Call<PostResponse> editStaffApparaisal(
                @Body AppraisalFormInput model
        );

        @GET("dms/staffapparaisallist")
        Call<EmployeeApprasialListModel> employeeApprasialList(
                @Query("user") String user_id
        );

        /**
         * Sends the user and device ids as query parameters; the reply is parsed as a LoginModel,
         * like the login reply.
         */
        @POST("dms/logout?")
        Call<LoginModel> logout(
                @Query("user") String user_id,
                @Query("device_id") String device_id
        );

        @GET("dms/salesdashboard")
        Call<SaleDashBoardModel> saleDashBoard(
                @Query("user") String user_id
        );

        /**
         * The leading slash makes Retrofit resolve this path from the host root, dropping any path
         * part of the base URL. With the default base URL, the result matches the other endpoints.
         */
        @GET("/dms/servicedashboard")
        Call<ServiceDashboardModel> servicedashboard(
                @Query("user") String user_id
        );

        @GET("dms/homedashboard")
        Call<HomeDashboardModel> homedashboard(
                @Query("user") String user_id
        );

        @POST("dms/dailysalescreate")
        Call<PostResponse> addSale(
                @Body AddNewSaleInputModel model
        );

        @POST("dms/dailysalesupdatelist")
        Call<PostResponse> editSale(
                @Body UpdateSaleInputModel model
        );

        @POST("dms/createservices")
        Call<PostResponse> addService(
                @Body AddNewServiceInputModel model
        );

    }


}
