// Part of the Crashlytics stand-in: logs a problem with android.util.Log.
package com.crashlytics.android;

import android.util.Log;

final class ba
{

    static void b(String message, Throwable throwable)
    {
        Log.e("Crashlytics", message, throwable);
    }
}
