// Stand-in for the Baidu map SDK's MapView (not the real one): a plain View that draws no map but
// keeps its overlays and controller, so layouts can inflate it (com.baidu.mapapi.map.MapView).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View
{

    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MapController getController()
    {
        return controller;
    }

    /** The overlays on the map, a live list the caller adds to. */
    public List<Overlay> getOverlays()
    {
        return overlays;
    }

    /** No zoom buttons are drawn. */
    public void setBuiltInZoomControls(boolean on)
    {
    }

    public void refresh()
    {
        invalidate();
    }

    public void destroy()
    {
        overlays.clear();
    }

    /** Nothing runs in the background to pause or resume. */
    public void onPause()
    {
    }

    public void onResume()
    {
    }

    private final MapController controller = new MapController();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
}
