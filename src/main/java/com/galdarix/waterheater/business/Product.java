/*
 * Product model loaded from JSON, with three fields renamed via SerializedName. Most accessors
 * return stored values directly. The two attribute getters instead build a new cleaned list on
 * each call: description attributes keep every entry and turn null parts into empty strings, while
 * configuration attributes drop incomplete entries and wrap each line in paragraph tags.
 */
package com.galdarix.waterheater.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Product
{
    public long getIdentifier()
    {
        return identifier;
    }
    
    public void setIdentifier(long identifier)
    {
        this.identifier = identifier;
    }
    
    public String getSku()
    {
        return sku;
    }
    
    public void setSku(String sku)
    {
        this.sku = sku;
    }
    
    public String getSeries()
    {
        return series;
    }
    
    public void setSeries(String series)
    {
        this.series = series;
    }
    
    public String getKeyLiters()
    {
        return keyLiters;
    }
    
    public void setKeyLiters(String keyLiters)
    {
        this.keyLiters = keyLiters;
    }

    public String getKeySellingPoint()
    {
        return keySellingPoint;
    }
    
    public void setKeySellingPoint(String keySellingPoint)
    {
        this.keySellingPoint = keySellingPoint;
    }
    
    /**
     * Builds a new list each call, so editing the result never changes the stored attributes. Only
     * the "name" and "value" keys are copied, and any other keys are dropped. For example,
     * {name:"Capacity"} becomes {name:"Capacity", value:""}. The stored list must be non-null, or
     * the loop throws NullPointerException.
     */
    public ArrayList<Map<String, String>> getDescriptionAttributes()
    {
        ArrayList<Map<String, String>> cleanDescriptionAttributes = new ArrayList<>();
        
        for (Map<String, String> configurationAttribute: descriptionAttributes)
        {
            String name = configurationAttribute.get("name");
            String value = configurationAttribute.get("value");
            
            HashMap<String, String> cleanDescriptionAttribute = new HashMap<>();
            
            cleanDescriptionAttribute.put("name", name==null ? "" : name);
            cleanDescriptionAttribute.put("value", value==null ? "" : value);
            cleanDescriptionAttributes.add(cleanDescriptionAttribute);
        }
        
        return cleanDescriptionAttributes;
    }
    
    public void setDescriptionAttributes(ArrayList<Map<String, String>> descriptionAttributes)
    {
        this.descriptionAttributes = descriptionAttributes;
    }
    
    /**
     * Unlike the description getter, this one skips any entry whose name or value is null. It
     * turns each kept name and value into HTML paragraphs, one per line, returned in a new list on
     * every call.
     */
    public ArrayList<Map<String, String>> getConfigurationAttributes()
    {
        ArrayList<Map<String, String>> cleanConfigurationAttributes = new ArrayList<>();
        
        for (Map<String, String> configurationAttribute: configurationAttributes)
        {
            String name = configurationAttribute.get("name");
            String value = configurationAttribute.get("value");

            // An entry missing either key is left out entirely rather than padded with empty
            // strings.
            if (name == null || value == null) continue;
            
            String cleanName = new String();
            // A limit of -1 keeps trailing empty strings. So "Power\n2000W" gives
            // <p>Power</p><p>2000W</p>, "A\n" gives <p>A</p><p></p>, and "" gives <p></p>. A plain
            // split would drop the trailing empty line.
            String[] nameArray = name.split("\n", -1);
            for (String string: nameArray) {
                
                // Line text is placed between the tags unchanged, so any markup characters already
                // in it pass through into the result.
                cleanName = cleanName.concat("<p>" + string + "</p>");
            }
            
            
            String cleanValue = new String();
            String[] valueArray = value.split("\n", -1);
            for (String string: valueArray) {
                
                cleanValue = cleanValue.concat("<p>" + string + "</p>");
            }
            
            HashMap<String, String> cleanConfigurationAttribute = new HashMap<>();
            
            cleanConfigurationAttribute.put("name", cleanName);
            cleanConfigurationAttribute.put("value", cleanValue);
            cleanConfigurationAttributes.add(cleanConfigurationAttribute);
        }
        
        return cleanConfigurationAttributes;
    }
    
    public void setConfigurationAttributes(ArrayList<Map<String, String>> configurationAttributes)
    {
        this.configurationAttributes = configurationAttributes;
    }
    
    public String getSmallImageRelativePath()
    {
        return smallImageRelativePath;
    }
    
    public void setSmallImageRelativePath(String smallImageRelativePath)
    {
        this.smallImageRelativePath = smallImageRelativePath;
    }
    
    public String getProductBackgroundImageRelativePath()
    {
        return productBackgroundImageRelativePath;
    }
    
    public void setProductBackgroundImageRelativePath(String productBackgroundImageRelativePath)
    {
        this.productBackgroundImageRelativePath = productBackgroundImageRelativePath;
    }
    
    public String getGuideDownloadURL()
    {
        return guideDownloadURL;
    }
    
    public void setGuideDownloadURL(String guideDownloadURL)
    {
        this.guideDownloadURL = guideDownloadURL;
    }

    public ArrayList<String> getPhotosRelativePaths()
    {
        return photosRelativePaths;
    }
    
    public void setPhotosRelativePaths(ArrayList<String> photosRelativePaths)
    {
        this.photosRelativePaths = photosRelativePaths;
    }
    
    public String getAnalyticsValue()
    {
        return analyticsValue;
    }
    
    public void setAnalyticsValue(String analyticsValue)
    {
        this.analyticsValue = analyticsValue;
    }
    
    // Identification
    
    private long identifier;
    
    private String sku;
    private String series;
    private String keyLiters;
    private String keySellingPoint;
    private ArrayList<Map<String, String>> descriptionAttributes;
    private ArrayList<Map<String, String>> configurationAttributes;
    
    /**
     * JSON key "smallImage" fills this field, and "productBackgroundImage" fills the next renamed
     * one.
     */
    @SerializedName("smallImage")
    private String smallImageRelativePath;
    
    @SerializedName("productBackgroundImage")
    private String productBackgroundImageRelativePath;
    
    private String guideDownloadURL;
    
    /**
     * Here "photos" is a list of path strings, not the maps InstallationCategory reads under the
     * same key.
     */
    @SerializedName("photos")
    private ArrayList<String> photosRelativePaths;
    
    private String analyticsValue;
}
