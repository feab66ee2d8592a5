// Part of the Crashlytics stand-in: the report settings; d allows "don't send" and f allows
// "always send" in the dialog (both true by default in Crashlytics).
package com.crashlytics.android;

final class ay
{

    ay(boolean d, boolean f)
    {
        this.d = d;
        this.f = f;
    }

    final boolean d;
    final boolean f;
}
