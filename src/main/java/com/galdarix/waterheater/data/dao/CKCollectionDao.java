/*
 * Loads citykeys.json as a single CKCollection and answers key lookups for a province and a city.
 * Nation-wide keys always come first in the result, followed by the keys of the matching province,
 * then those of the matching city.
 */
package com.galdarix.waterheater.data.dao;

import com.google.gson.Gson;
import com.galdarix.waterheater.business.CKCollection;
import com.galdarix.waterheater.business.KeyValues;
import com.galdarix.waterheater.data.cache.CacheManager;

import java.util.ArrayList;

public class CKCollectionDao extends JsonDao<CKCollection>
{
	private ArrayList<CKCollection> ckCollections;
	
	// Constructor
	public CKCollectionDao(CacheManager cacheManager, String uri)
	{
		super(cacheManager, uri);
		ckCollections = new ArrayList<CKCollection>();
		parse();
	}

	@Override
	public void parse() 
	{
		Gson gson = new Gson();
	
		CKCollection ckCollection;
		// The whole root object maps to one CKCollection, so the list ends up holding exactly one
		// element.
		ckCollection = gson.fromJson(json.toString(), CKCollection.class);
		ckCollections.add(ckCollection);
	}

	@Override
	public ArrayList<CKCollection> list() 
	{
		return ckCollections;
	}

	@Override
	public Class<CKCollection> getObjectClass() 
	{
		return CKCollection.class;
	}
	
	/**
	 * For province "A" and city "B", the result is all nation keys, then the values of the first
	 * province entry keyed "A", then those of the first city entry keyed "B". A name with no match
	 * adds nothing, and duplicates across levels are kept.
	 */
	public ArrayList<String>GetKeys(String provinceName, String cityName)
	{
		
		ArrayList<String>results = new ArrayList<String>();
		
		// Index 0 is the only element that parse adds.
		CKCollection ckCollection = list().get(0);
		if (ckCollection != null)
		{
			results.addAll(ckCollection.getNationKeys());
			
			for (KeyValues kv:ckCollection.getProvinceKeys())
				if (kv.getKey().equals(provinceName))
				{
					results.addAll(kv.getValues());
					// Stops at the first matching entry, so later entries with the same key are
					// ignored.
					break;
				}
			
			for (KeyValues kv:ckCollection.getCityKeys())
				if (kv.getKey().equals(cityName))
				{
					results.addAll(kv.getValues());
					break;
				}
		}
		
		return results;
	}
}
