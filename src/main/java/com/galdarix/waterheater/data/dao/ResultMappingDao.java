/*
 * Reads the "categories" array nested inside the "resultsMapping" object of the questionnaire
 * file. Each element becomes a SolutionCategoryResultMapping, kept in file order and found by
 * identifier.
 */
package com.galdarix.waterheater.data.dao;

import com.google.gson.Gson;
import com.galdarix.waterheater.business.SolutionCategoryResultMapping;
import com.galdarix.waterheater.data.cache.CacheManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultMappingDao extends JsonDao<SolutionCategoryResultMapping>
{
	/**
	 * Package-private. Filled only by parse during construction.
	 */
	ArrayList<SolutionCategoryResultMapping> mResultMappings;
	
	// Constructor
	public ResultMappingDao(CacheManager cacheManager, String uri)
	{
		super(cacheManager, uri);
		mResultMappings = new ArrayList<SolutionCategoryResultMapping>();
		parse();
	}
	
	/**
	 * Matches on getIdentifier with equals and returns the first hit. Returns null when there is
	 * none, so callers must check the result.
	 */
	public SolutionCategoryResultMapping getById(String id)
	{
		for(SolutionCategoryResultMapping resultMapping:mResultMappings)
		{
			if (resultMapping.getIdentifier().equals(id))
				return resultMapping;
		}
		
		return null;
	}

	@Override
	public void parse()
	{	
		try 
		{
			// Two levels deep: the root must hold a "resultsMapping" object, and that object must
			// hold a "categories" array. If either is missing, a JSONException leaves the list
			// empty.
			JSONObject resultMappingJsonObject =  json.getJSONObject("resultsMapping");
			JSONArray resultMappingJsonArray = resultMappingJsonObject.getJSONArray("categories");
			for (int i=0; i<resultMappingJsonArray.length(); i++)
			{
				JSONObject resultMappingJson = (JSONObject) resultMappingJsonArray.get(i);
				Gson gson = new Gson();
				// Each category element is mapped separately with its own Gson instance.
				SolutionCategoryResultMapping resultMapping = gson.fromJson(resultMappingJson.toString(), SolutionCategoryResultMapping.class);
				mResultMappings.add(resultMapping);
			}
		} 
		catch (JSONException e) 
		{
			// Mappings parsed before the error remain; later ones are skipped.
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<SolutionCategoryResultMapping> list() 
	{
		return mResultMappings;
	}

	@Override
	public Class<SolutionCategoryResultMapping> getObjectClass() 
	{
		return SolutionCategoryResultMapping.class;
	}

}
