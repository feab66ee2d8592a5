// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.EasyTracker): the one
// Tracker of the app; keeps and logs hits, never sends them.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker
{

    private EasyTracker()
    {
    }

    public static synchronized EasyTracker getInstance(Context context)
    {
        if (instance == null)
            instance = new EasyTracker();
        return instance;
    }

    private static EasyTracker instance;
}
