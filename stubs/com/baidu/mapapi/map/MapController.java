// Stand-in for the Baidu map SDK's MapController (not the real one): keeps the zoom level and the
// centre the map is told to show.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController
{

    MapController()
    {
    }

    public void setZoom(float zoom)
    {
        this.zoom = zoom;
    }

    public void animateTo(GeoPoint centre)
    {
        this.centre = centre;
    }

    private float zoom;
    private GeoPoint centre;
}
