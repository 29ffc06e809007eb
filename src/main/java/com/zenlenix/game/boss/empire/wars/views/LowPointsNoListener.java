/*
 * Dialog listener for the No answer to the low Empire Points prompt from buyUnit; it only records
 * the choice through GameUtils.trackAction with false.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

import com.zenlenix.sig.ew.utils.GameUtils;

class LowPointsNoListener implements DialogInterface.OnClickListener {

	final EmpireUnitListView owner;

	LowPointsNoListener(EmpireUnitListView owner) {
		this.owner = owner;	
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		GameUtils.trackAction("Confirmaiton Dialog, Buy Empire Points", false);				
		
	}

}
