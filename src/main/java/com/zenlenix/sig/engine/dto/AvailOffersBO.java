/*
 * Carries one offer's fields. discount, EPOffers and DiscountedOffersList are public; the other
 * fields are reached only through getters. Only the unit list and the EP table have setters.
 */
package com.zenlenix.sig.engine.dto;

import java.util.Hashtable;
import java.util.List;

/**
 * A promotional offer: type 1 picks units, 2 lists EP offer rows, 3 is a discount popup.
 */
public class AvailOffersBO {

	private int offerType;
	private String description;
	public float discount;
	private int minUnitsToBuy;
	private List<Integer> offerUnits;
	public Hashtable<String, List<Integer>> EPOffers;
	public List<InAppData> DiscountedOffersList;

	public int getOfferType() {
		return offerType;
	}

	public String getDescription() {
		return description;
	}

	public float getDiscount() {
		return discount;
	}

	public int getMinUnitsToBuy() {
		return minUnitsToBuy;
	}

	public List<Integer> getOfferUnits() {
		return offerUnits;
	}

	public void setOfferUnits(List<Integer> offerUnits) {
		this.offerUnits = offerUnits;
	}

	public Hashtable<String, List<Integer>> getEPOffers() {
		return EPOffers;
	}

	/**
	 * The table given is stored as it is, so later changes to it show through getEPOffers.
	 */
	public void setEPOffers(Hashtable<String, List<Integer>> offers) {
		EPOffers = offers;
	}
}
