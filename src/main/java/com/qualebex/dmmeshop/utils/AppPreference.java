/*
 * Stores the logged-in user's session and profile values, plus a version number and a device id,
 * in one private SharedPreferences file named "DMMEShop". Each setter opens an editor, writes one
 * key, then calls apply() and commit(). Each getter reads the same key, with a fixed default when
 * the key is absent. The context can be replaced with updateContext. Every access resolves the
 * application context from it, so instances holding different contexts still share one file.
 */
package com.qualebex.dmmeshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference {

    /**
     * Must be non-null before any getter or setter runs, since getSharedPreferences dereferences
     * it.
     */
    private Context context;

    public AppPreference(Context context) {
        this.context = context;
    }

    public void updateContext(Context context) {
        this.context = context;
    }

    private static final String KEY_LOGIN = "LOGIN";
    private static final String KEY_LOGIN_ID = "KEY_LOGIN_ID";
    private static final String KEY_LOGIN_NAME = "KEY_LOGIN_NAME";
    private static final String KEY_LOGIN_MOBILE_NUMBER = "KEY_LOGIN_MOBILE_NUMBER";
    private static final String KEY_VERSION_NUMBER = "KEY_VERSION_NUMBER";
    private static final String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";
    /**
     * These three keys are public, so code outside this class can name them; the others are
     * private.
     */
    public static final String KEY_COMPANY = "KEY_COMPANY";
    public static final String KEY_IMAGE = "KEY_IMAGE";
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";


    private SharedPreferences getSharedPreferences() {
        SharedPreferences pref = context.getApplicationContext().
                getSharedPreferences("DMMEShop", Context.MODE_PRIVATE);

        return pref;
    }

    public void setVersion(int version) {
        // apply() updates the in-memory values at once and schedules a disk write. The commit()
        // that follows then blocks the calling thread until a write completes, and its boolean
        // result is ignored. Every setter below repeats this pair.
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putInt(KEY_VERSION_NUMBER, version);
        edit.apply();
        edit.commit();
    }

    public int getVersion() {
        // Returns 0 when no version was ever saved.
        return getSharedPreferences().getInt(KEY_VERSION_NUMBER, 0);
    }

    public boolean isLogin() {
        return getSharedPreferences().getBoolean(KEY_LOGIN, false);
    }

    public void setLoginStatus(boolean status) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putBoolean(KEY_LOGIN, status);
        edit.apply();
        edit.commit();
    }

    public void saveLoginId(int id) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putInt(KEY_LOGIN_ID, id);
        edit.apply();
        edit.commit();
    }

    public int getLoginId() {
        // -1 means no id has been saved; in the same situation, the string getters return "" and
        // isLogin returns false.
        return getSharedPreferences().getInt(KEY_LOGIN_ID, -1);
    }

    public void saveLoginName(String name) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString(KEY_LOGIN_NAME, name);
        edit.apply();
        edit.commit();
    }

    public String getLoginName() {
        return getSharedPreferences().getString(KEY_LOGIN_NAME, "");
    }

    public void saveMobileNumber(String mobileNumber) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString(KEY_LOGIN_MOBILE_NUMBER, mobileNumber);
        edit.apply();
        edit.commit();
    }

    public String getMobileNumber() {
        return getSharedPreferences().getString(KEY_LOGIN_MOBILE_NUMBER, "");
    }

    public void saveLoginType(String login_type) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString(KEY_LOGIN_TYPE, login_type);
        edit.apply();
        edit.commit();
    }

    public String getLoginType() {
        return getSharedPreferences().getString(KEY_LOGIN_TYPE, "");
    }

    public void saveImage(String image) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString(KEY_IMAGE, image);
        edit.apply();
        edit.commit();
    }

    public String getImage() {
        return getSharedPreferences().getString(KEY_IMAGE, "");
    }

    /**
     * The device id is stored as an int, while RestApi.login and logout take device_id as a
     * String, so the value must be converted before being passed there.
     */
    public void saveDeviceId(int id) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putInt(KEY_DEVICE_ID, id);
        edit.apply();
        edit.commit();
    }

    public int getDeviceId() {
        return getSharedPreferences().getInt(KEY_DEVICE_ID, -1);
    }

    public void saveComapanyName(String name) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString(KEY_COMPANY, name);
        edit.apply();
        edit.commit();
    }

    public String getCompanyName() {
        return getSharedPreferences().getString(KEY_COMPANY, "");
    }
}
