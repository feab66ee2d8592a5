/*
 * A product category within one tier, holding its subcategory list, the category's JSON mapping
 * and the tier type. addSubcategory turns each subcategory enum into a mapping key, looks up that
 * subcategory's mapping and wraps both in a SolutionProductSubCategory.
 */
package com.galdarix.waterheater.business.logic;

import com.galdarix.waterheater.business.SolutionCategoryResultMapping;

import java.util.ArrayList;

public class SolutionProductCategory {

    private ArrayList<SolutionProductSubCategory> subCategories = new ArrayList<>();
    private SolutionProductCategory.Type type;

    /**
     * The tier this category belongs to, copied into each subcategory so it can choose the
     * economical, comfortable or premium product.
     */
    private SolutionOption.Type mSolutionOptionType;
    private SolutionCategoryResultMapping mResultMapping;

    public SolutionProductCategory(Type type, SolutionCategoryResultMapping resultMapping, SolutionOption.Type solutionOptionType) {
        this.type = type;
        mSolutionOptionType = solutionOptionType;
        mResultMapping = resultMapping;
    }

    public Type getType() {
        return type;
    }

    public ArrayList<SolutionProductSubCategory> getSubCategories() {
        return subCategories;
    }

    /**
     * Each call appends a new entry even when that subcategory type is already present, so
     * duplicates are kept as separate entries; the mapping passed along is null when the key is
     * not found in this category's mapping.
     */
    public void addSubcategory(SolutionProductSubCategory.Type subCategoryType, int quantity) {
        String id = getIdentifierForSubCategoryType(subCategoryType);
        SolutionProductSubCategory subCategory = new SolutionProductSubCategory(subCategoryType, mResultMapping.getSubCategoryById(id), mSolutionOptionType);
        subCategories.add(subCategory);
        subCategory.setQuantity(quantity);
    }

    /**
     * TAP_WATER and HIGH_TAP_WATER both map to "tapwater", so they resolve to the same subcategory
     * mapping and the same product identifiers; every current Type value has its own case, so the
     * default branch is not reached.
     */
    private String getIdentifierForSubCategoryType(SolutionProductSubCategory.Type subCategoryType) {
        switch (subCategoryType) {
            case HEAT_PUMP:
                return "heatpump";
            case ELETRIC_WATER_HEATER:
                return "eletricheater";
            case SOLAR_WATER_HEATER:
                return "solarheater";
            case GAS_WATER_HEATER:
                return "gasheater";
            case MINI_ELETRIC_WATER_HEATER:
                return "minielectricheater";
            case HEATING_DEVICE:
                return "heatingdevice";
            case WATER_PURIFIER:
                return "waterpurifier";
            case TAP_WATER:
                return "tapwater";
            case HIGH_TAP_WATER:
                return "tapwater";
            default:
                return "";
        }
    }

    public enum Type {
        WATER_HEATER,
        HEATING,
        WATER_PURIFIER,
        TAP_WATER
    }


}
