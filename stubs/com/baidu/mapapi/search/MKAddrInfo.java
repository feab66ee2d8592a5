// Stand-in for the Baidu search SDK's MKAddrInfo (not the real one): the answer to a reverse
// geocoding, the province and city of a point.
package com.baidu.mapapi.search;

public class MKAddrInfo
{

    public MKGeocoderAddressComponent addressComponents;
}
