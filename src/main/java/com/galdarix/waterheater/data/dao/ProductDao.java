/*
 * Parses the "products" array of products.json into Product objects with Gson and looks products
 * up by SKU. Products are kept in file order.
 */
package com.galdarix.waterheater.data.dao;

import com.google.gson.Gson;
import com.galdarix.waterheater.business.Product;
import com.galdarix.waterheater.data.cache.CacheManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDao extends JsonDao<Product>
{
	private ArrayList<Product> mProducts;
	
	// Constructor
	public ProductDao(CacheManager cacheManager, String uri)
	{
		super(cacheManager, uri);
		mProducts = new ArrayList<Product>();
		parse();
	}
	
	/**
	 * Compares id with each product's getSku, first match wins. Throws IllegalStateException
	 * rather than returning null when no SKU matches.
	 */
	public Product getById(String id)
	{
		for(Product product:mProducts)
		{
			if (product.getSku().equals(id))
				return product;
		}
		
		throw new IllegalStateException("Product with id : " + id + " cannot be found");
	}

	@Override
	public void parse()
	{	
		try 
		{
			// With no "products" key, the JSONException leaves the product list empty.
			JSONArray productsJsonArray = json.getJSONArray("products");
			for (int i=0; i<productsJsonArray.length(); i++)
			{
				JSONObject productJson = (JSONObject) productsJsonArray.get(i);
				Gson gson = new Gson();
				Product product = gson.fromJson(productJson.toString(), Product.class); 
				mProducts.add(product);
			}
		} 
		catch (JSONException e) 
		{
			// Products parsed before the error stay in mProducts.
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<Product> list() 
	{
		return mProducts;
	}

	@Override
	public Class<Product> getObjectClass() 
	{
		return Product.class;
	}

}
