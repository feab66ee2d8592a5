// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.Tracker): keeps every
// hit in a list a test can read and logs it with android.util.Log; nothing is ever sent.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker
{

    Tracker()
    {
    }

    /** Sets a field (e.g. Fields.SCREEN_NAME) sent with every later hit. */
    public synchronized void set(String key, String value)
    {
        fields.put(key, value);
    }

    /** Keeps the hit (the set fields overlaid with params) and logs it. */
    public synchronized void send(Map<String, String> params)
    {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        hits.add(hit);
        Log.i("hit " + hit);
    }

    /** The hits sent so far, oldest first (a live list; a test may clear it). */
    public List<Map<String, String>> getHits()
    {
        return hits;
    }

    private final Map<String, String> fields = new HashMap<String, String>();
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
}
