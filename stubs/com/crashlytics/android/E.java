// Part of the Crashlytics stand-in: a question about a report (u_2 answers whether to send).
package com.crashlytics.android;

interface E
{

    Object a(aT at);
}
