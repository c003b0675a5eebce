package com.sap.brms.rulesedit;

/**
 * A Java fact for the rules edit API tests: the decision table reads age and years and sets the
 * discount.
 */
public class Customer {

	private int age;
	private int years;
	private int discount;

	public int getAge() {
		return age;
	}

	public int getYears() {
		return years;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getDiscount() {
		return discount;
	}
}
