/*
 * Runs under Robolectric against the application context. started() returns a Crashlytics instance
 * only after its await call has returned true. awaitDialog polls the main looper until an
 * AlertDialog appears, and click presses a button and then idles the looper. Each test builds the
 * package's classes directly and checks only effects it can observe: latch counts, report file
 * contents, returned values, dialog text and button visibility, and settings left on the
 * Crashlytics object.
 */
package com.crashlytics.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The crash-reporting parts B, Z, u_2 and x run in the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportPartsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private Crashlytics started() throws InterruptedException {
        Crashlytics crashlytics = Crashlytics.start(app);
        // await(5000) must return true, or the test fails here before any later step runs.
        assertTrue(crashlytics.await(5000));
        return crashlytics;
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        // Up to 500 rounds 10 ms apart, about five seconds in all. Idling the main looper each
        // round lets dialog code posted from another thread run; returns null if no dialog ever
        // appears.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        // Idling after the click runs whatever the click posted to the main looper, so its effects
        // are visible when this returns.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initialisationReleasesItsLatchEvenWhenItFails() {
        Crashlytics crashlytics = new Crashlytics(app);
        CountDownLatch latch = new CountDownLatch(1);
        new B(crashlytics, app, 1f, latch).run();
        // The latch must be at zero once run returns, both here and in the failing case below.
        assertEquals(0, latch.getCount());
        assertNull(crashlytics.h.pending);

        // A report that cannot be read makes loading it throw.
        assertTrue(new File(app.getFilesDir(), Crashlytics.REPORT_FILE).mkdirs());
        latch = new CountDownLatch(1);
        new B(new Crashlytics(app), app, 1f, latch).run();
        // Reaching zero here as well shows the latch is counted down even though loading threw, so
        // anything waiting on it is not left blocked.
        assertEquals(0, latch.getCount());
    }

    @Test
    public void crashIsRecordedUnlessOneIsAlreadyBeingHandled() throws Exception {
        File file = new File(app.getFilesDir(), "report.txt");
        List<Throwable> passedOn = new ArrayList<>();
        // The second argument collects each throwable passed on, so the test can count them.
        F handler = new F(new ReportFile(file), (thread, throwable) -> passedOn.add(throwable));
        Throwable crash = new IllegalStateException("no pressure");

        // With the flag already set, run must neither write the file nor pass the crash on.
        handler.m.set(true);
        new Z(handler, new Date(), Thread.currentThread(), crash).run();
        assertFalse(file.exists());
        assertTrue(passedOn.isEmpty());

        // With the flag clear, run must write a report naming the current thread and the message,
        // pass the crash on exactly once and leave the flag cleared again.
        handler.m.set(false);
        new Z(handler, new Date(), Thread.currentThread(), crash).run();
        String report = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(report, report.contains(Thread.currentThread().getName()) && report.contains("no pressure"));
        assertEquals(1, passedOn.size());
        assertFalse(handler.m.get());
    }

    @Test
    public void userIsAskedOnlyWithAnActivityAndPromptingOn() throws Exception {
        Crashlytics crashlytics = started();
        aT question = new aT(crashlytics.settings);
        // With the application context rather than an activity, a returns true and no dialog is
        // shown.
        assertEquals(true, new u_2(crashlytics, app).a(question));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The call runs on its own thread, so the test thread can find and click the dialog while
        // the call has not yet returned.
        FutureTask<Object> asked = new FutureTask<>(() -> new u_2(crashlytics, activity).a(question));
        new Thread(asked).start();
        click(awaitDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Pressing the negative button must make the call return false within five seconds.
        assertEquals(false, asked.get(5, TimeUnit.SECONDS));

        // With prompting off, the same activity gets true and no dialog appears.
        crashlytics.setPrompting(false);
        ShadowAlertDialog.reset();
        assertEquals(true, new u_2(crashlytics, activity).a(question));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dialogOffersDontSendAndAlwaysSendOnlyWhenTheSettingsAllow() throws Exception {
        Crashlytics crashlytics = started();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        D answer = new D();
        // With ay built from (true, false), the dialog must show Send and Don't send with the
        // positive button hidden, and Don't send must leave false in the answer.
        new x(crashlytics, activity, answer, new ak(), new ay(true, false)).run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Send crash report?", shadowOf(dialog).getTitle().toString());
        TextView message = (TextView) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals(new ak().b(), message.getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Send", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Don't send", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(answer.b());

        answer = new D();
        // With (false, true), the negative button is hidden and the positive one reads Always
        // send; pressing it must give true and leave m() false on the instance.
        new x(crashlytics, activity, answer, new ak(), new ay(false, true)).run();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Always send", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(answer.b());
        assertFalse(crashlytics.m());
    }
}
