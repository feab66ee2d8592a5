// Stand-in for the Baidu location SDK's LocationClient (not the real one): a device that stands
// still in 青岛市, 山东省 at 36.139022 N, 120.436367 E (the centre of the search stand-in's
// places.json). start() and requestLocation() each post one fix to the main thread for the
// registered listeners, unless the client is stopped before it is delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient
{

    public LocationClient(Context context)
    {
    }

    /** The key is not checked. */
    public void setAK(String key)
    {
    }

    public void registerLocationListener(BDLocationListener listener)
    {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option)
    {
        this.option = option;
    }

    public void start()
    {
        started = true;
        requestLocation();
    }

    public void requestLocation()
    {
        if (!started)
            return;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!started)
                    return;
                BDLocation fix = new BDLocation(CITY, ACCURACY, 0);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
                    listener.onReceiveLocation(fix);
            }
        });
    }

    public void stop()
    {
        started = false;
    }

    private static final String CITY = "青岛市";
    private static final float ACCURACY = 25;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;
}
