/*
 * Wraps the app's default SharedPreferences behind a static instance, from which other classes
 * read settings and stored session data.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceStore {
    public static PreferenceStore instance;
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Throws IllegalStateException while instance is null; the constructor does not assign it.
     */
    public static synchronized PreferenceStore getInstance() {
        PreferenceStore preferenceStore;
        synchronized (PreferenceStore.class) {
            if (instance != null) {
                preferenceStore = instance;
            } else {
                throw new IllegalStateException(PreferenceStore.class.getSimpleName() + " is not initialized, please call init method first.");
            }
        }
        return preferenceStore;
    }
}
