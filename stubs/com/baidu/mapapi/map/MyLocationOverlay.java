// Stand-in for the Baidu map SDK's MyLocationOverlay (not the real one): keeps the location data
// it is given to show.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay
{

    public MyLocationOverlay(MapView mapView)
    {
    }

    public void setData(LocationData data)
    {
        this.data = data;
    }

    private LocationData data;
}
