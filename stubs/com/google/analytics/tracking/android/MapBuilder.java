// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.MapBuilder): builds
// the field map of an event or app-view hit for the stand-in Tracker.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder
{

    private MapBuilder(String hitType)
    {
        put(Fields.HIT_TYPE, hitType);
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value)
    {
        MapBuilder builder = new MapBuilder("event");
        builder.put(Fields.EVENT_CATEGORY, category);
        builder.put(Fields.EVENT_ACTION, action);
        builder.put(Fields.EVENT_LABEL, label);
        builder.put(Fields.EVENT_VALUE, value == null ? null : value.toString());
        return builder;
    }

    public static MapBuilder createAppView()
    {
        return new MapBuilder("appview");
    }

    public Map<String, String> build()
    {
        return new HashMap<String, String>(map);
    }

    /**
     * Private in this stub, while the public MapBuilder lets callers add their own fields with
     * set(key, value).
     */
    private void put(String key, String value)
    {
        if (value != null)
            map.put(key, value);
    }

    private final Map<String, String> map = new HashMap<String, String>();
}
