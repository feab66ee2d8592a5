/*
 * Builds InstallationCategory objects from the "categories" array of installation.json. Gson maps
 * each element, then computeDerivedProperties is run before the category is stored. Callers get
 * the categories in file order through list.
 */
package com.galdarix.waterheater.data.dao;

import com.google.gson.Gson;
import com.galdarix.waterheater.business.InstallationCategory;
import com.galdarix.waterheater.data.cache.CacheManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallationCategoryDao extends JsonDao<InstallationCategory>
{
	private ArrayList<InstallationCategory> installationCategories;
	
	// Constructor
	public InstallationCategoryDao(CacheManager cacheManager, String uri)
	{
		super(cacheManager, uri);
		this.installationCategories = new ArrayList<InstallationCategory>();
		parse();
	}

	@Override
	public void parse()
	{	
		try 
		{
			// Fails with a JSONException if the root has no "categories" array.
			JSONArray installationCategoryJsonArray = json.getJSONArray("categories");
			for (int i=0; i<installationCategoryJsonArray.length(); i++)
			{
				JSONObject installationCategoryJson = (JSONObject) installationCategoryJsonArray.get(i);
				Gson gson = new Gson();
				InstallationCategory installationCategory = gson.fromJson(installationCategoryJson.toString(), InstallationCategory.class);
				// Runs once per category, after Gson has set its fields and before it is added, so
				// every listed category already has its derived values.
				installationCategory.computeDerivedProperties();
				installationCategories.add(installationCategory);
			}
		} 
		catch (JSONException e) 
		{
			// Ends parsing early; categories added before the error are kept.
			e.printStackTrace();
		}
		
	}

	@Override
	public ArrayList<InstallationCategory> list() 
	{
		return installationCategories;
	}

	@Override
	public Class<InstallationCategory> getObjectClass() 
	{
		return InstallationCategory.class;
	}
}
