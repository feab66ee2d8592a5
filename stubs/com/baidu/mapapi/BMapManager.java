// Stand-in for the Baidu map SDK's BMapManager (not the real one): the engine the real map and
// search need created and initialised first. The stand-in has no engine, so there is nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager
{

    public BMapManager(Context context)
    {
    }

    /** The key is not checked; the listener (null in the app) would hear of network or key trouble. */
    public void init(String key, Object listener)
    {
    }

    public void destroy()
    {
    }
}
