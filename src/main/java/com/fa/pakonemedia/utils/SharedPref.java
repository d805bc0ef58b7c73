/*
 * Stores three app branding strings (toolbar logo, logo and name) in one private preferences file,
 * with a setter and a getter for each. The setters write through apply, and the getters return a
 * default when nothing has been stored.
 */
package com.fa.pakonemedia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fa.pakonemedia.R;

public class SharedPref {

    /**
     * Name of the preferences file that every accessor here opens; changing it leaves values
     * already saved under the old name unread.
     */
    private static final String PREF_NAME = "pak_media_one";

    public static final String PREF_KEY_APP_TOOLBAR_LOGO = "app_tool_bar_logo";
    public static final String PREF_KEY_APP_LOGO = "app_logo";
    public static final String PREF_KEY_APP_NAME = "app_name";

    public static void setAppToolbarLogo(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEY_APP_TOOLBAR_LOGO, value);
        // apply queues the disk write without blocking, while the new value is visible to later
        // reads in this process at once.
        editor.apply();
    }

    public static String getAppToolbarLogo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no toolbar logo has been saved.
        return sharedPreferences.getString(PREF_KEY_APP_TOOLBAR_LOGO, "");
    }

    public static void setAppLogo(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEY_APP_LOGO, value);
        editor.apply();
    }

    public static String getAppLogo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PREF_KEY_APP_LOGO, "");
    }

    public static void setAppName(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_KEY_APP_NAME, value);
        editor.apply();
    }

    public static String getAppName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Unlike the logo getters, this falls back to the app_name string resource instead of an
        // empty string.
        return sharedPreferences.getString(PREF_KEY_APP_NAME, context.getString(R.string.app_name));
    }
}
