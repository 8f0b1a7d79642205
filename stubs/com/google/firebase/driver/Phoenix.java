package com.google.firebase.driver;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an outside SDK's start-up call, which is not available here. It only notes that
 * the app started it; it does no work of the SDK's.
 */
public class Phoenix {
    public static void Init(Context context) {
        Log.i("Phoenix", "stand-in started for " + context.getPackageName());
    }
}
