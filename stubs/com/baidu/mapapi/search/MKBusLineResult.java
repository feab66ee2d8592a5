// Stand-in for the Baidu search SDK's MKBusLineResult (not the real one): the answer to a bus line search,
// named by MKSearchListener; the stand-in's MKSearch never makes one.
package com.baidu.mapapi.search;

public class MKBusLineResult
{
}
