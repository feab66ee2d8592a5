/*
 * Base for the asset-backed DAOs. The constructor reads a whole asset through CacheManager into
 * one JSONObject, and each subclass then builds its own typed list from that object. Subclasses
 * call parse from their own constructors, after their list field has been created. getObjectClass
 * is the key DataManager uses to find a DAO.
 */
package com.galdarix.waterheater.data.dao;

import com.galdarix.waterheater.data.cache.CacheManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonDao<E>
{
	/**
	 * Package-private so subclasses in this package can read it. It stays null if reading or JSON
	 * parsing failed.
	 */
	JSONObject json;
	
	public abstract void parse();
	
	public abstract ArrayList<E> list();
	
	public abstract Class<E> getObjectClass();
	
	/**
	 * parse is not called here, because subclass fields such as their lists are assigned only
	 * after this constructor returns.
	 */
	public JsonDao(CacheManager cacheManager, String uri)
	{
		StringBuilder sb = new StringBuilder();
        String strLine = null; 
        try 
        { 
            // The reader buffers 8 * 1024 = 8192 characters at a time.
            BufferedReader bis = new BufferedReader(new InputStreamReader(cacheManager.getInputStreamForAssetUri(uri)), 8 * 1024); 
    
            // readLine drops line breaks, so the lines are joined with no separator before
            // parsing.
            while ((strLine = bis.readLine()) != null) 
            sb.append(strLine);
            bis.close();
             
            String jsonString = sb.toString();
            json = new JSONObject(jsonString); 
        }
        catch (IOException e) 
        { 
            e.printStackTrace(); 
        } 
        catch (JSONException e) 
        { 
            e.printStackTrace(); 
        }
	}
}
