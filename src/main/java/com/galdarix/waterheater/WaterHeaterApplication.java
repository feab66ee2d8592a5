/*
 * Creates four managers at startup and hands them out through getSystemService under string keys.
 * The cache manager is built from the app's assets, the data and image managers are built on that
 * cache, and the questionnaire manager is built on the data manager. Any other service name falls
 * through to the platform lookup, and onTerminate drops all four references.
 */
package com.galdarix.waterheater;

import android.app.Application;

import com.galdarix.waterheater.business.logic.QuestionnaireManager;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.ImageManager;
import com.galdarix.waterheater.data.cache.CacheManager;

public class WaterHeaterApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        // The order matters because each later initializer reads a field set by an earlier one.
        // Running initializeDataManager before initializeCacheManager, for example, would pass
        // null to DataManager.
        initializeCacheManager();
        initializeDataManager();
        initializeImageManager();
        initializeQuestionnaireManager();
    }
    
    @Override
    public Object getSystemService(String name)
    {
        // Each key is matched by calling equals on the literal, so a null name matches nothing
        // here and is passed to the superclass.
        if ("CACHE_MANAGER_SERVICE".equals(name))
        {
            return mCacheManager;
        }
        else if ("DATA_MANAGER_SERVICE".equals(name))
        {
            return mDataManager;
        }
        else if ("IMAGE_MANAGER_SERVICE".equals(name))
        {
            return mImageManager;
        }
        else if ("QUESTIONNAIRE_SERVICE".equals(name))
        {
            return mQuestionnaireManager;
        }
        else
        {
            // Names other than the four keys get the normal platform behaviour, so ordinary system
            // services still resolve through this Application.
            return super.getSystemService(name);
        }
    }
    
    @Override
    public void onTerminate()
    {
        // Release references to resources.
        
        mCacheManager = null;
        mDataManager = null;
        mImageManager = null;
        mQuestionnaireManager = null;
        
        super.onTerminate();
    }

    // Manager Intializers
    
    private void initializeCacheManager()
    {
        // The cache manager is the base layer and receives the AssetManager from getAssets().
        mCacheManager = new CacheManager(getAssets());
    }
    
    private void initializeDataManager()
    {
        mDataManager = new DataManager(mCacheManager);
    }
    
    private void initializeImageManager()
    {
        mImageManager = new ImageManager(mCacheManager);
    }
    
    private void initializeQuestionnaireManager()
    {
        mQuestionnaireManager = new QuestionnaireManager(mDataManager);
    }

    // References to Managers
    
    private CacheManager mCacheManager;
    private DataManager mDataManager;
    private ImageManager mImageManager;
    private QuestionnaireManager mQuestionnaireManager;
}
