/*
 * Runs a Crashlytics startup step as method a(). It calls Crashlytics.access$3200 with the stored
 * context and float, then d.h.e(). It then counts down the shared latch, whether those calls
 * return or throw.
 */
package com.crashlytics.android;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

final class B extends i
{

    B(Crashlytics crashlytics, Context context, float f, 
            CountDownLatch countdownlatch)
    {
        d = crashlytics;
        a = context;
        b = f;
        c = countdownlatch;
    }

    @Override
    public final void a()
    {
        try
        {
            // The two calls run in this order, and d.h.e() is reached only if access$3200 returns
            // normally.
            Crashlytics.access$3200(d, a, b);
            d.h.e();
        }
        catch (Exception exception)
        {
            // Any Exception is handed to ba.b with a message and not rethrown, so a() itself never
            // propagates an Exception.
            ba.b("Problem encountered during Crashlytics initialization.", exception);
        }
        finally
        {
            // Counting down inside finally releases a thread awaiting the latch even after a
            // failure. Without it, such a thread could wait forever.
            c.countDown();
        }
    }

    private Crashlytics d;
    private Context a;
    private float b;
    private CountDownLatch c;
}
