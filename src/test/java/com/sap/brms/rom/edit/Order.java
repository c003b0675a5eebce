package com.sap.brms.rom.edit;

/**
 * Fact class whose aliases the editor tests write rules on.
 */
public class Order {

	private int amount;

	private String status = "new";

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
