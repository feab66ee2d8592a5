// Stand-in for the Baidu search SDK's MKPoiInfo (not the real one): one place found by a search
// (ePoiType 0: an ordinary place; phoneNum is empty when the place has none).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo
{

    public String name;
    public String address;
    public String phoneNum;
    public GeoPoint pt;
    public int ePoiType;
}
