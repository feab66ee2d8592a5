/*
 * A single product line in a solution, holding a quantity, its subcategory type, the tier it
 * belongs to and its JSON subcategory mapping. getProductIdentifier picks the product identifier
 * for that tier from the mapping's options.
 */
package com.galdarix.waterheater.business.logic;

import com.galdarix.waterheater.business.SolutionSubCategoryResultMapping;

public class SolutionProductSubCategory {

    /**
     * Stays 0 from construction until SolutionProductCategory.addSubcategory sets it, which it
     * does right after creating the object.
     */
    private int quantity;
    private Type type;
    private SolutionOption.Type mSolutionOptionType;
    private SolutionSubCategoryResultMapping mResultMapping;

    public SolutionProductSubCategory(Type type, SolutionSubCategoryResultMapping resultMapping, SolutionOption.Type solutionOptionType) {
        setType(type);
        mResultMapping = resultMapping;
        mSolutionOptionType = solutionOptionType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Reads the options field named after the tier; for example, a COMFORTABLE subcategory returns
     * getOptions().getComfortable(). The result is the string the mapping holds for that tier, and
     * null in the default branch, which no current tier reaches.
     */
    public String getProductIdentifier() {
        String identifier;

        switch (mSolutionOptionType) {
            case ECONOMICAL:
                identifier = mResultMapping.getOptions().getEconomical();
                break;
            case COMFORTABLE:
                identifier = mResultMapping.getOptions().getComfortable();
                break;
            case PREMIUM:
                identifier = mResultMapping.getOptions().getPremium();
                break;
            default:
                identifier = null;
        }

        return identifier;
    }

    public enum Type {
        HEAT_PUMP,
        ELETRIC_WATER_HEATER,
        SOLAR_WATER_HEATER,
        GAS_WATER_HEATER,
        MINI_ELETRIC_WATER_HEATER,
        HEATING_DEVICE,
        WATER_PURIFIER,
        TAP_WATER,
        HIGH_TAP_WATER
    }
}
