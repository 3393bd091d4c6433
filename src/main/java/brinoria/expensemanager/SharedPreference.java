/*
 * Wraps one private preferences file named PREFS_NAME. Every call fetches it again from the given
 * Context, so the class keeps no state and any instance reads what another wrote.
 */
package brinoria.expensemanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one preferences file. Missing values read as "", 0 and
 * true.
 */
public class SharedPreference {

    public static final String PREFS_NAME = "EXPENSE_MANAGER_PREFS";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread before returning, and its boolean
        // result is not used.
        prefs(context).edit().putString(key, value).commit();
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public boolean getBoolean(Context context, String key) {
        // A switch that was never stored reads as on.
        return prefs(context).getBoolean(key, true);
    }
}
