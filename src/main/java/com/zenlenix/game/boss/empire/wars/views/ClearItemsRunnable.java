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
		} catch (Exception e) {
			DebugLog.logException(e);
		} finally {
			// Set once the clear returns, also when it throws, which releases waitForUpdate.
			owner.updateDone = true;
		}
	}

}
