/*
 * Wraps the private SharedPreferences file ad_prefs with one getter or setter per key. Each
 * getInstance call builds a new wrapper, but all wrappers read and write the same file through the
 * application context.
 */
package com.lanvarix.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved choices (selected region, IP country, purchase token), kept in SharedPreferences.
 */
public class AdPrefs {

    private final SharedPreferences prefs;

    private AdPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    public static AdPrefs getInstance(Context context) {
        return new AdPrefs(context);
    }

    public String getIpCountry() {
        return prefs.getString("ip_country", "");
    }

    public void setRegionId(String id) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value.
        prefs.edit().putString("region_id", id).apply();
    }

    public String getRegionId() {
        // Null until setRegionId has stored a value.
        return prefs.getString("region_id", null);
    }

    public void setRegionCountry(String country) {
        prefs.edit().putString("region_country", country).apply();
    }

    /**
     * The country saved by setRegionCountry, or null when no region was chosen.
     */
    public String getSelectedRegion() {
        return prefs.getString("region_country", null);
    }

    public void setRegionName(String name) {
        prefs.edit().putString("region_name", name).apply();
    }

    public String getRegionName() {
        return prefs.getString("region_name", null);
    }

    public void saveToken(String token) {
        prefs.edit().putString("token", token).apply();
    }
}
