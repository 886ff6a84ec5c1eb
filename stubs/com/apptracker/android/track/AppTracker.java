package com.apptracker.android.track;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppTracker ad tracker SDK, which no registry serves here: it only logs each
 * event under the tag "AppTracker".
 */
public class AppTracker {

    public static void event(Context context, String event) {
        Log.i("AppTracker", event);
    }
}
