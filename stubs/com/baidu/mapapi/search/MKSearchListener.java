// Stand-in for the Baidu search SDK's MKSearchListener (not the real one): hears MKSearch's answers
// on the main thread; error is 0 on success, 100 when nothing was found.
package com.baidu.mapapi.search;

public interface MKSearchListener
{

    void onGetPoiResult(MKPoiResult res, int type, int error);

    void onGetPoiDetailSearchResult(int type, int error);

    void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

    void onGetTransitRouteResult(MKTransitRouteResult res, int error);

    void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

    void onGetAddrResult(MKAddrInfo res, int error);

    void onGetBusDetailResult(MKBusLineResult result, int error);

    void onGetSuggestionResult(MKSuggestionResult res, int error);

    void onGetShareUrlResult(MKShareUrlResult res, int type, int error);
}
