package com.zenlenix.sig.engine.game;

import java.io.Serializable;

/**
 * A timer slot ("egg") as the server sends it under userEggSlots and the sync sends it back.
 */
public class EggSlot implements Serializable {

	private static final long serialVersionUID = 1L;

	private int slotId;
	private long remainingTime;
}
