// Stand-in for the Baidu map SDK's OverlayItem (not the real one): a marker's position, title and
// snippet.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem
{

    public OverlayItem(GeoPoint point, String title, String snippet)
    {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint()
    {
        return point;
    }

    private final GeoPoint point;
    private final String title;
    private final String snippet;
}
