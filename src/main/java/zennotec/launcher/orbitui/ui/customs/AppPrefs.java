/*
 * Stores lists of strings in the app's default SharedPreferences as JSON array text under a key,
 * and reads them back. When built with a null Context, getList returns an empty list and putList
 * writes nothing.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppPrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        if (context != null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            this.editor = this.prefs.edit();
        }
    }

    /**
     * Returns a new list on every path. It is empty for a missing key, for JSON that does not
     * parse, or when there are no prefs; otherwise it holds each array element as a String, e.g.
     * ["a","b"] gives a, b.
     */
    public final ArrayList getList(String key) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            ArrayList result = new ArrayList();
            String json = sharedPreferences.getString(key, "NOPREFSAVED");
            // matches is a whole-string regex test; the sentinel has no regex metacharacters, so
            // it acts as an equality check.
            if (json.matches("NOPREFSAVED")) return new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String value = jsonArray.getString(i);
                    result.add(value);
                }
                return result;
            } catch (JSONException jsonException) {
            }
            return new ArrayList();
        }
        return new ArrayList();
    }

    public final void putList(String key, ArrayList list) {
        // Elements follow JSONArray's serialization, and getString turns non-String items back
        // into their string form when getList reads them.
        JSONArray jsonArray = new JSONArray(list);
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = editor;
            edit.remove(key);
            edit.putString(key, jsonArray.toString());
            // apply writes to disk asynchronously, but the in-memory map updates at once, so a
            // getList right after sees the new value.
            edit.apply();
        }
    }
}
