package com.qualebex.dmmeshop.utils;

public class Constants {

    /**
     * Must keep the trailing slash, because Retrofit rejects base URLs that do not end in "/".
     * The system property dms.url points the app at another server, such as a stand-in.
     */
    public static final String url = System.getProperty("dms.url", "https://dms.erp-server.example/");

    public enum APIStatus {
        FAIL,
        SUCCESS,
        AUTHENTICATIONFAIL
    }

    public static final String SERVERERROR = "Server Error";
    public static final String AUTHENTICATIONFAIL = "Authentication fail";
    public static final String TIMEOUT = "Time out. Please try again.";

    public static final String PAGE = "PAGE";

    public enum Page {
        SALES,
        SERVICES,
        EMPLOYEE,
        NOTICE,
        APPRAISAL_FORM
    }
}
