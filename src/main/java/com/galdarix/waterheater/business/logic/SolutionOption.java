/*
 * One pricing tier of a solution, whose product categories are created only when first needed.
 * addSubCategory finds or builds the category for a type, loading its JSON mapping from the DAO by
 * a fixed string key, and then hands the subcategory to that category. The option's own Type is
 * passed down so each subcategory can pick the product for this tier.
 */
package com.galdarix.waterheater.business.logic;

import com.galdarix.waterheater.business.SolutionCategoryResultMapping;
import com.galdarix.waterheater.data.dao.ResultMappingDao;

import java.util.ArrayList;

public class SolutionOption {

    private Type type;

    private ArrayList<SolutionProductCategory> categories = new ArrayList<>();
    private ResultMappingDao mResultMappingDao;

    public SolutionOption(Type type, ResultMappingDao resultMappingDao) {
        setType(type);
        mResultMappingDao = resultMappingDao;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public ArrayList<SolutionProductCategory> getCategories() {
        return categories;
    }

    /**
     * Compares by enum identity; returns null when no category of that type has been added yet,
     * which addSubCategory treats as the signal to create one.
     */
    public SolutionProductCategory getCategoryWithType(SolutionProductCategory.Type type) {
        for (SolutionProductCategory category : categories) {
            if (category.getType() == type) {
                return category;
            }
        }

        return null;
    }

    public void addSubCategory(SolutionProductSubCategory.Type subcategoryType, SolutionProductCategory.Type categoryType, int quantity) {
        SolutionProductCategory category = getCategoryWithType(categoryType);

        if (category == null) {
            String id = getIdentifierForSubCategoryType(categoryType);

            SolutionCategoryResultMapping mapping = mResultMappingDao.getById(id);

            // A missing mapping aborts with IllegalStateException before anything is added, so
            // categories stays unchanged.
            if (mapping == null) {
                throw new IllegalStateException();
            }

            category = new SolutionProductCategory(categoryType, mapping, type);
            categories.add(category);
        }

        // Later calls with the same category type reuse the existing category; for example,
        // HEAT_PUMP and then SOLAR_WATER_HEATER under WATER_HEATER give one category with two
        // subcategories.
        category.addSubcategory(subcategoryType, quantity);
    }

    /**
     * Turns a category type into the key used to fetch its mapping from the DAO, for example
     * HEATING becomes "heating".
     */
    private String getIdentifierForSubCategoryType(SolutionProductCategory.Type categoryType) {
        switch(categoryType) {
            case WATER_HEATER:
                return "waterheater";
            case HEATING:
                return "heating";
            case WATER_PURIFIER:
                return "waterpurifier";
            case TAP_WATER:
                return "tapwater";
        }

        return null;
    }

    public enum Type {
        ECONOMICAL,
        COMFORTABLE,
        PREMIUM
    }
}
