/*
 * Starts Crashlytics, lets an uncaught exception on a worker thread be recorded, then starts
 * MainActivity and expects a dialog offering that report. Clicking the dialog's Send button must
 * send exactly one report and clear the recorded one. Crashlytics has to be started before the
 * crash so that the crash is caught. The dialog and the sending arrive asynchronously, so both are
 * polled.
 */
package com.galdarix.waterheater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * A crash is recorded, and at the next start of the home screen the user is asked before
 * the report goes.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    @Test
    public void recordedCrashIsOfferedAtTheNextStartAndSendingClearsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Startup must complete within the await limit before the crash, or the exception may not
        // be recorded.
        assertTrue(Crashlytics.start(app).await(5000));
        // The exception ends only this thread. Joining waits until the thread has died, and with
        // it the uncaught-exception handling, before the recorded report is checked.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("tank overflow");
        }, "worker");
        worker.start();
        worker.join();
        assertTrue(Crashlytics.hasRecordedReport(app));

        // The same list is read again after the click, so it is expected to grow in place;
        // sentBefore marks where the new report lands.
        List<String> sent = Crashlytics.getSentReports();
        int sentBefore = sent.size();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls at most 500 times, 10 ms apart, running the main looper each time, because the
        // dialog may appear only after queued main-thread work runs.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The Send choice sits on the neutral button, not the positive one.
        Button send = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Send", send.getText().toString());
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This loop only sleeps, so the clearing is expected to finish without further main-looper
        // work.
        for (int i = 0; i < 500 && Crashlytics.hasRecordedReport(app); i++) {
            Thread.sleep(10);
        }
        assertFalse(Crashlytics.hasRecordedReport(app));
        assertEquals(sentBefore + 1, sent.size());
        String report = sent.get(sentBefore);
        // The report must name the crashing thread and the exception class with its message; the
        // report text doubles as the failure message.
        assertTrue(report, report.contains("worker") && report.contains("IllegalStateException: tank overflow"));
    }
}
