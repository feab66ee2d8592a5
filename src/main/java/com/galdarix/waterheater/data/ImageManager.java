package com.galdarix.waterheater.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import com.galdarix.waterheater.data.cache.CacheManager;

/**
 * Loads image assets as drawables, reading them through CacheManager.
 */
public class ImageManager 
{	
	// System service
	public static final String IMAGE_MANAGER_SERVICE = "IMAGE_MANAGER_SERVICE";
	
	private CacheManager mCacheManager;
	
	private LruCache<String, Drawable> memoryCache;

	// Static getInstance
	public static ImageManager getInstance(Context context)
	{
		ImageManager mgr = (ImageManager) context.getSystemService(IMAGE_MANAGER_SERVICE);
		if (mgr == null)
		    mgr = (ImageManager) context.getApplicationContext().getSystemService(IMAGE_MANAGER_SERVICE); 
		    if (mgr == null)
		    { 
		        throw new IllegalStateException("IMAGE_MANAGER_SERVICE cannot be found");
		    } 
		
		return mgr;
	}
	
	// Constructor
	public ImageManager (CacheManager cacheManager)
	{
		mCacheManager = cacheManager;
		
		// The default LruCache sizeOf counts entries, so this holds at most five drawables.
		memoryCache = new LruCache<String, Drawable>(5);
	}
	
	// Get assets image for given URI
	public Drawable getDrawable(String uri) 
	{
		// A null stream means CacheManager could not open the asset. The null second argument is
		// the source name. The stream is closed once it is read.
		try (InputStream input = mCacheManager.getInputStreamForAssetUri(uri))
		{
			return Drawable.createFromStream (input, null);
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
			return null;
		}
	}
	
	// Set image as view background, from the memory cache when present
	public void displayImage(ImageView imageView, String uri) 
	{
		// A cache hit skips reading the asset again.
		Drawable image = memoryCache.get(uri);
		if (image != null) 
		{
			imageView.setBackgroundDrawable(image);
		}
		else
		{		
			image = getDrawable(uri);
			if (image != null)
				memoryCache.put(uri, image);
			imageView.setBackgroundDrawable(image);
		}
	}
}
