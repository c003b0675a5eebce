package com.sap.brms.qrules.rete;

/**
 * A Java fact for the engine tests: an order the rules read and change.
 */
public class Order {

	private double amount;
	private double discount;
	private String category = "standard";

	public Order(double amount) {
		this.amount = amount;
	}

	public double getAmount() {
		return amount;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void reject(String reason) {
		throw new IllegalStateException(reason);
	}
}
