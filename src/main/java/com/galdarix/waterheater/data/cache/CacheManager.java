/*
 * Opens files from the application's assets through an AssetManager and returns them as input
 * streams. Failures are logged and reported as null rather than thrown. The instance is found
 * through getInstance as a named system service, like the other managers.
 */
package com.galdarix.waterheater.data.cache;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class CacheManager 
{
	// System service
	public static final String CACHE_MANAGER_SERVICE = "CACHE_MANAGER_SERVICE";
	
	/**
	 * Supplied by the constructor and used for every open call.
	 */
	private AssetManager mAssetsManager;
	
	// Static getInstance
	public static CacheManager getInstance(Context context)
	{
		CacheManager mgr = (CacheManager) context.getSystemService(CACHE_MANAGER_SERVICE);
		if (mgr == null)
		    mgr = (CacheManager) context.getApplicationContext().getSystemService(CACHE_MANAGER_SERVICE); 
		    if (mgr == null)
		    { 
		        throw new IllegalStateException("CACHE_MANAGER_SERVICE cannot be found");
		    } 
		return mgr;	
	}
	
	// Constructor
	public CacheManager (AssetManager assetManager)
	{
		this.mAssetsManager = assetManager;
	}
	
	// Input stream for asset, null if it cannot be opened
	public InputStream getInputStreamForAssetUri (String uri)
	{		
		try
		{
			// ACCESS_RANDOM is a hint to AssetManager that the stream may be read out of order.
			// The caller owns the returned stream and must close it.
			return mAssetsManager.open(uri, AssetManager.ACCESS_RANDOM);	
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}
	
		// Reached only after an IOException, such as a missing asset path.
		return null;		
	}
}
