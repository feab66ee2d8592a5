// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): keeps every session call and
// event in a list a test can read and logs it with android.util.Log; nothing is ever sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent
{

    public static void onResume(Context context)
    {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context)
    {
        record("pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map)
    {
        record("event " + eventId + " " + new TreeMap<String, String>(map));
    }

    /** Entries such as "resume ProductActivity" or "event action {label=...}", oldest first. */
    public static List<String> getEvents()
    {
        return events;
    }

    private static void record(String entry)
    {
        events.add(entry);
        Log.i("MobclickAgent", entry);
    }

    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private MobclickAgent()
    {
    }
}
