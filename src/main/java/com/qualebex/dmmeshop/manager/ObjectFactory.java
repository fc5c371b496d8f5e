package com.qualebex.dmmeshop.manager;

import android.content.Context;

import com.qualebex.dmmeshop.utils.AppPreference;
import com.qualebex.dms.manager.SaleManager;

/**
 * Hands out one shared instance of each manager and of AppPreference, all built with the context
 * given to the first getInstance call. The factory and every manager are held in static fields, so
 * they live for the whole process. Each getter creates its object on first use. On later calls it
 * passes the factory's context to that object again through updateContext.
 */
public class ObjectFactory {

    /**
     * Set once; later getInstance calls return this object and ignore the context they pass in.
     */
    private static ObjectFactory objectFactory = null;
    /**
     * Never reassigned after construction, so every updateContext call below passes the same
     * context that getInstance first received.
     */
    private Context context;
    private static RestManager restManager = null;
    private static LoginManager loginManager = null;
    private static AppPreference appPreference = null;
    private static SaleManager saleManager = null;
    private static CompanyManager companyManager = null;
    private static ServiceManager serviceManager = null;
    private static CategoryManager categoryManager = null;
    private static HomeManager homeManager = null;
    private static EmployeeManager employeeManager = null;


    private ObjectFactory(Context context) {
        this.context = context;
    }

    public static ObjectFactory getInstance(Context context) {
        if (objectFactory == null)
            objectFactory = new ObjectFactory(context);

        return objectFactory;
    }

    /**
     * Every getter below follows the same pattern: the first call constructs the object, and any
     * later call reuses it and resets its context. A context set on the object elsewhere is
     * therefore replaced by the factory's context.
     */
    public RestManager getRestManager() {
        if (restManager == null)
            restManager = new RestManager(context);
        else
            restManager.updateContext(context);

        return restManager;
    }

    public LoginManager getLoginManager() {
        if (loginManager == null)
            loginManager = new LoginManager(context);
        else
            loginManager.updateContext(context);

        return loginManager;
    }

    public AppPreference getAppPreference() {
        if (appPreference == null)
            appPreference = new AppPreference(context);
        else
            appPreference.updateContext(context);

        return appPreference;
    }

    public SaleManager getSaleManager() {
        if (saleManager == null)
            saleManager = new SaleManager(context);
        else
            saleManager.updateContext(context);

        return saleManager;
    }

    public CompanyManager getCompanyManager() {
        if (companyManager == null)
            companyManager = new CompanyManager(context);
        else
            companyManager.updateContext(context);

        return companyManager;
    }

    public ServiceManager getServiceManager() {
        if (serviceManager == null)
            serviceManager = new ServiceManager(context);
        else
            serviceManager.updateContext(context);

        return serviceManager;
    }

    public CategoryManager getCategoryManager() {
        if (categoryManager == null)
            categoryManager = new CategoryManager(context);
        else
            categoryManager.updateContext(context);

        return categoryManager;
    }

    public HomeManager getHomeManager() {
        if (homeManager == null)
            homeManager = new HomeManager(context);
        else
            homeManager.updateContext(context);

        return homeManager;
    }

    public EmployeeManager getEmployeeManager() {
        if (employeeManager == null)
            employeeManager = new EmployeeManager(context);
        else
            employeeManager.updateContext(context);

        return employeeManager;
    }

}
