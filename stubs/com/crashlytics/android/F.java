// Part of the Crashlytics stand-in: the default uncaught-exception handler. Each exception runs
// a Z, which records it (date, thread name, stack trace) unless one is already being handled;
// then the previous handler gets it.
package com.crashlytics.android;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

final class F
    implements Thread.UncaughtExceptionHandler
{

    F(ReportFile reports, Thread.UncaughtExceptionHandler previous)
    {
        a = reports;
        b = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        new Z(this, new Date(), thread, throwable).run();
    }

    static void access$5300(F f, Date date, Thread thread, Throwable throwable)
    {
        f.m.set(true);
        try
        {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            f.a.write(date + "\n" + thread.getName() + "\n" + trace);
        }
        catch (Exception exception)
        {
            ba.b("Could not record the crash.", exception);
        }
        finally
        {
            try
            {
                if (f.b != null)
                    f.b.uncaughtException(thread, throwable);
            }
            finally
            {
                f.m.set(false);
            }
        }
    }

    /** True while a crash is being handled. */
    final AtomicBoolean m = new AtomicBoolean();
    private final ReportFile a;
    final Thread.UncaughtExceptionHandler b;
}
