// Part of the Crashlytics stand-in: a background task whose run() calls a().
package com.crashlytics.android;

abstract class i
    implements Runnable
{

    abstract void a();

    @Override
    public void run()
    {
        a();
    }
}
