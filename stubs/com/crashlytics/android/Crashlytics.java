// Stand-in for the Crashlytics SDK (com.crashlytics.android.Crashlytics): start(Context)
// initialises in the background (B), installs F as the uncaught-exception handler, and hands a
// report recorded at an earlier run to a stand-in server (a list, logged; nothing leaves the
// device), asking the user first through u_2 and x when prompting is on.
package com.crashlytics.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Crashlytics
{

    Crashlytics(Context context)
    {
        this.context = context;
    }

    /**
     * Starts crash reporting: B initialises on a background thread (start waits a few seconds at
     * most for it), and the same thread then deals with a recorded report, waiting there for the
     * user's answer if a dialog is shown.
     */
    public static Crashlytics start(Context context)
    {
        final Crashlytics crashlytics = new Crashlytics(context);
        CountDownLatch latch = new CountDownLatch(1);
        final i init = new B(crashlytics, context, context.getResources().getDisplayMetrics().density, latch);
        crashlytics.thread = new Thread(() ->
        {
            init.run();
            crashlytics.report();
        }, "Crashlytics");
        crashlytics.thread.setDaemon(true);
        crashlytics.thread.start();
        try
        {
            latch.await(5, TimeUnit.SECONDS);
        }
        catch (InterruptedException exception)
        {
            Thread.currentThread().interrupt();
        }
        return crashlytics;
    }

    /** Waits until the background work of start (initialisation and report) has ended. */
    public boolean await(long millis) throws InterruptedException
    {
        thread.join(millis);
        return !thread.isAlive();
    }

    /** The reports the stand-in server has received, oldest first. */
    public static List<String> getSentReports()
    {
        return sent;
    }

    public static boolean hasRecordedReport(Context context)
    {
        return new File(context.getFilesDir(), REPORT_FILE).exists();
    }

    /** Whether the user is asked before a report goes (kept in preferences, true by default). */
    boolean m()
    {
        return prefs.getBoolean(PROMPT_KEY, true);
    }

    void setPrompting(boolean prompt)
    {
        prefs.edit().putBoolean(PROMPT_KEY, prompt).commit();
    }

    /** dp to pixels. */
    static int access$1800(Crashlytics crashlytics, float density, int dp)
    {
        return Math.round(density * dp);
    }

    /** Initialisation: preferences, the report file and F as the default handler. */
    static void access$3200(Crashlytics crashlytics, Context context, float density)
    {
        Context app = context.getApplicationContext();
        crashlytics.prefs = app.getSharedPreferences("crashlytics", Context.MODE_PRIVATE);
        ReportFile reports = new ReportFile(new File(app.getFilesDir(), REPORT_FILE));
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof F)
            previous = ((F) previous).b;
        Thread.setDefaultUncaughtExceptionHandler(new F(reports, previous));
        crashlytics.h = reports;
        Log.i(TAG, "Initialised (density " + density + ")");
    }

    /**
     * Shows the dialog x on the activity's UI thread and waits for the answer: true to send.
     * Never waits on the main thread: there it returns false at once and shows nothing.
     */
    static boolean access$3400(Crashlytics crashlytics, Activity activity, ay settings)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            Log.w(TAG, "Not asking on the main thread");
            return false;
        }
        D answer = new D();
        activity.runOnUiThread(new x(crashlytics, activity, answer, new ak(), settings));
        return answer.b();
    }

    /** A recorded report goes to the server if u_2 says so; either way it is cleared. */
    private void report()
    {
        if (h == null || h.pending == null)
            return;
        Object send = new u_2(this, context).a(new aT(settings));
        if (Boolean.TRUE.equals(send))
        {
            sent.add(h.pending);
            Log.i(TAG, "Sent crash report:\n" + h.pending);
        }
        h.delete();
    }

    static final String REPORT_FILE = "crashlytics-report.txt";
    private static final String PROMPT_KEY = "prompt";
    private static final String TAG = "Crashlytics";
    private static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    ReportFile h;
    ay settings = new ay(true, true);
    private final Context context;
    private SharedPreferences prefs;
    private Thread thread;
}
