package com.galdarix.waterheater.business;

/**
 * Maps one string id to three description texts labelled premium, economical and comfortable.
 */
public class DescriptionMapping {

	
	/**
	 * Every field starts null, and the setters store any value unchecked, including null.
	 */
	private String id;
	private String premiumDescription;
    private String economicalDescription;
    private String comfortableDescription;


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getPremiumDescription() {
		return premiumDescription;
	}


	public void setPremiumDescription(String premiumDescription) {
		this.premiumDescription = premiumDescription;
	}


	public String getEconomicalDescription() {
		return economicalDescription;
	}


	public void setEconomicalDescription(String economicalDescription) {
		this.economicalDescription = economicalDescription;
	}


	public String getComfortableDescription() {
		return comfortableDescription;
	}


	public void setComfortableDescription(String comfortableDescription) {
		this.comfortableDescription = comfortableDescription;
	}


	
}
