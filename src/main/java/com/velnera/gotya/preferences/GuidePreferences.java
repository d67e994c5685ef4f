/*
 * Keeps one boolean flag in the activity's private preferences under the showGuideKey string
 * resource. isGuideShown returns true until setGuideShown has run, and false after that.
 */
package com.velnera.gotya.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velnera.gotya.R;

public class GuidePreferences {

    public static void setGuideShown(Activity activity) {
        // getPreferences is scoped to the activity class, so each activity keeps its own flag.
        SharedPreferences.Editor sharedPref = activity.getPreferences(Context.MODE_PRIVATE).edit();
        sharedPref.putBoolean(activity.getString(R.string.showGuideKey), false);
        sharedPref.apply();
    }

    public static boolean isGuideShown(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        return sharedPref.getBoolean(activity.getString(R.string.showGuideKey), true);
    }

}
