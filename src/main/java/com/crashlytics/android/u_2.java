/*
 * Callback that returns true unless the context is an Activity and b.m() is true. In that case it
 * returns Crashlytics.access$3400 applied to the Activity and at.c.
 */
package com.crashlytics.android;

import android.app.Activity;
import android.content.Context;

final class u_2
    implements E
{

    u_2(Crashlytics crashlytics, Context context)
    {
        b = crashlytics;
        a = context;
    }

    @Override
    public final Object a(aT at)
    {
        if(a instanceof Activity)
            return b.m() ? Crashlytics.access$3400(b, (Activity)a, at.c) : true;
        else
            return true;
    }

    private Crashlytics b;
    private Context a;
}
