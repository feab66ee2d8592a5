/*
 * Runnable that passes its stored date, thread and throwable to F.access$5300, but only when
 * d.m.get() returns false at the moment run() executes.
 */
package com.crashlytics.android;

import java.util.Date;

final class Z
    implements Runnable
{

    Z(F f, Date date, Thread thread, Throwable throwable)
    {
        d = f;
        a = date;
        b = thread;
        c = throwable;
    }

    @Override
    public final void run()
    {
        if(!d.m.get())
            F.access$5300(d, a, b, c);
    }

    private F d;
    private Date a;
    private Thread b;
    private Throwable c;
}
