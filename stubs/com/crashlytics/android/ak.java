// Part of the Crashlytics stand-in: the texts of the consent dialog x.
package com.crashlytics.android;

final class ak
{

    String a()
    {
        return "Send crash report?";
    }

    String b()
    {
        return "The app stopped unexpectedly last time. Send a crash report to help fix the problem?";
    }

    String c()
    {
        return "Send";
    }

    String d()
    {
        return "Always send";
    }

    String e()
    {
        return "Don't send";
    }
}
