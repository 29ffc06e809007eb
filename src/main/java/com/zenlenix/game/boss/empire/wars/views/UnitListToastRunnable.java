/*
 * Runnable that showToast posts to battleField.mainHandler; it shows the message as a long Android
 * Toast, using the battle field as context.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.widget.Toast;

class UnitListToastRunnable implements Runnable {

	final EmpireUnitListView owner;
	private final String message;

	UnitListToastRunnable(EmpireUnitListView owner, final String message) {
		this.owner = owner;	
		this.message = message;
	}

	@Override
	public void run()  {
		Toast.makeText(owner.battleField, message, Toast.LENGTH_LONG)
				.show();

	}

}
