// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Log): writes to
// android.util.Log under the tag GAV3.
package com.google.analytics.tracking.android;

public class Log
{

    public static void i(String message)
    {
        android.util.Log.i("GAV3", message);
    }

    private Log()
    {
    }
}
