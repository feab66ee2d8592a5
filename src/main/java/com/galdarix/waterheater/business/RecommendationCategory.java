/*
 * Holds one recommendation category as Gson fills it from JSON. The Category getters return the
 * display name, descriptor, background image path and analytics value, and getProducts returns the
 * SKU list that RecommendationActivity splits into pages; each getter returns its field as read,
 * with nothing computed.
 */
package com.galdarix.waterheater.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A category of recommended products, read by Gson from recommendations.json. Products are
 * listed by SKU.
 */
public class RecommendationCategory implements Category
{
    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getDescriptor()
    {
        return descriptor;
    }

    @Override
    public String getBackgroundImageRelativePath()
    {
        return backgroundImageRelativePath;
    }

    @Override
    public String getAnalyticsValue()
    {
        return analyticsValue;
    }

    public ArrayList<String> getProducts()
    {
        return products;
    }

    // References
    private String name;
    private String descriptor;
    /**
     * The JSON key is backgroundImage; without this annotation Gson would look for a key named
     * backgroundImageRelativePath and leave the field null.
     */
    @SerializedName("backgroundImage")
    private String backgroundImageRelativePath;
    private String analyticsValue;
    private ArrayList<String> products;
}
