// Stand-in for the Baidu search SDK's MKWalkingRouteResult (not the real one): the answer to a walking route search,
// named by MKSearchListener; the stand-in's MKSearch never makes one.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult
{
}
