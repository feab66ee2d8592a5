/*
 * Gson-mapped data for one product category: an id read from the JSON "id" key and a list of
 * subcategory mappings. The logic layer looks up entries in this list by identifier to find the
 * product identifiers for each option tier.
 */
package com.galdarix.waterheater.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SolutionCategoryResultMapping {

    @SerializedName("id")
    private String identifier;

    private ArrayList<SolutionSubCategoryResultMapping> subcategories;

    public SolutionCategoryResultMapping() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public ArrayList<SolutionSubCategoryResultMapping> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(ArrayList<SolutionSubCategoryResultMapping> subcategories) {
        this.subcategories = subcategories;
    }

    /**
     * Scans the list in order and returns the first subcategory whose identifier equals id, or
     * null when none matches; it reads subcategories directly, so it expects that list to have
     * been filled first.
     */
    public SolutionSubCategoryResultMapping getSubCategoryById(String id) {
        for (SolutionSubCategoryResultMapping subCategoryResultMapping : subcategories) {
            if (subCategoryResultMapping.getIdentifier().equals(id)) {
                return subCategoryResultMapping;
            }
        }

        return null;
    }

}
