// Part of the Crashlytics stand-in: the one recorded crash report, a text file in the app's
// files dir.
package com.crashlytics.android;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class ReportFile
{

    ReportFile(File file)
    {
        this.file = file;
    }

    /** Loads a report recorded at an earlier run into pending (null when there is none). */
    void e() throws IOException
    {
        pending = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        if (pending != null)
            Log.i("Crashlytics", "Found a recorded crash report");
    }

    void write(String report) throws IOException
    {
        Files.write(file.toPath(), report.getBytes(StandardCharsets.UTF_8));
    }

    void delete()
    {
        file.delete();
        pending = null;
    }

    final File file;
    volatile String pending;
}
