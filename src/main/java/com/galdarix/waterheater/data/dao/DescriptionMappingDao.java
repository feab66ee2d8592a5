/*
 * Reads the "descriptionMappings" array from the questionnaire file and turns each element into a
 * DescriptionMapping with Gson. Mappings are kept in file order and can be fetched by id.
 */
package com.galdarix.waterheater.data.dao;

import com.google.gson.Gson;
import com.galdarix.waterheater.business.DescriptionMapping;
import com.galdarix.waterheater.data.cache.CacheManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DescriptionMappingDao extends JsonDao<DescriptionMapping>
{
	/**
	 * Package-private. Filled once, by parse, from the constructor.
	 */
	ArrayList<DescriptionMapping> mDescriptionMappings;
	
	// Constructor
	public DescriptionMappingDao(CacheManager cacheManager, String uri)
	{
		super(cacheManager, uri);
		mDescriptionMappings = new ArrayList<DescriptionMapping>();
		parse();
	}
	
	/**
	 * Linear search on getId. Returns null when nothing matches; ProductDao and QuestionDao throw
	 * instead. With duplicate ids, the first in file order wins.
	 */
	public DescriptionMapping getById(String id)
	{
		for(DescriptionMapping mapping:mDescriptionMappings)
		{
			if (mapping.getId().equals(id))
				return mapping;
		}
		
		return null;
	}

	@Override
	public void parse()
	{	
		try 
		{
			// A missing key throws JSONException, which leaves the list empty.
			JSONArray descriptionMappingJsonArray = json.getJSONArray("descriptionMappings");
			for (int i=0; i<descriptionMappingJsonArray.length(); i++)
			{
				JSONObject descriptionMappingJson = (JSONObject) descriptionMappingJsonArray.get(i);
				Gson gson = new Gson();
				// Each element is turned back into text and handed to Gson, so the field names of
				// DescriptionMapping must match the JSON keys.
				DescriptionMapping descriptionMapping = gson.fromJson(descriptionMappingJson.toString(), DescriptionMapping.class);
				mDescriptionMappings.add(descriptionMapping);
			}
		} 
		catch (JSONException e) 
		{
			// Elements added before the failure stay in the list; the rest are skipped.
			e.printStackTrace();
		}
		
	}

	@Override
	public ArrayList<DescriptionMapping> list() 
	{
		return mDescriptionMappings;
	}

	@Override
	public Class<DescriptionMapping> getObjectClass() 
	{
		return DescriptionMapping.class;
	}

}
