// Stand-in for the Baidu map SDK's LocationData (not the real one): the position, accuracy (metres)
// and heading (degrees) a MyLocationOverlay shows.
package com.baidu.mapapi.map;

public class LocationData
{

    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
