/*
 * Builds a recommendation with one SolutionOption per tier, all sharing one ResultMappingDao. Each
 * added subcategory is passed to every option, so the tiers keep the same structure and differ
 * only in the products they resolve.
 */
package com.galdarix.waterheater.business.logic;

import com.galdarix.waterheater.data.dao.ResultMappingDao;

import java.util.ArrayList;

public class Solution {

    private ArrayList<SolutionOption> options = new ArrayList<>();

    private LivingSpaceType type;

    private String mId;

    /**
     * Options are created in the order ECONOMICAL, COMFORTABLE, PREMIUM, so index 0 is the
     * economical tier unless setOptions later replaces the list.
     */
    public Solution(String id, ResultMappingDao resultMappingDao) {
        mId = id;

        options.add(new SolutionOption(SolutionOption.Type.ECONOMICAL, resultMappingDao));
        options.add(new SolutionOption(SolutionOption.Type.COMFORTABLE, resultMappingDao));
        options.add(new SolutionOption(SolutionOption.Type.PREMIUM, resultMappingDao));
    }

    public ArrayList<SolutionOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<SolutionOption> options) {
        this.options = options;
    }

    public LivingSpaceType getType() {
        return type;
    }

    public void setType(LivingSpaceType type) {
        this.type = type;
    }

    /**
     * Adds the same subcategory and quantity to each option, and each option then resolves its own
     * product for its tier; for example, one HEAT_PUMP call creates three subcategory entries, one
     * per tier.
     */
    public void addSubCategory(SolutionProductSubCategory.Type subcategory, SolutionProductCategory.Type category, int quantity) {
        for (SolutionOption option : options) {
            option.addSubCategory(subcategory, category, quantity);
        }
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public enum LivingSpaceType {
        VILLA,
        APPARTMENT,
        BUNGALOW
    }
}
