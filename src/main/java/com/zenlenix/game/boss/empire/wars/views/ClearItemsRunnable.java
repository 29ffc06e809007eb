package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.notify.DebugLog;

class ClearItemsRunnable implements Runnable {
	final NeighbourWarView owner;

	ClearItemsRunnable(NeighbourWarView neighbourWarView) {
		owner = neighbourWarView;
	}

	@Override
	public void run() {
		try {
			owner.neighbourList.clearItemsAsync();
			// Set only after the clear returns normally, which releases waitForUpdate.
			owner.updateDone = true;
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

}
