package com.zenlenix.sig.engine.dto;

/**
 * A store product: its SKU, the EP it grants and its price. isSponsorPay marks the free offer
 * the client adds itself.
 */
public class InAppData {

	private String id;
	private int coins;
	private float amount;
	public transient boolean isSponsorPay;

	public InAppData(String id, int coins, float amount) {
		this.id = id;
		this.coins = coins;
		this.amount = amount;
	}

	public String getId() {
		return id;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public float getAmount() {
		return amount;
	}
}
