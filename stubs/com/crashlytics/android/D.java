// Part of the Crashlytics stand-in: the answer of the consent dialog; a(send) gives it, b()
// waits for it (on a background thread).
package com.crashlytics.android;

import java.util.concurrent.CountDownLatch;

final class D
{

    void a(boolean send)
    {
        this.send = send;
        latch.countDown();
    }

    boolean b()
    {
        try
        {
            latch.await();
        }
        catch (InterruptedException exception)
        {
            Thread.currentThread().interrupt();
        }
        return send;
    }

    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile boolean send;
}
