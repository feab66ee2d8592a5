// Stand-in for the Baidu search SDK's MKPoiResult (not the real one): one page of a place search,
// with the page's index, the number of pages and the number of places found in all.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult
{

    MKPoiResult(ArrayList<MKPoiInfo> page, int pageIndex, int numPages, int numPois)
    {
        this.page = page;
        this.pageIndex = pageIndex;
        this.numPages = numPages;
        this.numPois = numPois;
    }

    public ArrayList<MKPoiInfo> getAllPoi()
    {
        return page;
    }

    public int getPageIndex()
    {
        return pageIndex;
    }

    public int getNumPages()
    {
        return numPages;
    }

    public int getNumPois()
    {
        return numPois;
    }

    private final ArrayList<MKPoiInfo> page;
    private final int pageIndex;
    private final int numPages;
    private final int numPois;
}
