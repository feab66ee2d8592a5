/*
 * Read-only contract shared by category types: name, descriptor, background image path and
 * analytics value.
 */
package com.galdarix.waterheater.business;

public interface Category {
    // Accessors
    
    public String getName();
    
    public String getDescriptor();
    
    public String getBackgroundImageRelativePath();
    
    public String getAnalyticsValue();
}
