/*
 * Turns each element of the "productCategories" array in recommendations.json into a
 * RecommendationCategory with Gson. The categories are kept in file order and exposed through
 * list. DataManager finds this DAO by its RecommendationCategory object class.
 */
package com.galdarix.waterheater.data.dao;

import com.google.gson.Gson;
import com.galdarix.waterheater.business.RecommendationCategory;
import com.galdarix.waterheater.data.cache.CacheManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationCategoryDao extends JsonDao<RecommendationCategory> {

    private ArrayList<RecommendationCategory> recommendationCategories;
    
    /**
     * Creates the list after the base constructor has loaded json, then fills it with parse.
     */
    public RecommendationCategoryDao(CacheManager cacheManager, String uri) {
        super(cacheManager, uri);
        this.recommendationCategories = new ArrayList<RecommendationCategory>();
        parse();
    }

    @Override
    public void parse() {
        try {
            // The key read is "productCategories". A missing key throws JSONException and leaves
            // the list empty.
            JSONArray recommendationCategoryJsonArray = json.getJSONArray("productCategories");
            for (int i=0; i<recommendationCategoryJsonArray.length(); i++) {
                JSONObject recommendationCategoryJson = (JSONObject) recommendationCategoryJsonArray.get(i);
                Gson gson = new Gson();
                // Each element is serialised back to text so Gson can map it onto
                // RecommendationCategory fields.
                RecommendationCategory recommendationCategory = gson.fromJson(recommendationCategoryJson.toString(), RecommendationCategory.class);
                recommendationCategories.add(recommendationCategory);
            }
        }
        catch (JSONException e) {
            // Stops at the first bad element; earlier categories are kept.
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<RecommendationCategory> list() {
        return recommendationCategories;
    }

    @Override
    public Class<RecommendationCategory> getObjectClass() {
        return RecommendationCategory.class;
    }

}
