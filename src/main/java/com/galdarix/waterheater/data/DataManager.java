/*
 * Holds one instance of each JSON-backed data access object and hands them out by the business
 * class they produce. The constructor takes a shared CacheManager, and initializeDaos builds every
 * DAO from a file under the assets "data/" folder. Each DAO reads and parses its file as it is
 * constructed, so all loading happens up front. Callers reach the instance through getInstance,
 * which looks it up as a named system service on a Context, and then call getDao with the business
 * class they need.
 */
package com.galdarix.waterheater.data;

import android.content.Context;

import com.galdarix.waterheater.data.cache.CacheManager;
import com.galdarix.waterheater.data.dao.CKCollectionDao;
import com.galdarix.waterheater.data.dao.DescriptionMappingDao;
import com.galdarix.waterheater.data.dao.InstallationCategoryDao;
import com.galdarix.waterheater.data.dao.JsonDao;
import com.galdarix.waterheater.data.dao.ProductDao;
import com.galdarix.waterheater.data.dao.PromotionsDao;
import com.galdarix.waterheater.data.dao.QuestionDao;
import com.galdarix.waterheater.data.dao.RecommendationCategoryDao;
import com.galdarix.waterheater.data.dao.ResultMappingDao;

import java.util.ArrayList;

public class DataManager 
{
	/**
	 * Name under which a Context must return this manager from getSystemService; getInstance
	 * relies on it.
	 */
	public static final String DATA_MANAGER_SERVICE = "DATA_MANAGER_SERVICE";
	/**
	 * Filled only by initializeDaos, in construction order, which is also the search order of
	 * getDao.
	 */
	private ArrayList<JsonDao<?>> mDaos;
	
	private CacheManager mCacheManager;

	// Static getInstance
	public static DataManager getInstance(Context context)
	{
		// Tries the given Context first, then its application context. The exception is thrown
		// only when neither returns an instance.
		DataManager mgr = (DataManager) context.getSystemService(DATA_MANAGER_SERVICE);
		if (mgr == null)
		    mgr = (DataManager) context.getApplicationContext().getSystemService(DATA_MANAGER_SERVICE); 
		    if (mgr == null)
		    { 
		        throw new IllegalStateException("DATA_MANAGER_SERVICE cannot be found");
		    } 
		return mgr;	
	}
	
	// Constructor
	public DataManager (CacheManager cacheManager)
	{
		this.mCacheManager = cacheManager;
		// DAOs open their files through mCacheManager, so it must be assigned before this call.
		this.initializeDaos();
	}
	
	public void initializeDaos()
	{
		String dataDirectory = "data/";
		// A new list replaces any previous one, so calling this again re-reads and re-parses every
		// file.
		mDaos = new ArrayList<JsonDao<?>>();
		
		ProductDao productDao = new ProductDao(mCacheManager, dataDirectory + "products.json");
		mDaos.add(productDao);
		
		RecommendationCategoryDao recommendationCategoryDao = new RecommendationCategoryDao(mCacheManager, dataDirectory + "recommendations.json");
		mDaos.add(recommendationCategoryDao);
		
		InstallationCategoryDao installationCategoryDao = new InstallationCategoryDao(mCacheManager, dataDirectory + "installation.json");
		mDaos.add(installationCategoryDao);
		
		QuestionDao questionDao = new QuestionDao(mCacheManager, dataDirectory + "questionnaire.json");
		mDaos.add(questionDao);
		
		PromotionsDao promotionsDao = new PromotionsDao(mCacheManager, dataDirectory + "promotions.json");
		mDaos.add(promotionsDao);
		
		// questionnaire.json is read three times, once each by QuestionDao, ResultMappingDao and
		// DescriptionMappingDao, and each parses a different part of it.
		ResultMappingDao resultMappingDao = new ResultMappingDao(mCacheManager, dataDirectory + "questionnaire.json");
		mDaos.add(resultMappingDao);
		
		DescriptionMappingDao descriptionMappingDao = new DescriptionMappingDao(mCacheManager, dataDirectory + "questionnaire.json");
		mDaos.add(descriptionMappingDao);
		
		CKCollectionDao ckCollectionDao = new CKCollectionDao(mCacheManager, dataDirectory + "citykeys.json");
		mDaos.add(ckCollectionDao);
	}
	
	// Business object data access
	public JsonDao<?> getDao(Class<?> daoClass)
	{
		for(JsonDao<?> dao:mDaos)
		{
			// Matches on exact Class equality against getObjectClass, so a subclass or interface
			// will not match. With two DAOs for the same class, the first one added wins.
			if (dao.getObjectClass().equals(daoClass))
				return dao;
		}
		
		// Any class without a registered DAO ends up here, for example a class passed by mistake
		// instead of a business class.
		throw new IllegalStateException("Dao cannot be found");
	}
}
