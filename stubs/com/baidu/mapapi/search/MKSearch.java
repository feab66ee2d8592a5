// Stand-in for the Baidu search SDK's MKSearch (not the real one): answers from places.json, read
// from the class path next to this class (a JSON array of {name, address, phone, latitude,
// longitude, province, city}). A nearby search finds the places whose name or address contains
// the keyword and that lie within the radius (great-circle metres), in file order, paged by the
// page capacity; reverse geocoding gives the province and city of the nearest place. Answers are
// posted to the main thread, as the real SDK answers asynchronously.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

public class MKSearch
{

    public void init(BMapManager manager, MKSearchListener listener)
    {
        this.listener = listener;
        places = readPlaces();
    }

    public void setPoiPageCapacity(int capacity)
    {
        pageCapacity = capacity;
    }

    /** Finds the places for key within radius metres of centre and answers with their first page. */
    public void poiSearchNearBy(String key, GeoPoint centre, int radius)
    {
        ArrayList<MKPoiInfo> hits = new ArrayList<MKPoiInfo>();
        for (int i = 0; i < places.length(); i++)
        {
            JSONObject place = places.optJSONObject(i);
            MKPoiInfo poi = new MKPoiInfo();
            poi.name = place.optString("name");
            poi.address = place.optString("address");
            poi.phoneNum = place.optString("phone");
            poi.pt = position(place);
            if ((poi.name.contains(key) || poi.address.contains(key))
                    && DistanceUtil.getDistance(centre, poi.pt) <= radius)
                hits.add(poi);
        }
        found = hits;
        goToPoiPage(0);
    }

    /** Answers with page index of the last nearby search (error 100 and no result past its end). */
    public void goToPoiPage(int index)
    {
        ArrayList<MKPoiInfo> hits = found;
        int pages = (hits.size() + pageCapacity - 1) / pageCapacity;
        MKPoiResult result = null;
        if (index >= 0 && index < pages)
        {
            int end = Math.min(hits.size(), (index + 1) * pageCapacity);
            ArrayList<MKPoiInfo> page = new ArrayList<MKPoiInfo>(hits.subList(index * pageCapacity, end));
            result = new MKPoiResult(page, index, pages, hits.size());
        }
        final MKPoiResult answer = result;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onGetPoiResult(answer, TYPE_POI_LIST, answer == null ? ERROR_NOT_FOUND : 0);
            }
        });
    }

    public void reverseGeocode(GeoPoint point)
    {
        JSONObject nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++)
        {
            JSONObject place = places.optJSONObject(i);
            double distance = DistanceUtil.getDistance(point, position(place));
            if (distance < nearestDistance)
            {
                nearest = place;
                nearestDistance = distance;
            }
        }
        MKAddrInfo info = null;
        if (nearest != null)
        {
            info = new MKAddrInfo();
            info.addressComponents = new MKGeocoderAddressComponent();
            info.addressComponents.province = nearest.optString("province");
            info.addressComponents.city = nearest.optString("city");
        }
        final MKAddrInfo answer = info;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onGetAddrResult(answer, answer == null ? ERROR_NOT_FOUND : 0);
            }
        });
    }

    private static GeoPoint position(JSONObject place)
    {
        return new GeoPoint((int) Math.round(place.optDouble("latitude") * 1e6),
                (int) Math.round(place.optDouble("longitude") * 1e6));
    }

    private static JSONArray readPlaces()
    {
        InputStream in = MKSearch.class.getResourceAsStream("places.json");
        if (in == null)
            throw new IllegalStateException("com/baidu/mapapi/search/places.json is not on the class path");
        try (Scanner scanner = new Scanner(in, "UTF-8"))
        {
            return new JSONArray(scanner.useDelimiter("\\A").next());
        }
        catch (JSONException e)
        {
            throw new IllegalStateException("com/baidu/mapapi/search/places.json is not a JSON array", e);
        }
    }

    /** The type of answer onGetPoiResult is given: a list of places. */
    private static final int TYPE_POI_LIST = 0;
    /** The error onGet...Result is given when nothing was found. */
    private static final int ERROR_NOT_FOUND = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;
    private JSONArray places;
    private ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
    private int pageCapacity = 10;
}
