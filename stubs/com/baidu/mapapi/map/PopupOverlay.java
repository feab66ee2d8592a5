// Stand-in for the Baidu map SDK's PopupOverlay (not the real one): keeps its click listener and
// the bitmaps and position of the popup shown (both null while hidden).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay
{

    public PopupOverlay(MapView mapView, PopupClickListener listener)
    {
        this.listener = listener;
    }

    public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset)
    {
        this.bitmaps = bitmaps;
        this.point = point;
    }

    public void hidePop()
    {
        bitmaps = null;
        point = null;
    }

    private final PopupClickListener listener;
    private Bitmap[] bitmaps;
    private GeoPoint point;
}
