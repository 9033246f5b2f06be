/*
 * Static helpers read and write single string, int and boolean values in one private
 * SharedPreferences file named by prefsName. Each call opens that file again from the Context it
 * is given, so callers keep no shared state and only need to agree on key names, such as those
 * held in AppConfig.
 */
package zalvevia.foxbigdata.com.jerryapplication;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {

    /**
     * Pref name
     */
    private static String prefsName = "com.deeepthinking";


    public static void putString(String key, String value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so a get made after this returns sees
        // the new value.
        editor.commit();
    }

    public static String getString(String key, Context context) {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key returns the default "", so an absent key and a stored empty value look the
        // same to the caller.
        return pref.getString(key, "");
    }


    public static void putInt(String key, int value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getInt(String key, Context context) {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key returns 0, the same as a stored zero.
        return pref.getInt(key, 0);
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Unlike the string and int getters, this lets the caller choose the value returned for an
        // absent key.
        return pref.getBoolean(key, defaultValue);
    }

}
