// Stand-in for the Baidu map SDK's ItemizedOverlay (not the real one): keeps its marker drawable
// and its items in order; a tap on item i is onTap(i), a tap elsewhere on the map onTap(point, map).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay extends Overlay
{

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView)
    {
        marker = defaultMarker;
    }

    public void addItem(OverlayItem item)
    {
        items.add(item);
    }

    public ArrayList<OverlayItem> getAllItem()
    {
        return new ArrayList<OverlayItem>(items);
    }

    public OverlayItem getItem(int index)
    {
        return items.get(index);
    }

    public boolean onTap(int index)
    {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView)
    {
        return false;
    }

    private final Drawable marker;
    private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
}
