package com.zenlenix.sig.ew.battle;

/**
 * Mutable int holder. It starts from the constructor's value and is changed only through setValue.
 */
public class Counter {
	private int value = 0;
	
	public Counter(int value) {
		super();
		setValue(value);
	}
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
}
