/*
 * Installation category model loaded from JSON, with "backgroundImage" and "photos" mapped onto
 * renamed fields. Each photo arrives as a map of size keys to paths. The small and large path
 * lists are filled by computeDerivedProperties, which must run after the photos list is set. Until
 * then they stay null unless set directly.
 */
package com.galdarix.waterheater.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class InstallationCategory implements Category
{
    @Override
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getDescriptor()
    {
        return descriptor;
    }
    
    public void setDescriptor(String descriptor)
    {
        this.descriptor = descriptor;
    }

    public String getAdvantageDescriptor()
    {
        return advantageDescriptor;
    }
    
    public void setAdvantageDescriptor(String advantageDescriptor)
    {
        this.advantageDescriptor = advantageDescriptor;
    }

    public String getExampleDescriptor()
    {
        return exampleDescriptor;
    }
    
    public void setExampleDescriptor(String exampleDescriptor)
    {
        this.exampleDescriptor = exampleDescriptor;
    }
    
    public String getAdvantageBody()
    {
        return advantageBody;
    }
    
    public void setAdvantageBody(String advantageBody)
    {
        this.advantageBody = advantageBody;
    }
    
    public String getExampleBody()
    {
        return exampleBody;
    }
    
    public void setExampleBody(String exampleBody)
    {
        this.exampleBody = exampleBody;
    }

    @Override
    public String getBackgroundImageRelativePath()
    {
        return backgroundImageRelativePath;
    }
    
    public void setBackgroundImageRelativePath(String backgroundImageRelativePath)
    {
        this.backgroundImageRelativePath = backgroundImageRelativePath;
    }
    
    /**
     * Returns null until computeDerivedProperties or the setter has assigned a list.
     */
    public ArrayList<String> getSmallPhotosRelativePaths()
    {
        return smallPhotosRelativePaths;
    }
    
    public void setSmallPhotosRelativePaths(ArrayList<String> smallPhotosRelativePaths)
    {
        this.smallPhotosRelativePaths = smallPhotosRelativePaths;
    }
    
    public ArrayList<String> getLargePhotosRelativePaths()
    {
        return largePhotosRelativePaths;
    }
    
    public void setLargePhotosRelativePaths(ArrayList<String> largePhotosRelativePaths)
    {
        this.largePhotosRelativePaths = largePhotosRelativePaths;
    }
    
    public long getIdentifier()
    {
        return identifier;
    }
    
    /**
     * Raw photo entries, each a map that computeDerivedProperties expects to hold "small" and
     * "large" keys.
     */
    public ArrayList<Map<String, String>> getPhotoRelativePaths()
    {
        return photoRelativePaths;
    }
    
    public void setPhotoRelativePaths(ArrayList<Map<String, String>> photoRelativePaths)
    {
        this.photoRelativePaths = photoRelativePaths;
    }
    
    /**
     * There is no setter for analyticsValue in this class, so its value comes only from
     * deserialization or stays null.
     */
    @Override
    public String getAnalyticsValue()
    {
        return analyticsValue;
    }
    
    public void setIdentifier(long identifier)
    {
        this.identifier = identifier;
    }
    
    // References
    
    private String name;
    private String descriptor;
    private String advantageDescriptor;
    private String exampleDescriptor;
    private String advantageBody;
    private String exampleBody;
    private String analyticsValue;
    
    @SerializedName("backgroundImage")
    private String backgroundImageRelativePath;
    
    /**
     * The JSON key "photos" fills this list of maps. Product uses the same key for a plain list of
     * strings.
     */
    @SerializedName("photos")
    private ArrayList<Map<String, String>> photoRelativePaths;
    
    private ArrayList<String> smallPhotosRelativePaths;
    private ArrayList<String> largePhotosRelativePaths;

    private long identifier;

    /**
     * Splits each photo map into two parallel lists, so index i in both lists comes from the same
     * photo. It requires photoRelativePaths to be non-null, because iterating a null list throws
     * NullPointerException.
     */
    public void computeDerivedProperties() {
        
        ArrayList<String> smallRelativePaths = new ArrayList<String>();
        ArrayList<String> largeRelativePaths = new ArrayList<String>();
        for (Map<String, String> photo: photoRelativePaths) {
        
            // A missing key adds null but still adds an element, which keeps the lists aligned.
            // For example, photos [{small:a1,large:a2},{small:b1}] yield small [a1,b1] and large
            // [a2,null].
            smallRelativePaths.add(photo.get("small"));
            largeRelativePaths.add(photo.get("large"));
        }
        // Both lists are rebuilt and replaced on every call, so calling again after the photos
        // change gives fresh results.
        setSmallPhotosRelativePaths(smallRelativePaths);
        setLargePhotosRelativePaths(largeRelativePaths);
    }
}
