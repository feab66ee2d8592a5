// Stand-in for the Baidu search SDK's MKDrivingRouteResult (not the real one): the answer to a driving route search,
// named by MKSearchListener; the stand-in's MKSearch never makes one.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult
{
}
