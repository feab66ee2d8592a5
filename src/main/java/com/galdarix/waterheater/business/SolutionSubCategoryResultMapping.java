/*
 * Gson-mapped subcategory entry holding an id from the JSON "id" key and an options object that
 * names one product identifier for each tier (economical, comfortable, premium).
 * SolutionProductSubCategory reads whichever tier matches its own option type.
 */
package com.galdarix.waterheater.business;

import com.google.gson.annotations.SerializedName;

public class SolutionSubCategoryResultMapping {

    @SerializedName("id")
    private String identifier;

    private SolutionSubCategoryResultMappingOptions options;

    public SolutionSubCategoryResultMapping() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public SolutionSubCategoryResultMappingOptions getOptions() {
        return options;
    }

    public void setOptions(SolutionSubCategoryResultMappingOptions options) {
        this.options = options;
    }


    /**
     * Non-static inner class, so each instance belongs to an enclosing
     * SolutionSubCategoryResultMapping; Gson fills its three strings from JSON keys with the same
     * names, one for each SolutionOption.Type value.
     */
    public class SolutionSubCategoryResultMappingOptions {

        private String economical;

        private String comfortable;

        private String premium;


        public String getPremium() {
            return premium;
        }

        public void setPremium(String premium) {
            this.premium = premium;
        }

        public String getComfortable() {
            return comfortable;
        }

        public void setComfortable(String comfortable) {
            this.comfortable = comfortable;
        }

        public String getEconomical() {
            return economical;
        }

        public void setEconomical(String economical) {
            this.economical = economical;
        }
    }
}
