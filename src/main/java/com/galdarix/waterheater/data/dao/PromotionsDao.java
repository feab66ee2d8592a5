/*
 * Maps the whole promotions.json root object to a single Promotions instance, which list returns
 * as a list of one.
 */
package com.galdarix.waterheater.data.dao;

import com.google.gson.Gson;
import com.galdarix.waterheater.business.Promotions;
import com.galdarix.waterheater.data.cache.CacheManager;

import java.util.ArrayList;

public class PromotionsDao extends JsonDao<Promotions>
{
	private ArrayList<Promotions> mPromotionsList;
	
	// Constructor
	public PromotionsDao(CacheManager cacheManager, String uri)
	{
		super(cacheManager, uri);
		mPromotionsList = new ArrayList<Promotions>();
		parse();
	}

	@Override
	public void parse() 
	{
		Gson gson = new Gson();
	
		Promotions promotions;
		// The root object is turned back into text and handed to Gson whole; there is no
		// per-element step here.
		promotions = gson.fromJson(json.toString(), Promotions.class);
		mPromotionsList.add(promotions);
	}

	@Override
	public ArrayList<Promotions> list() 
	{
		return mPromotionsList;
	}

	@Override
	public Class<Promotions> getObjectClass() 
	{
		return Promotions.class;
	}
}
