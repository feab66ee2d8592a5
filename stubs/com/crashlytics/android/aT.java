// Part of the Crashlytics stand-in: what E is asked with, the report settings c.
package com.crashlytics.android;

final class aT
{

    aT(ay settings)
    {
        c = settings;
    }

    final ay c;
}
