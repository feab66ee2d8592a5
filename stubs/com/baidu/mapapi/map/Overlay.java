// Stand-in for the Baidu map SDK's Overlay (not the real one): the common type of what a MapView
// keeps in getOverlays().
package com.baidu.mapapi.map;

public class Overlay
{
}
