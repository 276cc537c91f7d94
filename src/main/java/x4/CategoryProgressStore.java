/*
 * Keeps lesson progress in two places: the "category_progress" preferences and the static
 * progressByCategory map. load rebuilds the map from the preferences, and save writes to both.
 * Readers of the map see a save at once, while apply writes the preferences to disk in the
 * background.
 */
package x4;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The stored progress of each lesson, keyed by "" + its id: "t-f", "d-f" or "np-t-f" for a
 * complete lesson, else a percent. Kept in shared preferences, so it lasts across starts.
 */
public final class CategoryProgressStore {
    public static final HashMap<String, String> progressByCategory = new HashMap<>();

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("category_progress", Context.MODE_PRIVATE);
    }

    /** Reads the stored progress into progressByCategory. */
    public static void load(Context context) {
        progressByCategory.clear();
        for (Map.Entry<String, ?> entry : preferences(context).getAll().entrySet()) {
            // The cast assumes every stored value is a String, as save writes; a value of another
            // type in this file would throw ClassCastException.
            progressByCategory.put(entry.getKey(), (String) entry.getValue());
        }
    }

    /** Stores the progress of one lesson. */
    public static void save(Context context, String key, String value) {
        progressByCategory.put(key, value);
        preferences(context).edit().putString(key, value).apply();
    }
}
