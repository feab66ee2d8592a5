// Stand-in for the Baidu search SDK's MKShareUrlResult (not the real one): the answer to a share-URL request,
// named by MKSearchListener; the stand-in's MKSearch never makes one.
package com.baidu.mapapi.search;

public class MKShareUrlResult
{
}
