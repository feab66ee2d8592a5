// Stand-in for the Baidu map SDK's DistanceUtil (not the real one): the great-circle distance
// between two points in metres (haversine formula on a sphere of the Earth's mean radius).
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class DistanceUtil
{

    public static double getDistance(GeoPoint from, GeoPoint to)
    {
        double lat1 = Math.toRadians(from.getLatitudeE6() / 1e6);
        double lat2 = Math.toRadians(to.getLatitudeE6() / 1e6);
        double halfLat = (lat2 - lat1) / 2;
        double halfLon = Math.toRadians((to.getLongitudeE6() - from.getLongitudeE6()) / 1e6) / 2;
        double h = Math.sin(halfLat) * Math.sin(halfLat)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(halfLon) * Math.sin(halfLon);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    private static final double EARTH_RADIUS = 6371000;
}
