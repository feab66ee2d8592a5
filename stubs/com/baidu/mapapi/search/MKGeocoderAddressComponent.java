// Stand-in for the Baidu search SDK's MKGeocoderAddressComponent (not the real one): the parts of
// an address that MKAddrInfo.addressComponents gives.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent
{

    public String province;
    public String city;
}
